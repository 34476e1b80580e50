/*
 * Small helpers for building crash records: blank checks, timestamp text, a process label,
 * stack-trace text for one or all threads, whole-file reads and a sleep that keeps the interrupt
 * flag. It also keeps a set of lock names held inside this process. Each tryLock needs a matching
 * releaseLock, because nothing else frees a name.
 */
package com.dormeria;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CrashUtils {
    public static final Set<String> heldLocks = new HashSet<>();

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty here, unlike StringUtil.isNullOrEmpty.
        return s == null || s.trim().isEmpty();
    }

    public static String formatDate(Date date) {
        // Makes a new formatter on each call because SimpleDateFormat is not thread-safe. The US
        // locale keeps the digits ASCII, and the time has millisecond precision.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    public static String getCurrentTime() {
        return formatDate(new Date());
    }

    public static String getProcessInfo() {
        AppState state = AppState.getInstance();
        // Before AppState.init the name part is empty, giving a label like "(1234)".
        return (state == null ? "" : state.processName) + "(" + android.os.Process.myPid() + ")";
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String dumpThreadStack(Thread thread) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : thread.getStackTrace()) {
            sb.append("at ").append(e).append('\n');
        }
        return sb.toString();
    }

    /**
     * The stacks of all threads (or of the main thread only), each under "name (state = …):",
     * leaving out the thread with the given id; cut after limit characters when limit is over 0.
     */
    public static String getJavaStackMap(int limit, boolean mainOnly, long skipThreadId) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread t = entry.getKey();
            // With mainOnly set, only threads named exactly "main" are kept.
            if (t.getId() == skipThreadId || (mainOnly && !"main".equals(t.getName()))) {
                continue;
            }
            sb.append(t.getName()).append(" (state = ").append(t.getState()).append("):\n");
            for (StackTraceElement e : entry.getValue()) {
                sb.append("  at ").append(e).append('\n');
            }
            // The limit is checked after each whole thread has been appended, then the text is cut
            // to exactly limit characters, so the last thread can end mid-line. A limit of 0 or
            // less cuts nothing.
            if (limit > 0 && sb.length() >= limit) {
                sb.setLength(limit);
                break;
            }
        }
        return sb.toString();
    }

    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length first. read may return fewer bytes than
            // asked, so the loop keeps filling from off until the buffer is full or the stream
            // ends.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (Throwable e) {
            AppLog2.w("read file %s failed", path);
            return null;
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignore) {
            // Sets the interrupt flag again, since Thread.sleep cleared it, so callers further up
            // can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A named lock within this process: false when it is already held.
     */
    public static boolean tryLock(Context context, String name) {
        synchronized (heldLocks) {
            // Set.add returns false when the name is already present, which is the "already held"
            // answer.
            return heldLocks.add(name);
        }
    }

    public static void releaseLock(Context context, String name) {
        synchronized (heldLocks) {
            heldLocks.remove(name);
        }
    }
}
