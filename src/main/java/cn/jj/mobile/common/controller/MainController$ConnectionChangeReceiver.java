package cn.jj.mobile.common.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jj.service.log.Logger;

public class MainController$ConnectionChangeReceiver extends BroadcastReceiver
{
  final MainController controller;
  
  public MainController$ConnectionChangeReceiver(MainController controller)
  {
    this.controller = controller;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    Logger.debug("MainController", "网络状态改变");
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null)
    {
      // Both must be known before anything is reported.
      NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo gsmNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if ((wifiNetInfo != null) && (gsmNetInfo != null))
      {
        // Wi-Fi only. Listeners are told only when the type actually switches.
        // If both or neither network is connected, the type stays as it was.
        if ((NetworkInfo.State.CONNECTED == wifiNetInfo.getState()) && (gsmNetInfo.getState() != NetworkInfo.State.CONNECTED) && (this.controller.connectType != MainController.TYPE_WIFI))
        {
          this.controller.connectType = MainController.TYPE_WIFI;
          this.controller.notifyNetStateChange(this.controller.connectType, this.controller.m_nWIFIStrength);
        }
        // Mobile only, reported with the GSM strength.
        if ((NetworkInfo.State.CONNECTED == gsmNetInfo.getState()) && (wifiNetInfo.getState() != NetworkInfo.State.CONNECTED) && (this.controller.connectType != MainController.TYPE_GMS))
        {
          this.controller.connectType = MainController.TYPE_GMS;
          this.controller.notifyNetStateChange(this.controller.connectType, this.controller.m_nGsmStrength);
        }
      }
    }
  }
}
