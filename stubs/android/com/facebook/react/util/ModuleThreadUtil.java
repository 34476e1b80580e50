// Stand-in for the app's React Native fork's ModuleThreadUtil (fork-only): runs work on the native
// modules' thread.
package com.facebook.react.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ModuleThreadUtil {
    private static final ExecutorService sModuleThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "native_modules"));

    public static void runOnModuleThread(Runnable runnable) {
        sModuleThread.execute(runnable);
    }
}
