/*
 * Hosts the native renderer's drawing surface and turns Android input into calls on JLRenderer,
 * which run on the GL thread. Touch, key, sensor and mouse-presence events are copied into final
 * locals on the UI thread, then handed to queueEvent so the renderer sees them in order. Every
 * queued task checks m_JLRenderer for null, so events that arrive before createRenderer or after
 * destroyRenderer are dropped. A global layout listener reports the soft keyboard height to
 * JLEditViewManager, and touches outside an edit box can close the keyboard. Sensors are
 * registered only while gyro input is enabled and the view is resumed.
 */
package cn.jj.jlicht;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.jj.jlicht.widget.editview.JLEditViewManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("ViewConstructor")
public class JLGLSurfaceView extends JLSurfaceView implements SensorEventListener, InputManager.InputDeviceListener {
	private static final String TAG = "JLGLSurfaceView";

	/**
	 * Holds the most recently constructed view; initView assigns it and setSecure works on it
	 * through reflection.
	 */
	private static JLGLSurfaceView m_JLGLSurfaceView;
	private JLRenderer m_JLRenderer;
	private IJLCrashHander m_crashHandlerInterface;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private Sensor mGravity;
	private Sensor mGyroscope;
	private Sensor mLinearAcceleration;
	private Sensor mRotationVector;

	private Activity mActivity;

	/**
	 * Controls whether onResume, onPause and the setters register or unregister the five sensors.
	 */
	private boolean mSensorEnabled = false;
	/**
	 * A SensorManager delay constant passed as-is to every registerListener call.
	 */
	private int mSensorUpdateInterval = SensorManager.SENSOR_DELAY_GAME;

	private final InputManager mInputManager;
	/**
	 * Last mouse state seen; updateMousePresent compares against it so the renderer hears only of
	 * changes.
	 */
	private boolean mMousePresent = false;

	public static JLGLSurfaceView getInstance() {
		return m_JLGLSurfaceView;
	}

	/**
	 * Calls from outside only log and leave visibility as it is; JLPlayer changes visibility
	 * through setVisibilityInternal.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (JLLog.isDebugOn()) {
			JLLog.i(TAG, "[setVisibility]");
		}
	}

	public void setVisibilityInternal(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * JLEditViewManager is set up before initView, because the layout listener that initView adds
	 * reports to it. The mouse state found here is stored without notifying the renderer, since
	 * none exists yet.
	 */
	public JLGLSurfaceView(Context context, Activity activity, RelativeLayout v, IJLCrashHander crashHandler) {
		super(context);
		mActivity = activity;
		m_crashHandlerInterface = crashHandler;

		// for editbox use
		JLEditViewManager.getInstance().setup(activity, v);
		initView();

		mInputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
		mInputManager.registerInputDeviceListener(this, null);
		mMousePresent = detectMousePresent();
	}

	private void initView() {
		this.setFocusableInTouchMode(true);
		JLGLSurfaceView.m_JLGLSurfaceView = this;

		listenKeyBoard();
	}

