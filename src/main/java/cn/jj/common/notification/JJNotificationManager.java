package cn.jj.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import cn.jj.common.utils.CommonUtil;

/**
 * The app's notifications: one per sender (who), opening the app when tapped.
 */
public class JJNotificationManager {
    private static final String CHANNEL = "jj_default";

    private static NotificationManager manager() {
        return (NotificationManager) CommonUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notification(int who, String title, String message, Bitmap largeIcon, Icon smallIcon) {
        Context context = CommonUtil.getContext();
        manager().createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setContentTitle(title).setContentText(message).setSmallIcon(smallIcon).setLargeIcon(largeIcon).setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, who, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager().notify(who, builder.build());
    }

    public static void cancelNotification() {
        manager().cancelAll();
    }
}
