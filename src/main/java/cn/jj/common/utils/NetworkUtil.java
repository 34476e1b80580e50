package cn.jj.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on mobile data.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) CommonUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
