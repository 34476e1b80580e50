/*
 * Runs an identity-verification flow as one shared manager. setSignAccessKeySecretAccessKey must
 * be called first: it sets the network keys, event logging, the GuardManager key generator and a
 * CertInit request, whose reply can lead to initSecurity and a security token. The public entry
 * points then link web pages, requests and activities through callback fields;
 * beginAuthorizationWithParams, for example, goes from the web page to onH5ResultCallback,
 * startBytedToken, startFaceCertPrivate, FaceLivePreActivity and finally onFaceLiveFinish. The
 * callback fields, CertInfo, SdkKeys, LiveInfo and three started-flags are shared mutable state.
 * Each flag blocks a second run until its chain clears it or onForceFinishActivity resets all
 * three.
 */
package com.bytedance.labcv.bytedcertsdk.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.crash.Npth
import com.bytedance.crash.h_2
import com.bytedance.labcv.bytedcertsdk.HeaderProvider
import com.bytedance.labcv.bytedcertsdk.activities.FaceLivePreActivity
import com.bytedance.labcv.bytedcertsdk.activities.SDKWebActivity
import com.bytedance.labcv.bytedcertsdk.metasec.SecurityApiProvider
import com.bytedance.labcv.bytedcertsdk.metasec.SecurityConfig
import com.bytedance.labcv.bytedcertsdk.callback.H5CallBack
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfig
import com.bytedance.labcv.bytedcertsdk.config.ThemeConfigAdapter
import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool
import com.bytedance.labcv.bytedcertsdk.dialog.ICertLoadingDialog
import com.bytedance.labcv.bytedcertsdk.dialog.LoadingDialogFactory
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.bytedance.labcv.bytedcertsdk.model.LiveInfo
import com.bytedance.labcv.bytedcertsdk.model.SdkKeys
import com.bytedance.labcv.bytedcertsdk.model.CertInfo
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
import com.bytedance.labcv.bytedcertsdk.network.NetworkConfig
import com.bytedance.labcv.bytedcertsdk.tos.BytedCertTosInfo
import com.bytedance.labcv.bytedcertsdk.utils.BLog
import com.bytedance.labcv.bytedcertsdk.utils.DeviceUtils
import com.bytedance.labcv.bytedcertsdk.utils.EventLogUtils
import com.bytedance.labcv.bytedcertsdk.utils.ILog
import com.bytedance.labcv.bytedcertsdk.constants.SdkConstants
import com.bytedance.labcv.bytedcertsdk.constants.error.ErrorCodes
import com.bytedance.labcv.bytedcertsdk.processor.OriDataProcessor
import com.bytedance.labcv.bytedcertsdk.security.GuardManager
import com.bytedance.labcv.bytedcertsdk.security.key.CertKeyGenerator
import java.io.UnsupportedEncodingException
import java.security.SecureRandom
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is public, but all of the flows below reach shared state through the companion
 * instance. Callers are expected to use instance so that the getters and the callbacks see the
 * same fields.
 */
class BytedFaceLiveManager() {

    /**
     * Replaced with a fresh CertInfo on every setSignAccessKeySecretAccessKey call, so any
     * accountId, identity or needVerify stored earlier is dropped at that point.
     */
    private var certInfo = CertInfo()
    /**
     * Built from the CertAuth response in startFaceCertPrivate just before FaceLivePreActivity
     * starts, so it is only filled once an auth request has succeeded.
     */
    private var liveInfo: LiveInfo? = null
    /**
     * The cast runs when the manager is constructed and throws ClassCastException if the shared
     * theme config is not a ThemeConfigAdapter. getThemeConfig returns this same object.
     */
    private var themeConfigAdapter: ThemeConfigAdapter = ThemeConfig.THEME_CONFIG as ThemeConfigAdapter

    /**
     * Holds whatever Context the caller passed to setSignAccessKeySecretAccessKey, which may be an
     * Activity rather than the application context; the lint warning is suppressed for that.
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null
    private var loadSmash = false
    var identityCode  = ""
    var identityName = ""

    // 记录最后一次OCR网络请求ID
    private var lastOcrRequestIDFront = ""
    private var lastOcrRequestIDBack = ""

    /**
     * Stored by onH5ResultCallback and invoked once, then nulled, by whichever result callback
     * ends the current web-driven flow.
     */
    private var h5FinishCallback: H5CallBack.Finish? = null
    /**
     * Set by beginAuthorizationWithParams or doOCRH5 and used at most once: onH5ResultCallback
     * clears it after delivering the OCR result.
     */
    private var ocrCallback: SDKCallBack.OcrCallback? = null
    /**
     * Set only by startFaceCert when the guide page is on. It is delivered and cleared by
     * onH5ResultCallback after any pending ocrCallback has been handled.
     */
    private var h5Callback: H5CallBack? = null
    /**
     * Filled only after a successful CertAuth response. onFaceLiveFinish calls it and then sets it
     * to null, so a second finish report reaches no caller.
     */
    private var faceLiveCallback: SDKCallBack.FaceLiveCallback? = null
    private var uploadVideoCallback: SDKCallBack.UploadVideoCallback? = null
    private var requestPermissionsCallback: SDKCallBack.RequestPermissionsCallback? = null
    /**
     * Each flag is set when its flow starts and checked on entry so that a flow cannot run twice
     * at once. They are cleared by the flow's final callback or all together by
     * onForceFinishActivity.
     */
    private var faceLiveStarted = false
    private var bytedTokenStarted = false
    private var authorizationStarted = false
    private var loadingDialog: ICertLoadingDialog? = null

