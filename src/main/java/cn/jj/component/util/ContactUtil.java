/*
 * Reads contacts through the ContentResolver into JSON text. Two sources share query with their
 * own column names: the phone's phone-number rows and the SIM's address book. Either can be
 * narrowed to one id. getPhoneNum reads the line number from TelephonyManager and falls back to ""
 * on any exception.
 */
package cn.jj.component.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import cn.jj.common.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's contacts and the SIM's, as [{"id", "name", "phone"}] ("" without the permission).
 */
public class ContactUtil {
    private static final Uri SIM = Uri.parse("content://icc/adn");

    /** The SIM's own number, "" when it is not known. */
    public static String getPhoneNum() {
        try {
            String num = ((TelephonyManager) CommonUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return num == null ? "" : num;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds [{"id","name","phone"}] from the three projected columns in order. An id above 0 adds
     * an "idCol=?" selection, e.g. id 7 on the SIM gives "_id=?" with ["7"]. An id of 0 or below
     * lists every row. A null cursor gives "[]", while a query error such as a missing permission
     * gives "".
     */
    private static String query(Uri uri, String idCol, String nameCol, String phoneCol, int id) {
        JSONArray list = new JSONArray();
        String where = id > 0 ? idCol + "=?" : null;
        String[] args = id > 0 ? new String[]{String.valueOf(id)} : null;
        try (Cursor c = CommonUtil.getContext().getContentResolver().query(uri, new String[]{idCol, nameCol, phoneCol}, where, args, null)) {
            while (c != null && c.moveToNext()) {
                list.put(new JSONObject().put("id", c.getString(0)).put("name", c.getString(1)).put("phone", c.getString(2)));
            }
        } catch (JSONException | RuntimeException e) {
            return "";
        }
        return list.toString();
    }

    public static String getPhoneContacts() {
        return getPhoneContactsById(0);
    }

    public static String getPhoneContactsById(int id) {
        // Phone rows come one per number, so a contact with two numbers appears twice with the
        // same id.
        return query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, id);
    }

    public static String getSIMContacts() {
        return getSIMContactsById(0);
    }

    public static String getSIMContactsById(int id) {
        return query(SIM, "_id", "name", "number", id);
    }
}
