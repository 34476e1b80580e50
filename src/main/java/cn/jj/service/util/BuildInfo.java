package cn.jj.service.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * When the installed build was made: the package's last update time, "" when unknown.
 */
public class BuildInfo {
	public static String getCompileTime(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pi.lastUpdateTime));
		} catch (Exception e) {
			return "";
		}
	}
}
