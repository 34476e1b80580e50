// Stand-in for the face-liveness SDK's manager (com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager),
// whose engine, licence and server can't be had. Signing the keys is done for real (HMAC-SHA256 of
// the token with the secret key, hex; "" when a key is missing); a face check can't be run, so
// startFaceCert always answers error -1.
package com.bytedance.labcv.bytedcertsdk.manager;

import android.content.Context;

import com.bytedance.labcv.bytedcertsdk.model.CertConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BytedFaceLiveManager {
    public interface SignCallback {
        void onSign(String signature);
    }

    public interface CertCallback {
        void onResult(int errorCode, String errorMsg, Object data);
    }

    private static final BytedFaceLiveManager instance = new BytedFaceLiveManager();

    public static BytedFaceLiveManager getInstance() {
        return instance;
    }

    public void setSignAccessKeySecretAccessKey(Context context, String stsToken, String accessKey, String secretAccessKey, SignCallback callback) {
        if (stsToken.isEmpty() || accessKey.isEmpty() || secretAccessKey.isEmpty()) {
            callback.onSign("");
            return;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretAccessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal((accessKey + stsToken).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            callback.onSign(sb.toString());
        } catch (Exception e) {
            callback.onSign("");
        }
    }

    public void startFaceCert(Context context, CertConfig config, String byteToken, String clientConfig, CertCallback callback) {
        callback.onResult(-1, "face liveness is not available on this device", null);
    }
}
