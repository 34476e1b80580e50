package cn.jj.base.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jj.module_base.Modularization;

/**
 * The device's location for the script: each new fix goes to its callback as
 * {"latitude", "longitude"}.
 */
public class JJLocationManager {
    private static JJLocationManager sInstance;
    private final LocationManager mManager;
    private LocationListener mListener;

    private JJLocationManager(Activity activity) {
        mManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized JJLocationManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new JJLocationManager(activity);
        }
        return sInstance;
    }

    public void registerLocationListener(int callback) {
        unRegisterLocationListener();
        mListener = location -> Modularization.getModuleInterfaceBase().runOnGLThread(callback,
                "{\"latitude\":" + location.getLatitude() + ",\"longitude\":" + location.getLongitude() + "}");
        try {
            mManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60_000L, 100f, mListener);
        } catch (SecurityException | IllegalArgumentException e) {
            mListener = null;
        }
    }

    public void unRegisterLocationListener() {
        if (mListener != null) {
            mManager.removeUpdates(mListener);
            mListener = null;
        }
    }
}
