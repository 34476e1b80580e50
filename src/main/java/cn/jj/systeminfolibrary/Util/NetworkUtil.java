/*
 * Reports network details: local IPv4 and IPv6 addresses found by scanning the interfaces, the
 * wlan0 hardware address, a coarse connection type and the operator name. Each lookup returns ""
 * or a fixed placeholder instead of throwing.
 */
package cn.jj.systeminfolibrary.Util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jj.common.utils.CommonUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络相关
 */
public class NetworkUtil {
    /**
     * Returns the first non-loopback address of the requested family in interface order, with any
     * zone suffix after '%' removed. A link-local IPv6 address counts, so it may be the one
     * returned.
     */
    private static String getLocalAddress(boolean v4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (v4 ? address instanceof Inet4Address : address instanceof Inet6Address)) {
                        String text = address.getHostAddress();
                        int scope = text.indexOf('%');
                        return scope < 0 ? text : text.substring(0, scope);
                    }
                }
            }
        } catch (Throwable e) {
            // no interface: ""
        }
        // Reached when no address matches, or when enumeration fails, for example when
        // getNetworkInterfaces returns null and Collections.list throws.
        return "";
    }

    public static String getLocalIPv4Address() {
        return getLocalAddress(true);
    }

    public static String getLocalIPv6Address() {
        return getLocalAddress(false);
    }

    /**
     * Android gives apps a fixed MAC (02:00:00:00:00:00) since 6.0; the real one is read from the
     * wlan0 interface.
     */
    public static String getMacAddress() {
        String mac = getRealMacAddress();
        return mac.isEmpty() ? "02:00:00:00:00:00" : mac;
    }

    public static String getRealMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface and an unreadable hardware address both lead to "".
            byte[] hw = ni == null ? null : ni.getHardwareAddress();
            if (hw == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : hw) {
                // The separator is added only after the first byte, so six bytes give
                // AA:BB:CC:DD:EE:FF with no leading colon.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String getNetworkName() {
        int type = cn.jj.common.utils.NetworkUtil.getNetworkType();
        // Any code other than 0 or 1 is reported as MOBILE.
        return type == 0 ? "NONE" : type == 1 ? "WIFI" : "MOBILE";
    }

    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) CommonUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
