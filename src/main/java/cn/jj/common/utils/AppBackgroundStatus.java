package cn.jj.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the app is in the background, and how it got there (the user left it with the home key:
 * onUserLeaveHint), for the script.
 */
public class AppBackgroundStatus {
    private static boolean sInBackground = false;
    private static boolean sUserLeaveHint = false;
    private static long sBackgroundTime = 0;

    /** Follows the app's coming to the front and going to the back (JJActivityManager). */
    public static void initActivityLifeCycle() {
        JJActivityManager.getInstance().registerAppLifeListener(value -> {
            sInBackground = value == 0;
            if (sInBackground) {
                sBackgroundTime = System.currentTimeMillis();
            } else {
                sUserLeaveHint = false;
            }
        });
    }

    public static void setUserLeaveHint(boolean userLeaveHint) {
        sUserLeaveHint = userLeaveHint;
    }

    /** {"isBackground", "userLeaveHint", "backgroundTime"}. */
    public static String serialToJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("isBackground", sInBackground);
            json.put("userLeaveHint", sUserLeaveHint);
            json.put("backgroundTime", sBackgroundTime);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
