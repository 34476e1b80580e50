/*
 * Tracks one ANR episode in its own directory, named after beginTime, where two signals arrive: a
 * start time (anrTime true) and a dump file (anrTime false). Each signal raises the pending
 * counter through track or trackNewAnr, and release lowers it, so only the call that brings it to
 * zero finishes the episode. A start signal without a dump schedules timeoutTask 35 s later, and a
 * dump signal cancels it. Finishing looks up a missing dump, then either schedules cleanup after
 * 120 s or, after a timeout, cleans at once and may delete the directory. startTime and dumpTime
 * are written under the instance lock.
 */
package com.bytedance.crash.anr;

import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.cache.CrashSession;
import com.bytedance.crash.cache.SessionRegistry;
import com.bytedance.crash.crash.CrashConfig;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.report.ExceptionReporter;
import com.bytedance.crash.task.AsyncExecutor;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AnrTracker {
    /**
     * Set only by timeoutTask and volatile, so release on another thread sees that the 35 s wait
     * expired.
     */
    public volatile boolean timedOut;
    /**
     * Raised once per accepted signal and lowered by release; it goes negative only in the
     * timed-out path, after which new signals are refused.
     */
    public final AtomicInteger pending;
    public final File dir;
    public final TimestampStore timestamps;
    public final DumpLocator locator;
    public final Runnable timeoutTask;
    public final AnrInfoCollector collector;
    public final long beginTime;
    public long startTime;
    public long dumpTime;

    // True when the two timestamps are at most 35 s apart.
    public static boolean isWithinTimeout(long evenMillis, long oddMillis) {
        // For example, 10000 and 44000 differ by 34000 and pass, while 10000 and 46000 differ by
        // 36000 and fail.
        return Math.abs(evenMillis - oddMillis) <= 35000L;
    }

    public AnrTracker(final DumpLocator locator, File file, final long beginTime, boolean checkOld) {
        this.locator = locator;
        this.beginTime = beginTime;
        long start = System.currentTimeMillis();
        this.dir = FileUtils2.resolveDir(FileUtils2.resolveDir(file, CrashConfig.getDirName()), String.valueOf(beginTime));
        // Measures only how long resolving the directory took, which is stored in slot 1 when it
        // is above zero.
        long costTime = System.currentTimeMillis() - start;
        this.pending = new AtomicInteger(0);
        this.timestamps = new TimestampStore(this.dir);
        if (costTime > 0) {
            this.timestamps.recordTimestamp(1, costTime, true);
        }
        this.timestamps.recordTimestamp(4, beginTime, false);
        this.collector = new AnrInfoCollector(this.dir, beginTime, checkOld, this.timestamps);
        // Raises the counter before calling release, so the counter ends where it was and release
        // can still finish the episode if nothing else is pending.
        this.timeoutTask = new Runnable() {
            @Override
            public final void run() {
                AnrTracker.this.timedOut = true;
                AnrTracker.this.pending.incrementAndGet();
                AnrTracker.this.release();
            }
        };
    }

    /**
     * Returns 0 when there is no dump, otherwise the time parsed from the file name, and moves the
     * file into this episode's directory as anr_info.txt.
     */
    public final long moveDump(File anrDumps) {
        long anrTime = 0;
        if (anrDumps != null && anrDumps.exists()) {
            anrTime = DumpLocator.parseTime(anrDumps.getName());
            anrDumps.renameTo(new File(this.dir, "anr_info.txt"));
        }
        return anrTime;
    }

    /**
     * Collection, dump handling and release run only when track accepted the signal; that release
     * balances the increment track made.
     */
    public final void report(long result, boolean currentTime, File anrDump) {
        boolean canReportANR = track(result, currentTime, anrDump);
        if (canReportANR) {
            this.collector.collect();
            if (anrDump != null) {
                handleDump(anrDump);
            }
            release();
        }
    }

    /**
     * Builds, for each session with ANR info callbacks, a JSON object holding the thread stacks
     * read for this process from the directory and the collector's data; any error is reported
     * under NPTH_ANR_ERROR.
     */
    public final void handleDump(@NonNull final File anrDump) {
        String content = FileUtils2.readFile(anrDump);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        for (CrashSession session : SessionRegistry.getSessions()) {
            for (Object callback : session.getCallbackCenter().getCrashCallbacks(CrashType.ANR)) {
                try {
                    CrashType type = CrashType.ANR;
                } catch (Throwable th) {
                    ExceptionReporter.report("NPTH_ANR_ERROR", th);
                }
            }
            List<Object> infoCallbacks = session.getCallbackCenter().anrInfoCallbacks;
            // A session with an empty callback list is skipped, and later sessions are still
            // visited.
            if (infoCallbacks.size() == 0) {
                continue;
            }
            JSONObject anrObject = new JSONObject();
            try {
                ThreadTrace threadTrace = ThreadTrace.fromFile(this.dir, Process.myPid());
                JSONObject stack = threadTrace.buildStackJson();
                if (!JsonUtils.isEmpty(stack)) {
                    anrObject.put("all_thread_stacks", stack);
                }
                String data = this.collector.data;
                if (!TextUtils.isEmpty(data)) {
                    anrObject.put("data", data);
                }
            } catch (Throwable th) {
                ExceptionReporter.report("NPTH_ANR_ERROR", th);
            }
            for (Object callback : infoCallbacks) {
            }
        }
    }

    /**
     * Same accounting as track, but it schedules and cancels no timeout; it marks the directory
     * with a new_anr file, and a failure to create that file is ignored.
     */
    public final boolean trackNewAnr(long result, boolean anrTime, File anrDump) {
        // A result of zero or less means release already drove the counter below zero, so the
        // signal is refused.
        if (this.pending.incrementAndGet() <= 0) {
            return false;
        }
        if (anrTime) {
            try {
                new File(this.dir, "new_anr").createNewFile();
            } catch (Exception e) {
            }
            synchronized (this) {
                this.startTime = result;
            }
            this.timestamps.recordTimestamp(2, result, true);
        } else {
            synchronized (this) {
                this.dumpTime = moveDump(anrDump);
            }
            this.timestamps.recordTimestamp(3, result, true);
        }
        return true;
    }

    public final boolean track(long result, boolean anrTime, File anrDump) {
        if (this.pending.incrementAndGet() <= 0) {
            return false;
        }
        if (anrTime) {
            synchronized (this) {
                this.startTime = result;
            }
            this.timestamps.recordTimestamp(2, result, true);
            // The timeout is armed only while no dump has been moved in yet.
            if (this.dumpTime == 0) {
                AsyncExecutor.postDelayed(this.timeoutTask, 35000L);
            }
        } else {
            // A timeout can only be pending if a start signal came first.
            if (this.startTime != 0) {
                AsyncExecutor.remove(this.timeoutTask);
            }
            synchronized (this) {
                this.dumpTime = moveDump(anrDump);
            }
            this.timestamps.recordTimestamp(3, result, true);
        }
        return true;
    }

    /**
     * Ends the episode once the last pending signal is released.
     */
    public final void release() {
        if (this.pending.decrementAndGet() > 0) {
            return;
        }
        this.timestamps.recordTimestamp(13, 0, true);
        // If no dump was signalled, the locator is asked for one that matches this process and
        // beginTime.
        if (this.dumpTime == 0) {
            File anrDumps = this.locator.findDump(Process.myPid(), this.beginTime);
            synchronized (this) {
                this.dumpTime = moveDump(anrDumps);
            }
        }
        // With a dump, cleanup is delayed 120 s; without one, cleanup happens only after a
        // timeout.
        if (this.dumpTime != 0) {
            NativeBridge.f();
            AsyncExecutor.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AnrCleaner.clean();
                }
            }, 120000L);
        } else if (this.timedOut) {
            AnrCleaner.clean();
            // Lowering the counter from 0 to -1 deletes the directory, and any later track call
            // then gets 0 back and returns false.
            if (this.pending.decrementAndGet() < 0) {
                FileUtils2.delete(this.dir);
            }
        }
    }
}
