// Stand-in for the Alipay payment plug-in's remote interface (com.alipay.android.app.IAlixPay), which
// the app binds by intent. No plug-in is installed here: the local stand-in answers every payment unpaid.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IAlixPay {

	String Pay(String strOrderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {

		public static IAlixPay asInterface(IBinder obj) {
			if (obj instanceof IAlixPay) {
				return (IAlixPay) obj;
			}
			return new Unpaid();
		}
	}

	/** Answers every order with the plug-in's "cancelled by the user" status: nothing is paid. */
	class Unpaid extends Stub {
		@Override
		public String Pay(String strOrderInfo) {
			return "resultStatus={6001};memo={unpaid};result={}";
		}

		@Override
		public void registerCallback(IRemoteServiceCallback callback) {
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) {
		}
	}
}
