/*
 * Starts the system's application-details settings screen for this package through a "package:"
 * uri. A null activity does nothing.
 */
package cn.jj.component.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's page of the app's permissions.
 */
public class JJJumpPermissionPage {
    public static void jumpPermissionPage(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
