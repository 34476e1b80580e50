/*
 * Keeps the last crash across launches in the CrashDb.PREFS preferences. load must run once at
 * start, before the other methods. It opens prefs, copies the previous launch's crash and user
 * fields into the static fields, then removes the crash keys and stores this launch's check and
 * init times. saveCrashRecord writes a crash with commit, so it is on disk before the process
 * dies. queryLastExitInfo reports this launch's record if one was written, else the copy kept from
 * the previous launch.
 */
package com.dormeria;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The crash record kept across launches (shared preferences): each crash writes its type, time and
 * uuid with what the user state was, and the next launch reads them back as the last crash.
 */
public final class CrashDb {
    public static final String PREFS = "jjcrashlytics_db";
    public static SharedPreferences prefs;

    // Read at start from the previous launch.
    public static String lastCrashId = "";
    public static String lastCrashType = "";
    public static String lastCrashUuid = "";
    public static long lastCrashTime = 0L;
    public static long lastCheckTime = 0L;
    public static String crashUuid = "";
    public static String fallbackUuid = UUID.randomUUID().toString();
    public static long sdkInitTime = 0L;
    public static int userSceneTag = 0;
    public static String userId = "";
    public static String appVersion = "";
    public static boolean isAppForeground = false;
    public static String userFieldsJson = "{}";
    public static String pendingCrashInfo = "";

    public static synchronized void load(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        lastCrashType = prefs.getString("crashType", "");
        lastCrashUuid = prefs.getString("crashUuid", "");
        lastCrashTime = prefs.getLong("crashTime", 0L);
        lastCheckTime = prefs.getLong("checkTime", 0L);
        // The previous uuid is kept in crashUuid only after a native crash; a Java crash or an ANR
        // leaves it empty.
        crashUuid = "NativeCrash".equals(lastCrashType) ? lastCrashUuid : "";
        sdkInitTime = prefs.getLong("sdkInitTime", 0L);
        userSceneTag = prefs.getInt("userSceneTag", 0);
        userId = prefs.getString("userId", "");
        appVersion = prefs.getString("appVersion", "");
        isAppForeground = prefs.getBoolean("foreground", false);
        userFieldsJson = prefs.getString("userFields", "{}");
        pendingCrashInfo = lastCrashUuid;
        // Clearing the crash keys means a crash is stored as "last" for one later launch only.
        // apply writing in the background is enough here, because the values are already held in
        // the static fields.
        prefs.edit().remove("crashType").remove("crashUuid").remove("crashTime")
                .putLong("checkTime", AppState.launchTime).putLong("sdkInitTime", AppState.sdkInitTime).apply();
    }

    /**
     * Maps the reporter's type codes. 0, 2 and 4 have names; any other code n becomes "Crash" + n,
     * so 3 gives "Crash3".
     */
    public static String typeName(int crashType) {
        switch (crashType) {
            case 0:
                return "JavaCrash";
            case 2:
                return "NativeCrash";
            case 4:
                return "ANR";
            default:
                return "Crash" + crashType;
        }
    }

    /**
     * Written at once (commit): the process may die right after.
     */
    public static synchronized void saveCrashRecord(int crashType, long crashTime, String uuid) {
        // Before load has run there is nowhere to write, so the crash is not recorded.
        if (prefs == null) {
            return;
        }
        // CrashlyticsCore.init runs AppState.init before load, so once prefs is set the state
        // exists.
        AppState state = AppState.getInstance();
        prefs.edit().putString("crashType", typeName(crashType))
                .putLong("crashTime", crashTime)
                .putString("crashUuid", uuid)
                .putInt("userSceneTag", state.userSceneTag)
                .putString("userId", state.userId)
                .putString("appVersion", state.appVersion)
                .putBoolean("foreground", AppState.isAppForeground())
                .putString("userFields", new JSONObject(AppState.customFields).toString())
                .commit();
    }

    public static synchronized void setForeground(boolean foreground) {
        if (prefs != null) {
            prefs.edit().putBoolean("foreground", foreground).apply();
        }
    }

    /**
     * The last crash, of this launch if there was one, else of the one before:
     * {"type":"JavaCrash","time":…,"uuid":"…"}, or "" when none is known.
     */
    public static synchronized String queryLastExitInfo() {
        // Keys written by saveCrashRecord in this launch win. Otherwise the defaults fall back to
        // the values load read, so before any new crash the previous launch's crash is returned.
        // With prefs null the type is "" and nothing is returned.
        String type = prefs == null ? "" : prefs.getString("crashType", lastCrashType);
        if (type.isEmpty()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("time", prefs.getLong("crashTime", lastCrashTime));
            json.put("uuid", prefs.getString("crashUuid", lastCrashUuid));
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
