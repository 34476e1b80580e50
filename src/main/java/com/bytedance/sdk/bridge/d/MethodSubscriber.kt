/*
 * Pairs a handler object with one bridge method's metadata, an optional lifecycle and a mutable
 * active flag.
 */
package com.bytedance.sdk.bridge.d

import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.BridgeMethodInfo

class MethodSubscriber(
    val subscriber: Any,
    val birdgeMethodinfo: BridgeMethodInfo,
    val lifecycle: Lifecycle?
) {
    var active = true
}
