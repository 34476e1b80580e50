package cn.jj.service.monitor;

import cn.jj.service.log.Logger;
import cn.jj.service.net.NetManager;

/**
 * Handles the loss of the network: drops the connection and tells NetManager's listener, as when
 * the server closes it. Also keeps when the tourney information was last asked for.
 */
public class NetBreakHandler {
	private static final String TAG = "NetBreakHandler";
	private static NetBreakHandler instance = null;
	private static long lastUpdateTime = 0;

	public static synchronized NetBreakHandler getInstance() {
		if (instance == null) {
			instance = new NetBreakHandler();
		}
		return instance;
	}

	public static void setLastUpdateTime(long time) {
		lastUpdateTime = time;
	}

	public void notifyNetBreak() {
		Logger.info(TAG, "notifyNetBreak");
		NetManager.getInstance().disconnect();
		NetManager.MessageListener listener = NetManager.getInstance().getListener();
		if (listener != null) {
			listener.onDisconnected();
		}
	}

	public void reset() {
		lastUpdateTime = 0;
	}
}
