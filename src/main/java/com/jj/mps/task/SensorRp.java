/*
 * Keeps one process-wide gyroscope listener: startSensor registers it, onSensorChanged copies each
 * reading into mGyroscope, getGyroscopeData hands out a copy and stopSensor unregisters. Every
 * method that touches mGyroscope or mStarted locks the instance, so a reading and a read never
 * interleave.
 */
package com.jj.mps.task;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the gyroscope while started: getGyroscopeData gives the last x, y, z (rad/s).
 */
public class SensorRp implements SensorEventListener {
	private static SensorRp sInstance = null;
	private final SensorManager mSensorManager;
	private final float[] mGyroscope = new float[3];
	private boolean mStarted = false;

	private SensorRp(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public static synchronized SensorRp getInstance(Context context) {
		if (sInstance == null && context != null) {
			// The application context is kept, not the caller's; a null context before the first
			// call yields null.
			sInstance = new SensorRp(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * False when the device has no gyroscope.
	 */
	public synchronized boolean startSensor() {
		if (mStarted) {
			return true;
		}
		Sensor gyroscope = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (gyroscope == null) {
			return false;
		}
		// If registration fails, mStarted stays false, so a later call tries again.
		mStarted = mSensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		return mStarted;
	}

	public synchronized void stopSensor() {
		if (mStarted) {
			mSensorManager.unregisterListener(this);
			mStarted = false;
		}
	}

	public synchronized float[] getGyroscopeData() {
		// A copy, so callers cannot change the stored reading; all zeros until the first event.
		return mGyroscope.clone();
	}

	@Override
	public synchronized void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			System.arraycopy(event.values, 0, mGyroscope, 0, 3);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
