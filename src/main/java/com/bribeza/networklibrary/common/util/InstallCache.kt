/*
 * Memoises install data read from SpCache: the InstallInfo object and the utm source string. Each
 * is read again until a usable value has been cached.
 */
package com.bribeza.networklibrary.common.util

import com.bribeza.networklibrary.common.model.InstallInfo

import patchery.SpCache

class InstallCache {

    companion object {
        private var cachedInstallInfo: InstallInfo? = null

        fun installInfo(): InstallInfo? {
            // Reads again while the cached info is missing or has no referrer, so a referrer
            // stored later is picked up.
            if (cachedInstallInfo == null || cachedInstallInfo!!.referrer().isNullOrEmpty()) {
                cachedInstallInfo =
                    SpCache.getObject(
                        "file_key_install_info",
                        null,
                        InstallInfo::class.java
                    )
            }
            return cachedInstallInfo
        }


        private var cachedUtmSource: String = ""

        fun utmSource(): String {
            // An empty string means "not loaded yet", so an empty stored value is read again on
            // every call.
            if (cachedUtmSource.length > 0) return cachedUtmSource
            cachedUtmSource =
                SpCache.getString("file_key_install_gp_referrer_utm_source", "")
            return cachedUtmSource
        }

    }


}
