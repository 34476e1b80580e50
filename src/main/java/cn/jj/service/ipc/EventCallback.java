package cn.jj.service.ipc;

import android.os.Binder;
import android.os.RemoteException;

import cn.jj.service.events.JJRemoteEvent;

/**
 * How JJService hands an event to a registered client (JJService.addEvent). The client's
 * callback extends Stub; app and service share one process, so the service calls it directly.
 */
public interface EventCallback {
	void onEvent(JJRemoteEvent event) throws RemoteException;

	/** Base of a client's callback object. */
	abstract class Stub extends Binder implements EventCallback {
	}
}
