/*
 * Parses a small JSON request and opens the system's SMS composer with the number and text filled
 * in; the message is not sent here.
 */
package cn.jj.common.utils;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemFunction {
    /** Opens the messaging app with a text ready: {"phone", "content"}. */
    public static void sendMsg(String msgInfo) {
        try {
            JSONObject json = new JSONObject(msgInfo);
            // Missing keys become empty strings through optString, and invalid JSON is dropped
            // silently by the catch.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + json.optString("phone")));
            intent.putExtra("sms_body", json.optString("content"));
            // NEW_TASK is needed because the context from CommonUtil may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtil.getContext().startActivity(intent);
        } catch (JSONException ignored) {
        }
    }
}
