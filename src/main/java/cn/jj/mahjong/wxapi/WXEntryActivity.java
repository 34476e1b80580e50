/*
 * Entry activity for WeChat SDK callbacks that keeps no state of its own. Each lifecycle step and
 * each event is forwarded to WXManager if it has been initialised; otherwise the activity closes
 * at once.
 */
package cn.jj.mahjong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.common.log.JJLog;
import cn.jj.tencent.WXManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JJLog.i(TAG, "onCreate IN");
		if(WXManager.isInit()){
			WXManager.getInstance().handleIntent(getIntent(), this);	
		}else{
			this.finish();
		}		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JJLog.i(TAG, "onNewIntent IN");
		// Stores the new intent, so later getIntent calls return it instead of the launch intent.
		setIntent(intent);
		if(WXManager.isInit()){
			WXManager.getInstance().handleIntent(intent, this);	
		}else{
			this.finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		JJLog.i(TAG, "onReq IN");
		if(WXManager.isInit()){
			WXManager.getInstance().onReq(req);	
		}else{
			this.finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		JJLog.i(TAG, "onResp IN");
		if(WXManager.isInit()){
			WXManager.getInstance().onResp(resp);	
		}		
		// Closes after every response, whether or not WXManager handled it.
		this.finish();
	}
}
