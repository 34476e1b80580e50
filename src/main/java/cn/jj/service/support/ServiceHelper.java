package cn.jj.service.support;

import android.app.Service;

import cn.jj.service.net.NetManager;

/**
 * Joins the running service to the network: a service that is a NetManager.MessageListener gets
 * the server's frames and the loss of the connection from register on, until unregister.
 */
public class ServiceHelper {
	public static void register(Service service) {
		if (service instanceof NetManager.MessageListener) {
			NetManager.getInstance().setListener((NetManager.MessageListener) service);
		}
	}

	public static void unregister() {
		NetManager.getInstance().setListener(null);
	}
}
