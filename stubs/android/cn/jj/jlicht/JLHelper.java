// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the engine's paths and capture callbacks; the engine never captures, so callbacks stay waiting.
package cn.jj.jlicht;

import android.app.Activity;

import java.util.HashMap;

public class JLHelper {
	private static Activity sActivity;
	private static IJLDataTransferCallBack sGLCaptureCallback;
	private static final HashMap<Integer, IJLDataTransferCallBack> sCaptureCallbacks = new HashMap<>();
	private static int sNextCaptureId = 1;
	private static boolean sForeground = true;

	public static void init(Activity activity, int projectType) {
		sActivity = activity;
	}

	public static String getWritablePath() {
		return sActivity.getFilesDir().getAbsolutePath();
	}

	public static void onEnterBackground() {
		sForeground = false;
	}

	public static void onEnterForeground() {
		sForeground = true;
	}

	public static void registerGLCaptureCallback(IJLDataTransferCallBack callBack) {
		sGLCaptureCallback = callBack;
	}

	public static synchronized int addPlayerCaptureCallback(IJLDataTransferCallBack callBack) {
		int id = sNextCaptureId++;
		sCaptureCallbacks.put(id, callBack);
		return id;
	}
}
