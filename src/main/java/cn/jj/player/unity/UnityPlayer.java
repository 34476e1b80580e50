/*
 * Unity's engine view extended to implement IUnityPlayer: host lifecycle calls are forwarded to
 * the engine, and app events are delivered to Unity as JSON objects holding only event_name and
 * event_args. An event goes either through UnitySendMessage to the "App" object, or, while paused
 * or on request, through an IUnityCallback. Callback deliveries that fail are queued and replayed
 * on resume under a separate function name. Pause/resume requests are recorded in a queue that
 * onActPausePause acknowledges, and unacknowledged ones are re-applied after a 400 ms debounce.
 * The constructor wires keyboard, app-lifecycle and display-rotation listeners, all of which feed
 * that same event path.
 */
package cn.jj.player.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.player.IUnityCallback;
import cn.jj.player.IUnityPlayer;
import cn.jj.player.IUnityPlayerDataTransfer;
import cn.jj.player.IUnityPlayerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayer extends com.unity3d.player.UnityPlayer implements IUnityPlayer {
	private static final String TAG = "UnityPlayer";
	private boolean m_isPaused = false;
	private boolean m_needConfigChangedCB = false;
	private IUnityCallback m_unityCallback;
	private IUnityPlayerListener m_listener;
	/**
	 * Static and guarded by the UnityPlayer.class lock, because Unity hands the capture result
	 * back through the static notifyScreenCapture.
	 */
	private static IUnityPlayerDataTransfer m_dataTransferForCapture;
	private static final String unityFuncName = "ExecuteCallbackFromNative";
	private static final String unityCachedFuncName = "ExecuteCallbackFromNativeCache";
	private int m_lastKeyboardHeight = 0;
	/**
	 * Holds pause/resume transitions not yet acknowledged by onActPausePause; its head is what
	 * doCheckFinishResumePause re-applies.
	 */
	private Queue<String> pauseResumeQueue = new LinkedList<>();
	private DisplayManager m_displayManager = null;
	private DisplayManager.DisplayListener m_displayListener = null;
	private JJActivityManager.AppLifeListener m_appLifeListener;

	@Override
	public void setListerner(IUnityPlayerListener listener) {
		m_listener = listener;
	}

	@Override
	public void onUnityPlayerUnloaded() {
		if (m_listener != null) {
			m_listener.onUnityPlayerUnloaded();
		}
	}

	@Override
	public void onUnityPlayerQuitted() {
		if (m_listener != null) {
			m_listener.onUnityPlayerQuitted();
		}
	}

	@Override
	public void showPlayerView() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePlayerView() {
		setVisibility(View.INVISIBLE);
	}

	@Override
	public void windowFocusChangedEx(boolean hasFocus) {
		JJLog.i(TAG, "windowFocusChangedEx");
		super.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean onInjectEvent(KeyEvent event) {
		return super.injectEvent(event);
	}

	@Override
	public void setNeedConfigChangedCB(boolean need) {
		m_needConfigChangedCB = need;
	}

	@Override
	public void configurationChangedEx(Configuration newConfig) {
		super.configurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.lowMemory();
	}

	@Override
	public void onStartEx() {
		super.onStart();
	}

	@Override
	public void onStopEx() {
		super.onStop();
	}

	@Override
	public void onDestroyEx() {
		super.destroy();
	}

	/**
	 * Registering with a null handler makes rotation callbacks arrive on the calling thread's
	 * looper; pause unregisters, so rotations that happen while paused are not reported.
	 */
	@Override
	public void onResumeEx() {
		JJLog.i(TAG, "onResumeEx ");
		pauseResumeQueue.offer("onResume");
		onPauseOrResume(false);
		m_displayManager.registerDisplayListener(m_displayListener, null);
	}

	@Override
	public void onPauseEx() {
		JJLog.i(TAG, "onPauseEx ");
		pauseResumeQueue.offer("onPause");
		onPauseOrResume(true);
		m_displayManager.unregisterDisplayListener(m_displayListener);
	}

	@Override
	public void syncOrientation(int orientation) {

		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("event_name", "SyncOrientation");
		eventData.put("event_args", String.valueOf(orientation));
		postEvent(eventData);
	}

	/**
	 * m_isPaused is updated before the engine call, so postEvent already routes through the
	 * callback while the pause is in progress. On resume the pending list is swapped for a fresh
	 * one before sending, so events queued during the replay land in the new list instead of the
	 * one being iterated.
	 */
	private void onPauseOrResume(boolean paused) {
		m_isPaused = paused;
		if (paused) {
			super.onPause();
		} else {
			super.onResume();
			if (!m_messagesToSend.isEmpty()) {
				try {
					LinkedList<String> messages = m_messagesToSend;
					m_messagesToSend = new LinkedList<String>();
					for (String msg : messages) {
						sendMessage(unityCachedFuncName, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		checkFinishResumePause();
	}

	/**
	 * Stays false until the first onActPausePause call; until then checkFinishResumePause discards
	 * the queue instead of scheduling checks. The Handler binds to the looper of the thread that
	 * constructs the player.
	 */
	boolean canCheckFinishResumePause = false;
	Handler handlerResumePause = new Handler();
	Runnable checkRunnable = new Runnable() {

		@Override
		public void run() {
			doCheckFinishResumePause();
		}
	};

	/**
	 * Debounce: any pending check is cancelled, so only the last call within 400 ms triggers a
	 * check.
	 */
	private void checkFinishResumePause() {
		if (!canCheckFinishResumePause) {
			pauseResumeQueue.clear();
			return;
		}
		handlerResumePause.removeCallbacks(checkRunnable);
		handlerResumePause.postDelayed(checkRunnable, 400);
	}

	/**
	 * Peeks without removing, and onPauseOrResume schedules another check, so the head transition
	 * is re-applied every 400 ms until onActPausePause polls it. Example: the queue holds
	 * "onPause" and onActPausePause("onResume") arrives; the check then re-pauses the engine.
	 */
	private void doCheckFinishResumePause() {
		if (JJLog.isDebugOn())
			JJLog.i(TAG, "doCheckFinishResumePause");
		if (pauseResumeQueue.size() == 0)
			return;

		if (pauseResumeQueue.peek().equals("onPause")) {
			onPauseOrResume(true);
		} else {
			onPauseOrResume(false);
		}
	}

	/**
	 * A note matching the head acknowledges that transition; a mismatch leaves the queue intact
	 * and schedules a re-check.
	 */
	public void onActPausePause(String note) {
		canCheckFinishResumePause = true;
		if (pauseResumeQueue.size() == 0)
			return;
		if (pauseResumeQueue.peek().equals(note)) {
			pauseResumeQueue.poll();
		} else {
			checkFinishResumePause();
		}
	}

	/**
	 * Drops the callback, any pending capture receiver and queued events so nothing from this
	 * session reaches a later one.
	 */
	@Override
	public void onUnload() {
		super.unload();
		m_unityCallback = null;
		m_dataTransferForCapture = null;
		m_messagesToSend.clear();
	}

	@Override
	public boolean isPaused() {
		return m_isPaused;
	}

	private boolean hasFocus;
	private LinkedList<String> m_messagesToSend = new LinkedList<>();

	@Override
	public void setUnityCallback(IUnityCallback cb) {
		m_unityCallback = cb;
	}

	/**
	 * A "useUnityCallback" entry must hold a Boolean or the cast throws; without it, the paused
	 * state decides, so events raised while paused go to the callback.
	 */
	@Override
	public void postEvent(HashMap<String, Object> eventData) {
		Object useUnityCallback = eventData.get("useUnityCallback");
		if (useUnityCallback != null) {
			postEvent(eventData, (boolean) useUnityCallback);
		} else {
			postEvent(eventData, m_isPaused);
		}
	}

	/**
	 * If there is no callback, or Execute returns false, the JSON is queued and later replayed to
	 * ExecuteCallbackFromNativeCache by onPauseOrResume on resume.
	 */
	public void postEvent(HashMap<String, Object> eventData, boolean useUnityCB) {
		if (useUnityCB) {
			String event = convertEventToJson(eventData);
			if (m_unityCallback == null || !m_unityCallback.Execute(event)) {
				m_messagesToSend.add(event);
			}
		} else {
			sendMessage(unityFuncName, convertEventToJson(eventData));
		}
	}

	/**
	 * Copies only event_name and event_args, so routing keys such as useUnityCallback never reach
	 * Unity; returns "" if JSON building throws.
	 */
	private String convertEventToJson(HashMap<String, Object> eventData) {
		try {
			JSONObject newEvent = new JSONObject();
			newEvent.put("event_name", eventData.get("event_name"));
			newEvent.put("event_args", eventData.get("event_args"));
			return newEvent.toString();
		} catch (JSONException e) {
			if (JJLog.isDebugOn()) {
				JJLog.e(TAG, e.toString());
			}
		}

		return "";
	}

	@Override
	public void sendMessage(String message) {
		UnitySendMessage("App", unityFuncName, message);
	}

	@Override
	public void sendMessage(String name, String message) {
		UnitySendMessage("App", name, message);
	}

	@Override
	public void sendMessage(String target, String name, String message) {
		UnitySendMessage(target, name, message);
	}

	private DisplayManager.DisplayListener setupDisplayListener() {
		m_displayListener = new DisplayManager.DisplayListener() {
			@Override
			public void onDisplayAdded(int displayId) {
			}

			@Override
			public void onDisplayRemoved(int displayId) {
			}

			// Only the default display is acted on; the rotation read through the activity is used
			// just for logging.
			@Override
			public void onDisplayChanged(int displayId) {
				Point size = new Point();
				int rotation = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
				JJLog.i(TAG, "zhoujf getRotation " + rotation);
				if (displayId == Display.DEFAULT_DISPLAY) {
					DisplayManager mgr = m_displayManager;
					Display display = mgr.getDisplay(displayId);
					int currentRotation = display.getRotation();
					JJLog.i(TAG, "zhoujf currentRotation " + currentRotation);
					handleRotationChange(currentRotation);
				}
			}

		};

		return m_displayListener;
	}

	/**
	 * Maps Surface constants to degree strings, e.g. ROTATION_90 to "90"; any other value leaves
	 * orientation empty. The event goes through postEvent, so pause routing applies.
	 */
	private void handleRotationChange(int currentRotation) {
		String orientation = new String();
		switch (currentRotation) {
		case Surface.ROTATION_270:
			orientation = "270";
			break;
		case Surface.ROTATION_180:
			orientation = "180";
			break;
		case Surface.ROTATION_90:
			orientation = "90";
			break;
		case Surface.ROTATION_0:
			orientation = "0";
			break;
		}

		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("event_name", "onDisplayRotationChanged");
		eventData.put("event_args", orientation);
		postEvent(eventData);

	}

	public UnityPlayer(Context context) {
		super(context);

		// listen to keyboard changed event for fixing unity keyboard size
		registerKeyboardChg();

		// listen to application life event
		registerLifeCycle();

		m_displayManager = (DisplayManager) UnityPlayer.currentActivity.getSystemService(Context.DISPLAY_SERVICE);
		setupDisplayListener();
	}

	/**
	 * Each app-life change becomes an ApplicationFocusChanged event whose args are {"status":
	 * value}, and every activity resume reports status 2 through the same listener.
	 */
	private void registerLifeCycle() {
		m_appLifeListener = new JJActivityManager.AppLifeListener() {
			@Override
			public void onLifeChanged(int value) {
				try {
					JSONObject data = new JSONObject();
					data.put("status", value);
					HashMap<String, Object> eventData = new HashMap<String, Object>();
					eventData.put("event_name", "ApplicationFocusChanged");
					eventData.put("event_args", data.toString());
					postEvent(eventData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		JJActivityManager.getInstance().registerAppLifeListener(m_appLifeListener);

		JJActivityManager.getInstance().registerActivityLifeListener(new JJActivityManager.ActivityLifeListener() {
			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				m_appLifeListener.onLifeChanged(2);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
	}

	/**
	 * The keyboard counts as shown when the visible frame is under 80% of the root height.
	 * Example: root 2000 and visible 1200 gives 0.6, so the height is 800; visible 1900 gives
	 * 0.95, so the height is 0. A root height of 0 yields an infinite or NaN ratio, which fails
	 * the test, so the height is 0. Only changes are sent, directly to ExecuteCallbackFromNative
	 * with keyboardHeight at the top level rather than in event_args.
	 */
	private void registerKeyboardChg() {
		View rootView = currentActivity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			Rect r = new Rect();

			rootView.getWindowVisibleDisplayFrame(r);

			int visibleHeight = r.height();
			int screenHeight = rootView.getHeight();

			int keyboardHeight = 0;
			boolean keyboardChanged = ((double) visibleHeight / (double) screenHeight) < 0.8;

			if (keyboardChanged) {
				keyboardHeight = screenHeight - visibleHeight;
			}

			if (keyboardHeight == m_lastKeyboardHeight) {
				return;
			}

			m_lastKeyboardHeight = keyboardHeight;

			JJLog.i(TAG, "keyboardChanged = true, " + m_lastKeyboardHeight);

			try {
				JSONObject data = new JSONObject();
				data.put("event_name", "OnKeyboardChanged");
				data.put("keyboardHeight", keyboardHeight);
				sendMessage(data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * The receiver is stored before the request is posted, so a fast reply still finds it; a
	 * second capture before Unity replies replaces the first receiver. The args tell Unity which
	 * static Java method to call back.
	 */
	@Override
	public void capturePlayer(IUnityPlayerDataTransfer dtf) {
		synchronized (UnityPlayer.class) {
			m_dataTransferForCapture = dtf;
		}
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("event_name", "CapturePlayer");
		try {
			JSONObject args = new JSONObject();
			args.put("class_name", UnityPlayer.class.getName());
			args.put("method_name", "notifyScreenCapture");
			eventData.put("event_args", args.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postEvent(eventData);
	}

	// called from Unity by name once the capture is done; delivers the pixels to the pending receiver once
	public static void notifyScreenCapture(byte[] pixel) {
		// Takes and clears the receiver under the lock, then calls transfer outside it.
		IUnityPlayerDataTransfer dtf;
		synchronized (UnityPlayer.class) {
			dtf = m_dataTransferForCapture;
			m_dataTransferForCapture = null;
		}
		if (dtf != null) {
			dtf.transfer(pixel);
		}
	}

	/**
	 * Looks up only parameterless methods declared directly on the runtime superclass; that is the
	 * engine class only when this exact class is instantiated. Returns null when the name is not
	 * found.
	 */
	public Method GetSuperClassMethod(String pName) {
		Class<?> superClass = getClass().getSuperclass();
		if (superClass != null) {
			try {
				Method findMethod = superClass.getDeclaredMethod(pName);
				findMethod.setAccessible(true);
				return findMethod;
			} catch (NoSuchMethodException e) {
				JJLog.e(TAG, "GetSuperClassMethod: " + e);
			}
		}
		return null;
	}

	/**
	 * Same lookup for declared fields, made accessible; returns null when the name is absent.
	 */
	public Field GetSuperClassField(String pName) {
		Class<?> superClass = getClass().getSuperclass();
		if (superClass != null) {
			try {
				Field findField = superClass.getDeclaredField(pName);
				findField.setAccessible(true);
				return findField;
			} catch (NoSuchFieldException e) {
				JJLog.e(TAG, "GetSuperClassField: " + e);
			}
		}
		return null;
	}

	/**
	 * The player is itself the View, so hosts add this object directly.
	 */
	@Override
	public View getPlayerView() {
		return this;
	}

	@Override
	public void kill() {

	}
}
