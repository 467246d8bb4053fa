/*
 * Process-wide holder for the two HTTP endpoints. setup stores the Application. load reads and
 * validates the config, attaches each endpoint's token bytes read from assets, and registers the
 * two endpoints under "http_business" and "http_common". The accessors then look them up by those
 * keys. endpoint fails unless setup or load has set a context, while hostUrl does not check for
 * one.
 */
package cram

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.bribeza.networklibrary.common.model.HttpEndpoint

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import sanborn.HttpConfigLoader

@SuppressLint("StaticFieldLeak")
object HttpConfigManager {

    private const val TAG = "HttpConfigManager"
    var initialized = false
    lateinit var context: Context
    lateinit var application: Application
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val endpoints: MutableMap<String, HttpEndpoint> = mutableMapOf()

    fun setup(application: Application): HttpConfigManager {
        this.application = application
        this.context = application
        return this
    }


    /**
     * After a successful call the map is non-empty, so later calls return at once. Any exception
     * leaves the map empty, so the next call starts over from the beginning.
     */
    fun load(context: Context, channel: String? = null) {
        synchronized(HttpConfigManager::class.java) {
            if (endpoints.isNotEmpty()) return
        }
        this.context = context
        val config = HttpConfigLoader.loadConfig(context, channel)

        // Only the first empty field found throws, checked in this order: business host, business
        // asset name, common host, common asset name.
        when {
            config.business.hostUrl.isEmpty() -> {
                throw IllegalStateException("未配置 httpBusiness.hostUrl")
            }

            config.business.assetsResXTokenName.isEmpty() -> {
                throw IllegalStateException("未配置 httpBusiness.assetsResXTokenName")
            }

            config.common.hostUrl.isEmpty() -> {
                throw IllegalStateException("未配置 httpCommon.hostUrl")
            }

            config.common.assetsResXTokenName.isEmpty() -> {
                throw IllegalStateException("未配置 httpCommon.assetsResXTokenName")
            }
        }

        //读取资源
        config.business.rawXTokenByteArray =
            HttpConfigLoader.readRawXToken(context, config.business.assetsResXTokenName)
        config.common.rawXTokenByteArray =
            HttpConfigLoader.readRawXToken(context, config.common.assetsResXTokenName)

        when {
            config.business.rawXTokenByteArray == null -> {
                throw IllegalStateException("httpBusiness.rawXTokenByteArray 资源读取失败")
            }

            config.common.rawXTokenByteArray == null -> {
                throw IllegalStateException("httpCommon.rawXTokenByteArray 资源读取失败")
            }
        }


        // Both entries are stored only after every check above has passed.
        endpoints["http_business"] = config.business
        endpoints["http_common"] = config.common
    }


    fun commonEndpoint(): HttpEndpoint {
        return endpoint("http_common")
    }

    fun businessEndpoint(): HttpEndpoint {
        return endpoint("http_business")
    }

    fun commonHostUrl(): String {
        return hostUrl("http_common")
    }

    fun businessHostUrl(): String {
        return hostUrl("http_business")
    }

    fun endpoint(key: String): HttpEndpoint {
        if (!::context.isInitialized) {
            throw IllegalStateException("未初始化 mContext")
        }
        // The !! throws NullPointerException when load has not registered this key.
        return endpoints[key]!!
    }

    fun hostUrl(key: String): String {
        return endpoints[key]!!.hostUrl
    }
}
