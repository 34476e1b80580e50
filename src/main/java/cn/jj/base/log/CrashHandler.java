package cn.jj.base.log;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.player.IJlichtPlayeCrashHander;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's crash handler: an uncaught exception is written to a file under the app's files
 * (crash/), then handed to the system's handler; the crash files go to the script's log report
 * function (registered by the script with its game id and nickname), which sends them on.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, IJlichtPlayeCrashHander {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();
    public static int m_LuaLogReportFunc = 0;
    public static int m_nGameId = 0;
    public static String m_strNickname = "";
    private static Context sContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfoToFile(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private static File crashDir() {
        File dir = new File(sContext.getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }

    /** Writes the exception's stack to a new crash file; gives the file's name, null when it failed. */
    public static String saveCrashInfoToFile(Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        String name = "crash-" + System.currentTimeMillis() + ".log";
        try (FileWriter out = new FileWriter(new File(crashDir(), name))) {
            out.write("gameId=" + m_nGameId + "\nnickname=" + m_strNickname + "\n" + stack);
            return name;
        } catch (IOException e) {
            JJLog.e(TAG, "saveCrashInfoToFile " + e.getMessage());
            return null;
        }
    }

    /**
     * Hands the crash file fileName (all of them when null) to the script's log report function
     * and deletes it; keep leaves the file.
     */
    public static void sendCrashReportsToServer(Context context, String fileName, boolean keep) {
        if (m_LuaLogReportFunc == 0) {
            return;
        }
        File[] files = fileName == null ? crashDir().listFiles() : new File[]{new File(crashDir(), fileName)};
        for (File f : files == null ? new File[0] : files) {
            try {
                String report = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Modularization.getModuleInterfaceBase().runOnGLThread(m_LuaLogReportFunc, report);
                if (!keep) {
                    f.delete();
                }
            } catch (IOException e) {
                JJLog.e(TAG, "sendCrashReportsToServer " + e.getMessage());
            }
        }
    }

    /** The engine's native dumps are written by its own library; here they are only logged. */
    @Override
    public void writeNativeDumpConfigFile(boolean isWrite) {
        JJLog.i(TAG, "writeNativeDumpConfigFile " + isWrite);
    }

    @Override
    public void uploadNativeDumpIfNeeded() {
        sendCrashReportsToServer(sContext, null, false);
    }
}
