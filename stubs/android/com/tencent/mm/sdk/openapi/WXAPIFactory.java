// Stand-in for the old WeChat SDK (see BaseReq); WeChat itself is not on this machine. The API
// reads what an intent to the app's WeChat activities carries: extra "wx_command_type" (the
// request or answer type), and for an answer "wx_err_code", "wx_err_str", "wx_transaction"; a
// request has "wx_is_req" true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return (intent, handler) -> {
            if (intent == null || !intent.hasExtra("wx_command_type")) {
                return false;
            }
            final int type = intent.getIntExtra("wx_command_type", 0);
            if (intent.getBooleanExtra("wx_is_req", false)) {
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = intent.getStringExtra("wx_transaction");
                handler.onReq(req);
            } else {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("wx_err_code", 0);
                resp.errStr = intent.getStringExtra("wx_err_str");
                resp.transaction = intent.getStringExtra("wx_transaction");
                handler.onResp(resp);
            }
            return true;
        };
    }
}
