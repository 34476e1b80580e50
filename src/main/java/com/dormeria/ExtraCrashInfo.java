/*
 * Holds the type, message and cleaned stack of one extra crash.
 */
package com.dormeria;

public final class ExtraCrashInfo {
    public String type;
    public String message;
    public String stack;
}
