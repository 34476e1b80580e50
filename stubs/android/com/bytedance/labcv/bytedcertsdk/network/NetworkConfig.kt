// Stand-in for the face-liveness SDK's request settings (the SDK can't be had): the keys, the signing
// settings, custom headers, and a request's endpoint with its headers.
package com.bytedance.labcv.bytedcertsdk.network

import com.bytedance.labcv.bytedcertsdk.HeaderProvider

class NetworkConfig {
    var headerCallback: HeaderProvider? = null
    var accessKey = ""
    var secretKey = ""
    val secretConfig = SecretConfig()

    fun buildEndpointConfig(method: String, action: String, version: String, body: String) = EndpointConfig(method, action, version, body)

    class SecretConfig {
        var accessKey = ""
        var secretKey = ""
        var region = ""
        var serviceName = ""
    }

    class EndpointConfig(val method: String, val action: String, val version: String, val body: String) {
        val headers = HashMap<String, String>()

        fun addHeader(name: String, value: String?) {
            if (value != null) {
                headers[name] = value
            }
        }

        fun getUrl(): String = "http://localhost/?Action=$action&Version=$version"
    }

    companion object {
        private val instance = NetworkConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
