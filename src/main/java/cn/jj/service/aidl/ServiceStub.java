package cn.jj.service.aidl;

import android.os.Binder;

import cn.jj.service.ipc.ServiceBinder;

/**
 * The binder JJService.onBind returns. It is both the IBinder that Android hands to the client's
 * ServiceConnection and the ServiceBinder the client calls: app and service run in one process.
 */
public abstract class ServiceStub extends Binder implements ServiceBinder {
}
