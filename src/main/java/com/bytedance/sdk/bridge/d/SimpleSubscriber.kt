/*
 * Wraps a subscriber object with a mutable active flag; its lifecycle is always null.
 */
package com.bytedance.sdk.bridge.d

import androidx.lifecycle.Lifecycle

class SimpleSubscriber(val subscriber: Any) {
    var active = true
    val lifecycle: Lifecycle? = null
}
