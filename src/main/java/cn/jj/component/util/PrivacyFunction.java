/*
 * Wraps phone features that need the user's consent. getBSInfo turns the first registered LTE or
 * GSM cell from TelephonyManager into JSON. call and openCallApp start dialler activities from the
 * application context. They add FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
 */
package cn.jj.component.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import cn.jj.common.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What needs the user's consent: the phone's cell (base station) and calls.
 */
public class PrivacyFunction {
    /** The serving cell: {"mcc", "mnc", "lac", "cid"}; "" without the permission or a cell. */
    public static String getBSInfo() {
        // Unregistered cells are skipped, and so are registered cells of other kinds, such as
        // WCDMA or NR. For LTE the "lac" value is the tracking area code. A null cell list, a
        // denied permission or a JSON error all end with "".
        try {
            List<CellInfo> cells = ((TelephonyManager) CommonUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
            for (CellInfo cell : cells) {
                if (!cell.isRegistered()) continue;
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    return new JSONObject().put("mcc", id.getMccString()).put("mnc", id.getMncString()).put("lac", id.getTac()).put("cid", id.getCi()).toString();
                }
                if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    return new JSONObject().put("mcc", id.getMccString()).put("mnc", id.getMncString()).put("lac", id.getLac()).put("cid", id.getCid()).toString();
                }
            }
        } catch (JSONException | RuntimeException ignored) {
        }
        return "";
    }

    /** Opens the dialler with the number. */
    public static void call(String phoneNum) {
        // The number goes into a tel: uri as given. ACTION_DIAL only fills in the dialler and
        // places no call, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(intent);
    }

    /** Opens an app by its package name (the dialler of the given maker). */
    public static void openCallApp(String appName) {
        // When appName has no launchable activity, the plain dial intent opens whichever dialler
        // handles it.
        Intent intent = CommonUtil.getContext().getPackageManager().getLaunchIntentForPackage(appName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_DIAL);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(intent);
    }
}
