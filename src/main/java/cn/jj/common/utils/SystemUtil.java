/*
 * Gives the script device information and system services through static calls: build properties,
 * storage and memory figures, vibration, the browser, audio focus and the keyboard. Battery and
 * language changes reach a callback through broadcast receivers kept in static fields. Each
 * register call first removes the previous receiver of its kind, so at most one of each is active.
 * The matching unRegister call must run on the same context before that context goes away.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;

import cn.jj.common.base.CommonCallback;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {
    private static BroadcastReceiver sBatteryReceiver;
    private static BroadcastReceiver sLocaleReceiver;

    /**
     * A system build property, or null when it is not set.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, reached by reflection; any failure, such as a
            // missing class or method, returns null.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value is treated the same as an unset one.
            return value == null || value.isEmpty() ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Context ctx() {
        return CommonUtil.getContext();
    }

    /** Tells callback the battery's state ({"level": percent, "charging": 0/1}) each time it changes. */
    public static void registerBatteryReceiver(CommonCallback callback) {
        // Removing the old receiver first means a second call replaces the callback instead of
        // adding another listener.
        unRegisterBatteryReceiver();
        sBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                JSONObject json = new JSONObject();
                try {
                    // Converts to a percentage; for example level 45 on scale 50 gives 90. A zero
                    // or negative scale passes the raw level through.
                    json.put("level", scale > 0 ? level * 100 / scale : level);
                    // A full battery still counts as charging, 1.
                    json.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0);
                } catch (JSONException ignored) {
                }
                callback.execute(json.toString());
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current state right
        // after registering.
        ctx().registerReceiver(sBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void unRegisterBatteryReceiver() {
        if (sBatteryReceiver != null) {
            ctx().unregisterReceiver(sBatteryReceiver);
            sBatteryReceiver = null;
        }
    }

    /** Tells callback the new language tag each time the system's language changes. */
    public static void registerLocaleReceiver(CommonCallback callback) {
        unRegisterLocaleReceiver();
        sLocaleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The tag is read when the broadcast arrives, so it reflects the new default
                // locale, for example "zh-CN".
                callback.execute(Locale.getDefault().toLanguageTag());
            }
        };
        ctx().registerReceiver(sLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public static void unRegisterLocaleReceiver() {
        if (sLocaleReceiver != null) {
            ctx().unregisterReceiver(sLocaleReceiver);
            sLocaleReceiver = null;
        }
    }

    /** "free/total" bytes of the data partition. */
    public static String getStorageSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getAvailableBytes() + "/" + fs.getTotalBytes();
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The heap an app may use, in MB ("largeHeap" limit). */
    public static String getMaxMemory() {
        // getLargeMemoryClass is the per-app limit for apps that request a large heap, in MB.
        return String.valueOf(((ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass());
    }

    /** What is left of this process's heap, in MB. */
    public static float getAvailableMemory() {
        Runtime rt = Runtime.getRuntime();
        // The heap may still grow from totalMemory to maxMemory, so free space is maxMemory minus
        // the part in use (totalMemory minus freeMemory). For example, max 256, total 100 and free
        // 20 MB give 176 MB.
        return (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / 1024f / 1024f;
    }

    public static long getRunTimeMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /** The system's free memory, in MB. */
    public static float getSystemFreeMemory() {
        return memoryInfo().availMem / 1024f / 1024f;
    }

    /** The system's memory, in MB. */
    public static float getSystemTotalMemory() {
        return memoryInfo().totalMem / 1024f / 1024f;
    }

    /** The share of the system's memory in use, 0..1. */
    public static float getSystemMemoryUseRate() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // For example, 4096 MB total with 1024 MB available gives 0.75; a zero total returns 0
        // rather than dividing by zero.
        return info.totalMem == 0 ? 0 : 1f - (float) info.availMem / info.totalMem;
    }

    public static boolean getSystemIsLowMemory() {
        return memoryInfo().lowMemory;
    }

    /** Vibrates by pattern ("off,on,off,…" in ms), repeating from index repeat (-1: once). */
    public static void vibrate(String pattern, int repeat) {
        // A pattern such as "0,200,100,200" waits 0 ms, vibrates 200, pauses 100 and vibrates 200;
        // a non-numeric part throws NumberFormatException to the caller.
        String[] parts = pattern.split(",");
        long[] timings = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            timings[i] = Long.parseLong(parts[i].trim());
        }
        ((Vibrator) ctx().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(timings, repeat);
    }

    public static void cancelVibrate() {
        ((Vibrator) ctx().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    public static void openSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    /**
     * Takes the audio focus (other apps' sound pauses); isRepeat asks for it for a while only
     * (iRepeatTime ms), after which it is given back.
     */
    public static void setAudioFocusRequest(boolean isRepeat, int iRepeatTime) {
        AudioManager am = (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
        // The listener ignores focus changes, but the same instance is needed later to give the
        // focus back.
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };
        am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                isRepeat ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT : AudioManager.AUDIOFOCUS_GAIN);
        if (isRepeat) {
            // Only transient requests are released, after iRepeatTime ms on the main looper; a
            // permanent request stays until another app takes the focus.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> am.abandonAudioFocus(listener), iRepeatTime);
        }
    }

    /** Hides the soft keyboard of the current activity. */
    public static void closeKeyboard() {
        Activity activity = CommonUtil.getActivity();
        // The keyboard is tied to the focused view's window, so nothing happens when no view has
        // focus.
        if (activity != null && activity.getCurrentFocus() != null) {
            ((InputMethodManager) ctx().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
