/*
 * Starts a face-certification flow from a JSON parameter string and reports each outcome back as
 * one event tagged with a Lua callback handle. startFaceCert moves the work onto the main thread,
 * parses the parameters, signs the access keys, and only when signing yields a non-empty result
 * starts certification. Every path ends in onByteCertResp, which wraps the JSON result with the
 * event name and the handle and posts it through the module interface. Callers tell the outcomes
 * apart by errorType: "params", "signKey" or "faceCert".
 */
package cn.jj.byte_cert;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.model.CertConfig;

import java.util.HashMap;

/**
 * 字节跳动认证管理类
 */
public class ByteCertManager {

    private static final String TAG = "ByteCertManager";
    private static final String EVENT_NAME_CERT = "ByteFaceAuthResp";


    /**
     * Returns at once; the result arrives later as an event. luaCallBackHandle is copied unchanged
     * into every result so the caller can match it to this request.
     */
    public static void startFaceCert(final String params, final int luaCallBackHandle) {
        JJLog.i(TAG, "startFaceCert luaCallBackHandle = " + luaCallBackHandle);

        try {
            // Parsing and the SDK calls run inside the main-thread runnable, so parse failures are
            // caught and reported by the inner catch; the outer catch only covers scheduling the
            // runnable.
            Modularization.getModuleInterfaceBase().runOnMainThread(() -> {
                try {
                JSONObject jsonObject = JSON.parseObject(params);

                // Missing string keys fall back to "" rather than null, so the SDK calls never
                // receive a null string from an absent key.
                String stsToken = jsonObject.containsKey("stsToken") ? jsonObject.getString("stsToken") : "";
                String accessKey = jsonObject.containsKey("accessKey") ? jsonObject.getString("accessKey") : "";
                String secretAccessKey = jsonObject.containsKey("secretAccessKey") ? jsonObject.getString("secretAccessKey") : "";
                String byteToken = jsonObject.containsKey("byteToken") ? jsonObject.getString("byteToken") : "";
                String clientConfig = jsonObject.containsKey("clientConfig") ? jsonObject.getString("clientConfig") : "";
                // refSource and needVerify default to true when absent, while textSpeech defaults
                // to false; for example {"needVerify":false} yields CertConfig(false, true,
                // false).
                boolean refSource = !jsonObject.containsKey("refSource") || jsonObject.getBoolean("refSource");
                boolean needVerify = !jsonObject.containsKey("needVerify") || jsonObject.getBoolean("needVerify");
                boolean isTextSpeech = jsonObject.containsKey("textSpeech") && jsonObject.getBoolean("textSpeech");


                // Certification is started only from inside this signing callback, so key signing
                // always completes before the face check begins.
                BytedFaceLiveManager.getInstance().setSignAccessKeySecretAccessKey(CommonUtil.getContext(), stsToken, accessKey, secretAccessKey, s -> {
                    JJLog.i(TAG, "setSignKey s = " + s);

                    // An empty signing result counts as failure: certification is skipped and
                    // errorCode -1 with errorType "signKey" is reported instead.
                    if (!s.isEmpty()) {
                        // CertConfig receives needVerify, refSource and isTextSpeech in that
                        // order; the SDK's errorCode and errorMsg are passed through unchanged.
                        BytedFaceLiveManager.getInstance().startFaceCert(CommonUtil.getContext(), new CertConfig(needVerify, refSource, isTextSpeech), byteToken, clientConfig, (errorCode, errorMsg, data) -> {
                            JSONObject jsonObjectResult = new JSONObject();
                            jsonObjectResult.put("errorCode", errorCode);
                            jsonObjectResult.put("errorMsg", errorMsg);
                            jsonObjectResult.put("errorType", "faceCert");
                            // The data key is omitted when the SDK passes null; otherwise its
                            // toString() form is stored as a string.
                            if (data != null) {
                                jsonObjectResult.put("data", data.toString());
                            }

                            onByteCertResp(luaCallBackHandle, jsonObjectResult.toString());
                        });
                    } else {
                        JSONObject jsonObjectResult = new JSONObject();
                        jsonObjectResult.put("errorCode", -1);
                        jsonObjectResult.put("errorType", "signKey");
                        onByteCertResp(luaCallBackHandle, jsonObjectResult.toString());
                    }
                });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown in the runnable, such as params not being valid JSON or
                    // a stored value of the wrong type, is reported as errorCode -1 with errorType
                    // "params".
                    JSONObject jsonObjectResult = new JSONObject();
                    jsonObjectResult.put("errorCode", -1);
                    jsonObjectResult.put("errorType", "params");
                    onByteCertResp(luaCallBackHandle, jsonObjectResult.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the callback map with three keys: luaCallBackHandle, event_name, which is always
     * "ByteFaceAuthResp", and event_args, which holds the JSON result string.
     */
    private static void onByteCertResp(int luaCallBackHandle, String eventArgs) {
        JJLog.i(TAG, "onByteCertResp eventArgs = " + eventArgs);
        HashMap<String, Object> map = new HashMap<>();
        map.put("luaCallBackHandle", luaCallBackHandle);
        map.put("event_name", EVENT_NAME_CERT);

        map.put("event_args", eventArgs);
        Modularization.getModuleInterfaceBase().postEventForCallBack(map);
    }
}
