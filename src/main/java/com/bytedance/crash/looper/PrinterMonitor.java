/*
 * Tracks main-looper messages by hooking the looper's logging printer and sending each start and
 * end line to a MessageTracker, which also answers the provider's history and current-message
 * queries.
 */
package com.bytedance.crash.looper;

import android.util.Printer;

import com.bytedance.crash.info.MessageInfo;
import com.bytedance.monitor.LooperMonitorBridge;

import java.util.List;

public final class PrinterMonitor implements LooperMonitorBridge.Provider {
    public final MessageTracker tracker = new MessageTracker();
    public final MessagePrinterHook printerHook = new MessagePrinterHook();


    public PrinterMonitor() {
        start();
    }


    public boolean started = false;

    @Override
    public final List<MessageInfo> getHistory() {
        return tracker.getHistory();
    }

    @Override
    public final MessageInfo getCurrentMessage() {
        return tracker.getCurrentMessage();
    }


    public final void start() {
        // The started guard stops the hook and listeners from being installed twice. The
        // constructor already calls start, so later calls return until started is cleared.
        if (this.started) {
            return;
        }
        started = true;

        this.printerHook.install();

        this.printerHook.addStartListener(new Printer() {
            @Override
            public final void println(String x) {
                tracker.recordStart(x);
            }
        });

        this.printerHook.addEndListener(new Printer() {
            @Override
            public final void println(String x) {
                tracker.recordEnd(x);
            }
        });
    }
}
