/*
 * Starts a payment through the JDPayAuthor SDK and forwards the outcome to a script callback.
 * startJdPay stores the caller's callback handle in a static slot, then parses the JSON parameter
 * and calls the SDK on the main thread against the top activity. The host later passes activity
 * results to onJdPayResult, which turns the returned Intent into a JSON event, posts it with the
 * stored handle and clears the slot. There is only one slot, so a second startJdPay before a
 * result arrives replaces the first handle.
 */
package cn.jj.jdpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import com.jdpaysdk.author.JDPayAuthor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JdWellManager
{
	private static final String TAG = "JDWellManager";

	@SuppressLint("StaticFieldLeak")
	private static JdWellManager m_self = null;

	@SuppressLint("StaticFieldLeak")
	private static Activity sTopActivity;

	private static final String APPKEY = "YOUR_JDPAY_APP_KEY";

	/**
	 * Callback handle shared by startJdPay and onJdPayResult; 0 means no payment is waiting for a
	 * result.
	 */
	private static int payForLuaCallBack = 0;

	public static void setTopActivity(Activity topActivity)
	{
		sTopActivity = topActivity;
	}

	/**
	 * Prefers the activity given to setTopActivity and falls back to CommonUtil.getActivity()
	 * while none has been set.
	 */
	public static Activity getTopActivity()
	{
		if (sTopActivity == null)
		{
			return CommonUtil.getActivity();
		}

		return sTopActivity;
	}

	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static JdWellManager getInstance()
	{
		if (m_self == null)
		{
			m_self = new JdWellManager();
		}
		return m_self;
	}

	public void startJdPay(final String param, final int callback)
	{
		// A null or empty parameter does nothing at all, and the stored callback handle is left
		// unchanged.
		if ((param != null) && !"".equals(param))
		{
			JJLog.i(TAG, "jdPay IN, param = " + param + "callback = " + callback);

			payForLuaCallBack = callback;

			Modularization.getModuleInterfaceBase().runOnMainThread(() -> {
				String orderId = "";
				String merchant = "";
				String extraInfo = "";
				String signData = "";

				try
				{
					// orderId, merchant and signData are required keys. If one is missing, the
					// JSONException keeps the fields read so far, leaves the rest empty, and the
					// SDK call below still runs.
					JSONObject signDataJson = new JSONObject(param);
					orderId = signDataJson.getString("orderId");
					merchant = signDataJson.getString("merchant");
					signData = signDataJson.getString("signData");

					// extraInfo is optional and stays an empty string when absent.
					if (signDataJson.has("extraInfo"))
					{
						extraInfo = signDataJson.getString("extraInfo");
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				JJLog.i(TAG, "jdPay IN, orderId = " + orderId + ",merchant = " + merchant + ",appKey = " + APPKEY + ",signData = "
						+ signData);
				JJLog.i(TAG, "jdPay IN, getTopActivity = " + JdWellManager.getTopActivity());

				JDPayAuthor jdPayAuthor = new JDPayAuthor();
				jdPayAuthor.author(JdWellManager.getTopActivity(), orderId, merchant, APPKEY, signData, extraInfo);
			});
		}
	}

	/**
	 * A null Intent returns at once, without posting an event or clearing the callback handle.
	 */
	public void onJdPayResult(final int requestCode, final int resultCode, final Intent data)
	{
		if (data == null)
		{
			return;
		}

		// 支付结果回调，与调用支付Activity的requestCode匹配
		if (100 == requestCode)
		{
			// 支付结果回调码
			if (1024 == resultCode)
			{
				// Only requestCode 100 together with resultCode 1024 reaches this point. Any other
				// pair is ignored and leaves the handle set.
				String jdpayResult = data.getStringExtra("jdpay_Result");

				JJLog.i(TAG, "onJdPayResult In, requestCode : " + requestCode + ", resultCode : " + resultCode + ", result : " + jdpayResult);

				JSONObject resultJSON = null;

				try
				{
					// If jdpay_Result is missing or is not a JSON object, resultJSON stays null
					// and no event is posted, but the handle is still cleared below.
					resultJSON = new JSONObject(jdpayResult);

					// Copy every extra into the result
					BaseBundle bundle = data.getExtras();
					// Each extra is copied in as a string and overwrites a same-named key from the
					// parsed result.
					for (String key : bundle.keySet())
					{
						resultJSON.put(key, (String) bundle.get(key));
					}

					// Written after the extras, so this fixed payType overrides any extra with the
					// same name.
					resultJSON.put("payType", 33554432);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				if (resultJSON != null)
				{
					HashMap<String, Object> args = new HashMap<>();
					args.put("luaCallBackHandle", JdWellManager.payForLuaCallBack);
					args.put("event_name", "NativePayResult");
					args.put("event_args", resultJSON.toString());
					Modularization.getModuleInterfaceBase().postEventForCallBack(args);
				}

				// Cleared whether or not an event was posted, so a late or repeated result finds
				// handle 0.
				JdWellManager.payForLuaCallBack = 0;
			}
		}
	}
}
