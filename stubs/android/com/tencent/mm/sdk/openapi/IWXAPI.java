// Stand-in for the old WeChat SDK (see BaseReq): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** WeChat is not on this machine. */
    default boolean isWXAppInstalled() {
        return false;
    }
}
