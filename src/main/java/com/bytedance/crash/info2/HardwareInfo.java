/*
 * Builds a device hardware snapshot and caches it as the serialized file "hardware.inf" in the
 * given directory. load first tries to deserialize the cached copy. If that fails or yields null,
 * it builds a new one from Build fields, DeviceUtils2 and the context's display metrics. Either
 * way the result is written back, so the file is rewritten on every load.
 */
package com.bytedance.crash.info2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.crash.util.SerialUtils;

import java.io.File;
import java.io.Serializable;

public final class HardwareInfo implements Serializable {
    String brand;
    String model;
    String manufacturer;

    String resolution;
    String displayDensity;
    int densityDpi;

    String cpuAbi;
    String hardware;
    String cpuModel;

    /**
     * Milliseconds per kernel clock tick, using integer division, e.g. 1000 / 100 ticks = 10.
     */
    long jiffyMillis;

    @NonNull
    public static HardwareInfo load(@NonNull Context context, @NonNull File dir) {
        File file = new File(dir, "hardware.inf");

        HardwareInfo hardwareInfo = null;
        try {
            // Any read failure, such as a missing file or a ClassCastException from a different
            // stored type, is swallowed and treated as no cache.
            hardwareInfo = (HardwareInfo) SerialUtils.read(file);
        } catch (Exception ignored) {
        }
        if (hardwareInfo == null) {
            hardwareInfo = new HardwareInfo();
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // The model is prefixed with the brand unless it already contains it: brand "abc" with
            // model "x1" gives "abc x1", and "abc x1" stays as is. An empty model falls back to
            // the brand, or to "unknown".
            if (TextUtils.isEmpty(model)) {
                model = brand == null ? "unknown" : brand;
            } else if (brand != null && !model.contains(brand)) {
                model = brand + " " + model;
            }
            hardwareInfo.model = model;
            hardwareInfo.brand = TextUtils.isEmpty(brand) ? "unknown" : brand;
            String manufacturer = Build.MANUFACTURER;
            hardwareInfo.manufacturer = TextUtils.isEmpty(manufacturer) ? "unknown" : manufacturer;
            hardwareInfo.jiffyMillis = 1000L / DeviceUtils2.getClockTicks();
            hardwareInfo.cpuAbi = DeviceUtils2.getSupportedAbis();
            hardwareInfo.cpuModel = DeviceUtils2.getCpuModel();
            String hardwareTemp = Build.HARDWARE;
            hardwareInfo.hardware = TextUtils.isEmpty(hardwareTemp) ? "unknown" : hardwareTemp;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // If metrics is null, resolution and displayDensity stay null and densityDpi stays 0.
            if (metrics != null) {
                // Height comes before width, e.g. a 1080-wide, 2400-tall display gives
                // "2400x1080".
                hardwareInfo.resolution = metrics.heightPixels + "x" + metrics.widthPixels;
                String displayDensity;
                switch (metrics.densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        displayDensity = "ldpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        displayDensity = "hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        displayDensity = "xhdpi";
                        break;
                    // Any other density, including medium and values above xhigh such as 480, is
                    // labeled "mdpi"; the exact number is kept in densityDpi.
                    default:
                        displayDensity = "mdpi";
                        break;
                }
                hardwareInfo.displayDensity = displayDensity;
                hardwareInfo.densityDpi = metrics.densityDpi;
            }
        }
        // Runs for cached and freshly built snapshots alike.
        SerialUtils.write(file, hardwareInfo);
        return hardwareInfo;
    }
}
