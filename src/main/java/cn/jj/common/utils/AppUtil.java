package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app itself and the other apps of the maker: names, installing, starting, signature.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /** Request codes of the installer and uninstaller screens (JJActivity.onActivityResult). */
    private static final int REQUEST_INSTALL = 3;
    private static final int REQUEST_UNINSTALL = 13;
    private static CommonCallback sInstallCallback;
    private static CommonCallback sUnInstallCallback;

    private static Context ctx() {
        return CommonUtil.getContext();
    }

    public static String getApplicationName() {
        ApplicationInfo info = ctx().getApplicationInfo();
        return String.valueOf(ctx().getPackageManager().getApplicationLabel(info));
    }

    /** The name of this process (the package name for the app's main process). */
    public static String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processes) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return Application.getProcessName();
    }

    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private static Intent installIntent(String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(ctx(), ctx().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void installApk(String filePath) {
        ctx().startActivity(installIntent(filePath).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the installer from activity; callback hears its result ("1" installed, "0" not). */
    public static void installApkWithResult(Activity activity, String filePath, String args, CommonCallback callback) {
        sInstallCallback = callback;
        activity.startActivityForResult(installIntent(filePath), REQUEST_INSTALL);
    }

    public static void onAppInstall(int resultCode, String packageName) {
        if (sInstallCallback != null) {
            sInstallCallback.execute(resultCode == Activity.RESULT_OK || gameExist(packageName) ? "1" : "0");
            sInstallCallback = null;
        }
    }

    private static Intent uninstallIntent(String packageName) {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }

    public static void unInstallGame(String packageName) {
        ctx().startActivity(uninstallIntent(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the uninstaller from activity; callback hears "1" when the package is gone, else "0". */
    public static void unInstallGameWithResult(Activity activity, String packageName, CommonCallback callback) {
        sUnInstallCallback = callback;
        activity.startActivityForResult(uninstallIntent(packageName), REQUEST_UNINSTALL);
    }

    public static void onAppUnInstall(int resultCode, String packageName) {
        if (sUnInstallCallback != null) {
            sUnInstallCallback.execute(gameExist(packageName) ? "0" : "1");
            sUnInstallCallback = null;
        }
    }

    /** Ends the game's activity (the app's first one). */
    public static void finishMainActivity() {
        Activity activity = CommonUtil.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean gameExist(String packageName) {
        try {
            ctx().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts another game with the client path and the parameters as extras. */
    public static void enterGame(String packageName, String clientPath, String params) {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            JJLog.e(TAG, "enterGame: " + packageName + " is not installed");
            return;
        }
        intent.putExtra("clientPath", clientPath);
        intent.putExtra("params", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    /** The game is installed on external storage. */
    public static boolean getInstalledGameLocation(String packageName) {
        try {
            ApplicationInfo info = ctx().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed game's APK size in bytes, "0" when it is not installed. */
    public static String getInstalledGameSize(String packageName) {
        try {
            ApplicationInfo info = ctx().getPackageManager().getApplicationInfo(packageName, 0);
            return String.valueOf(new File(info.sourceDir).length());
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** As getInstalledGameSize, told to callback as {"packageName", "size"}. */
    public static void computeInstalledGamesSize(String packageName, CommonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("size", getInstalledGameSize(packageName));
        } catch (JSONException ignored) {
        }
        callback.execute(json.toString());
    }

    /** Opens a settings screen by its action (Settings.ACTION_*), the app's details by default. */
    public static void startSettingActivity(String display) {
        Intent intent = display == null || display.isEmpty()
                ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx().getPackageName()))
                : new Intent(display);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    public static void startAppByPackageName(String packageName) {
        enterGame(packageName, "", "");
    }

    public static void startAppByDeeplink(String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ctx().getPackageManager()) != null) {
            ctx().startActivity(intent);
        } else {
            JJLog.e(TAG, "startAppByDeeplink: nothing opens " + deeplink);
        }
    }

    /**
     * Opens the deep link when an app handles it, else the package; appNameList and responseStr
     * are only logged.
     */
    public static void startAppByDeeplinkAndName(String deeplink, String appNameList, String responseStr, String packageName) {
        JJLog.i(TAG, "startAppByDeeplinkAndName " + appNameList + " " + responseStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (intent.resolveActivity(ctx().getPackageManager()) != null) {
            startAppByDeeplink(deeplink);
        } else {
            startAppByPackageName(packageName);
        }
    }

    /** Starts an activity from {"action", "package", "class", "uri"}. */
    public static void commonStartActivity(String param) {
        try {
            JSONObject json = new JSONObject(param);
            Intent intent = new Intent();
            if (json.has("action")) {
                intent.setAction(json.getString("action"));
            }
            if (json.has("package") && json.has("class")) {
                intent.setClassName(json.getString("package"), json.getString("class"));
            }
            if (json.has("uri")) {
                intent.setData(Uri.parse(json.getString("uri")));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx().startActivity(intent);
        } catch (Exception e) {
            JJLog.e(TAG, "commonStartActivity " + e.getMessage());
        }
    }

    /** Starts the app anew from its launcher (with extra params, may be null) and ends this task. */
    public static void restartApp(String params) {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (params != null) {
            intent.putExtra("params", params);
        }
        ctx().startActivity(intent);
        finishMainActivity();
    }

    /** The SHA-1 of the APK's signing certificate, as upper-case hex pairs "AA:BB:…". */
    public static String getSHA1Signature() {
        try {
            PackageInfo info = ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
