/*
 * Second step of a crash upload when no upload address is cached. It parses the address-lookup
 * reply, builds the full upload URL from uploadURL, the crash app query and sessionID, and stores
 * it in UploadClient.uploadUrl for later uploads. It then posts the held crash bytes to that URL.
 * The sync flag picks the blocking or threaded POST, and the POST reply goes to the
 * CrashBytesCallback returned by createCallback. Any parse or request error clears uploadUrl.
 */
package com.dormeria;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashFileCallback implements ResultCallback {
    public final UploadCallback callback;
    public final boolean sync;
    public final byte[] crashBytes;
    public final UploadClient uploader;

    public CrashFileCallback(UploadClient instance, UploadCallback callback, boolean sync, byte[] crashBytes) {
        this.uploader = instance;
        this.callback = callback;
        this.sync = sync;
        this.crashBytes = crashBytes;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            final var json_response = new JSONObject(response);
            if (json_response.getBoolean("bUpload")) {
                // 重新获取IP
                if (json_response.has("clientIP")) {
                    uploader.clientIp = json_response.getString("clientIP");
                    uploader.lastIpFetchTime = System.currentTimeMillis();
                }
                String strUrl = json_response.getString("uploadURL");
                String SessionID = json_response.getString("sessionID");
                // Example: uploadURL "u" and sessionID "s" give "u" + crashQuery + "&sessionid=s";
                // crashQuery already opens the query string with '?', so the session id is joined
                // with '&'.
                uploader.uploadUrl = strUrl + uploader.crashQuery + "&sessionid=" + SessionID;
                String url = uploader.uploadUrl;
                final ResultCallback resultCallback = uploader.createCallback(callback);
                if (sync) {
                    HttpHelper.postFormSync(url, resultCallback, crashBytes);
                } else {
                    HttpHelper.postFormAsync(UploadClient.currentInstance().appContext, url, resultCallback, crashBytes);
                }
            }
        } catch (JSONException e) {
            AppLog2.error("error in parse json" + e);
            //请求不正确，清空，接下来的等待，下一次循环心跳
            uploader.uploadUrl = "";
        } catch (Exception e) {
            AppLog2.error("Post crash file Error" + e);
            //请求不正确，清空，接下来的等待，下一次循环心跳
            uploader.uploadUrl = "";
        }
    }

    @Override
    public final void onError(Exception e) {
        AppLog2.error("Post crash file Error" + e.toString());
        uploader.uploadUrl = "";
    }
}
