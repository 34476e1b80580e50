/*
 * Asked by the watchdog with the blocked time in ms; a positive result skips that report.
 */
package com.dormeria;

public interface AnrInterceptor {

    long intercept(long duration);
}
