/*
 * Process-wide entry point that turns main-looper monitoring on or off, writes a snapshot of the
 * monitored messages to looper_monitor.json and merges that file back into a JSON report.
 * setEnabled chooses the delegate of the shared LooperDataSource: the external
 * LooperMonitorBridge.provider if one exists, or else a new PrinterMonitor. writeLog then asks
 * that data source for the running message and, through MessageDumper, for the history and the
 * pending messages of the main queue.
 */
package com.bytedance.crash.looper;

import androidx.annotation.NonNull;

import com.bytedance.crash.error.ErrorLogger;
import com.bytedance.crash.info.MessageInfo;
import com.bytedance.crash.json.stream.JsonFileWriter;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JsonUtils;
import com.bytedance.monitor.LooperMonitorBridge;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class LooperMonitor {

    public static LooperMonitor instance = null;

    /**
     * Creates the singleton lazily and checks again under the class lock, so concurrent first
     * calls build only one instance.
     */
    private static LooperMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null) {
                    instance = new LooperMonitor();
                }
            }
        }
        return instance;
    }

    public static boolean enabled = false;

    public final LooperDataSource monitor = new LooperDataSource();
    public final MessageDumper messageDumper = new MessageDumper(this.monitor);

    @SuppressWarnings("WeakerAccess")
    public LooperMonitor() {
    }


    public static void setEnabled(boolean enable) {
        enabled = enable;

        final LooperDataSource dataSource = getInstance().monitor;

        // Disabling only undoes a running PrinterMonitor. It clears started and puts back the
        // earlier printer, but only while the main looper still holds the hook's printer, so a
        // printer installed since then stays. This branch never clears dataSource.enabled.
        if (!enable) {
            LooperMonitorBridge.Provider delegate = dataSource.delegate;

            if (delegate instanceof PrinterMonitor) {
                PrinterMonitor monitor = (PrinterMonitor) delegate;
                if (monitor.started) {
                    monitor.started = false;
                    MessagePrinterHook hook = monitor.printerHook;

                    if (hook.looperHook.getPrinter() == hook.loggingPrinter) {
                        hook.looperHook.setPrinter(hook.previousPrinter);
                    }
                }

                return;
            }
        }

        // Runs when enabling, or when an external provider exists even during a disable call.
        // compareAndSet lets only the first such call choose the delegate.
        if ((enable || LooperMonitorBridge.provider != null) && dataSource.enabled.compareAndSet(false, true)) {
            // 初始化

            LooperMonitorBridge.Provider delegate = LooperMonitorBridge.provider;

            if (delegate != null) {
                //如果已有外部提供的实现, 就用它
                dataSource.delegate = delegate;
            } else {
                //如果有其他的需要初始化， 只能用自己的
                if (enable) {
                    PrinterMonitor newMonitor = new PrinterMonitor();
                    dataSource.delegate = newMonitor;
                    // The PrinterMonitor constructor already called start, so this call returns at
                    // once because started is already true.
                    newMonitor.start();
                }
            }
        }
    }

    public static void writeLog(File dir) {
        getInstance().writeFileLog(dir);
    }

    public static void putDisableFlag(JSONObject json) {
        JsonUtils.put(json, "disable_looper_monitor", enabled);
    }

    public static void mergeLog(@NonNull JSONObject dst, File dir) {
        getInstance();

        // Reads the file name that writeFileLog writes. Malformed JSON is logged and leaves dst
        // unchanged, because parsing fails before the merge.
        String content = FileUtils2.readFile(new File(dir, "looper_monitor.json"));
        if (content == null) {
            return;
        }

        try {
            JsonUtils.merge(dst, new JSONObject(content));
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    private void writeFileLog(File providedDir) {
        // Writes one object holding current_message, history_message and pending_messages.
        // current_message stays an empty object when no message info is returned.
        final JsonFileWriter writer = new JsonFileWriter(providedDir.getAbsolutePath() + "/looper_monitor.json");
        writer.beginObject();

        writer.name("current_message");
        writer.beginObject();

        MessageInfo msg = this.monitor.getCurrentMessage();
        if (msg != null) {
            JsonFileWriter w = writer.name("count");
            w.value(msg.count);
            w.comma();

            w = writer.name("cpuDuration");
            w.value(msg.cpuDuration);
            w.comma();


            // currentMessageCost and currentMessageCpu repeat duration and cpuDuration, just as
            // msg repeats message, so readers of either key get the same value.
            w = writer.name("currentMessageCost");
            w.value(msg.duration);
            w.comma();

            w = writer.name("currentMessageCpu");
            w.value(msg.cpuDuration);
            w.comma();

            w = writer.name("duration");
            w.value(msg.duration);
            w.comma();

            w = writer.name("message");
            w.stringValue(msg.message);
            w.comma();

            w = writer.name("msg");
            w.stringValue(msg.message);
            w.comma();

            w = writer.name("type");
            w.value(msg.type);
        }

        writer.endObject();
        writer.newLine();
        writer.comma();

        messageDumper.writeHistory(writer).comma();
        messageDumper.writePending(writer);

        writer.endObject();

        writer.close();

    }


}
