/*
 * Static helpers that query the platform about the running app: its process or package name,
 * whether a permission is declared, its package info, its bundled native libraries, its label and
 * the low-memory flag. All but getNativeLibs catch their own failures and return a fallback such
 * as null, false, "fail" or an empty string instead of throwing.
 */
package com.dormeria;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

public final class AppUtils {
    /**
     * isLowMemory fills this on its first call with a non-null context and reuses it afterwards.
     */
    public static ActivityManager activityManager;

    /**
     * Returns the first NUL-terminated entry of /proc/<pid>/cmdline, which holds the process name.
     * At most 512 chars are read, and null is returned if reading fails.
     */
    private static String readCmdline(int pid) {
        try (Reader reader = new FileReader("/proc/" + pid + "/cmdline")) {
            char[] buffer = new char[512];
            reader.read(buffer);

            int len;
            // Stops at the first NUL. Chars that read did not fill stay zero, so a 20-char name in
            // a shorter file still gives len 20.
            for(len = 0; len < buffer.length && buffer[len] != 0x0; ++len) {
            }

            String procName = new String(buffer);
            return procName.substring(0, len);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return null;
    }

    public static String getProcessName(Context context) {
        try {
            // A non-null context returns its package name; only a null context falls back to
            // reading this process's cmdline.
            return context == null ? AppUtils.readCmdline(android.os.Process.myPid()) : context.getPackageName();
        } catch (Throwable e) {
            if (!AppLog2.isIgnorable(e)) {
                e.printStackTrace();
            }
        }

        return "fail";
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or a blank permission name gives false without any lookup.
        if (context != null && !permission.trim().isEmpty()) {
            try {
                PackageManager pm = context.getPackageManager();
                // GET_PERMISSIONS fills requestedPermissions.
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissions = pi.requestedPermissions;
                if (permissions == null) {
                    return false;
                } else {
                    int count = permissions.length;

                    String p;
                    for(int i = 0; i < count; ++i) {
                        p = permissions[i];
                        // Exact, case-sensitive match; the first hit returns true.
                        if (permission.equals(p)) {
                            return true;
                        }
                    }

                    return false;
                }
            } catch (Throwable e) {
                if (AppLog2.isIgnorable(e)) {
                    return false;
                }

                e.printStackTrace();
            }
        }

        return false;
    }

    public static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The name from getProcessName is used as the package to look up, and with a non-null
            // context that name is the package name.
            String processName = getProcessName(context);
            return pm.getPackageInfo(processName, 0);
        } catch (Throwable e) {
            if (!AppLog2.isIgnorable(e)) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static ArrayList getNativeLibs(Context context) {
    String libPath = context.getApplicationInfo().nativeLibraryDir;
    File nativeLibPath = new File(libPath);

    // listFiles returns null when the directory is missing or unreadable, and that case yields an
    // empty list.
    File[] files = nativeLibPath.listFiles();

    ArrayList result = new ArrayList<>();

    if (files != null)
        for (File file : files) {
            String fileName = file.getName();
            // Only bare file names ending in .so are kept, without their directory path.
            if (fileName.endsWith(".so"))
                result.add(fileName);
        }

        return result;
    }

    public static String getAppName(Context context) {
        // Stays empty if the context, package manager, application info or label is null, or if
        // the lookup throws.
        String appName = "";

        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = context.getApplicationInfo();
                if (pm != null && ai != null) {
                    CharSequence cs = pm.getApplicationLabel(ai);
                    if (cs != null) {
                        appName = cs.toString();
                    }
                }
            }
        } catch (Throwable e) {
            if (!AppLog2.isIgnorable(e)) {
                e.printStackTrace();
            }
        }

        return appName;
    }

    public static boolean isLowMemory(Context context) {
        if (context == null) {
            return false;
        } else {
            // The service is fetched once and kept in the static field, so later calls reuse it
            // even when given a different context.
            if (activityManager == null) {
                activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            }

            try {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
                if (memInfo.lowMemory) {
                    AppLog2.debug("Memory is low.");
                    return true;
                }
            } catch (Throwable ex) {
                if (!AppLog2.isIgnorable(ex)) {
                    ex.printStackTrace();
                }
            }

            return false;
        }
    }
}
