/*
 * Connects WebViews to the JavaScript bridge. register and unregister add or remove a module's
 * scanned methods in the per-WebView method map kept by JsRegistry. shouldOverrideUrl routes URLs
 * through tryHandleUrl, which builds a bridge for the view, ensures BridgeInitializer has run and
 * lets JsBridgeRegistry handle the URL. Exceptions from initWebView and URL handling are caught
 * instead of being thrown to the WebView client.
 */
package com.bytedance.sdk.bridge.js

import android.util.Log
import android.webkit.WebView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeDataModel
import com.bytedance.sdk.bridge.BridgeInitializer
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.MessageHandler
import com.bytedance.sdk.bridge.a.BridgeMethodScanner
import com.bytedance.sdk.bridge.b.BridgeService
import com.bytedance.sdk.bridge.d.MethodSubscriber
import com.bytedance.sdk.bridge.e.BridgeMonitor
import com.bytedance.sdk.bridge.js.a.JsBridgeRegistry
import com.bytedance.sdk.bridge.js.spec.JsBridgeSpec
import com.bytedance.sdk.bridge.js.spec.SpecProvider
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JsBridge {

    var messageHandler: MessageHandler<String>? = null

    var jsBridgeSpec: JsBridgeSpec? = null
    var specProvider: SpecProvider? = null
    /**
     * The service is resolved through ServiceManager once, when the object is first accessed.
     */
    val bridgeService: BridgeService = ServiceManager.getService(BridgeService::class.java)


    fun initWebView(webView: WebView) {
        try{
            JsBridgeRegistry.registerBridge(JsBridgeRegistry.createBridge(webView))
        }catch (e:Exception){
            e.printStackTrace()
            Log.getStackTraceString(e)
        }
    }

    /**
     * 注册一个 js bridge module
     * @param bridgeModule bridge module
     * @param webView webView
     */
    fun register(bridgeModule: Any, webView: WebView) {
        JsRegistry.getMethodMap(webView, true)
        JsRegistry.register(webView, bridgeModule, true)
        JsBridgeRegistry.registered.size
    }

    /**
     * 接管与 Bridge 相关的 URL，如果返回 true，则进行了 Bridge 相关的操作
     * @param webView webView
     * @param url url
     * @return true if handled
     */
    fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        return tryHandleUrl(webView, url)
    }

    /**
     * 判断是否 Bridge 协议 的 URL
     * @param url url
     * @return true if bridge protocol url
     */
    fun isBridgeUrl(url: String): Boolean {
        return JsBridgeRegistry.isBridgeUrl(url)
    }


    fun unregister(bridgeModule: Any, webView: WebView) {
        BridgeLogger.logDebug(JsRegistry.TAG, " unregister " + bridgeModule.javaClass.simpleName)
        val methodMap: ConcurrentHashMap<String, MethodSubscriber> =
            JsRegistry.getMethodMap(webView, false) ?: return
        val bridge: BridgeDataModel? =
            BridgeMethodScanner.scan(bridgeModule::class.java)
        // A null scan result skips the removals, but the WebView is still released.
        if (bridge != null) {
            try {
                for (bridgeMethodInfo in bridge.methods) {
                    val name = bridgeMethodInfo.name()
                    // Removal goes by name only, so a same-named method registered on this WebView
                    // by another module is removed too.
                    methodMap.remove(name)
                    BridgeLogger.logDebug(JsRegistry.TAG, "unregister  $webView -- $name")
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
                val extraInfo = JSONObject()
                extraInfo.put("error_msg", e.printStackTrace())
                BridgeMonitor.reportStatus(
                    2,
                    "exception",
                    extraInfo
                )
            }
        }
        JsRegistry.release(webView)
        JsRegistry.cleanup()
    }

    /**
     * A bridge is created and initialization ensured on every call, and any exception ends in
     * false, meaning the URL is not handled.
     */
    private fun tryHandleUrl(webView: WebView, url: String, sync: Boolean = false): Boolean {
        try{
            val bridge = JsBridgeRegistry.createBridge(webView)
            BridgeInitializer.ensureInit()
            return JsBridgeRegistry.tryHandleUrl(bridge, url)
        }catch (e: Exception){
            e.printStackTrace()
            Log.getStackTraceString(e)
        }
        return false
    }

}
