/*
 * Forwards history and current-message queries to a delegate provider that can be replaced. The
 * delegate starts as an empty source that returns null for both. LooperMonitor swaps in a real
 * provider and uses the enabled flag so that it initializes only once. Any throwable from the
 * delegate becomes a null result.
 */
package com.bytedance.crash.looper;

import androidx.annotation.Nullable;

import com.bytedance.crash.info.MessageInfo;
import com.bytedance.crash.util.LogUtils;
import com.bytedance.monitor.LooperMonitorBridge;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LooperDataSource implements LooperMonitorBridge.Provider {

    public static final class EmptyDataSource implements LooperMonitorBridge.Provider {
        @Override
        public final List<MessageInfo> getHistory() {
            return null;
        }

        @Override
        public final MessageInfo getCurrentMessage() {
            return null;
        }
    }

    public final AtomicBoolean enabled = new AtomicBoolean(false);
    public LooperMonitorBridge.Provider delegate = new EmptyDataSource();


    @Nullable
    @Override
    public final List<MessageInfo> getHistory() {
        try {
            return this.delegate.getHistory();
        } catch (Throwable thr) {
            return null;
        }
    }

    @Nullable
    @Override
    public final MessageInfo getCurrentMessage() {
        try {
            return this.delegate.getCurrentMessage();
        } catch (Throwable t) {
            LogUtils.logError("", t);
            return null;
        }
    }
}
