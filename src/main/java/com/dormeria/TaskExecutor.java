package com.dormeria;

/**
 * Runs the reporter's tasks one after another on the HandlerHub thread.
 */
public final class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public final void post(Runnable task) {
        HandlerHub.getInstance().getHandler().post(task);
    }

    /**
     * The delay is in seconds (CrashlyticsConfig.appReportDelay).
     */
    public final void postDelayed(Runnable task, long delaySeconds) {
        HandlerHub.getInstance().getHandler().postDelayed(task, delaySeconds * 1000L);
    }
}
