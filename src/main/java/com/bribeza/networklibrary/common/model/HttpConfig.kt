/*
 * Holds the two endpoint settings that Gson fills from the "http_common" and "http_business" JSON
 * keys. The setters are private.
 */
package com.bribeza.networklibrary.common.model

import com.google.gson.annotations.SerializedName

class HttpConfig {
    @SerializedName("http_common")
    lateinit var common: HttpEndpoint
        private set

    @SerializedName("http_business")
    lateinit var business: HttpEndpoint
        private set
}
