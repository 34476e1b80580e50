package cn.jj.base.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import cn.jj.module_base.Modularization;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code of an incoming SMS (4 to 6 digits) and hands it to the script's
 * callback.
 */
public class JJSmsManager {
    private static JJSmsManager sInstance;
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    private JJSmsManager(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    public static synchronized JJSmsManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new JJSmsManager(activity);
        }
        return sInstance;
    }

    public void registerSmsIdentityListener(int callback) {
        unRegisterSmsIdentityListener();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    Matcher m = Pattern.compile("\\b(\\d{4,6})\\b").matcher(sms.getMessageBody());
                    if (m.find()) {
                        Modularization.getModuleInterfaceBase().runOnGLThread(callback, m.group(1));
                        return;
                    }
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void unRegisterSmsIdentityListener() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