    /**
     * Makes AppLog.init run only once per manager. Later key setups only update the user unique
     * ID.
     */
    private var appLogInitialized = false
    /**
     * Stored by configRecordeAndUploadParams and read by startBytedToken. When it is non-null its
     * six fields are sent as tos_info in the token request.
     */
    private var tosInfo: BytedCertTosInfo? = null
    /**
     * Fetched once when the manager is constructed. It is used for initSecurity and for reporting
     * the scene when face auth starts.
     */
    private var securityClient = SecurityApiProvider.getApi()
    /**
     * appId and licence are filled from the CertInit risk_config, and token is filled by the
     * initSecurity callback. doCertAuth later sends that token.
     */
    private var securityInfo = SdkKeys()
    /**
     * Bound to the main looper, so every runnable given to executeInMainThread runs on the UI
     * thread.
     */
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())

    companion object {
        // Kotlin's default lazy delegate is synchronized, so concurrent first accesses still build
        // only one manager.
        @JvmStatic
        val instance: BytedFaceLiveManager by lazy { BytedFaceLiveManager() }
    }
    //SDK版本
    fun getSDKVersion(): String {
        return "2.1.2"
    }
    //算法版本
    fun getAlgoActionVersion():String{
        return "3.3"
    }
    fun setLoadingDialog(loadingDialog: ICertLoadingDialog?) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Lazily creates the dialog using the first Activity passed in. Later calls return that same
     * dialog whatever activity is given, until setLoadingDialog replaces it.
     */
    fun getLoadingDialog(activity: Activity?): ICertLoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(activity, "加载中...")
        }
        return loadingDialog
    }

    /**
     * Resets all three started-flags without calling any pending callbacks. A flow cut short here
     * reports nothing to its caller, but it can be started again.
     */
    fun onForceFinishActivity() {
        faceLiveStarted = false
        bytedTokenStarted = false
        authorizationStarted = false
    }

    //配置回调
    fun setRequestPermissionsCallback(requestPermissionsCallback: SDKCallBack.RequestPermissionsCallback?) {
        this.requestPermissionsCallback = requestPermissionsCallback
    }

    fun getRequestPermissionsCallback(): SDKCallBack.RequestPermissionsCallback? {
        return requestPermissionsCallback
    }

    fun getLiveInfo(): LiveInfo? {
        return liveInfo
    }

    fun setLiveInfo(liveInfo: LiveInfo?) {
        this.liveInfo = liveInfo
    }

    /**
     * When both fields are set, the OCR callback is served first, then the H5 callback. Both store
     * finish in h5FinishCallback, so the later assignment wins.
     */
    fun onH5ResultCallback(dataMap: JSONObject?, finish: H5CallBack.Finish?) {
        if (ocrCallback != null) {
            h5FinishCallback = finish
            if (dataMap != null) {
                try {
                    var identityCode = ""
                    var identityName = ""
                    // The identity is taken only when both keys are present. If either key is
                    // missing, both identity values are passed as empty strings, while error_code
                    // and errorMessage are still required.
                    if (dataMap.has("identity_code") && dataMap.has("identity_name")) {
                        identityCode = dataMap.getString("identity_code")
                        identityName = dataMap.getString("identity_name")
                    }
                    // A missing error_code or errorMessage, or an error_code that is not an
                    // integer, throws JSONException, which the catch below turns into a JSON_ERROR
                    // report.
                    ocrCallback?.onOcrFinish(
                        dataMap.getInt("error_code"),
                        dataMap.getString("errorMessage"),
                        identityCode,
                        identityName
                    )
                } catch (e: JSONException) {
                    ocrCallback?.onOcrFinish(ErrorCodes.JSON_ERROR.first.toInt(), ErrorCodes.JSON_ERROR.second, "", "")
                    e.printStackTrace()
                }
            } else {
                ocrCallback?.onOcrFinish(ErrorCodes.JSON_ERROR.first.toInt(), ErrorCodes.JSON_ERROR.second, "", "")
            }
            // Cleared whatever the outcome, so a repeated H5 result cannot reach the OCR flow
            // twice.
            ocrCallback = null
        }
        // Only the H5 callback path receives the raw dataMap, including null. The startFaceCert
        // handler treats null as H5_RESULT_EMPTY.
        if (h5Callback != null) {
                h5FinishCallback = finish
                h5Callback!!.onH5Result(dataMap)
                h5Callback = null
            }
    }

    /**
     * Does nothing when no upload callback was configured. Otherwise the report, with the current
     * identityCode from CertInfo, is posted to the main thread.
     */
    fun onUploadVideoFinish(errorCode: Int, errorMsg: String, logId: String) {
        BLog.i("BytedCert", "onUploadVideoFinish errorCode: $errorCode,errorMsg: $errorMsg")
        if (uploadVideoCallback != null) {
            instance.executeInMainThread {
                uploadVideoCallback!!.onUploadFinsh(getCertInfo().identityCode, errorCode, errorMsg, logId)
            }
        }
    }

    //人脸验证结果回调
    fun onFaceLiveFinish(response: BDResponse) {
        BLog.i(
            "BytedCert",
            "onFaceLiveFinish logId: " + response.logId.toString() + ",errorMsg: " + response.errorMsg + ",errorCode: " + response.errorCode
        )
        // Calls the face-live callback on the caller's thread. The end event is logged afterwards
        // in every case, even when no callback is set.
        if (faceLiveCallback != null) {
            faceLiveCallback?.onFaceLiveFinish(response)
        }

        EventLogUtils.onAuthVerifyEndEvent(response.success, response.errorCode, response.errorMsg)
        // Clearing the callback here means only the first finish report for an auth session
        // reaches startFaceCertPrivate's wrapper.
        faceLiveCallback = null
    }

    fun getCertInfo(): CertInfo {
        return certInfo
    }

    fun getSecurityInfo(): SdkKeys {
        return securityInfo
    }

    //获取appContext
    fun getAppContext(): Context? {
        return appContext
    }

    //获取DeviceId
    fun getDeviceId(context: Context): String {
        return DeviceUtils.getDeviceId(context)
    }

    fun getLastOcrRequestIDFront(): String {
        return lastOcrRequestIDFront
    }

    fun setLastOcrRequestIDFront(lastOcrRequestIDFront: String) {
        this.lastOcrRequestIDFront = lastOcrRequestIDFront
    }

    fun getLastOcrRequestIDBack(): String {
        return lastOcrRequestIDBack
    }

    fun setLastOcrRequestIDBack(lastOcrRequestIDBack: String) {
        this.lastOcrRequestIDBack = lastOcrRequestIDBack
    }


    fun getThemeConfig(): ThemeConfig {
        return this.themeConfigAdapter
    }

    fun isLoadSmash(): Boolean {
        return loadSmash
    }

    fun setLoadSmash(loadSmash: Boolean) {
        this.loadSmash = loadSmash
    }

    //日志
    fun setLogger(log: ILog) {
        BLog.logger = log
    }

    //日志等级
    fun setLogLevel(level: Int) {
        BLog.logLevel = level
    }

    fun setBoe(boe: Boolean) {
        SdkConstants.isBoe = boe
    }

    /**
     * 设置自定义的Http Header
     *
     * @param headers 自定义的Http Header
     */
    fun setHttpHeader(headers: Map<String, String>) {
        // The lambda captures the map, so whatever the caller holds in it is returned on each
        // header request, including later changes made by the caller.
        val headerCallback = HeaderProvider { headers }
        NetworkConfig.getInstance().headerCallback = headerCallback
    }

    fun setUserProtocol(protocolUrl: String, protocolName: String) {
        themeConfigAdapter.setOcrPageProtocol(protocolUrl, protocolName)
    }

    //配置服务端校验回调的密钥账号
    fun setSignAccessKeySecretAccessKey(
        context: Context,
        userUniqueId: String?,
        appId: String,
        licence: String,
        sceneMode : Int,
        callback: SDKCallBack.StringResultCallback
    ) {
        // The same appId and licence are written both to NetworkConfig and to its secretConfig,
        // along with a fixed region and service name.
        this.appContext = context
        val networkConfig = NetworkConfig.getInstance()
        networkConfig.accessKey = appId
        networkConfig.secretKey = licence
        val secretConfig = networkConfig.secretConfig
        secretConfig.accessKey = appId
        secretConfig.secretKey = licence
        secretConfig.region = "cn-north-1"
        secretConfig.serviceName = "cv"

        // A non-empty userUniqueId becomes both the STS token and the user ID. Without one, a
        // random numeric STS token is made and userUniqueId stays empty.
        certInfo = CertInfo()
        if (userUniqueId != null && userUniqueId.isNotEmpty()) {
            certInfo.stsToken = userUniqueId
            certInfo.userUniqueId = userUniqueId
        } else {
            // 未传入用户ID时生成15位随机数字
            val useId = StringBuilder()
            val random = SecureRandom()
            // The range 0..14 runs 15 times, and each pass appends one digit from 0 to 9. The
            // token is therefore always 15 characters long and, as a string, keeps any leading
            // zeros.
            for (i in 0..14) {
                useId.append(random.nextInt(10).toString())
            }
            certInfo.stsToken = useId.toString()
            certInfo.userUniqueId = ""
        }
        BLog.d("BytedCert", "STSToken : " + certInfo.stsToken)
        Npth.a(context.applicationContext as Application)
        // The anonymous object supplies a map with a single aid entry from a() and this device's
        // ID from b().
        Npth.a(context, object : h_2 {
            override fun a(): Map<String, Any> {
                val commonParams: MutableMap<String, Any> = HashMap()
                commonParams["aid"] = "361470"
                return commonParams
            }

            override fun b(): String {
                return DeviceUtils.getDeviceId(context)
            }
        })

        // On repeat calls AppLog is already set up, so only the new STS token is attached as its
        // user unique ID.
        if (appLogInitialized) {
            AppLog.setUserUniqueID(certInfo.stsToken)
        } else {
            appContext = context
            // 初始化SDK配置
            val config = InitConfig("392195", "local_test")
            config.setAppName("face")
            config.setUriConfig(0)
            config.setAutoStart(true)
            config.setSerialNumberEnable(false)
            config.setMacEnable(false)
            config.setImeiEnable(false)
            config.setOaidEnabled(false)
            config.setAutoTrackEnabled(true)
            config.setLogEnable(false)
            config.setLanguage("zh-cn")
            config.setRegion("cn")
            AppLog.setEncryptAndCompress(true)
            AppLog.init(context, config)
            AppLog.setUserUniqueID(certInfo.stsToken)
            appLogInitialized = true
        }
        val guardManager = GuardManager.getInstance()
        guardManager.context = context
        // The distinguished name uses GuardManager.defaultTag as CN and leaves OU, O and C empty.
        val cryptor = CertKeyGenerator(
            context,
            GuardManager.moduleName,
            String.format(
                "CN=%s, OU=%s, O=%s, C=%s",
                GuardManager.defaultTag,
                "",
                "",
                ""
            )
        )
        guardManager.cryptor = cryptor
        // The outcome of tryGetKey is only logged, and setup goes on to the CertInit request
        // either way.
        var msg = if (cryptor.tryGetKey(GuardManager.logTag)) "tryGetKey success" else "tryGetKey failed!"
        BLog.w(GuardManager.defaultTag, msg)
        val requestManager = RequestManager.getInstance()
        val initCallback: SDKCallBack.CommonRequestCallback =
            object : SDKCallBack.CommonRequestCallback {
                override fun onRequestFinish(response: BDResponse) {
                    // A failed response is ignored here, so the StringResultCallback is not called
                    // on that path.
                    if (response.success) {
                        try {
                            BLog.d("BytedCert", "BytedCertresult : " + response.jsonData)
                            // A reply without account_id throws JSONException before risk_config
                            // is read, which skips initSecurity.
                            val accountId = response.jsonData.getString("account_id")

                            getCertInfo().accountId = accountId

                            val riskConfig = response.jsonData.optJSONObject("risk_config")
                            if (riskConfig != null) {
                                // optString returns an empty string for a missing key, so an
                                // absent app_id leaves securityInfo.appId unchanged.
                                val isCertSlideAlive = riskConfig.optString("app_id")
                                val enableMd5 = riskConfig.optString("license")
                                if (isCertSlideAlive != null && isCertSlideAlive.isNotEmpty()) {
                                    getSecurityInfo().appId = (isCertSlideAlive)
                                    // The license is decrypted natively only when appId is not 0.
                                    // With appId 0, the stored licence is left as it was.
                                    if (getSecurityInfo().appId != "0" && enableMd5 != null) {
                                        val subLicence =
                                            MessageEncryptionTool.native_AES_256_CBC_Decrypt(
                                                enableMd5
                                            )
                                        getSecurityInfo().licence = subLicence
                                    }
                                }
                            }
                            // Only a non-0 appId leads to initSecurity. Otherwise no security
                            // token is requested and the caller's callback is not invoked by this
                            // setup.
                            if (getSecurityInfo().appId != "0") {
                                initSecurity(context, sceneMode, callback)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        BLog.i("BytedCert", "doBytedCertInit")
        val startTime = System.currentTimeMillis()
        EventLogUtils.onCertRequestStartEvent("cert_init")
        // The callbacks are layered: the timed callback wraps the init callback, which wraps
        // initCallback above, and the request reports through the outermost one.
        val certInitRequestCallback = RequestManager.CertInitRequestCallback(requestManager, initCallback)
        var body: String
        try {
            val bodyJson = JSONObject()
            bodyJson.put("req_key", "cert_init")
            bodyJson.put("device_type", "0")
            body = bodyJson.toString()
        } catch (e2: JSONException) {
            e2.printStackTrace()
            certInitRequestCallback.onRequestFinish(BDResponse(ErrorCodes.JSON_ERROR))
            return
        }
        // The JSON body is passed to buildEndpointConfig along with the method, action and
        // version, and then sent unchanged as the request body.
        val endpointConfig =
            NetworkConfig.getInstance().buildEndpointConfig("POST", "CertInit", "2022-08-31", body)
        val certInitTimedCallback = RequestManager.CertInitTimedCallback(requestManager, startTime, certInitRequestCallback)
        RequestManager.getInstance().sendRequest(
            certInitTimedCallback,
            endpointConfig.getUrl(),
            endpointConfig.headers,
            body
        )
    }
    fun setSignAccessKeySecretAccessKey(
        context: Context,
        userUniqueId: String?,
        appId: String,
        licence: String,
        callback: SDKCallBack.StringResultCallback
    ) {
        setSignAccessKeySecretAccessKey(context,userUniqueId,appId,licence,0,callback)
    }

    /**
     * The result code picks the reply path. With -2 the callback gets the token already held in
     * securityInfo, and with -1 it gets an empty string. Any other value leaves the reply to the
     * token lambda.
     */
    private fun initSecurity(context: Context, sceneMode : Int,callback: SDKCallBack.StringResultCallback) {
        val securityConfig = SecurityConfig(getSecurityInfo().appId, getSecurityInfo().licence,sceneMode)
        // The current time in milliseconds is passed to initSecurity as its observer argument.
        val observer = System.currentTimeMillis()
        EventLogUtils.onSecurityStartEvent(getSecurityInfo().appId, sceneMode)
        // The lambda stores the new token before handing it on, so doCertAuth can use it later
        // even if the caller discards it.
        val result = securityClient.initSecurity(context, securityConfig,
            observer){ _securityToken ->
            BLog.i("BytedFaceLiveManager", "token back success, token len:" + _securityToken.length)
            getSecurityInfo().token = _securityToken
            callback.onResultFinish(_securityToken)
        }
        BLog.i("BytedFaceLiveManager", "initSecurity:$result")
        if (result == -2){
            callback.onResultFinish(getSecurityInfo().token)
        }
        else if (result == -1){
            callback.onResultFinish("")
        }

    }

    /**
     * With isStartView true, the request is built from the ID-card name and number, which are
     * encrypted natively. Otherwise it is built from a base64 reference image. The remaining
     * params are merged in and the risk fields are retyped, then the body is signed and sent to
     * CertTokenForSDK.
     */
    fun startBytedToken(
        isStartView: Boolean,
        params: MutableMap<String, String>,
        tokenCallback: SDKCallBack.BytedTokenCallback?
    ) {
        BLog.d("BytedCert", "startBytedToken isStartBytedToken: $bytedTokenStarted")
        // A second call while a token request is running returns silently, without calling its
        // tokenCallback.
        if (bytedTokenStarted) {
            return
        }
        bytedTokenStarted = true
        //获取网络请求管理器
        val requestManager = RequestManager.getInstance()
        //获取TOS存储信息配置
        val tosInfo = tosInfo

        // Every exit path, including the early PARAM_ERROR returns below, goes through this
        // callback. That is how bytedTokenStarted is cleared after a failure.
        val callback: SDKCallBack.CommonRequestCallback =
            object : SDKCallBack.CommonRequestCallback {
                override fun onRequestFinish(response: BDResponse) {
                    if (response.success) {
                        try {
                            val jsonObject = response.jsonData
                            if (tokenCallback != null) {
                                tokenCallback.onBytedTokenFinish(
                                    0,
                                    "",
                                    jsonObject.getString("byted_token"),
                                    getCertInfo().identityName,
                                    response.jsonData
                                )
                            }
                            // On success, tokenCallback is called directly on the thread that
                            // delivered the response. Only the failure path below is posted to the
                            // main thread.
                            bytedTokenStarted = false
                            return
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    //主线程
                    instance.executeInMainThread {
                        // Also reached when a successful response has no byted_token, in which
                        // case the response's own error code and message are passed on.
                        if (tokenCallback != null) {
                            tokenCallback.onBytedTokenFinish(
                                response.errorCode,
                                response.errorMsg,
                                "",
                                "",
                                response.jsonData
                            )
                        }
                        bytedTokenStarted = false
                    }
                }
            }

        val startTime = System.currentTimeMillis()
        BLog.i("BytedCert", "doCertToken params:${params.keys}" + "refSource:$isStartView")

        EventLogUtils.onCertRequestStartEvent("cert_token_for_sdk")
        // refSource is set on the shared RequestManager, so it also applies to any request made
        // after this call.
        requestManager.refSource = isStartView

        val jsonObject: MutableMap<String, Any?> = HashMap()
        jsonObject["sts_token"] = instance.getCertInfo().stsToken
        jsonObject["zt_version"] = "1.0"
        // ref_source is sent as the string "1" or "0", matching isStartView.
        jsonObject["ref_source"] = if (isStartView) "1" else "0"


        if (isStartView) {
            // A missing or empty name or number returns PARAM_ERROR through callback, which resets
            // bytedTokenStarted on the main thread.
            val name = params["idcard_name"]
            val idcard = params["idcard_no"]
            //身份证号和身份证名称出现空
            if (name == null || idcard == null || name.isEmpty() || idcard.isEmpty()) {
                callback.onRequestFinish(BDResponse(ErrorCodes.PARAM_ERROR))
                return
            }
            //jsonObject添加身份证加密信息(身份证号和身份证名称)
            jsonObject["idcard_name"] = MessageEncryptionTool.native_AES_256_CBC_Encrypt(name)
            jsonObject["idcard_no"] = MessageEncryptionTool.native_AES_256_CBC_Encrypt(idcard)
            //params去除身份证相关信息
            params.remove("idcard_name")
            // The raw ID-card fields are removed before putAll so that the plaintext cannot
            // overwrite the encrypted values. This also changes the caller's map.
            params.remove("idcard_no")
        } else {
            // The image mode needs a non-empty binary_data_base64, which is moved into ref_image
            // and removed from params, so params no longer holds it afterwards.
            if (params["binary_data_base64"] == null || params["binary_data_base64"]!!.isEmpty()) {
                callback.onRequestFinish(BDResponse(ErrorCodes.PARAM_ERROR))
                return
            }
            //获取图像数据
            val binary = params["binary_data_base64"]
            //params去除图像数据
            params.remove("binary_data_base64")
            //jsonObject添加图像数据
            jsonObject["ref_image"] = binary
        }
        //params再次加入
        jsonObject.putAll(params)

        // At this point every params value is still a string, so the blocks below turn selected
        // keys back into JSON objects or ints.
        var materialJson = JSONObject(jsonObject)
        try {
                // The TOS credentials are sent in the body only when configRecordeAndUploadParams
                // has stored an info object.
                if (tosInfo != null) {
                    var tosInfoJson = JSONObject()
                    tosInfoJson.put("sts_ak", tosInfo.accessKey)
                    tosInfoJson.put("sts_sk", tosInfo.secretKey)
                    tosInfoJson.put("sts_token", tosInfo.stsToken)
                    tosInfoJson.put("bucket", tosInfo.bucket)
                    tosInfoJson.put("endpoint", tosInfo.endpoint)
                    tosInfoJson.put("region", tosInfo.region)

                    materialJson.put("tos_info", tosInfoJson)
                }
                // encryption_mode is always sent as 0 and overwrites any value the caller put in
                // params.
                materialJson.put("encryption_mode", 0)

                // A risk_motion_list string is parsed into a JSON object, and an empty string
                // drops the key. Text that is not a JSON object throws JSONException and ends in
                // PARAM_ERROR.
                if (! materialJson.isNull("risk_motion_list") ) {
                    materialJson.remove("risk_motion_list")
                    if( ! params["risk_motion_list"]!!.isEmpty() ) {
                        materialJson.put("risk_motion_list", JSONObject(params["risk_motion_list"]))
                    }
                }
                if (! materialJson.isNull("risk_motion_count")) {
                    materialJson.remove("risk_motion_count")
                    if( ! params["risk_motion_count"]!!.isEmpty() ) {
                        materialJson.put("risk_motion_count", JSONObject(params["risk_motion_count"]))
                    }
                }
                if (! materialJson.isNull("risk_fixed_motion_list") ) {
                    materialJson.remove("risk_fixed_motion_list")
                    if( ! params["risk_fixed_motion_list"]!!.isEmpty() ) {
                        materialJson.put("risk_fixed_motion_list", JSONObject(params["risk_fixed_motion_list"]))
                    }
                }
                // Unlike the three keys above, an empty risk_liveness_type string is still parsed,
                // so it throws JSONException and leads to PARAM_ERROR.
                if (! materialJson.isNull("risk_liveness_type") ) {
                    materialJson.remove("risk_liveness_type")
                    materialJson.put("risk_liveness_type", JSONObject(params["risk_liveness_type"]))
                }
                // The numeric limits are sent as ints. For example, "30" becomes 30, while "30s"
                // throws NumberFormatException and is handled by the catch below.
                if (! materialJson.isNull("liveness_timeout") ) {
                    materialJson.remove("liveness_timeout")
                    materialJson.put("liveness_timeout", params["liveness_timeout"]!!.toInt())
                }
                if (! materialJson.isNull("max_liveness_trial") ) {
                    materialJson.remove("max_liveness_trial")
                    materialJson.put("max_liveness_trial", params["max_liveness_trial"]!!.toInt())
                }
                // Added last, so req_key always overrides any req_key the caller put in params.
                materialJson.put("req_key", "cert_pro_token_for_sdk")
        } catch (e: NumberFormatException) {
            BLog.w(
                "BytedCert",
                "doCertToken create jsonObject occur exception NumberFormatException:" + e.message
            )
            // Both catch blocks report PARAM_ERROR through callback, which clears
            // bytedTokenStarted on the main thread.
            callback.onRequestFinish(BDResponse(ErrorCodes.PARAM_ERROR))
            return
        } catch (e: JSONException) {
            BLog.w(
                "BytedCert",
                "doCertToken create jsonObject occur exception JSONException:" + e.message
            )
            e.printStackTrace()
            callback.onRequestFinish(BDResponse(ErrorCodes.PARAM_ERROR))
            return
        }
        // jsonObject转String
        val jsonStr: String = materialJson.toString()
        // 构建请求配置对象
        val endpointConfig = NetworkConfig.getInstance().buildEndpointConfig(
            "POST",
            "CertTokenForSDK",
            "2022-08-31",
            jsonStr
        )

        //获取签名
        val signatureJson: MutableMap<String?, Any?> = HashMap()
        // The exact body string that is sent is signed as UTF-8 bytes, and the result is put into
        // req_sign as base64 without line breaks.
        try {
            val signature = GuardManager.getInstance().encrypt(
                jsonStr.toByteArray(
                    charset("UTF-8")
                )
            )
            // If encrypt returns null, req_sign is left out, and the client-data header below
            // carries an empty JSON object.
            if (signature != null) {
                signatureJson["req_sign"] = Base64.encodeToString(signature, Base64.NO_WRAP)
            }
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
        // 设置请求头参数值
        endpointConfig.addHeader(
            "bytedcert-client-cert",
            GuardManager.getInstance().getCertificateBase64()
        )
        // The certificate header and the signature header are both attached, so the request
        // carries the certificate alongside the body signature.
        endpointConfig.addHeader("bytedcert-client-data", JSONObject(signatureJson).toString())
        BLog.w("BytedCert", "bytedcert-client-cert : " + GuardManager.getInstance().getCertificateBase64())
        BLog.w("BytedCert", "bytedcert-client-data : " + JSONObject(signatureJson))
        // 创建定时回调
        val certTokenTimedCallback = RequestManager.CertTokenTimedCallback(requestManager, startTime, callback, jsonStr)
        // 发送请求
        RequestManager.getInstance().sendRequest(
            certTokenTimedCallback,
            endpointConfig.getUrl(),
            endpointConfig.headers,
            jsonStr
        )
    }

    /**
     * Either argument can be null. A null info removes tos_info from later token requests, and a
     * null callback silences onUploadVideoFinish.
     */
    fun configRecordeAndUploadParams(
        info: BytedCertTosInfo?,
        uploadVideoCallback: SDKCallBack.UploadVideoCallback?
    ) {
        this.uploadVideoCallback = uploadVideoCallback
        this.tosInfo = info
    }

    /**
     * The web page runs OCR first. onH5ResultCallback passes the result to the ocrCallback set
     * here, which feeds the identity into startBytedToken and then hands the returned byted token
     * to startFaceCertPrivate. Each failure along the way ends the flow through callback.
     */
    fun beginAuthorizationWithParams(
        context: Context,
        config: CertConfig,
        params: MutableMap<String, String>,
        callback: SDKCallBack.ResultCallback
    ) {
        BLog.i("BytedCert", "beginAuthorizationWithParams ,isStart: " + authorizationStarted + "needVerify: " + certInfo.needVerify)
        EventLogUtils.onAuthVerifyStartEvent("0", config.refSource, config.textSpeech)
        // The start event is logged before this check, so a call that is ignored still counts as a
        // start.
        if (authorizationStarted) {
            return
        }
        certInfo.needVerify = config.needVerify
        // A fresh processor is made for each authorization run, so data from an earlier run is not
        // reused.
        certInfo.oriDataProcessor = OriDataProcessor()
        authorizationStarted = true
        ocrCallback = object : SDKCallBack.OcrCallback {
            override fun onOcrFinish(
                errorCode: Int,
                message: String,
                identityCode: String,
                identityName: String
            ) {
                // Only an error code of 0 goes on to the token request. Any other OCR result ends
                // the flow with that code and message.
                if (errorCode == 0) {
                    params["idcard_name"] = identityName
                    params["idcard_no"] = identityCode
                    // The OCR identity is written into the caller's params before startBytedToken
                    // encrypts it and removes it from the map.
                    startBytedToken(config.refSource, params, object : SDKCallBack.BytedTokenCallback {
                        override fun onBytedTokenFinish(
                            tokenErrorCode: Int,
                            tokenErrorMsg: String,
                            bytedToken: String,
                            tokenIdentityName: String,
                            tokenResult: JSONObject?
                        ) {
                            // A success code with an empty token still counts as a failure and is
                            // reported with tokenErrorCode.
                            if (tokenErrorCode == 0 && !bytedToken.isEmpty()) {
                                // The byted token is passed as startFaceCertPrivate's identityCode
                                // argument, so CertInfo.identityCode holds the token during this
                                // flow.
                                startFaceCertPrivate(context, config, bytedToken, tokenIdentityName, object : SDKCallBack.ResultCallback {
                                    override fun onResultFinish(
                                        resultCode: Int,
                                        resultMsg: String,
                                        result: JSONObject?
                                    ) {
                                        EventLogUtils.onAuthVerifyEndEvent(resultCode == 0, resultCode, resultMsg)
                                        callback.onResultFinish(resultCode, resultMsg, result)
                                        if (h5FinishCallback != null) {
                                            h5FinishCallback?.onFinish()
                                            h5FinishCallback = null
                                        }
                                        // Each ending path, whether OCR failure, token failure or
                                        // the face result, closes the web page through
                                        // h5FinishCallback and clears authorizationStarted.
                                        authorizationStarted = false
                                    }
                                })
                                return
                            }
                            EventLogUtils.onAuthVerifyEndEvent(false, tokenErrorCode, tokenErrorMsg)
                            callback.onResultFinish(tokenErrorCode, tokenErrorMsg, null)
                            if (h5FinishCallback != null) {
                                h5FinishCallback?.onFinish()
                                h5FinishCallback = null
                            }
                            authorizationStarted = false
                        }
                    })
                    return
                }
                EventLogUtils.onAuthVerifyEndEvent(false, errorCode, message)
                callback.onResultFinish(errorCode, message, null)
                if (h5FinishCallback != null) {
                    h5FinishCallback?.onFinish()
                    h5FinishCallback = null
                }
                authorizationStarted = false
            }
        }
        // No new-task flag is added here, unlike startFaceCertPrivate, so the given context must
        // be able to start the activity as it is.
        val intent = Intent(context, SDKWebActivity::class.java)
        intent.putExtra("web_url", SdkConstants.getWebUrl());
        context.startActivity(intent)
    }

    /**
     * Sends CertAuth with the security token from initSecurity. On success it saves the identity
     * and LiveInfo, sets faceLiveCallback and opens FaceLivePreActivity; the final result comes
     * back later through onFaceLiveFinish.
     */
    private fun startFaceCertPrivate(
        context: Context,
        config: CertConfig,
        identityCode: String,
        identityName: String,
        callback: SDKCallBack.ResultCallback?
    ) {
        BLog.i("BytedCert", "startFaceCertPrivate isStartFacelice: $faceLiveStarted")

        // A second call during an active session reports ALREADY_STARTED immediately instead of
        // being ignored silently.
        if (faceLiveStarted) {
            if (callback != null) {
                val response = BDResponse(ErrorCodes.ALREADY_STARTED)
                callback.onResultFinish(
                    response.errorCode,
                    response.errorMsg,
                    response.jsonData
                )
            }
            return
        }
        faceLiveStarted = true
        securityClient.reportScene("BytedCert")
        // The identity and refSource are set before the request and again on success. This
        // restores them if another flow changed them while the request was pending.
        instance.getCertInfo().identityCode = identityCode
        instance.getCertInfo().identityName = identityName

        RequestManager.getInstance().refSource = config.refSource

        val callback1: SDKCallBack.CommonRequestCallback =
            object : SDKCallBack.CommonRequestCallback {
                override fun onRequestFinish(response: BDResponse) {
                    BLog.i("BytedCert", "doCertAuth onRequestFinish success: ${response.success}")
                    // The success path starts the activity on whichever thread delivered the
                    // response, while the failure path below is posted to the main thread.
                    if (response.success) {
                        //设置活体回调
                        faceLiveCallback = object : SDKCallBack.FaceLiveCallback {
                                override fun onFaceLiveFinish(faceResponse: BDResponse) {
                                    callback?.onResultFinish(
                                        faceResponse.errorCode,
                                        faceResponse.errorMsg,
                                        faceResponse.jsonData
                                    )

                                    // The face-live flag is cleared only when the face flow
                                    // reports back through onFaceLiveFinish or when
                                    // onForceFinishActivity runs.
                                    faceLiveStarted = false
                                }
                            }

                        instance.getCertInfo().identityCode = identityCode
                        instance.getCertInfo().identityName = identityName

                        RequestManager.getInstance().refSource = config.refSource

                        // LiveInfo is built from the CertAuth response and kept so that later
                        // steps can read it through getLiveInfo.
                        liveInfo = LiveInfo(response)
                        val intent = Intent(context, FaceLivePreActivity::class.java)
                        intent.putExtra("textSpeech", config.textSpeech);

                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    } else {
                        instance.executeInMainThread {
                            EventLogUtils.onAuthVerifyEndEvent(false, response.errorCode, response.errorMsg)
                            callback?.onResultFinish(
                                response.errorCode,
                                response.errorMsg,
                                response.jsonData
                            )
                            faceLiveStarted = false
                        }
                    }
                }
            }

        // If initSecurity has not yet stored a token, whatever token SdkKeys currently holds is
        // sent.
        RequestManager.getInstance().doCertAuth(getSecurityInfo().token, callback1)
    }

    /**
     * Unlike beginAuthorizationWithParams, this takes the identity from the caller and has no
     * started-flag of its own; only faceLiveStarted guards a repeat.
     */
    fun startFaceCert(
        context: Context,
        config: CertConfig,
        identityCode: String,
        identityName: String,
        callback: SDKCallBack.ResultCallback
    ) {
        EventLogUtils.onAuthVerifyStartEvent("1", config.refSource, config.textSpeech)

        certInfo.needVerify = config.needVerify
        certInfo.oriDataProcessor = OriDataProcessor()
        BLog.i("BytedCert", "startFaceCert new needVerify: " + certInfo.needVerify)
        // With the guide page on, the web page is shown first. The face check starts only after it
        // returns a non-null result through onH5ResultCallback.
        if (themeConfigAdapter.isUseGuidePage()) {
            // The current OCR type is saved and then set to 3 for the guide page, and the saved
            // value is restored as soon as the H5 result arrives.
            val ocrType = (instance.getThemeConfig() as ThemeConfigAdapter).getOCRType()
            instance.getThemeConfig().setOCRType(3)
            h5Callback = object : H5CallBack() {
                override fun onH5Result(dataMap: JSONObject?) {
                    instance.getThemeConfig().setOCRType(ocrType)

                    // The dataMap contents are not read. Any non-null map is enough to go on with
                    // the identity the caller passed in.
                    if (dataMap != null) {
                        startFaceCertPrivate(context, config, identityCode, identityName, object : SDKCallBack.ResultCallback {
                                override fun onResultFinish(
                                    errorCode: Int,
                                    errorMsg: String,
                                    result: JSONObject?
                                ) {
                                    if (h5FinishCallback != null) {
                                        h5FinishCallback?.onFinish()
                                        h5FinishCallback = null
                                    }
                                    callback.onResultFinish(errorCode, errorMsg, result)
                                }
                            })
                    } else {
                        // A null H5 result ends the flow with H5_RESULT_EMPTY. Unlike the success
                        // path, it does not call h5FinishCallback here.
                        callback.onResultFinish(
                            ErrorCodes.H5_RESULT_EMPTY.first.toInt(),
                            ErrorCodes.H5_RESULT_EMPTY.second,
                            null
                        )
                    }
                }
            }
            val intent = Intent(context, SDKWebActivity::class.java)
            intent.putExtra("web_url", SdkConstants.getWebUrl());
            context.startActivity(intent)
        } else {
            // Without the guide page, the caller's callback goes straight to startFaceCertPrivate,
            // so an ALREADY_STARTED result reaches it directly.
            startFaceCertPrivate(context, config, identityCode, identityName, callback)
        }
    }

    /**
     * Replaces any pending ocrCallback, so if an OCR flow was already waiting, only the newest
     * callback receives the next result.
     */
    fun doOCRH5(context: Context, callback: SDKCallBack.OcrCallback) {
        val useGuidePage = themeConfigAdapter.isUseGuidePage()
        // The guide page is turned off while OCR runs and put back to its earlier value when the
        // OCR result is delivered.
        themeConfigAdapter.setUseGuidePage(false)
        ocrCallback = object : SDKCallBack.OcrCallback {
            override fun onOcrFinish(
                errorCode: Int,
                message: String,
                identityCode: String,
                identityName: String
            ) {
                if (h5FinishCallback != null) {
                    h5FinishCallback?.onFinish()
                    h5FinishCallback = null
                }
                // The page is closed and the guide-page setting restored before the caller's
                // callback runs, so the caller sees the setting as it was before doOCRH5.
                themeConfigAdapter.setUseGuidePage(useGuidePage)
                callback.onOcrFinish(errorCode, message, identityCode, identityName)
            }
        }
        // The OCR type is set to 2 for this page and is not restored when the OCR result arrives.
        instance.getThemeConfig().setOCRType(2)
        val intent = Intent(context, SDKWebActivity::class.java)
        intent.putExtra("web_url", SdkConstants.getWebUrl());
        context.startActivity(intent)
    }

    /**
     * Posts the runnable without waiting, so it runs after the current main-thread work even when
     * called from the main thread itself.
     */
    fun executeInMainThread(runnable: Runnable) {
        //在主线程中执行
        mainHandler?.post(runnable)
    }
}
