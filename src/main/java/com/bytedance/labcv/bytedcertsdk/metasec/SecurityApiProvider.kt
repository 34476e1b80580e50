/*
 * Hands out one lazily created SecurityHandler that all callers share.
 */
package com.bytedance.labcv.bytedcertsdk.metasec

object SecurityApiProvider {
    private val lazyApi: SecurityApi by lazy { SecurityHandler() }

    @JvmStatic
    fun getApi(): SecurityApi {
        return lazyApi
    }
}
