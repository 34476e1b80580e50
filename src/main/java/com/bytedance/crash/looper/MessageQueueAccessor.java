/*
 * Resolves three things once, at construction: the main looper's MessageQueue, the reflective
 * field for a queue's head message, and the field for a message's next link. MessageDumper uses
 * them to walk the pending messages.
 */
package com.bytedance.crash.looper;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.Nullable;

import com.bytedance.crash.util.ReflectUtils;

import java.lang.reflect.Field;

public final class MessageQueueAccessor {
    public final MessageQueue mainQueue;
    public final Field messagesField;
    public final Field nextField;

    public MessageQueueAccessor() {
      this.mainQueue = findMainQueue();
          this.messagesField = ReflectUtils.getField("android.os.MessageQueue", "mMessages");
          this.nextField = ReflectUtils.getField("android.os.Message", "next");
    }

    @Nullable
    private static MessageQueue findMainQueue() {
        MessageQueue mq = null;
        Looper looper = Looper.getMainLooper();
        // On the main thread, myQueue returns the queue directly. On other threads,
        // Looper.getQueue is used from API 23, where it is public, and older versions read the
        // private mQueue field. A failure leaves the result null.
        if (looper == Looper.myLooper()) {
            mq = Looper.myQueue();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mq = looper.getQueue();
            } else {
                try {
                    Field field = looper.getClass().getDeclaredField("mQueue");
                    field.setAccessible(true);

                    mq = (MessageQueue) field.get(looper);
                } catch (Throwable th) {
                    //ignore
                }
            }
        }

        return mq;
    }
}
