package cn.jj.service.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * What the service tells the server about the device and the build. The channel, promoter and
 * platform codes are the build's: meta-data JJ_CHANNEL_ID, JJ_PROMOTER and JJ_PLATFORM of the
 * application in the manifest, 0 when absent.
 */
public class DeviceInfo {
	public static String getDeviceId(Context context) {
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** model, system version and device id, comma separated */
	public static String get(Context context) {
		return Build.MODEL + "," + Build.VERSION.RELEASE + "," + getDeviceId(context);
	}

	public static String getInfo(Context context) {
		return get(context);
	}

	public static String getDeviceInfo(Context context) {
		return get(context);
	}

	public static int getChannelId(Context context) {
		return getMetaInt(context, "JJ_CHANNEL_ID");
	}

	public static int getPromoter(Context context) {
		return getMetaInt(context, "JJ_PROMOTER");
	}

	public static int getPlatformCode(Context context) {
		return getMetaInt(context, "JJ_PLATFORM");
	}

	/** The code the network prompt and notification compare with: the platform's. */
	public static int getNetworkType(Context context) {
		return getPlatformCode(context);
	}

	private static int getMetaInt(Context context, String key) {
		if (context == null) {
			return 0;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			return meta == null ? 0 : meta.getInt(key, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
