/*
 * Filters log calls by level and then sends them either to an installable ILog or, when none is
 * set, to android.util.Log. Each method compares logLevel with its own Android priority constant,
 * so raising logLevel silences the lower levels. Both fields are shared mutable state that is read
 * on every call.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.util.Log

object BLog {
    /**
     * With the DEBUG default, v() is dropped until this is lowered to Log.VERBOSE; a value above
     * Log.ERROR silences every method here.
     */
    var logLevel: Int = Log.DEBUG
    var logger: ILog? = null

    @JvmStatic
    fun v(tag: String?, msg: String) {
        if (logLevel <= Log.VERBOSE) {
            if (logger != null) {
                logger!!.v(tag, msg)
            } else {
                Log.v(tag, msg)
            }
        }
    }

    @JvmStatic
    fun i(tag: String?, msg: String) {
        if (logLevel <= Log.INFO) {
            if (logger != null) {
                logger!!.i(tag, msg)
            } else {
                Log.i(tag, msg)
            }
        }
    }

    @JvmStatic
    fun d(tag: String?, msg: String) {
        if (logLevel <= Log.DEBUG) {
            if (logger != null) {
                logger!!.d(tag, msg)
            } else {
                Log.d(tag, msg)
            }
        }
    }

    @JvmStatic
    fun w(tag: String?, msg: String) {
        if (logLevel <= Log.WARN) {
            if (logger != null) {
                logger!!.w(tag, msg)
            } else {
                Log.w(tag, msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String?, msg: String) {
        if (logLevel <= Log.ERROR) {
            if (logger != null) {
                // A null throwable lets both e() overloads reach the same three-argument ILog
                // method.
                logger!!.e(tag, msg, null)
            } else {
                Log.e(tag, msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String?, msg: String, throwable: Throwable?) {
        if (logLevel <= Log.ERROR) {
            if (logger != null) {
                logger!!.e(tag, msg, throwable)
            } else {
                Log.e(tag, msg, throwable)
            }
        }
    }
}
