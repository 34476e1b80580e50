/*
 * Called by the watchdog when its sleep is interrupted, just before its thread ends.
 */
package com.dormeria;

public interface InterruptListener {

    void onInterrupted(InterruptedException exception);
}
