/*
 * A lazily created singleton that wraps the system SensorManager and keeps at most one listener
 * per sensor type, in a SparseArray keyed by type. Registering a type first removes the earlier
 * listener for that type, then attaches a new one that turns each reading into JSON text for a
 * callback. The int overload sends that text to a script function on the GL thread.
 * unRegisterSensor undoes registrations for one type or for all of them.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.Modularization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's sensors (Sensor.TYPE_*), their readings handed to a listener as
 * {"type", "values": [..]}.
 */
public class JJSensorMannager {
    private static JJSensorMannager sInstance;
    private final SensorManager mSensorManager;
    private final SparseArray<SensorEventListener> mListeners = new SparseArray<>();

    private JJSensorMannager(Context context) {
        // Only the system service is kept; the context passed in is not stored.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized JJSensorMannager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JJSensorMannager(context);
        }
        return sInstance;
    }

    /** Listens to the sensor of type at the rate (SensorManager.SENSOR_DELAY_*). */
    public void registeSensorListener(int type, int rate, CommonCallback callback) {
        // Re-registering a type replaces its listener rather than adding a second one. If the
        // device has no such sensor, the old listener is still removed and nothing new is
        // registered.
        unRegisterSensor(type);
        Sensor sensor = mSensorManager.getDefaultSensor(type);
        if (sensor == null) {
            return;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                JSONObject json = new JSONObject();
                try {
                    json.put("type", type);
                    JSONArray values = new JSONArray();
                    // Floats are widened to double for JSONArray; the array holds as many numbers
                    // as the sensor reports, e.g. {"type":T,"values":[0.1,9.8,0.2]}.
                    for (float v : event.values) {
                        values.put((double) v);
                    }
                    json.put("values", values);
                } catch (JSONException ignored) {
                }
                callback.execute(json.toString());
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        mListeners.put(type, listener);
        mSensorManager.registerListener(listener, sensor, rate);
    }

    /** As above, the readings going to the script's function luaCallback. */
    public void registeSensorListener(int type, int rate, int luaCallback) {
        registeSensorListener(type, rate, str -> Modularization.getModuleInterfaceBase().runOnGLThread(luaCallback, str));
    }

    /** Stops listening to the sensor of type; 0 stops all. */
    public void unRegisterSensor(int type) {
        // Walks backwards so that removeAt does not shift entries that have not been visited yet.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            if (type == 0 || mListeners.keyAt(i) == type) {
                mSensorManager.unregisterListener(mListeners.valueAt(i));
                mListeners.removeAt(i);
            }
        }
    }
}
