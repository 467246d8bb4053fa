/*
 * Reads the cached AuthUser object from SpCache under a fixed key, and returns null when nothing
 * is stored.
 */
package com.bribeza.networklibrary.common.util

import com.bribeza.networklibrary.common.model.AuthUser

import patchery.SpCache

class AuthCache {
    companion object {

        fun authUser(): AuthUser? {
            return SpCache.getObject(
                "sp_key_auth_user",
                null,
                AuthUser::class.java
            )
        }
    }
}
