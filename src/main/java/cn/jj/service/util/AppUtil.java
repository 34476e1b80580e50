package cn.jj.service.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jj.service.data.lobby.UserData;
import cn.jj.service.data.model.UserInfoBean;

/**
 * App facts the service needs: version code, device id, current user id, resource ids by name.
 * init is called once where the service starts.
 */
public class AppUtil {
	private static final String R_CLASS = "cn.jj.mahjong.R";
	private static Context appContext = null;

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getDeviceId() {
		return DeviceInfo.getDeviceId(appContext);
	}

	/** the logged-in user's id, 0 before login */
	public static int getUserId(Context context) {
		UserInfoBean info = UserData.getInstance().getUserInfo();
		return info == null ? 0 : info.getUserID();
	}

	/** @param name "R.type.entry"; 0 when there is no such resource */
	public static int getResourceId(String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		try {
			Class<?> c = Class.forName(R_CLASS + "$" + parts[1]);
			return c.getField(parts[2]).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
