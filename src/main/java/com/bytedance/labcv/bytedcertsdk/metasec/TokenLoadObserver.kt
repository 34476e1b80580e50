/*
 * When the security library reports a token, this observer saves it on the handler and logs the
 * time elapsed since handler.startTime. It then passes the token to the optional callback.
 */
package com.bytedance.labcv.bytedcertsdk.metasec

import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver

class TokenLoadObserver constructor(private val handler: SecurityHandler, private val function: ((String) -> Unit)?) : ITokenObserver {

    override fun onTokenLoaded(token: String) {
        handler.token = token
        val costTime: Long = System.currentTimeMillis() - handler.startTime
        EventLogUtils.onSecurityEndEvent(costTime)
        // Nothing is invoked when no callback was given.
        function?.invoke(handler.token)
    }

}
