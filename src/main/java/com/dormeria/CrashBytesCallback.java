/*
 * Handles the server reply to a crash upload POST. A body containing "send success" notifies the
 * caller's UploadCallback; a null body, any other body or a transport error clears the uploader's
 * cached uploadUrl, so the next upload asks for a fresh address.
 */
package com.dormeria;

public final class CrashBytesCallback implements ResultCallback {
    public final UploadClient uploader;
    public final UploadCallback callback;

    public CrashBytesCallback(UploadClient instance, UploadCallback callback) {
        this.uploader = instance;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        if (response == null) {
            AppLog2.error("Failed uploadCrashBytes response is null");
            uploader.uploadUrl = "";
        } else {
            if (response.contains("send success")) {
                //通知回调
                if (callback != null) {
                    // The callback is only ever given true here; failures show only as an empty
                    // uploadUrl and a log line.
                    callback.uploadCallback(true);
                }
            } else {
                AppLog2.error("Failed uploadCrashBytes(finish) response is " + response);
                uploader.uploadUrl = "";
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        AppLog2.error("Failed uploadCrashBytes (error)" + e.toString());
        uploader.uploadUrl = "";
    }
}
