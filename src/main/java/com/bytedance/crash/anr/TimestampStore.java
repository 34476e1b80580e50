/*
 * Keeps fourteen timestamp slots in memory and can save them to timestamps.txt in a given
 * directory, in Arrays.toString form, which the static loadTimestamps parses back into a new
 * array.
 */
package com.bytedance.crash.anr;

import androidx.annotation.NonNull;

import com.bytedance.crash.util.FileUtils2;

import java.io.File;
import java.util.Arrays;

public final class TimestampStore {
    private static final int COUNT = 14;

    public final long[] timestamps = new long[COUNT];
    public final File file;

    public TimestampStore(File anrDir) {
        file = new File(anrDir, "timestamps.txt");
    }

    @NonNull
    public static long[] loadTimestamps(File timestampFile) {
        long[] timestamps = new long[14];
        String time = FileUtils2.readFile(timestampFile);
        if (time != null) {
            try {
                time = time.replace("[", "");
                time = time.replace("]", "");
                time = time.replace(" ", "");
                String[] ts = time.split(",");
                // A file with any other count of values yields all zeros. A value that fails to
                // parse leaves earlier slots filled and later ones zero.
                if (ts.length == COUNT) {
                    for (int i = 0; i < 14; i++) {
                        timestamps[i] = Long.parseLong(ts[i]);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return timestamps;
    }

    public final void recordTimestamp(int type, long time, boolean shouldSave) {
        if (type >= COUNT) {
            return;
        }
        // A time of zero or less is replaced by the current wall-clock time in milliseconds.
        time = time > 0 ? time : System.currentTimeMillis();
        timestamps[type] = time;
        if (shouldSave) {
            // The whole array is written each time, replacing the file.
            FileUtils2.writeFile(file, Arrays.toString(timestamps));
        }
    }
}
