package cn.jj.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The maker's apps' broadcast ("cn.jj.jj_broadcast"): its "data" extra goes to the script as a
 * "JJBroadcast" event.
 */
public class JJBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        ModuleServiceBaseImpl.getInstance().postEventForCallBack("JJBroadcast", data == null ? "" : data, 0);
    }
}
