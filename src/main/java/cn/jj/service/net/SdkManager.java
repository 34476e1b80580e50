package cn.jj.service.net;

import android.content.Context;

import cn.jj.service.data.config.ServerConfig;
import cn.jj.service.log.Logger;

/**
 * Starts and stops the network side of the service: reads the server configuration
 * (config/server_config.xml) and points NetManager at its default server.
 */
public class SdkManager {
	private static final String TAG = "SdkManager";
	private static SdkManager instance = null;

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public void init(Context context) {
		ServerConfig config = ServerConfig.getInstance();
		config.init(context);
		Logger.info(TAG, "init, server=" + config.getServerIP() + ":" + config.getServerIPPort());
		NetManager.getInstance().setServer(config.getServerIP(), config.getServerIPPort());
	}

	public void release() {
		NetManager.getInstance().disconnect();
	}
}
