/*
 * Static facade that forwards each call unchanged to one of five utility classes, grouped as
 * device identity, hardware, network, operating system and application details. It holds no state
 * and does no conversion, so each return value, unit and failure mode is exactly that of the
 * delegated method. Init forwards only to DeviceUtil.Init.
 */
package cn.jj.systeminfolibrary;

import cn.jj.systeminfolibrary.Util.ApplicationUtil;
import cn.jj.systeminfolibrary.Util.DeviceUtil;
import cn.jj.systeminfolibrary.Util.HardwareUtil;
import cn.jj.systeminfolibrary.Util.NetworkUtil;
import cn.jj.systeminfolibrary.Util.OperatingSystemUtil;

/**
 *
 * 封装了部分系统信息方法，提供给外部统一调用
 */

public class SystemInfoInterface {

    /**
     * Only DeviceUtil is initialised here; the hardware, network, OS and application helpers are
     * called without any setup step from this class.
     */
    public static void Init() {
        DeviceUtil.Init();
    }

    /**
     * Device model, brand, identifiers and related values all come from DeviceUtil, down to
     * getSpecCode.
     */
    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getDeviceMarketName() {
        return DeviceUtil.getDeviceMarketName();
    }

    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static String getDeviceProduct() {
        return DeviceUtil.getDeviceProduct();
    }

    public static String getIMEI() {
        return DeviceUtil.getIMEI();
    }

    public static String getRealIMEI() {
        return DeviceUtil.getRealIMEI();
    }

    public static String getRandomIMEI() {
        return DeviceUtil.getRandomIMEI();
    }

    public static String getIMSI() {
        return DeviceUtil.getIMSI();
    }

    public static String getOAID() {
        return DeviceUtil.getOAID();
    }

    public static String getAndroidID() {
        return DeviceUtil.getAndroidID();
    }

    public static String getICCID() {
        return DeviceUtil.getICCID();
    }

    public static String getSpecCode() {
        return DeviceUtil.getSpecCode();
    }

    /**
     * Hardware group: getStorageSize returns the JSON-like text built by HardwareUtil, and
     * getTotalMemory returns the total RAM in bytes held as a float.
     */
    public static String getProcessorAbi() {
        return HardwareUtil.getProcessorAbi();
    }

    public static String getChipsetModel() {
        return HardwareUtil.getChipsetModel();
    }

    public static String getChipsetModelV2() {
        return HardwareUtil.getChipsetModelV2();
    }

    public static int getScreenWidth() {
        return HardwareUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return HardwareUtil.getScreenHeight();
    }

    public static String getStorageSize() {
        return HardwareUtil.getStorageSize();
    }

    public static float getTotalMemory() {
        return HardwareUtil.getTotalMemory();
    }

    /**
     * Network group: local addresses, MAC address, network name and operator come from
     * NetworkUtil.
     */
    public static String getLocalIPv4Address() {
        return NetworkUtil.getLocalIPv4Address();
    }

    public static String getLocalIPv6Address() {
        return NetworkUtil.getLocalIPv6Address();
    }

    public static String getMacAddress() {
        return NetworkUtil.getMacAddress();
    }

    public static String getRealMacAddress() {
        return NetworkUtil.getRealMacAddress();
    }

    public static String getNetworkName() {
        return NetworkUtil.getNetworkName();
    }

    public static String getOperator() {
        return NetworkUtil.getOperator();
    }

    /**
     * OS group: manufacturer, system version, SDK level and HarmonyOS version come from
     * OperatingSystemUtil.
     */
    public static String getManufacturerName() {
        return OperatingSystemUtil.getManufacturerName();
    }

    public static String getSystemVersion() {
        return OperatingSystemUtil.getSystemVersion();
    }

    public static int getAndroidSDKVersion() {
        return OperatingSystemUtil.getAndroidSDKVersion();
    }

    public static String getHarmonyOsVersion() {
        return OperatingSystemUtil.getHarmonyOsVersion();
    }

    public static String getApkBuildTime() {
        return ApplicationUtil.getApkBuildTime();
    }

    /**
     * HardwareUtil.getStorageSize uses this same directory path as the location it measures for
     * external storage.
     */
    public static String getAppExternalFilesDir() {
        return ApplicationUtil.getAppExternalFilesDir();
    }

    public static String getAppBit() {
        return ApplicationUtil.getAppBit();
    }

    public static String getApkSignature() {
        return ApplicationUtil.getApkSignature();
    }
}
