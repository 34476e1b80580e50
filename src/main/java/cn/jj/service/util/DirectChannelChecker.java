package cn.jj.service.util;

import android.content.Context;

/**
 * Whether the build is a direct (operator-billed) channel, read from the channel id the build
 * carries, and the pay type that goes with it.
 */
public class DirectChannelChecker {
	/** Channels of the operator's direct billing (the promoters CommonUtil2.isG10086 names). */
	private static final int[] DIRECT_CHANNELS = { 50256, 50414 };
	private static DirectChannelChecker instance = null;
	private int payType = 0;

	public static synchronized DirectChannelChecker getInstance() {
		if (instance == null) {
			instance = new DirectChannelChecker();
		}
		return instance;
	}

	public boolean isDirectChannel(Context context) {
		int channel = DeviceInfo.getChannelId(context);
		for (int id : DIRECT_CHANNELS) {
			if (id == channel) {
				payType = 1;
				return true;
			}
		}
		payType = 0;
		return false;
	}

	/** 1 for a direct channel once checked, else 0 */
	public int getPayType() {
		return payType;
	}
}
