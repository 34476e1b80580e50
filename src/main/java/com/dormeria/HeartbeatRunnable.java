/*
 * Runs one heartbeat report and then reposts itself on the reporter's handler, so the loop
 * continues until stop removes the pending post.
 */
package com.dormeria;

public final class HeartbeatRunnable implements Runnable {
    public final HeartbeatReporter reporter;

    public HeartbeatRunnable(HeartbeatReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        this.reporter.reportHeartbeat();
        // Repeat once an hour
        this.reporter.handler.postDelayed(this, 3600000L);
    }
}
