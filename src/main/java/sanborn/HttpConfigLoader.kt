/*
 * Reads bundled assets: loadConfig parses http_config.json into HttpConfig with Gson and lets a
 * missing or unreadable asset's exception propagate, while readRawXToken returns an asset's raw
 * bytes or null on any failure.
 */
package sanborn

import android.content.Context

import com.bribeza.networklibrary.common.model.HttpConfig
import com.google.gson.Gson

/**
 * Reads the backend hosts, keys and token names from the asset http_config.json.
 */
object HttpConfigLoader {

    fun loadConfig(context: Context, channel: String?): HttpConfig {
        val json = context.assets.open("http_config.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(json, HttpConfig::class.java)
    }

    fun readRawXToken(context: Context, assetName: String): ByteArray? {
        return try {
            context.assets.open(assetName).use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }
}
