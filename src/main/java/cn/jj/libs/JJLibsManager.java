package cn.jj.libs;

import android.content.Context;

import cn.jj.common.log.JJLog;

import java.io.File;

/**
 * Loads the native libraries the APK ships (its native library folder) before the host's modules
 * start; a library that fails to load fails the start.
 */
public class JJLibsManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean loadLibs() {
        String dir = sContext.getApplicationInfo().nativeLibraryDir;
        File[] libs = dir == null ? null : new File(dir).listFiles((folder, name) -> name.endsWith(".so"));
        for (File lib : libs == null ? new File[0] : libs) {
            try {
                System.load(lib.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                JJLog.e("JJLibsManager", "loadLibs " + lib.getName() + ": " + e.getMessage());
                return false;
            }
        }
        return true;
    }
}
