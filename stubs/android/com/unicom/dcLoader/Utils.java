// Stand-in for the China Unicom WoVAC payment SDK loader (com.unicom.dcLoader.Utils). The SDK and its
// billing service cannot be had: every payment is answered unpaid (result code 2, failed).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String transactionID, int resultCode, int payCode, String extraMsg);
	}

	private static Utils s_Instance = null;

	public static synchronized Utils getInstances() {
		if (s_Instance == null) {
			s_Instance = new Utils();
		}
		return s_Instance;
	}

	public void init(Context context, String appId, String prmCode, String cpId, String company, String phone,
			String gameName, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Context context, boolean other, boolean sms, String url) {
	}

	public void pay(Context context, String consumeCode, String customCode, String description, String money,
			String orderId, String userId, VacMode mode, UnipayPayResultListener listener) {
		if (listener != null) {
			listener.PayResult(orderId, 2, 0, "未支付");
		}
	}
}
