/*
 * Reads CPU and timing facts from the OS: kernel clock ticks per second, the ABI list from Build,
 * and a CPU model string parsed from /proc/cpuinfo. Each method falls back to a fixed value (100
 * ticks, "unknown", or Build.BOARD) when its source is empty or unreadable, so none of them
 * returns null.
 */
package com.bytedance.crash.info2;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.crash.util.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceUtils2 {

    public static long getClockTicks() {
        long ticks = Os.sysconf(OsConstants._SC_CLK_TCK);
        // sysconf reports failure as a non-positive value; substituting 100 keeps the 1000 / ticks
        // division in HardwareInfo from dividing by zero.
        if (ticks <= 0) {
            ticks = 100;
        }
        return ticks;
    }

    @NonNull
    public static String getSupportedAbis() {
        StringBuilder abis = new StringBuilder();
        try {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            int length = supportedAbis.length;
            if (length > 0) {
                abis = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    abis.append(supportedAbis[i]);
                    // The separator goes only between entries, e.g. {"arm64-v8a", "armeabi-v7a"}
                    // becomes "arm64-v8a, armeabi-v7a".
                    if (i != length - 1) {
                        abis.append(", ");
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        String result = abis.toString();
        // An empty ABI array or a caught exception leaves the builder empty, which maps to
        // "unknown".
        return TextUtils.isEmpty(result) ? "unknown" : result;
    }

    @NonNull
    public static String getCpuModel() {
        //读/proc/cpuinfo，正常兼容CPU型号为"Hardware"或者"model name"
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            String cpuInfoLine;
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fileReader);
            while ((cpuInfoLine = reader.readLine()) != null) {
                if (cpuInfoLine.contains(":")) {
                    // Limit -1 keeps trailing empty fields, so info[1] exists even for a line
                    // ending in ':'. Text after a second colon is dropped.
                    String[] info = cpuInfoLine.split(":", -1);
                    if (info[0].contains("Hardware") || info[0].contains("model name")) {
                        // The first matching line wins and is returned untrimmed, e.g.
                        // "Hardware\t: X" yields " X". The finally block still closes both
                        // readers.
                        return info[1];
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.printStackTrace("", e);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.printStackTrace("", e);
            }
        }
        // Reached when /proc/cpuinfo cannot be read or has no Hardware or model name line.
        return Build.BOARD == null ? "unknown" : Build.BOARD;
    }
}
