// Stand-in for the Umpay Huafubao (phone-bill payment) SDK (com.umpay.huafubao.Huafubao). The SDK and its
// billing service cannot be had: every order is answered unpaid ("0", failed) on the caller's thread.
package com.umpay.huafubao;

import android.app.Activity;

import java.util.Map;

public class Huafubao {

	private final HuafubaoListener m_Listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		m_Listener = listener;
	}

	/** Pays the order described by args (merId, goodsId, orderId, amount, ...); showUi asks for the SDK's screen. */
	public void a(Map<String, String> args, boolean showUi) {
		if (m_Listener != null) {
			m_Listener.onProcessComplete("0;unpaid, order " + args.get("orderId"));
		}
	}
}
