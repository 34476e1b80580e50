/*
 * Replaces the main Looper's message-logging printer with its own and fans each logged line out to
 * registered listeners. Lines starting with '>' go to the start listeners and lines starting with
 * '<' go to the end listeners, matching what Looper logs before and after it dispatches a message.
 * The printer that was there before is kept and still receives every line. LooperLogHook reads the
 * current printer from Looper's private mLogging field by reflection, because setting is public
 * but reading is not.
 */
package com.bytedance.crash.looper;

import android.os.Looper;
import android.util.Printer;

import com.bytedance.crash.util.LogUtils;
import com.bytedance.crash.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class MessagePrinterHook {
    public final Printer loggingPrinter = new PrintDispatcher();


    public final LooperLogHook looperHook = new LooperLogHook();

    /**
     * 用户增加额外的回调
     */
    public final List<Printer> startListeners = new ArrayList<>();

    /**
     * 用户增加额外的回调
     */
    public final List<Printer> endListeners = new ArrayList<>();

    /**
     * 保留之前设置的logging printer, 用于退出时恢复
     */
    public Printer previousPrinter = null;

    public final class PrintDispatcher implements Printer {
        public PrintDispatcher() {
        }

        @Override
        public final void println(String str) {
            if (str != null) {
                if (str.charAt(0) == '>') {
                    MessagePrinterHook.dispatch(startListeners, str);
                } else if (str.charAt(0) == '<') {
                    MessagePrinterHook.dispatch(endListeners, str);
                }

                Printer previous = previousPrinter;
                // Skipping itself prevents endless recursion if the dispatcher was recorded as its
                // own predecessor.
                if (previous != null && previous != this) {
                    previous.println(str);
                }
            }
        }
    }


    public MessagePrinterHook() {
    }

    /**
     * A throwing listener is logged and stops delivery to the rest of that list for this line. The
     * line still reaches the previous printer.
     */
    public static void dispatch(List list, String str) {
        try {
            for (int i = 0; i < list.size(); i++) {
                ((Printer) list.get(i)).println(str);
            }
        } catch (Throwable th) {
            LogUtils.logError("", th);
        }
    }

    public final void install() {
        Printer printer = this.looperHook.getPrinter();
        // Calling install twice keeps the first saved predecessor instead of recording the hook's
        // own printer.
        if (printer != this.loggingPrinter) {
            this.looperHook.setPrinter(this.loggingPrinter);
            this.previousPrinter = printer;
        }
    }


    public final void addEndListener(Printer printer) {
        this.endListeners.add(printer);
    }

    public final void addStartListener(Printer printer) {
        this.startListeners.add(printer);
    }

    public static final class LooperLogHook {
        public final Looper mainLooper;
        public final Field loggingField;

        public LooperLogHook() {
            mainLooper = Looper.getMainLooper();
            loggingField = ReflectUtils.getField("android.os.Looper", "mLogging");
        }

        // 获取当前Looper设置的Printer
        public final Printer getPrinter() {
            return (Printer) ReflectUtils.getFieldValue(this.loggingField, this.mainLooper);
        }

        // 设置当前Looper的Printer
        public final void setPrinter(Printer printer) {
            if (mainLooper != null) {
                mainLooper.setMessageLogging(printer);
            }
        }
    }
}
