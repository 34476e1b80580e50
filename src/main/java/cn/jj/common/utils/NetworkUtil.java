/*
 * Static queries and change notifications for the device's network: connection type as a number or
 * a name, SIM and mobile data state, Wi-Fi details as JSON text, and the first usable IPv4 or IPv6
 * address. There are two independent notification paths. Each pairs a stored CommonCallback with a
 * ConnectivityManager default-network callback. The callback setter and the register method are
 * separate calls, and the stored callback is read on every network event, so it can be set or
 * replaced before or after registering.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.jj.common.base.CommonCallback;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Set by the one-argument register methods and read again on each network event by the
     * listeners built in listener().
     */
    private static CommonCallback sConnectivityCallback;
    private static CommonCallback sConnectChangeCallback;
    /**
     * The network callbacks now registered with ConnectivityManager. They are null while not
     * registered, which lets the unregister methods run any number of times.
     */
    private static ConnectivityManager.NetworkCallback sConnectivityListener;
    private static ConnectivityManager.NetworkCallback sConnectChangeListener;

    private static ConnectivityManager cm() {
        return (ConnectivityManager) CommonUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on mobile data.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = cm();
        // A missing connectivity service counts as no connection.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile or Ethernet, reports 2.
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** "NONE", "WIFI" or the mobile network's type name ("LTE", "NR", …). */
    public static String getConnectTypeName() {
        NetworkInfo ni = cm().getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "NONE";
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : ni.getSubtypeName();
    }

    public static void callNetworkSetting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The flag lets the settings screen start when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(intent);
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) CommonUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean hasSim() {
        // Only the READY state counts; an absent, PIN-locked or otherwise unready SIM gives false.
        return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The SIM's operator code (MCC+MNC), "" without a SIM. */
    public static String getOperator() {
        String op = telephony().getSimOperator();
        return op == null ? "" : op;
    }

    /** Mobile data is switched on (context's telephony; subId null: the default SIM). */
    public static boolean getMobileDataState(Context context, Object subId) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (subId != null) {
                // subId may be any object whose text is a number, e.g. Integer 2 or "2". Text that
                // is not a number throws NumberFormatException, which, like any other exception
                // here, gives false.
                tm = tm.createForSubscriptionId(Integer.parseInt(String.valueOf(subId)));
            }
            return tm.isDataEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /** The callback that registerConnectivity() tells the network type (0, 1, 2) when it changes. */
    public static void registerConnectivity(CommonCallback callback) {
        sConnectivityCallback = callback;
    }

    public static void registerConnectivity() {
        unRegisterConnectivity();
        // The lambdas read the static field on each event instead of capturing the callback now
        // set, so registerConnectivity(callback) may come before or after this call.
        sConnectivityListener = listener(() -> sConnectivityCallback, () -> String.valueOf(getNetworkType()));
        cm().registerDefaultNetworkCallback(sConnectivityListener);
    }

    public static void unRegisterConnectivity() {
        if (sConnectivityListener != null) {
            cm().unregisterNetworkCallback(sConnectivityListener);
            sConnectivityListener = null;
        }
    }

    /** The callback that registerConnectStateChange() tells the connection's name when it changes. */
    public static void registerConnectChange(CommonCallback callback) {
        sConnectChangeCallback = callback;
    }

    public static void registerConnectStateChange() {
        unRegisterConnectChange();
        sConnectChangeListener = listener(() -> sConnectChangeCallback, NetworkUtil::getConnectTypeName);
        cm().registerDefaultNetworkCallback(sConnectChangeListener);
    }

    public static void unRegisterConnectChange() {
        if (sConnectChangeListener != null) {
            cm().unregisterNetworkCallback(sConnectChangeListener);
            sConnectChangeListener = null;
        }
    }

    private interface Source<T> {
        T get();
    }

    /**
     * Builds a default-network callback that, on both gaining and losing a network, computes the
     * current state text and hands it to whatever callback the source yields at that moment.
     */
    private static ConnectivityManager.NetworkCallback listener(Source<CommonCallback> callback, Source<String> state) {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                tell();
            }

            @Override
            public void onLost(Network network) {
                // On loss the state is read again rather than assumed to be none. If another
                // network has already taken over, e.g. Wi-Fi dropping to mobile, the value may be
                // 2 rather than 0.
                tell();
            }

            private void tell() {
                // Events are dropped while no callback is set.
                if (callback.get() != null) {
                    callback.get().execute(state.get());
                }
            }
        };
    }

    private static WifiInfo wifi() {
        return ((WifiManager) CommonUtil.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    /** The Wi-Fi connection: {"ssid", "bssid", "rssi", "linkSpeed"}. */
    public static String getWifiInfo() {
        WifiInfo info = wifi();
        JSONObject json = new JSONObject();
        try {
            // Without connection info the keys still appear, with empty strings and zeros.
            json.put("ssid", info == null ? "" : info.getSSID());
            json.put("bssid", info == null ? "" : info.getBSSID());
            json.put("rssi", info == null ? 0 : info.getRssi());
            json.put("linkSpeed", info == null ? 0 : info.getLinkSpeed());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** The Wi-Fi network's state: {"connected", "ssid"}. */
    public static String getWifiNetworkInfo() {
        WifiInfo info = wifi();
        JSONObject json = new JSONObject();
        try {
            // connected follows the active network, so it is true only when Wi-Fi is the connected
            // default; the SSID is read either way.
            json.put("connected", getNetworkType() == 1);
            json.put("ssid", info == null ? "" : info.getSSID());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    private static String address(boolean v6) {
        try {
            // Returns the first match in enumeration order. Any exception ends the search with an
            // empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()
                            && (v6 ? addr instanceof Inet6Address : addr instanceof Inet4Address)) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getLocalIPAddress() {
        return address(false);
    }

    public static String getLocalIPv6Address() {
        return address(true);
    }
}
