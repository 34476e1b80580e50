package cn.jj.common.provider;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's local data: the accounts logged in with (this app's and all of the maker's apps'
 * list), the install referrer and other values the script reads by key.
 */
public class ContentProviderManager {
    private static final String NAME = "jj_local_data";
    private static final String LOGIN = "login_history";
    private static final String ALL_LOGIN = "login_history_all";
    private static Context sContext;
    private static final ContentProviderManager sInstance = new ContentProviderManager();

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static ContentProviderManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return sContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Makes the data file on first use. */
    public void initContentData() {
        if (!prefs().contains(LOGIN)) {
            prefs().edit().putString(LOGIN, "[]").putString(ALL_LOGIN, "[]").apply();
        }
    }

    public String queryLocalData(String key) {
        return prefs().getString(key, "");
    }

    public String getReferrer(String key) {
        return prefs().getString("referrer_" + key, "");
    }

    private JSONArray list(String table) {
        try {
            return new JSONArray(prefs().getString(table, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The account goes first in the table's list (an older entry of it is dropped). */
    private void save(String table, String account, String password, String loginType) {
        JSONArray old = list(table);
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("account", account).put("password", password).put("loginType", loginType));
            for (int i = 0; i < old.length(); i++) {
                JSONObject o = old.getJSONObject(i);
                if (!(account.equals(o.optString("account")) && loginType.equals(o.optString("loginType")))) {
                    list.put(o);
                }
            }
        } catch (JSONException ignored) {
        }
        prefs().edit().putString(table, list.toString()).apply();
    }

    public void saveLoginData(String account, String password, String loginType) {
        save(LOGIN, account, password, loginType);
    }

    public void saveLoginDataToAllData(String account, String password, String loginType) {
        save(ALL_LOGIN, account, password, loginType);
    }

    public void deleteLoginData(String account, String loginType) {
        JSONArray old = list(LOGIN);
        JSONArray list = new JSONArray();
        for (int i = 0; i < old.length(); i++) {
            JSONObject o = old.optJSONObject(i);
            if (o != null && !(account.equals(o.optString("account")) && loginType.equals(o.optString("loginType")))) {
                list.put(o);
            }
        }
        prefs().edit().putString(LOGIN, list.toString()).apply();
    }

    /** This app's accounts, newest first; noPass leaves the passwords out. */
    public String getLoginHistory(boolean noPass) {
        JSONArray list = list(LOGIN);
        if (noPass) {
            for (int i = 0; i < list.length(); i++) {
                list.optJSONObject(i).remove("password");
            }
        }
        return list.toString();
    }

    public String getLoginHistoryFormTableAllData() {
        return list(ALL_LOGIN).toString();
    }
}
