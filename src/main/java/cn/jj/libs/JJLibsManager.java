package cn.jj.libs;

import android.content.Context;

import cn.jj.common.log.JJLog;

/**
 * Loads the native libraries the host needs before its modules start (the jlicht engine's); a
 * library the APK doesn't ship fails the load.
 */
public class JJLibsManager {
    private static final String[] LIBS = {"jlicht"};
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean loadLibs() {
        for (String lib : LIBS) {
            try {
                System.loadLibrary(lib);
            } catch (UnsatisfiedLinkError e) {
                JJLog.e("JJLibsManager", "loadLibs " + lib + " of " + sContext.getPackageName() + ": " + e.getMessage());
                return false;
            }
        }
        return true;
    }
}
