/*
 * First step of a heartbeat upload. It parses the address-lookup reply and, when bUpload is true,
 * records any clientIP along with its fetch time. It then builds the heartbeat URL from uploadURL,
 * the heartbeat query and sessionID, and posts the held JSON bytes on a background thread. A
 * HeartbeatCallback reports the result back through this object's callback. Unlike the crash flow,
 * the built URL is not cached in the uploader, and failures are only logged.
 */
package com.dormeria;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUploadCallback implements ResultCallback {
    public final UploadCallback callback;
    public final byte[] jsonBytes;
    public final UploadClient uploader;

    public JsonUploadCallback(UploadClient instance, UploadCallback callback, byte[] jsonBytes) {
        this.uploader = instance;
        this.callback = callback;
        this.jsonBytes = jsonBytes;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            final var json_response = new JSONObject(response);
            // A missing bUpload key throws JSONException and is logged; a false value stops here
            // with no post and no callback.
            if (json_response.getBoolean("bUpload")) {
                // 重新获取IP
                if (json_response.has("clientIP")) {
                    uploader.clientIp = json_response.getString("clientIP");
                    uploader.lastIpFetchTime = System.currentTimeMillis();
                }

                String strUrl = json_response.getString("uploadURL");
                String SessionID = json_response.getString("sessionID");
                String url = strUrl + uploader.heartbeatQuery + "&sessionid=" + SessionID;
                // 发送Json
                final HeartbeatCallback heartbeatCallback = new HeartbeatCallback(this);
                HttpHelper.postJsonAsync(UploadClient.currentInstance().appContext, url, heartbeatCallback, jsonBytes);
            }
        } catch (JSONException e) {
            AppLog2.error("error in parse json" + e);
        } catch (Exception e) {
            AppLog2.error("Post json Error" + e);
        }
    }

    @Override
    public final void onError(Exception e) {
        AppLog2.error("Post json Error" + e.toString());
    }
}
