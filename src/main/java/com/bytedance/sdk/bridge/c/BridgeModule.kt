/*
 * Declares the abstract bridge methods a host must implement. Annotations map each JavaScript
 * method name and parameter key to a Kotlin parameter, and the SubscriberCallback marked as
 * context is how results go back.
 */
package com.bytedance.sdk.bridge.c

import com.bytedance.sdk.bridge.a.BridgeContext
import com.bytedance.sdk.bridge.a.BridgeMethod
import com.bytedance.sdk.bridge.a.BridgeParam
import com.bytedance.sdk.bridge.d.BridgeResult
import com.bytedance.sdk.bridge.d.SubscriberCallback
import org.json.JSONObject

abstract class BridgeModule {

    /**
     * The "__all_params__" parameter receives the whole, nullable parameter object alongside the
     * individually extracted fields.
     */
    @BridgeMethod("alert")
    abstract fun alert(@BridgeContext callback: SubscriberCallback, @BridgeParam("title") title: String, @BridgeParam("message") message: String, @BridgeParam("confirm_text") confirmText: String, @BridgeParam("cancel_text") cancelText: String, @BridgeParam("__all_params__") allParams: JSONObject?)

    @BridgeMethod("toast")
    abstract fun toast(@BridgeContext callback: SubscriberCallback, @BridgeParam(value = "text", raw = true) text: String, @BridgeParam("icon_type") iconType: String, @BridgeParam("__all_params__") allParams: JSONObject?)

    @BridgeMethod("login")
    abstract fun login(@BridgeContext callback: SubscriberCallback)

    /**
     * Marked SYNC, this method returns a BridgeResult directly, unlike the other three, which
     * return nothing and can answer only through the callback.
     */
    @BridgeMethod(value = "checkLoginSatus", type = "SYNC")
    abstract fun checkLoginSatusSync(@BridgeContext callback: SubscriberCallback): BridgeResult
}
