package cn.jj.module_tab.tab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lobby's tab bar: shown or not, its height, the tabs the game scene asks for.
 */
public class Tab {
    private static final Tab sInstance = new Tab();
    private boolean mVisible = false;
    private int mHeight = 0;
    private String mTabs = "";

    public static Tab getInstance() {
        return sInstance;
    }

    public boolean isTabHostVisible() {
        return mVisible;
    }

    public int getTabHeight() {
        return mVisible ? mHeight : 0;
    }

    /** The tabs the Unity scene shows ({"tabs": [...], "height": px, "visible": bool}). */
    public void initTab4Unity(String dataJson) {
        try {
            JSONObject json = new JSONObject(dataJson);
            mTabs = json.optString("tabs", mTabs);
            mHeight = json.optInt("height", mHeight);
            mVisible = json.optBoolean("visible", true);
        } catch (JSONException ignored) {
        }
    }
}
