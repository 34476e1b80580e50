/*
 * Streams two JSON arrays into an open JsonFileWriter. history_message holds the finished-message
 * records read from the LooperDataSource. pending_messages holds the overdue messages still
 * waiting in the main looper's queue, read by reflection through MessageQueueAccessor. Both
 * methods return the same writer so the caller can chain the comma between them, since neither
 * writes that separating comma itself.
 */
package com.bytedance.crash.looper;

import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bytedance.crash.info.MessageInfo;
import com.bytedance.crash.json.stream.JsonFileWriter;
import com.bytedance.crash.util.ReflectUtils;

import java.util.List;

public final class MessageDumper {
    public final MessageQueueAccessor queueAccess;
    public final LooperDataSource source;

    public MessageDumper(LooperDataSource source) {
        this.source = source;
        this.queueAccess = new MessageQueueAccessor();
    }

    @NonNull
    public final JsonFileWriter writeHistory(@NonNull JsonFileWriter writer) {
        writer.name("history_message");
        writer.beginArray();

        // A null history, from the empty data source or after a failure, still produces an empty
        // array.
        List<MessageInfo> history = this.source.getHistory();
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                MessageInfo info = history.get(i);
                writer.beginObject();

                JsonFileWriter w = writer.name("count");
                w.value(info.count);
                w.comma();

                w = writer.name("cpuDuration");
                w.value(info.cpuDuration);
                w.comma();

                w = writer.name("duration");
                w.value(info.duration);
                w.comma();

                w = writer.name("msg");
                w.stringValue(info.message);
                w.comma();

                w = writer.name("type");
                w.value(info.type);

                writer.endObject();

                // Commas go only between entries, so no comma follows the last object and the
                // array stays valid JSON.
                if (i != history.size() - 1) {
                    writer.comma();
                }
            }
        }


        writer.endArray();
        writer.newLine();

        return writer;
    }

    @NonNull
    public final JsonFileWriter writePending(@NonNull JsonFileWriter writer) {
        writer.name("pending_messages");
        writer.beginArray();

        // If the queue could not be found, pending_messages is written as an empty array.
        MessageQueue queue = queueAccess.mainQueue;
        if (queue != null) {
            // The queue's monitor is held for the whole walk of its linked message list.
            synchronized (queue) {
                // Message.getWhen() is based on uptimeMillis
                final long now = SystemClock.uptimeMillis();
                int messageCount = 0;

                Message message = (Message) ReflectUtils.getFieldValue(queueAccess.messagesField, queue);
                // The queue is ordered by when, so the walk stops at the first message that is not
                // yet due, and only overdue messages are written.
                while (message != null && message.getWhen() < now) {
                    writer.beginObject();

                    JsonFileWriter w = writer.name("when");
                    // This value is negative and gives how late the message is: when 1000 and now
                    // 1250 writes -250.
                    w.value(message.getWhen() - now);
                    w.comma();


                    if (message.getCallback() != null) {
                        w = writer.name("callback");
                        w.stringValue(String.valueOf(message.getCallback()));
                        w.comma();
                    }

                    w = writer.name("what");
                    w.value(message.what);
                    w.comma();

                    // A message with no target is written with its arg1 under barrier instead of
                    // under target.
                    if (message.getTarget() != null) {
                        w = writer.name("target");
                        w.stringValue(String.valueOf(message.getTarget()));
                    } else {
                        w = writer.name("barrier");
                        w.value(message.arg1);
                    }
                    w.comma();

                    w = writer.name("arg1");
                    w.value(message.arg1);
                    w.comma();

                    w = writer.name("arg2");
                    w.value(message.arg2);
                    w.comma();

                    if (message.obj != null) {
                        w = writer.name("obj");
                        w.stringValue(String.valueOf(message.obj));
                        w.comma();
                    }

                    messageCount += 1;
                    // id is the 1-based position of the message in the written list.
                    writer.name("id").value(messageCount);
                    writer.endObject();

                    message = (Message) ReflectUtils.getFieldValue(queueAccess.nextField, message);

                    // The next message is checked before any comma is written. After the 51st
                    // entry messageCount exceeds 50 and the walk stops, so at most 51 messages are
                    // listed.
                    if (message == null || message.getWhen() >= now) {
                        break;
                    }

                    //限制上传的条数
                    if (messageCount > 50) {
                        break;
                    }

                    writer.comma();
                }
            }
        }


        writer.endArray();
        writer.newLine();

        return writer;
    }
}
