package cn.jj.service.util;

import android.content.Context;

/**
 * Tells the game packages apart by the app's package name.
 */
public class PackageChecker {
	private static final String PACKAGE_1002 = "cn.jj.mahjong";
	private static final String PACKAGE_1017 = "cn.jj.mahjongtp";

	public static boolean isGame1002Package(Context context) {
		return context != null && PACKAGE_1002.equals(context.getPackageName());
	}

	public static boolean isGame1017Package(Context context) {
		return context != null && PACKAGE_1017.equals(context.getPackageName());
	}

	/** A channel build runs the two-player game (1017) under its own package. */
	public static boolean isChannelPackage(Context context) {
		return isGame1017Package(context);
	}

	/** True for a package of the product family. */
	public static boolean check(Context context) {
		return context != null && context.getPackageName().startsWith("cn.jj");
	}
}
