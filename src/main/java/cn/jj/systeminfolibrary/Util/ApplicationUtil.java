/*
 * Reads facts about the installed app through CommonUtil's shared context: the build time from the
 * APK file's date, a files directory, the process bitness and the signing certificate digest. Each
 * method falls back to a plain value instead of throwing.
 */
package cn.jj.systeminfolibrary.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.jj.common.utils.CommonUtil;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用相关
 */
public class ApplicationUtil {
    /**
     * When the installed APK was built, read as the time of its file: yyyy-MM-dd HH:mm:ss.
     */
    public static String getApkBuildTime() {
        ApplicationInfo info = CommonUtil.getContext().getApplicationInfo();
        // lastModified also gives 0 for a missing file, so an unknown time formats as the epoch in
        // the device's time zone.
        long time = info.sourceDir == null ? 0 : new File(info.sourceDir).lastModified();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getAppExternalFilesDir() {
        Context context = CommonUtil.getContext();
        // Null when external storage is unavailable, in which case the internal files directory is
        // used.
        File dir = context.getExternalFilesDir(null);
        return (dir == null ? context.getFilesDir() : dir).getAbsolutePath();
    }

    /**
     * "64" when the app runs as a 64-bit process, else "32".
     */
    public static String getAppBit() {
        return android.os.Process.is64Bit() ? "64" : "32";
    }

    /**
     * MD5 of the first signing certificate, in upper-case hex, or "" when there is none.
     */
    public static String getApkSignature() {
        try {
            Context context = CommonUtil.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits and prints negatives unsigned, so -1 becomes
                // FF and the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
