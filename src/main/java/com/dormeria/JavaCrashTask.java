/*
 * Carries a crashing thread and its throwable onto the task executor and hands them to
 * JavaCrashHandler.reportCrash. Any failure during reporting is logged together with the original
 * throwable's text instead of being rethrown.
 */
package com.dormeria;

public final class JavaCrashTask implements Runnable {
    public final Thread thread;
    public final Throwable throwable;

    public JavaCrashTask(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        try {
            JavaCrashHandler.getInstance();
            JavaCrashHandler.reportCrash(thread, throwable);
        } catch (Throwable e) {
            if (!AppLog2.reportError(e)) {
                e.printStackTrace();
            }
            AppLog2.error("java catch error: %s", throwable.toString());
        }
    }
}
