// Stand-in for the Umpay Huafubao (phone-bill payment) SDK's result listener (com.umpay.huafubao.HuafubaoListener).
package com.umpay.huafubao;

public interface HuafubaoListener {

	/** s is "code;message": code "1" paid, "0" failed, "2" unknown. */
	void onProcessComplete(String s);
}
