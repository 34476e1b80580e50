/*
 * Handles the reply to a client IP lookup. It stores the address the server reports into the
 * shared UploadClient, and sets that address to empty when the reply cannot be parsed or the
 * request fails.
 */
package com.dormeria;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientIpFetcher implements ResultCallback {
    public final UploadClient uploader;

    public ClientIpFetcher(UploadClient instance) {
        this.uploader = instance;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            final var json_response = new JSONObject(response);
            // getBoolean throws JSONException when bUpload is absent, which lands in the catch
            // that empties clientIp; a false bUpload leaves the previous address untouched.
            if (json_response.getBoolean("bUpload")) {
                // 重新获取IP
                if (json_response.has("clientIP")) {
                    uploader.clientIp = json_response.getString("clientIP");
                }
            }
        } catch (JSONException e) {
            AppLog2.error("error in parse json" + e);
            uploader.clientIp = "";
        } catch (Exception e) {
            AppLog2.error("get url Error" + e);
            uploader.clientIp = "";
        }
    }

    @Override
    public final void onError(Exception e) {
        AppLog2.error("get url Error" + e.toString());
        uploader.clientIp = "";
    }
}
