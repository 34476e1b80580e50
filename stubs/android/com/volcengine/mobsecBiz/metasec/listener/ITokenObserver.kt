// Stand-in for the vendor's device-security SDK's token listener (the SDK can't be had).
package com.volcengine.mobsecBiz.metasec.listener

interface ITokenObserver {
    fun onTokenLoaded(token: String)
}
