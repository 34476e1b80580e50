/*
 * Runs on the looper chosen by CallbackDispatcher and turns its messages back into callback calls.
 * Code 0 passes obj's toString to onSuccess, so obj must be non-null; code 1 casts obj to
 * Exception for onError, and other codes are ignored.
 */
package com.dormeria;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
    public final CallbackDispatcher dispatcher;
    public final ResultCallback callback;

    public CallbackHandler(CallbackDispatcher dispatcher, Looper looper, ResultCallback callback) {
        super(looper);
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        if (message.what == 0) {
            this.callback.onSuccess(message.obj.toString());
        } else if (message.what == 1) {
            this.callback.onError((Exception)message.obj);
        }
    }
}
