/*
 * Gathers device identifiers from Build fields, system properties, the Android ID and telephony.
 * The telephony values need Init to run after CommonUtil holds a context, and before that they
 * come back empty. getIMEI falls back to a random 15-digit value that is generated once and kept
 * in the systeminfo preferences, so it stays the same for the install.
 */
package cn.jj.systeminfolibrary.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.jj.common.utils.CommonUtil;

import java.util.Random;

/**
 * 设备标识
 */
public class DeviceUtil {
    /**
     * Preferences file where getRandomIMEI keeps its generated value.
     */
    private static final String PREFS = "systeminfo";
    /**
     * Stays null until Init finds a context, and while it is null getRealIMEI, getIMSI and
     * getICCID return "".
     */
    private static TelephonyManager sTelephony = null;

    public static void Init() {
        Context context = CommonUtil.getContext();
        if (context != null) {
            sTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The name the maker sells the device under (ro.product.marketname), else the model.
     */
    public static String getDeviceMarketName() {
        String name = OperatingSystemUtil.getSystemProperty("ro.product.marketname");
        // getSystemProperty turns a missing property into "", which lets isEmpty be called here
        // without a null check.
        return name.isEmpty() ? Build.MODEL : name;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    /**
     * The real IMEI when the app may read it, else the random one kept for this install.
     */
    public static String getIMEI() {
        String imei = getRealIMEI();
        return imei.isEmpty() ? getRandomIMEI() : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getRealIMEI() {
        try {
            String imei = sTelephony == null ? null : sTelephony.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 15 random digits, made once and kept.
     */
    public static String getRandomIMEI() {
        SharedPreferences sp = CommonUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Null means nothing is stored yet, and a stored value is returned unchanged on every
        // later call.
        String imei = sp.getString("randomImei", null);
        if (imei == null) {
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            // Digits are appended as characters, so a leading 0 survives in the result.
            for (int i = 0; i < 15; i++) {
                sb.append(random.nextInt(10));
            }
            imei = sb.toString();
            // apply writes in the background, and this call already returns the value held in
            // memory.
            sp.edit().putString("randomImei", imei).apply();
        }
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI() {
        try {
            String imsi = sTelephony == null ? null : sTelephony.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getICCID() {
        try {
            String iccid = sTelephony == null ? null : sTelephony.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The OAID comes from the vendors' OAID SDK, which this build has not: "".
     */
    public static String getOAID() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(CommonUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device's build fingerprint, which names the exact build of its system.
     */
    public static String getSpecCode() {
        return Build.FINGERPRINT;
    }
}
