/*
 * Static entry points that Unity-side code calls to reach the current JJActivity, which JJUtil
 * looks up fresh on every call. Switch and prepare requests are posted to that activity's UI
 * thread. Launch parameters are parked in static fields, and the posted runnables read those
 * fields when they run rather than when they are posted. switchToUnity also raises a transfer flag
 * that stays set until resetNeedToTransferData clears it. The remaining methods forward player
 * callbacks, tab-host UI calls and package file lookups.
 */
package cn.jj.player.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import cn.jj.base.JJActivity;
import cn.jj.base.util.JJUtil;
import cn.jj.base.util.UIUtil;
import cn.jj.common.log.JJLog;
import cn.jj.module_tab.tab.Tab;
import cn.jj.player.IUnityCallback;
import cn.jj.player.IUnityPlayer;

/**
 * unity调用jar包的接口
 */
public class UnityCall {
	public static final String TAG = "UnityCall";
	private static boolean s_NeedToTransferData = false;
	private static String s_unityLaunchParams = null;
	private static String s_jlichtLaunchParams = null;

	/**
	 * Casts the activity's player to this package's UnityPlayer, so it throws ClassCastException
	 * if another IUnityPlayer implementation is installed. getUPlayer returns the interface
	 * without the cast; both return null when JJUtil has no current activity.
	 */
	public static UnityPlayer GetUnityPlayer() {
		JJActivity activity = JJUtil.getJJActivity();
		if (activity != null)
			return (UnityPlayer) activity.getUnityPlayer();
		return null;
	}

	static public IUnityPlayer getUPlayer() {
		JJActivity activity = JJUtil.getJJActivity();
		if (activity == null) {
			return null;
		}
		return activity.getUnityPlayer();
	}

	static public void setNeedUnityConfigChangedCB(boolean need) {
		JJLog.i(TAG, "unity setUnityConfigChangedCallBack:" + need);
		IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
		if (player != null) {
			player.setNeedConfigChangedCB(need);
		}

	}

	/**
	 * The posted runnable reads s_unityLaunchParams at run time, so two calls made before the
	 * first runnable executes both switch with the second value. The flag is set right after
	 * posting, before the switch has actually happened.
	 */
	public static void switchToUnity(String param) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			s_unityLaunchParams = param;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.switchToUnity(s_unityLaunchParams);
				}
			});
			s_NeedToTransferData = true;
		}
	}

	public static void switchToJlicht(String param) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			s_jlichtLaunchParams = param;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.switchToJlicht(s_jlichtLaunchParams);
				}

			});
		}
	}

	/**
	 * Writes s_jlichtLaunchParams, the same field that switchToJlicht and prepareSwitchToJlicht
	 * write. getJlichtLaunchParams therefore returns whichever of the three ran last, and
	 * getUnityLaunchParams is left unchanged.
	 */
	public static void prepareSwitchToUnity(String param) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			s_jlichtLaunchParams = param;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.prepareSwitchToUnity(s_jlichtLaunchParams);
				}

			});
		}
	}

	public static int GetOrientation() {
		Context activity = JJUtil.getJJActivity();
		// ORIENTATION_UNDEFINED is returned when no activity exists.
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		if (activity != null) {
			orientation = activity.getResources().getConfiguration().orientation;
		}

		return orientation;
	}

	public static void prepareSwitchToJlicht(String param) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			s_jlichtLaunchParams = param;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.prepareSwitchToJlicht(s_jlichtLaunchParams);
				}

			});
		}
	}

	/**
	 * The orientation argument is captured by value in the runnable, unlike the switch methods,
	 * which re-read a static field when the runnable runs.
	 */
	public static void prepareForLaunchUnity(int orientation) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.prepareForLaunchUnity(orientation);
				}

			});
		}
	}

	public static void prepareForLaunchJlicht(int orientation) {
		final JJActivity activity = JJUtil.getJJActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.prepareForLaunchJlicht(orientation);
				}

			});
		}
	}

	public static void setUnityCallback(IUnityCallback cb) {
		IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
		if (player != null) {
			player.setUnityCallback(cb);
		}
	}

	public static void resetUnityCallback() {
		IUnityPlayer player = JJUtil.getJJActivity().getUnityPlayer();
		if (player != null) {
			player.setUnityCallback(null);
		}
	}

	public static boolean needToTransferData() {
		return s_NeedToTransferData;
	}

	public static void resetNeedToTransferData() {
		s_NeedToTransferData = false;
	}

	public static String getUnityLaunchParams() {
		return s_unityLaunchParams;
	}

	public static String getJlichtLaunchParams() {
		return s_jlichtLaunchParams;
	}

	/**
	 * Reads the static currentActivity inherited from Unity's player class. initTab posts to it,
	 * so that activity must already be set when initTab is called.
	 */
	public static Activity currentActivity() {
		return UnityPlayer.currentActivity;
	}

	public static void initTab(final String dataJsonStr) {
		UnityCall.currentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tab.getInstance().initTab4Unity(dataJsonStr);
			}
		});
	}

	/**
	 * Runs UIUtil on the caller's thread, whereas initTab and setTabHostSwitch hop to the main
	 * thread first.
	 */
	public static void setTabHostVisibility(final boolean visible, final String dataJsonStr) {
		UIUtil.setTabHostVisibility(visible, dataJsonStr);
	}

	public static void setTabHostSwitch(final int swich) {
		JJUtil.runOnMainThread(() -> {
			UIUtil.setTabHostSwitch(swich);
		});
	}

	public static boolean isFileExistsInPackage(String path) {
		return JJUtil.isFileExistsInPackage(path);
	}

	public static void notifyScreenCapture(byte[] bytes) {
	}
}
