// Stand-in for the Alipay plug-in's callback interface (com.alipay.android.app.IRemoteServiceCallback):
// the plug-in asks the app through it to start the plug-in's own payment screen.
package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

public interface IRemoteServiceCallback {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;
}
