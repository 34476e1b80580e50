package cn.jj.base.log.anrwatchdog;

/**
 * The main thread did not answer in time; its stack is this error's stack.
 */
public class ANRError extends Error {
    public ANRError(long duration, StackTraceElement[] mainStack) {
        super("Application Not Responding for at least " + duration + " ms");
        setStackTrace(mainStack);
    }
}
