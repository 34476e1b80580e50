/*
 * Called by the watchdog, on its own thread, when the main thread stays blocked past one interval.
 */
package com.dormeria;

public interface AnrListener {

    void onAppNotResponding();
}
