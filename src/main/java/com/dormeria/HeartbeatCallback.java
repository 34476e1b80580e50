/*
 * Handles the reply to a heartbeat JSON POST started by JsonUploadCallback, reaching the caller's
 * UploadCallback through that parent. Only a body containing "send success" triggers the callback,
 * with true. Null bodies, other bodies and errors are only logged, and no uploader state changes
 * here.
 */
package com.dormeria;

public final class HeartbeatCallback implements ResultCallback {
    public final JsonUploadCallback parent;

    public HeartbeatCallback(JsonUploadCallback onError) {
        this.parent = onError;
    }

    @Override
    public final void onSuccess(String response) {
        if (response == null) {
            AppLog2.error("Failed Mis uploadHeartbeatAsyn response is null");
        } else {
            if (response.contains("send success")) {
                AppLog2.info("Send json response is " + response);
                //通知回调
                if (parent.callback != null) {
                    parent.callback.uploadCallback(true);
                }
            } else {
                AppLog2.info("Failed Mis uploadHeartbeatAsyn response is " + response);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        AppLog2.error("Mis uploadHeartbeatAsyn error " + e.toString());
    }
}
