/*
 * Single-method callback through which a bridge method delivers its BridgeResult.
 */
package com.bytedance.sdk.bridge.d

interface SubscriberCallback {
    fun onEvent(result: BridgeResult)
}
