// Stand-in for the old WeChat SDK (see BaseReq): WeChat's answer to a request of the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
