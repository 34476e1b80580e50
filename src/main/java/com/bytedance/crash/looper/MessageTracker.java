/*
 * Records main-looper messages through recordStart and recordEnd, which bracket each message with
 * thread CPU time and uptime. Short messages are merged into the alternating record until the
 * merged span plus the next message or idle gap passes 300 ms. Long messages, long idle gaps and
 * finished merges become MessageInfo entries in a ring buffer of 100 slots. getHistory returns
 * these entries oldest first. getCurrentMessage measures the message running now, or the idle time
 * since the last one. All four public methods synchronize on the tracker.
 */
package com.bytedance.crash.looper;

import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.info.MessageInfo;
import com.bytedance.crash.jni.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public final class MessageTracker {

    public static final class TimeSnapshot {
        public long cpuTime;
        public long uptime;
        public String message;

        public TimeSnapshot() {
            copyFrom(((TimeSnapshot) null));
        }

        public final void copyFrom(TimeSnapshot timeSnapshot) {
            if (timeSnapshot != null) {
                this.message = timeSnapshot.message;
                this.cpuTime = timeSnapshot.cpuTime;
                this.uptime = timeSnapshot.uptime;
                return;
            }
            this.message = "no message running";
            this.uptime = 0;
            this.cpuTime = 0;
        }

        public final void set(String str, long cpuTimeMillis, long uptimeMillis) {
            this.message = str;
            this.cpuTime = cpuTimeMillis;
            this.uptime = uptimeMillis;
        }
    }

    public class MessageRecord {
        public final TimeSnapshot startSnapshot = new TimeSnapshot();
        public final TimeSnapshot endSnapshot = new TimeSnapshot();


        private static long diff(long start, long end) {
            // A zero at either end means that side was never recorded, so the duration is 0 rather
            // than a time since boot.
            return (start == 0 || end == 0) ? 0 : end - start;
        }

        public int getType() {
            // The type is 8 above 300 ms and 2 otherwise. Idle records override this with 0.
            return exceedsThreshold(null) ? 8 : 2;
        }

        public final long getCpuDuration() {
            return diff(this.startSnapshot.cpuTime, this.endSnapshot.cpuTime);
        }

        public final long getDuration() {
            return diff(this.startSnapshot.uptime, this.endSnapshot.uptime);
        }

        public final void fillInfo(MessageInfo info) {
            info.duration = getDuration();
            info.cpuDuration = getCpuDuration();
            info.message = this.startSnapshot.message;
            // count reads the tracker's alternating merge count at the moment of filling,
            // whichever record is being written.
            info.count = alternating.index;
            info.type = getType();
        }

        public void copyFrom(@Nullable MessageRecord record) {
            this.startSnapshot.copyFrom(
                    record == null ? null : record.startSnapshot
            );
            this.endSnapshot.copyFrom(
                    record == null ? null : record.endSnapshot
            );
        }

        public void appendRecord() {
            RingBuffer buffer = MessageTracker.this.buffer;

            MessageInfo info;
            // Once 100 entries exist, the index wraps onto the oldest slot and that MessageInfo is
            // refilled in place. Before that, new entries are added and the index points to the
            // newest one.
            if (buffer.records.size() == buffer.capacity) {
                buffer.index = (buffer.index + 1) % buffer.capacity;
                info = buffer.records.get(buffer.index);
            } else {
                buffer.index += 1;
                info = new MessageInfo();
                buffer.records.add(info);
            }

            fillInfo(info);
        }

        public final boolean exceedsThreshold(MessageRecord message) {
            long totalMessageDuration = this.getDuration();
            if (message != null) {
                totalMessageDuration += message.getDuration();
            }

            return totalMessageDuration > 300;
        }

    }

    public final class AlternatingRecord extends MessageRecord {
        /**
         * 已合并的消息数; 为0时记录start, 否则记录end
         */
        public int index = 0;

        /**
         * Holds the longest single merged message so far. A tie replaces it with the later
         * message.
         */
        public final MessageRecord snapshot = new MessageRecord();

        public final long durationSince(MessageRecord record) {
            return this.getDuration() - record.getDuration();
        }

        @Override
        public final void copyFrom(@Nullable MessageRecord record) {
            if (record == null) {
                super.copyFrom(((MessageRecord) null));
                this.snapshot.copyFrom(((MessageRecord) null));

                this.index = 0;
            } else {
                TimeSnapshot source;
                // The first merged message fills the start and each later one fills the end. With
                // two or more merges the span runs from the first start to the latest end, idle
                // gaps included. With one merge the end is still zero, so the duration is 0.
                TimeSnapshot target = this.index == 0 ? this.startSnapshot : this.endSnapshot;
                if (this.index == 0) {
                    source = record.startSnapshot;
                } else {
                    source = record.endSnapshot;
                }
                target.copyFrom(source);

                if (record.getDuration() >= this.snapshot.getDuration()) {
                    this.snapshot.copyFrom(record);
                }

                this.index += 1;
            }

        }

        @Override
        public final void appendRecord() {
            // Writes the longest merged message with count set to the number merged, then resets
            // the record. Does nothing when nothing has been merged.
            if (this.index > 0) {
                this.snapshot.appendRecord();
                copyFrom(((MessageRecord) null));
            }
        }
    }

    public final class IdleRecord extends MessageRecord {

        // 根据当前消息的start 和 上次消息的 end, 算出两个消息的空闲时间。
        public final void recordIdle(MessageRecord current, MessageRecord previous) {
            // The gap runs from the previous message's end to the current start. On the first
            // message the previous end is zero, so the gap is 0.
            this.startSnapshot.copyFrom(previous.endSnapshot);
            this.endSnapshot.copyFrom(current.startSnapshot);
            this.startSnapshot.message = "no message running";
        }

        @Override
        public final int getType() {
            return 0;
        }
    }

    /**
     * 运行中的消息
     */
    public final class RunningRecord extends MessageRecord {
        @Override
        public final int getType() {
            return started ? super.getType() : 0;
        }

        /**
         * 记录当前正在执行的消息。
         */
        public final void recordRunning(MessageRecord current, MessageRecord previous) {
            final long uptimeMillis = SystemClock.uptimeMillis();
            // The end CPU value comes from NativeBridge.b for this process, not from the thread
            // clock that recordStart and recordEnd use.
            final long cpuTime = NativeBridge.b(Process.myPid());

            // While a message runs, the span starts at that message's start. Between messages it
            // starts at the previous end, is labelled idle and gets type 0.
            if (started) {
                //有消息正在运行,一般情况
                this.startSnapshot.copyFrom(current.startSnapshot);
            } else {
                // 表示上次消息执行完了

                //上条消息的结束copy 到 当前消息的开始
                this.startSnapshot.copyFrom(previous.endSnapshot);
                this.startSnapshot.message = "no message running";
            }


            this.endSnapshot.set(this.startSnapshot.message, cpuTime, uptimeMillis);

        }
    }

    public static final class RingBuffer {
        public final int capacity = 100;
        public int index = -1;

        public final List<MessageInfo> records = new ArrayList<>();

        public RingBuffer() {
        }
    }


    public final MessageRecord current = new MessageRecord();
    public final MessageRecord previous = new MessageRecord();
    public final AlternatingRecord alternating = new AlternatingRecord();
    public final IdleRecord idle = new IdleRecord();
    public final RunningRecord running = new RunningRecord();

    public final RingBuffer buffer = new RingBuffer();

    public boolean started = false;

    /**
     * 获取历史消息
     */
    @NonNull
    public final synchronized List<MessageInfo> getHistory() {
        final RingBuffer buffer = this.buffer;
        List<MessageInfo> history = new ArrayList<>();


        if (buffer.records.size() == buffer.capacity) {
            // When the buffer is full, the oldest entry sits just after index: with index 37 the
            // order is 38 to 99, then 0 to 37. The list holds the buffer's own MessageInfo
            // objects, which later appends overwrite.
            for (int i = buffer.index + 1; i < buffer.records.size(); i++) {
                history.add(buffer.records.get(i));
            }

            for (int i = 0; i <= buffer.index; i++) {
                history.add(buffer.records.get(i));
            }
        } else {
            history.addAll(buffer.records);
        }

        return history;
    }

    public final synchronized MessageInfo getCurrentMessage() {
        MessageInfo msg = new MessageInfo();
        this.running.recordRunning(this.current, this.previous);
        this.running.fillInfo(msg);

        return msg;
    }

    /// {@link MessagePrinterHook } 发现有消息开始后进行回调
    public final synchronized void recordStart(final String str) {
        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        final long uptimeMillis = SystemClock.uptimeMillis();

        this.current.startSnapshot.set(str, currentThreadTimeMillis, uptimeMillis);
        this.started = true;


        // A gap over 300 ms is stored alone. Otherwise, if the gap plus the merged span passes 300
        // ms, the longer of the two is stored. Example: a merged span of 250 ms and a gap of 100
        // ms total 350, and since 250 > 100 the merged entry is appended.
        this.idle.recordIdle(this.current, this.previous);
        if (this.idle.exceedsThreshold(null)) {
            this.idle.appendRecord();
        } else if (this.idle.exceedsThreshold(this.alternating)) {
            if (this.alternating.durationSince(this.idle) > 0) {
                this.alternating.appendRecord();
            } else {
                this.idle.appendRecord();
            }
        }
    }

    public final synchronized void recordEnd(final String str) {
        MessageRecord toCombine = null;

        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        final long uptimeMillis = SystemClock.uptimeMillis();
        this.current.endSnapshot.set(str, currentThreadTimeMillis, uptimeMillis);

        // A finished message over 300 ms is stored alone. If it plus the merged span passes 300
        // ms, the longer of the two is stored; otherwise the message joins the merge. Example:
        // merged 200 ms plus message 120 ms totals 320, so the merged entry is appended.
        if (this.current.exceedsThreshold(null)) {
            this.current.appendRecord();
        } else if (this.alternating.exceedsThreshold(this.current)) {
            if (alternating.durationSince(this.current) > 0) {
                this.alternating.appendRecord();
            } else {
                this.current.appendRecord();
            }
        } else {
            toCombine = this.current;
        }

        // A null toCombine resets the merge. The finished message then becomes previous, for
        // measuring the next idle gap, and current is cleared.
        this.alternating.copyFrom(toCombine);
        this.previous.copyFrom(this.current);
        this.started = false;
        this.current.copyFrom(((MessageRecord) null));
    }

}
