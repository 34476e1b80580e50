/*
 * Callback contract that reports completion and text messages to the caller.
 */
package com.bytedance.labcv.bytedcertsdk.callback

interface ResultCallback {
    fun onFinished()
    fun onMessage(message: String)
}
