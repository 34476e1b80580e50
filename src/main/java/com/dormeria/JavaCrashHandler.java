/*
 * Catches uncaught Java exceptions process-wide and turns each throwable into a CrashDetailBean
 * for packing and sending. install puts the singleton in as the default handler and keeps the
 * previous default as backupHandler, and also as systemHandler when it is the platform's
 * RuntimeInit handler. uncaughtException then reports under LOCK and hands the throwable on to the
 * backup handler, the system handler, or kills the process. reportCrash serves exceptions the app
 * caught itself, gated by CrashFrequency so repeats are saved locally or dropped. buildCrashBean,
 * getStackTraceText and getLimitedMessage supply the shared, length-capped message and stack text.
 */
package com.dormeria;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;

/**
 * java异常捕获
 */
public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by the synchronized getInstance, giving one handler per process.
     */
    public static JavaCrashHandler instance;
    /**
     * 给java崩溃看门狗上锁
     */
    public static final Object LOCK = new Object();
    /**
     * Compared by name in isSameThreadAsLast; a second crash from a thread with the same name
     * takes the early hand-off path.
     */
    public static String lastThreadName; // 上一个出崩溃的线程
    //备用JavaHandler
    public Thread.UncaughtExceptionHandler backupHandler;
    //系统JavaHandler
    public Thread.UncaughtExceptionHandler systemHandler;
    //是否初始化；同步锁标记
    public boolean installed = false;

    public synchronized static JavaCrashHandler getInstance() {
        if (instance == null) {
            instance = new JavaCrashHandler();
        }
        return instance;
    }

    //生成Java Crash for CrashBean
    //thread:当前线程   throwable: 抛出的异常   currentTimeMillis: reporting时间；是否收到致命信号crash
    private static CrashDetailBean buildCrashBean(Thread thread, Throwable throwable, long currentTimeMillis,
                                                  boolean close) {
        // A null throwable yields no bean, and callers skip reporting in that case.
        if (throwable == null) {
            AppLog2.w("We can do nothing with a null throwable.");
            return null;
        }

        final AppState info = AppState.getInstance();

        final CrashDetailBean bean = new CrashDetailBean();
        // close is true on the uncaught path (type 0) and false from reportCrash (type 1).
        bean.crashInfoBuilder.setCrashType(close ? 0 : 1)
                .setCrashTime(currentTimeMillis)
                .setRamAvail(DeviceInfo.getRamAvail())
                .setRomAvail(DeviceInfo.getRomAvail())
                .setNetType(info.getNetType())
                .setSystemLog(info.getSystemLog())
                .setUserSceneTag(info.userSceneTag)
                .setUserLog(UserLog.getUserLog())
                .setNativeLeakInfo(info.getNativeLeakInfo())
                .putAllCustomFields(AppState.customFields);

        bean.androidDevInfoBuilder.addAllNativeLibs(info.nativeLibs)
                .setHandlerRecord(NativeBridge.getInstance().getJJHandlerLog());

        final String throwClassName = throwable.getClass().getName();
        final String throwMessage = getLimitedMessage(throwable, CrashlyticsManager.logBufferSize);
        // Top frame of the outer throwable, or empty when it has no frames.
        final String throwCause = throwable.getStackTrace().length > 0 ? throwable.getStackTrace()[0].toString() : "";

        // 遍历异常原因
        Throwable rootThrowable = throwable;
        // Follows getCause to the innermost throwable, e.g. a RuntimeException caused by
        // IOException("disk") gives the IOException as root.
        while (rootThrowable != null && rootThrowable.getCause() != null) {
            rootThrowable = rootThrowable.getCause();
        }

        // 如果存在多个异常原因
        if (rootThrowable != null && rootThrowable != throwable) {
            // With a cause chain the signal and message come from the root, while the stack text
            // shows the outer class, message and top frame, a "......" gap, then the root's trace;
            // in the example the signal is java.io.IOException and the message "disk".
            final String rootClassName = rootThrowable.getClass().getName();
            String rootMessage = getLimitedMessage(rootThrowable, CrashlyticsManager.logBufferSize);
            if (rootMessage == null) {
                rootMessage = "";
            }

            final String rootTrace = getStackTraceText(rootThrowable, CrashlyticsManager.logBufferSize);
            final String crashStack = throwClassName + ":" + throwMessage + "\n" +
                    throwCause + "\n" + "......\n" +
                    "Caused by:\n" + rootClassName + ":" + rootMessage + "\n" + rootTrace;

            bean.crashInfoBuilder.setCrashSignal(rootClassName)
                    .setCrashMessage(rootMessage)
                    .setCrashStack(crashStack);
        } else {
            // A throwable without a cause gets its own full trace, capped at the buffer size.
            final String trace = getStackTraceText(throwable, CrashlyticsManager.logBufferSize);
            bean.crashInfoBuilder.setCrashSignal(throwClassName)
                    .setCrashMessage(throwMessage)
                    .setCrashStack(trace);
        }

        // Thread and VM details are gathered inside a try, so a failure there still returns a bean
        // with the crash fields set above.
        try {
            bean.crashInfoBuilder.setCrashThreadName(thread.getName());

            final VmStats vm = info.getVmStats();

            bean.androidDevInfoBuilder.setJavaStackMap(CrashUtils.getJavaStackMap(CrashlyticsManager.logBufferSize,
                            false,
                            -1L))
                    .setFdCount(info.getFdCount())
                    .setVmSize(vm.vmSize)
                    .setThreadCount(vm.threadCount);
        } catch (Throwable e) {
            AppLog2.e("handle crash error %s", e.toString());
        }
        return bean;
    }

    //从throwable获取栈堆数据
    private static String getStackTraceText(Throwable throwable, final int limit) {
        // A null throwable gives empty text rather than an exception.
        if (throwable == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            // 获取完整调用栈
            if (throwable.getStackTrace() != null) {
                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    // The cap is checked before each frame, so the text can pass the limit by one
                    // frame before the marker is added; zero or less means no cap. Example: limit
                    // 1024 with 1000 chars written still appends the next frame, and the following
                    // check stops with the marker.
                    if (limit > 0 && sb.length() >= limit) {
                        sb = sb.append("\n")
                                .append("[Stack over limit size :")
                                .append(limit)
                                .append(" , has been cutted !]");
                        break;
                    }
                    sb.append("at ")
                            .append(stackTraceElement.toString())
                            .append("\n");
                }
            }

        } catch (Throwable e) {
            // A failure while formatting keeps whatever text was built so far.
            AppLog2.e("gen stack error %s", e.toString());
        }

        return sb.toString();
    }

    //记录已经捕获错误信息
    public static void reportCrash(Thread thread, Throwable throwable) {
        try {
            // The frequency key is the message and the trace each capped at 1024 chars, so
            // throwables that differ only beyond those caps count as the same error.
            final String crashMessage = getLimitedMessage(throwable, 1024) + getStackTraceText(throwable, 1024);
            final CrashFrequency estimate = CrashFrequency.evaluate(crashMessage);
            // When neither upload nor save is allowed, the error is dropped.
            if (!estimate.shouldUpload && !estimate.shouldSave) {
                AppLog2.e("this error upload too frequently, so ignore it");
                return;
            }

            final long currentTimeMillis = System.currentTimeMillis();
            final CrashDetailBean bean = buildCrashBean(thread, throwable, currentTimeMillis, false);
            if (bean != null) {
                CrashReporter.printCrashLog("JAVA_CATCH",
                        CrashUtils.getCurrentTime(),
                        AppState.getInstance().processName,
                        thread.getName(),
                        CrashUtils.getStackTraceString(throwable));
                // Records how often the frequency estimate has seen this error.
                bean.crashInfoBuilder.setCrashCount((int) estimate.count);
                // Upload wins; local saving happens only when upload is refused but saving is
                // allowed.
                if (estimate.shouldUpload) {
                    byte[] crashData = CrashReporter.getInstance().packCrash(bean);
                    if (crashData != null) {
                        CrashReporter.getInstance().sendCrash(bean.lastCrashIdInDb, crashData, false);
                    }
                } else if (estimate.shouldSave) {
                    estimate.saveLocal(bean);
                }
            }
        } catch (Throwable e) {
            // Any failure is printed and swallowed, so the caller's flow continues.
            e.printStackTrace();
        }
    }

    //handler是否不在当前调用栈中
    private static boolean isHandlerOnStack(Thread.UncaughtExceptionHandler handler) {
        // Returns true when no uncaughtException frame of the handler's class is on the current
        // thread's stack, and also for null; callers delegate only then, so a handler already
        // running further up the stack is not entered again.
        if (handler == null) {
            return true;
        }
        String handlerClsName = handler.getClass().getName();
        boolean found = false;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement ele : elements) {
            String cn = ele.getClassName();
            String mn = ele.getMethodName();
            if (handlerClsName.equals(cn)
                    && "uncaughtException".equals(mn)) {
                found = true;
                break;
            }
        }
        return !found;
    }

    //线程名称是否相同,锁作同步处理
    private static boolean isSameThreadAsLast(Thread thread) {
        // Under LOCK, the first crash from a thread records its name and returns false, a later
        // crash from a thread with the same name returns true, and a different name replaces the
        // record.
        boolean similar = false;
        synchronized (LOCK) {
            if (lastThreadName != null && thread.getName().equals(lastThreadName)) {
                similar = true;
            } else {
                lastThreadName = thread.getName();
            }
        }
        return similar;
    }

    //获取指定长度的字符串
    private static String getLimitedMessage(Throwable throwable, int limit) {
        // A null message gives an empty string; a longer one is cut to limit chars plus a newline
        // and marker, e.g. a 1500-char message with limit 1024 keeps its first 1024 chars.
        if (throwable.getMessage() == null) {
            return "";
        }
        if (throwable.getMessage().length() <= limit) {
            return throwable.getMessage();
        } else {
            // 超过最大Log长度，进行截断
            return throwable.getMessage().substring(0, limit) +
                    "\n" +
                    "[Message over limit size: " +
                    limit +
                    ", has been cutted!]";
        }
    }

    public static void throwTestCrash() {
        // Throws on purpose so the uncaught path can be exercised.
        throw new RuntimeException("This Crash create for Test! You can go to JJCrashlytics see more detail!");
    }

    //java初始化
    public final synchronized void install() {
        // A second call only logs.
        if (installed) {
            AppLog2.i("java crash handler already init");
            return;
        }
        installed = true;

        // A default that is already this class is not backed up, so the chain never points at
        // itself.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        // 备份非自身的Handler
        if (handler != null && !JavaCrashHandler.class.getName().equals(handler.getClass().getName())) {
            // Only the platform RuntimeInit handler becomes systemHandler; any other non-self
            // handler is still kept as backupHandler.
            if ("com.android.internal.os.RuntimeInit$UncaughtHandler".equals(
                    handler.getClass().getName())) {
                AppLog2.i("backup system java handler: %s", handler.toString());
                systemHandler = handler;
            } else {
                AppLog2.i("backup java handler: %s", handler.toString());
            }

            backupHandler = handler;
        }

        // From here every thread without its own handler reports through uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(JavaCrashHandler.this);
        AppLog2.i("Start java crash monitor: %s", toString());
    }

    public final synchronized void uninstall() {
        if (!installed) {
            AppLog2.i("java monitor has not been initialed!");
            return;
        }
        // Clearing installed first makes uncaughtException skip reporting even if this object
        // stays the default.
        installed = false;
        AppLog2.i("Stop java crash monitor");

        // The default goes back to backupHandler only when the current default's class name
        // contains "jjcrashlytics", otherwise it is left as is; a null backupHandler clears the
        // default.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (oldHandler.getClass().getName().contains("jjcrashlytics")) {
            AppLog2.i("Java monitor to unregister: %s", toString());
            Thread.setDefaultUncaughtExceptionHandler(backupHandler);
        }
    }

    @Override
    //进行java崩溃捕获；处理java崩溃信息
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The whole handling holds LOCK, so crashes on other threads wait until this one has
        // reported and handed off.
        synchronized (LOCK) {
            final AppState info = AppState.getInstance();
            // Set first; LagMonitor ignores lags once this flag is true.
            info.crashed = true;

            // Early hand-off without reporting when state is 2 with heapUsage above 20 * 1024, or
            // when a same-named thread crashed before; without a systemHandler the process is
            // killed here, and if the system handler returns, control falls through into the
            // reporting below.
            boolean mark = (info.state == 2 && info.heapUsage > 20 * 1024);
            if (mark || isSameThreadAsLast(thread)) {
                // 系统自带的handler
                if (systemHandler != null) {
                    AppLog2.i("call system handler");
                    systemHandler.uncaughtException(thread, throwable);
                } else {
                    AppLog2.e("current process die");
                    ActivityStack2.getInstance().finishAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }

            try {
                // After uninstall nothing is reported and the throwable goes straight to the
                // hand-off.
                if (installed) {
                    long cts = System.currentTimeMillis();
                    CrashDetailBean bean = buildCrashBean(thread, throwable, cts, true);
                    if (bean != null) {
                        CrashReporter.printCrashLog("JAVA_CRASH",
                                CrashUtils.getCurrentTime(),
                                AppState.getInstance().processName,
                                thread.getName(),
                                CrashUtils.getStackTraceString(throwable));
                        info.state = 0;
                        CrashReporter sr = CrashReporter.getInstance();
                        final byte[] crashData = sr.packCrash(bean);
                        // The record is saved before sending, so it exists even if the send does
                        // not finish.
                        CrashDb.saveCrashRecord(0,
                                cts,
                                bean.crashInfoBuilder.getCrashUuid());
                        if (crashData != null) {
                            sr.sendCrash(bean.lastCrashIdInDb, crashData, false);
                            synchronized (info.lock) {
                                // Waits up to 1000 ms on info.lock to give the send time before
                                // the hand-off, unless that lock is notified sooner.
                                info.lock.wait(1000);
                            }
                        } else {
                            AppLog2.e("pack crash data failed");
                        }
                        // The callback is dispatched even when packing failed.
                        sr.dispatchCrashCallback(0, bean.crashInfoBuilder.getCrashUuid());
                    }
                }
            } catch (Throwable e2) {
                // If reporting threw, the error is printed; should printing itself throw, the
                // hand-off runs first and that error is rethrown.
                try {
                    e2.printStackTrace();
                } catch (Throwable e3) {
                    if (backupHandler != null && isHandlerOnStack(backupHandler)) {
                        AppLog2.e("sys default last handle start!1");
                        backupHandler.uncaughtException(thread, throwable);
                        AppLog2.e("sys default last handle end!1");
                    } else if (systemHandler != null) {
                        AppLog2.e("system handle start!2");
                        systemHandler.uncaughtException(thread, throwable);
                        AppLog2.e("system handle end!");
                    } else {
                        AppLog2.e("kill process");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                    throw e3;
                }


                // Same hand-off as after normal reporting, followed by a return so it runs only
                // once.
                if (backupHandler != null && isHandlerOnStack(backupHandler)) {
                    AppLog2.e("sys default last handle start!1");
                    backupHandler.uncaughtException(thread, throwable);
                    AppLog2.e("sys default last handle end!1");
                } else if (systemHandler != null) {
                    AppLog2.e("system handle start!2");
                    systemHandler.uncaughtException(thread, throwable);
                    AppLog2.e("system handle end!");
                } else {
                    AppLog2.e("kill process");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
                return;
            }

            // Hand-off order: the backup handler when it is not already on the stack, else the
            // platform handler, else kill the process and exit with status 1.
            if (backupHandler != null && isHandlerOnStack(backupHandler)) {
                AppLog2.e("sys default last handle start!1");
                backupHandler.uncaughtException(thread, throwable);
                AppLog2.e("sys default last handle end!1");
            } else if (systemHandler != null) {
                AppLog2.e("system handle start!2");
                systemHandler.uncaughtException(thread, throwable);
                AppLog2.e("system handle end!");
            } else {
                AppLog2.e("kill process");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
    }
}
