package com.dormeria;

/**
 * app lag info.
 */
public final class LagInfo {
    /**
     * -1 until set. The text fields default to "" rather than null.
     */
    public long timestamp = -1; // the timeStamp of this lag
    public String message = ""; // the lag message
    public String stack = ""; // the stack of whole threads
    public String extra = ""; // the extra report info
}
