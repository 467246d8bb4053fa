/*
 * Gson-bound settings for one HTTP endpoint: host URL, key and header values, and the name of an
 * asset. The asset's bytes are stored in rawXTokenByteArray after parsing.
 */
package com.bribeza.networklibrary.common.model

import com.google.gson.annotations.SerializedName

class HttpEndpoint {
    @SerializedName("hmacMd5Key")
    lateinit var hmacMd5Key: String
        private set

    @SerializedName("assetsResXTokenName")
    lateinit var assetsResXTokenName: String
        private set

    @SerializedName("hostUrl")
    lateinit var hostUrl: String
        private set

    var rawXTokenByteArray: ByteArray? = null

    @SerializedName("headerXToken")
    lateinit var headerXToken: String
        private set
}
