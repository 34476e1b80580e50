package cn.jj.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class RnUpgradeUtil {
    /**
     * True when the APK was installed or updated after the downloaded bundles were copied into
     * place (the marker <filesDir>/rnupdate/file_copy_assets_success): then what it ships is newer.
     */
    public static boolean isApkUpgrade(Context context) {
        File copied = new File(context.getFilesDir(), "rnupdate/file_copy_assets_success");
        try {
            long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return copied.exists() && copied.lastModified() < updated;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
