/*
 * Receives WeChat payment results. It creates an API handle for the payment app id and passes each
 * incoming intent to it. On a payment response it shows a toast and hands a small JSON object with
 * the error code to the script callback kept by WeiXinPayController. Requests are ignored.
 */
package cn.jj.mahjong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.common.log.JJLog;
import cn.jj.base.pay.WeiXinPayController;
import cn.jj.module_base.Modularization;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String  TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handle is created only here and reused by onNewIntent, so onNewIntent depends on
		// onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, WeiXinPayController.APP_ID);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	    setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		JJLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            String result = "";

            // errCode 0 selects the success message and -2 the cancelled message. -4 and every
            // other code share the generic failure message.
            switch (resp.errCode) {
                case 0:
                    result = "亲！恭喜您支付成功，请稍后查收！";
                    break;
                case -2:
                    result = "亲，支付失败，中途取消支付";
                    break;
                case -4:
                    result = "亲，支付失败了！";
                    break;
                default:
                    result = "亲，支付失败了！";
                    break;
            }

            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            // Builds the JSON by hand with the code quoted as a string, so a cancel yields
            // {"errCode":"-2"}.
            String sJson = "{";
            sJson += "\"errCode\":\"" + resp.errCode + "\"";
            sJson += "}";
            JJLog.i(TAG, "onResp,  ++++  sJson = " + sJson);
            // Hands the JSON to the script callback held by WeiXinPayController, on the GL thread.
            Modularization.getModuleInterfaceBase().runOnGLThread(WeiXinPayController.payForLuaCallBack_, sJson);
            // Finishing happens only for payment responses; any other response type leaves the
            // activity open.
            this.finish();

        }

	}
}
