// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served; the served opensdk has another
// package): a request WeChat hands to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
