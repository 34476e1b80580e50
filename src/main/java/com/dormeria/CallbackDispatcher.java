/*
 * Hands an asynchronous result or error to a ResultCallback by posting a message to a
 * CallbackHandler. Code 0 carries the success object and code 1 carries the exception.
 */
package com.dormeria;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackDispatcher {
    public Handler handler;

    public CallbackDispatcher(Context context, ResultCallback callback) {
        HandlerHub.getInstance();
        Looper looper = HandlerHub.getLooper();
        // HandlerHub's looper is preferred, and the main looper is used only when that is null.
        if (looper == null) {
            looper = context.getMainLooper();
        }

        this.handler = new CallbackHandler(this, looper, callback);
    }

    public final void sendError(Exception exception) {
        Message msg = Message.obtain();
        msg.obj = exception;
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    public final void sendSuccess(Object result) {
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 0;
        this.handler.sendMessage(msg);
    }
}