	private void listenKeyBoard() {
		/**
		 * 监听键盘弹出收起
		 */
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Point outPoint = new Point();
				// Uses the full physical display size, system bars included, so the difference
				// below also counts any bar under the visible frame.
				mActivity.getWindowManager().getDefaultDisplay().getRealSize(outPoint);

				//r将可见区域放在这个rect里面，将整个window放在r中
				Rect r = new Rect();
				//获取当前界面可视部分
				JLGLSurfaceView.this.getWindowVisibleDisplayFrame(r);
				//获取屏幕的高度
				int screenHeight = outPoint.y;
				//此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
				int heightDifference = screenHeight - r.bottom;

				// For example, a 2400 px tall display whose visible frame ends at 1500 reports
				// 900.
				JLEditViewManager.getInstance().onGlobalLayoutChange(heightDifference);
			}
		});
	}

	/**
	 * Must be called before restartRenderer, which uses m_JLRenderer without a null check.
	 */
	public void createRenderer() {
		m_JLRenderer = new JLRenderer(m_crashHandlerInterface);
		setRenderer(m_JLRenderer);
	}

	@Override
	public void destroyRenderer() {
		super.destroyRenderer();
		// Clearing the field makes the null checks in tasks that are already queued skip their
		// work.
		m_JLRenderer = null;
	}

	@Override
	public void setSecure(boolean bSecure) {
		// Below Android M the secure flag is not applied at all, not even through super.setSecure.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion < Build.VERSION_CODES.M) {
			return ;
		}

		super.setSecure(bSecure);

		Field f = null;
		Method m = null;
		try {
			// From O on, sets the private SurfaceView fields mVisible to false and
			// mRequestedVisible to true, then calls updateSurface. Older versions call
			// updateWindow(true, true) instead. Any reflection failure is only printed, and the
			// result of super.setSecure stays in place.
			if (currentapiVersion >= Build.VERSION_CODES.O) {

				f = SurfaceView.class.getDeclaredField("mVisible");   //NoSuchFieldException
				f.setAccessible(true);
				f.set(m_JLGLSurfaceView, false);

				f = SurfaceView.class.getDeclaredField("mRequestedVisible");   //NoSuchFieldException
				f.setAccessible(true);
				f.set(m_JLGLSurfaceView, true);

				m = SurfaceView.class.getDeclaredMethod("updateSurface");    //NoSuchMethodException
				m.invoke(m_JLGLSurfaceView);
			}
			else {

				m = SurfaceView.class.getDeclaredMethod("updateWindow", boolean.class, boolean.class);
				m.invoke(m_JLGLSurfaceView, true, true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// render continuously
		setRenderMode(1);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (m_JLRenderer != null) {
					m_JLRenderer.handleOnResume();
				}
			}
		});
		// Re-registers the sensors that onPause removed, but only when gyro input is enabled.
		if (mSensorEnabled) {
			registerSensors();
		}
	}

	@Override
	public void onPause() {
		JLLog.i(TAG, "onPause() IN");
		// render only when dirty
		setRenderMode(0);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (m_JLRenderer != null) {
					m_JLRenderer.handleOnPause();
				}
			}
		});
		if (mSensorEnabled) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Also registered in the constructor. Mouse presence is checked again here, because
		// devices may change while the view is detached.
		mInputManager.registerInputDeviceListener(this, null);
		updateMousePresent();
	}

	@Override
	public void onDetachedFromWindow() {
		mInputManager.unregisterInputDeviceListener(this);
		super.onDetachedFromWindow();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		// Pointer data is copied into arrays because the MotionEvent may be reused once this
		// method returns, while the queued tasks run later on the GL thread.
		final int pointerNumber = pMotionEvent.getPointerCount();
		final int[] ids = new int[pointerNumber];
		final float[] xs = new float[pointerNumber];
		final float[] ys = new float[pointerNumber];
		final long timestamp = pMotionEvent.getEventTime();

		JLLog.i(TAG, "onTouchEvent pointerNumber "+pointerNumber);
		for (int i = 0; i < pointerNumber; i++) {
			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i);
			ys[i] = pMotionEvent.getY(i);
		}

		//判断手指按下事件是否在输入框内
		if (m_JLRenderer == null) {
			// With no renderer the event is still consumed, so nothing reaches views behind the
			// surface.
			return true;
		}
		int screenHeight = m_JLRenderer.getScreenHeight();
		// Only the first pointer is tested. Screen height comes from the renderer, which
		// onSizeChanged keeps up to date.
		boolean isTouchInEditorBox = JLEditViewManager.getInstance().isTouchInEditorBox(xs[0], ys[0], screenHeight);

		// A touch outside the edit box always queues closing the keyboard. The touch is forwarded
		// to the renderer only when swallowing is disabled.
		if(!isTouchInEditorBox) {
			//判断是否关闭输入框并吞噬触摸事件
			boolean swallowTouch = JLEditViewManager.getInstance().swallowTouchEnabled();
			queueEvent(new Runnable() {
				@Override
				public void run() {
					//关闭输入框并吞噬事件
					JLEditViewManager.getInstance().setStatus(1);
					JLEditViewManager.closeKeyboard();
				}
			});

			if(swallowTouch)
				return true;
		}
		final int pointerIndex;

		switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			final int idDown = pMotionEvent.getPointerId(0);
			final float xDown = xs[0];
			final float yDown = ys[0];

			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionDown(idDown, xDown, yDown, timestamp);
					}
				}
			});
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			// The pointer index sits in the bits above the action code. For example, action 0x0105
			// is ACTION_POINTER_DOWN (5) with pointer index 1.
			pointerIndex = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int idPointerDown = pMotionEvent.getPointerId(pointerIndex);
			final float xPointerDown = pMotionEvent.getX(pointerIndex);
			final float yPointerDown = pMotionEvent.getY(pointerIndex);

			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionDown(idPointerDown, xPointerDown, yPointerDown, timestamp);
					}
				}
			});
			break;

		case MotionEvent.ACTION_UP:

			final int idUp = pMotionEvent.getPointerId(0);
			final float xUp = xs[0];
			final float yUp = ys[0];

			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionUp(idUp, xUp, yUp, timestamp);
					}
				}
			});
			break;

		case MotionEvent.ACTION_POINTER_UP:

			pointerIndex = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int idPointerUp = pMotionEvent.getPointerId(pointerIndex);
			final float xPointerUp = pMotionEvent.getX(pointerIndex);
			final float yPointerUp = pMotionEvent.getY(pointerIndex);

			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionUp(idPointerUp, xPointerUp, yPointerUp, timestamp);
					}
				}
			});
			break;

		case MotionEvent.ACTION_MOVE:

			// Move and cancel carry every active pointer, while down and up events carry only the
			// one pointer that changed.
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionMove(ids, xs, ys, timestamp);
					}
				}
			});
			break;

		case MotionEvent.ACTION_CANCEL:

			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleActionCancel(ids, xs, ys, timestamp);
					}

				}
			});
			break;
		}
		return true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (JLLog.isDebugOn()) {
			JLLog.i(TAG, "onSizeChanged, w="+w+", h="+h+", ow="+oldw+", oh="+oldh);
		}

		// isInEditMode is true in layout editors, where no renderer runs.
		if (!isInEditMode() && m_JLRenderer != null) {
			m_JLRenderer.setScreenWidthAndHeight(w, h);
		}
	}

	/**
	 * Only the first press of Menu or Back (repeat count 0) is queued and reported as handled.
	 * Repeats and all other keys return false, so the caller's default handling applies.
	 */
	public boolean injectKeyEventDown(final int pKeyCode, KeyEvent pKeyEvent) {
		switch (pKeyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				if (pKeyEvent.getRepeatCount() == 0) {
					this.queueEvent(new Runnable() {
						@Override
						public void run() {
							if (JLLog.isDebugOn()) {
								JLLog.i(TAG, "onKeyDown, pKeyCode="+pKeyCode);
							}

							if (m_JLRenderer != null) {
								m_JLRenderer.handleKeyDown(pKeyCode);
							}
						}
					});
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/**
	 * Menu and Back are queued only on repeat count 0. Unlike the key-down path, every case
	 * returns true, so every key-up is reported as handled.
	 */
	public boolean injectKeyEventUp(final int pKeyCode, KeyEvent pKeyEvent) {
		switch (pKeyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				if (pKeyEvent.getRepeatCount() == 0) {
					this.queueEvent(new Runnable() {
						@Override
						public void run() {
							if (JLLog.isDebugOn() && m_JLRenderer != null) {

								JLLog.i(TAG, "onKeyDown, pKeyCode="+pKeyCode);
							}
							if (m_JLRenderer != null) {
								m_JLRenderer.handleKeyUp(pKeyCode);
							}
						}
					});
					return true;
				}
				return true;
			default:
				return true;
		}
	}

	@Override
	public void onSensorChanged(final SensorEvent sensorEvent) {
		// Values are copied out because the framework may reuse the SensorEvent object. Only the
		// first three components are forwarded, for every sensor type.
		final int sensorType = sensorEvent.sensor.getType();
		final float value0 = sensorEvent.values[0];
		final float value1 = sensorEvent.values[1];
		final float value2 = sensorEvent.values[2];
		final long sensorTimestamp = sensorEvent.timestamp;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (m_JLRenderer != null) {
					m_JLRenderer.handleSensorChanged(sensorType,
							value0, value1, value2, sensorTimestamp);
				}
			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	public boolean isGyroEnabled() {
		return mSensorEnabled;
	}

	public void setGyroEnabled(boolean enabled) {
		// Repeating the current setting does nothing. Otherwise the sensor manager is set up on
		// first use, and the sensors are registered or removed.
		if (enabled == mSensorEnabled) return;
		mSensorEnabled = enabled;

		setupSensorManager();
		if (mSensorEnabled) {
			registerSensors();
		}
		else {
			mSensorManager.unregisterListener(this);
		}
	}

	public int getGyroUpdateInterval() {
		return mSensorUpdateInterval;
	}

	public void setGyroUpdateInterval(int updateInterval) {
		if (mSensorUpdateInterval == updateInterval) return;
		mSensorUpdateInterval = updateInterval;

		setupSensorManager();
		if (mSensorEnabled) {
			// Unregistering first drops the old rate, and registering again applies the new
			// interval to all five sensors.
			mSensorManager.unregisterListener(this);
			registerSensors();
		}
	}

	private void setupSensorManager() {
		// Runs only once. getDefaultSensor may return null on devices that lack a sensor type, and
		// any exception here is only logged.
		if (mSensorManager == null) {
			try {
				mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
				mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				mGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
				mLinearAcceleration = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
				mRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			} catch (Exception e) {
				if (JLLog.isDebugOn()) {
					JLLog.e(TAG, "initSensorManager failed");
				}
			}
		}
	}

	private void registerSensors() {
		mSensorManager.registerListener(this, mAccelerometer, mSensorUpdateInterval);
		mSensorManager.registerListener(this, mGravity, mSensorUpdateInterval);
		mSensorManager.registerListener(this, mGyroscope, mSensorUpdateInterval);
		mSensorManager.registerListener(this, mLinearAcceleration, mSensorUpdateInterval);
		mSensorManager.registerListener(this, mRotationVector, mSensorUpdateInterval);
	}

	/**
	 * A device counts as a mouse only if its name contains "Mouse", matched case-sensitively;
	 * devices that return null are skipped.
	 */
	private boolean detectMousePresent() {
		// if we can find a mouse, here we know it.
		int[] deviceIds = InputDevice.getDeviceIds();
		for (int i = 0; i < deviceIds.length; i++) {
			InputDevice device  = InputDevice.getDevice(deviceIds[i]);
			if (device != null) {
				String deviceName = device.getName();
				if (deviceName.contains("Mouse")) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateMousePresent() {
		boolean mousePresent = detectMousePresent();
		if (mousePresent != mMousePresent) {
			mMousePresent = mousePresent;
			// The new value is captured in the task, so the renderer receives the state that was
			// detected at this moment.
			queueEvent(new Runnable() {
				@Override
				public void run() {
					if (m_JLRenderer != null) {
						m_JLRenderer.handleMousePresentChanged(mousePresent);
					}
				}
			});
		}
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		updateMousePresent();
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		updateMousePresent();
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
		updateMousePresent();
	}

	public boolean getMousePresent() {
		return mMousePresent;
	}

	public void restartRenderer()
	{
		m_JLRenderer.restartRenderer();
	}
}
