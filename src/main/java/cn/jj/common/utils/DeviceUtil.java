package cn.jj.common.utils;

import android.content.pm.PackageManager;

public class DeviceUtil {
    /**
     * A foldable device has a hinge angle sensor.
     */
    public static boolean isFoldScreen() {
        return CommonUtil.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
