/*
 * Keeps a single process-wide AppInfo in a public, mutable static field.
 */
package com.bytedance.crash.holder;

import com.bytedance.crash.AppInfo;

public final class AppHolder {
    public static AppInfo current;
}
