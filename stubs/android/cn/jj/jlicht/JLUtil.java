// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the render loop's shared state (pause flags, frame budget) and the screen state.
package cn.jj.jlicht;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

public class JLUtil {
	public static Activity m_activity;
	public static Handler m_handler;
	public static final Object sGLCallSignal = new Object();
	public static volatile boolean sGLRenderPause = false;
	public static volatile boolean s2dxPause = false;
	public static volatile long sFrameTick = 16;
	public static volatile boolean sRenderAfterTouch = false;
	private static long sInitStart = 0;
	private static long sInitTime = 0;

	public static boolean isScreenOn() {
		PowerManager pm = m_activity == null ? null : (PowerManager) m_activity.getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isInteractive();
	}

	/** Called when the renderer starts its setup and again when it is done: keeps how long it took. */
	public static void recordInitTime() {
		long now = SystemClock.elapsedRealtime();
		if (sInitStart == 0) {
			sInitStart = now;
		} else {
			sInitTime = now - sInitStart;
		}
	}

	public static String getRendererInitTime() {
		return String.valueOf(sInitTime);
	}

	/** Frames per second the renderer aims at. */
	public static void setFrameTick(int frames) {
		if (frames > 0) {
			sFrameTick = 1000 / frames;
		}
	}

	public static void setRenderAfterTouch(boolean enable) {
		sRenderAfterTouch = enable;
	}
}
