/*
 * Bridges native crash reporting to the Java crash pipeline. The constructor fixes a dump
 * directory, and start and stop register it with NativeBridge or drop it. handleCrash turns a live
 * native crash into a packed record that is saved, sent and announced to the crash callback, and
 * reportPendingCrashes uploads the dump files left in that directory. The static dumpDirectory is
 * shared by every instance and stays empty until the first one is built.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.content.Context;

import com.dormeria.AppLog2;
import com.dormeria.AppState;
import com.dormeria.CrashDb;
import com.dormeria.CrashReporter;
import com.dormeria.CrashUtils;
import com.dormeria.DeviceInfo;
import com.dormeria.MinidumpUtils;
import com.dormeria.UserLog;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.io.File;

/**
 * Java side of the native crash handler: registers the dump directory with the native library,
 * turns a native crash (NativeBridge.handleNativeException) into a record, and sends the dump
 * files left by earlier launches.
 */
public final class NativeCrashHandler {
    public static NativeCrashHandler instance;
    public static String dumpDirectory = "";
    public final boolean debugMode;
    public boolean started = false;

    public NativeCrashHandler(Context context, boolean debugMode) {
        this.debugMode = debugMode;
        // mkdirs does nothing when the directory already exists; the path is kept absolute because
        // it is handed to the native side.
        File dir = new File(context.getFilesDir(), "jjcrashlytics_dump");
        dir.mkdirs();
        dumpDirectory = dir.getAbsolutePath();
    }

    /**
     * The first call's context and debugMode win; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized NativeCrashHandler getInstance(Context context, boolean debugMode) {
        if (instance == null) {
            instance = new NativeCrashHandler(context, debugMode);
        }
        return instance;
    }

    public final synchronized void start() {
        if (started) {
            return;
        }
        // A missing native library is only logged; started still becomes true, so start does not
        // try again until stop runs.
        try {
            NativeBridge.getInstance().register(dumpDirectory, AppState.getInstance().isUploadProcess, debugMode);
        } catch (UnsatisfiedLinkError e) {
            AppLog2.e("JJCrashlytics Native SDK not found");
        }
        started = true;
    }

    public final synchronized void stop() {
        if (!started) {
            return;
        }
        try {
            NativeBridge.getInstance().unregister();
        } catch (UnsatisfiedLinkError e) {
            AppLog2.e("JJCrashlytics Native SDK not found");
        }
        started = false;
    }

    public static void prepare() {
        AppState.getInstance().crashed = true;
    }

    /**
     * Type 2 marks a native crash; sigcode 11, for example, is stored as "signal 11", and a null
     * info becomes an empty stack.
     */
    public static void handleCrash(String info, boolean recoverable, long sigcode) {
        CrashDetailBean bean = new CrashDetailBean();
        long time = System.currentTimeMillis();
        bean.crashInfoBuilder.setCrashType(2)
                .setCrashSignal("signal " + sigcode)
                .setCrashMessage(recoverable ? "recoverable" : "")
                .setCrashStack(info == null ? "" : info)
                .setCrashTime(time)
                .setCrashThreadName(Thread.currentThread().getName())
                .setRamAvail(DeviceInfo.getRamAvail())
                .setRomAvail(DeviceInfo.getRomAvail())
                .setUserSceneTag(AppState.getInstance().userSceneTag)
                .setUserLog(UserLog.getUserLog())
                .putAllCustomFields(AppState.customFields);
        CrashReporter.printCrashLog("NATIVE_CRASH", CrashUtils.getCurrentTime(), AppState.getInstance().processName,
                Thread.currentThread().getName(), info);
        byte[] data = CrashReporter.packCrash(bean);
        // The database record is written whether or not packing produced data, and the callback
        // below fires in both cases.
        CrashDb.saveCrashRecord(2, time, bean.crashInfoBuilder.getCrashUuid());
        if (data != null) {
            CrashReporter.sendCrash(bean.lastCrashIdInDb, data, false);
        }
        CrashReporter.getInstance().dispatchCrashCallback(2, bean.crashInfoBuilder.getCrashUuid());
    }

    /**
     * Sends each dump file (uuid.dmp) of an earlier launch as a native crash and deletes it.
     */
    public final void reportPendingCrashes() {
        // listFiles gives null when the directory is missing or cannot be read, so there is
        // nothing to send.
        File[] files = new File(dumpDirectory).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(".dmp")) {
                continue;
            }
            byte[] dump = CrashUtils.readFileBytes(file.getAbsolutePath());
            CrashDetailBean bean = new CrashDetailBean();
            bean.crashInfoBuilder.setCrashType(2)
                    .setCrashUuid(file.getName().split("\\.")[0])
                    .setCrashTime(file.lastModified())
                    .setMinidump(MinidumpUtils.wrapMinidump(dump));
            byte[] data = CrashReporter.packCrash(bean);
            if (data != null) {
                CrashReporter.sendCrash(bean.lastCrashIdInDb, data, true);
            }
            // The dump is deleted even when packing returned null, so each file is tried once.
            file.delete();
        }
    }

    /**
     * Makes a native crash on purpose (CrashReport.testNativeCrash).
     */
    public static void cleanup() {
        NativeBridge.getInstance().testCrash();
    }
}
