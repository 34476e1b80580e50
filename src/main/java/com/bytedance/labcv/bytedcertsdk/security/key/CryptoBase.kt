/*
 * Base for crypto helpers: newKey is fixed at construction, and subclasses report whether they are
 * ready.
 */
package com.bytedance.labcv.bytedcertsdk.security.key

abstract class CryptoBase constructor(val newKey: Boolean) {
    abstract fun isReady(): Boolean
}
