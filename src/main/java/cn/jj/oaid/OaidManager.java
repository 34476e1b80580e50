/*
 * Looks up a device id string once and reports it through a callback. initOAID first asks
 * isSupport whether the manufacturer and OS version qualify. If they don't, it reports the cached
 * oaid at once. Otherwise it starts MiitHelper with the shared appIdsUpdater listener and always
 * arms a 2-second Timer, so the callback runs either when the listener receives an id or on
 * timeout with whatever oaid holds. The static fields oaid, isWaitData and mCallback are shared by
 * the listener, the timer task and getOAID.
 */
package cn.jj.oaid;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.SystemUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OaidManager {
    private static final String TAG = "OaidManager";

    private static final String ROM_MIUI = "MIUI";
    private static final String ROM_EMUI = "EMUI";
    private static final String ROM_OPPO = "OPPO";
    private static final String ROM_VIVO = "VIVO";
    private static final String ROM_ZUK = "ZUK";
    private static final String ROM_360 = "360";
    private static final String ROM_HONOR = "HONOR";

    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";

    /**
     * Last id delivered to appIdsUpdater; it stays null until one arrives, so a timeout callback
     * or getOAID can see null.
     */
    private static String oaid;
    /**
     * Starts true and is cleared by the listener or by the timeout task, so the timeout reports
     * only if no id has arrived first.
     */
    private static boolean isWaitData = true;
    /**
     * Overwritten by every initOAID call, so only the most recent callback receives later results.
     */
    private static CommonCallback mCallback;

    public static void initOAID(Context context, CommonCallback cb) {
        JJLog.i(TAG, "initOAID");
        mCallback = cb;

        // On an unsupported device no lookup starts and no timer is armed; the callback gets the
        // current oaid, which is null unless an earlier lookup stored one.
        boolean isSupport = isSupport();
        if (!isSupport) {
            if (mCallback != null) {
                mCallback.execute(oaid);
            }
            return;
        }

        try {
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Report whatever is known if no id has arrived within 2 seconds
            final Timer timer = new Timer();
            // The task runs on the Timer's own background thread and cancels that Timer, so the
            // thread ends after this single run; a callback fired here runs off the caller's
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (isWaitData) {
                        isWaitData = false;
                        Log.i(TAG, "get oaid timeout");
                        if (mCallback != null) {
                            mCallback.execute(oaid);
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Listener handed to MiitHelper: it stores the id, clears isWaitData so a pending timeout
     * stays silent, and forwards the id to the current callback.
     */
    public static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String _oaid) {
            JJLog.i(TAG, "OnIdsAvalid ids: " + _oaid);
            oaid = _oaid;
            isWaitData = false;
            if (mCallback != null) {
                mCallback.execute(_oaid);
            }
        }
    };

    /**
     * Returns the cached value only and starts no lookup, so it is null before initOAID has
     * received an id.
     */
    public static String getOAID() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getOAID oaid:" + oaid);
        }
        return oaid;
    }

    /**
     * Decides by manufacturer name: the ROM_OPPO and ROM_MIUI branches compare a version system
     * property, while the other named ROMs and the default branch compare the SDK level. A missing
     * property or an unparsable version counts as supported.
     */
    private static boolean isSupport() {
        boolean isSupport = false;

        String manufacturer = ExtraDimenUtil.getManufacturerName();
        switch (manufacturer) {
            case ROM_OPPO:
                try {
                    String str = SystemUtil.getSystemProperty(KEY_VERSION_OPPO);
                    if (str == null) {
                        isSupport = true;
                        break;
                    }
                    // Removes every 'V' and parses the rest; e.g. 'V2.1' gives 2.1, which is below
                    // 3.0 and so unsupported, while a value that fails to parse lands in the catch
                    // and is treated as supported.
                    float ver = Float.parseFloat(str.replace("V", ""));
                    if (!(ver < 3.0f)) {
                        isSupport = true;
                    }
                    JJLog.i(TAG, "isSupport ROM_OPPO str = " + str + ", ver=" + ver);
                } catch (Exception e) {
                    isSupport = true;
                    e.printStackTrace();
                }
                break;

            case ROM_MIUI:
                try {
                    String str = SystemUtil.getSystemProperty(KEY_VERSION_MIUI);
                    if (str == null) {
                        isSupport = true;
                        break;
                    }
                    // Same parse with a 10.2 threshold: 'V12' gives 12.0 and is supported, 'V9'
                    // gives 9.0 and is not.
                    float ver = Float.parseFloat(str.replace("V", ""));
                    if (!(ver < 10.2)) {
                        isSupport = true;
                    }
                    JJLog.i(TAG, "isSupport ROM_MIUI str = " + str + ", ver=" + ver);
                } catch (Exception e) {
                    isSupport = true;
                    e.printStackTrace();
                }
                break;

            case ROM_360:
            case ROM_EMUI:
            case ROM_HONOR:
                // ROM_360, ROM_EMUI and ROM_HONOR share this check: API 23 (M) or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isSupport = true;
                }
                break;

            case ROM_VIVO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isSupport = true;
                }
                break;

            case ROM_ZUK:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isSupport = true;
                }
                break;

            // Any manufacturer name not listed above needs API 29 (Q) or later.
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isSupport = true;
                }
                break;
        }

        JJLog.i(TAG, "isSupport maName = " + manufacturer
            + ",SDK Ver = " + Build.VERSION.SDK_INT
            + ",isSupport = " + isSupport);
        return isSupport;

    }

}
