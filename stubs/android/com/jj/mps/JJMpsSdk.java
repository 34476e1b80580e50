// Stand-in for the anti-cheat SDK's Java API (com.jj.mps.JJMpsSdk), which drives the SDK's native
// library; that library isn't here, so the SDK never starts: every call answers false and the
// device id is empty. Its up-calls (JJMpsRuntime) are the project's own.
package com.jj.mps;

import android.content.Context;

public class JJMpsSdk {
    public static boolean init(Context context, int appId, String appKey, String promoterId) {
        return false;
    }

    public static boolean onAppResume() {
        return false;
    }

    public static boolean onAppPause() {
        return false;
    }

    public static boolean onUserLogin(String worldId, String openId, String roleId) {
        return false;
    }

    public static boolean makeRequest(boolean agreedPolicy) {
        return false;
    }

    public static void setJJDeviceId(String deviceId) {
    }

    public static String getMpsDeviceId() {
        return "";
    }
}
