/*
 * Manages the launcher's dynamic shortcuts from JSON text. info turns one {"id","label","uri"}
 * object into a ShortcutInfo whose view intent stays inside this package. The add, modify and
 * delete calls hand one shortcut at a time to the system ShortcutManager. getShortcutList returns
 * the ids of the current dynamic shortcuts as a JSON array, e.g. ["a","b"]. Bad JSON makes add,
 * modify and delete do nothing.
 */
package cn.jj.component.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import cn.jj.common.utils.CommonUtil;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app icon's shortcuts (long press): each {"id", "label", "uri"}; a shortcut opens the app at
 * its uri.
 */
public class JJShortcutManager {
    private static ShortcutManager manager() {
        return CommonUtil.getContext().getSystemService(ShortcutManager.class);
    }

    /**
     * "id" is required, since getString throws without it, and it also serves as the label when
     * "label" is missing. setPackage keeps the view intent inside this app, and the icon is the
     * app's own launcher icon.
     */
    private static ShortcutInfo info(String param) throws JSONException {
        JSONObject json = new JSONObject(param);
        Context context = CommonUtil.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("uri")));
        intent.setPackage(context.getPackageName());
        return new ShortcutInfo.Builder(context, json.getString("id")).setShortLabel(json.optString("label", json.getString("id")))
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon)).setIntent(intent).build();
    }

    public static String getShortcutList() {
        JSONArray list = new JSONArray();
        for (ShortcutInfo s : manager().getDynamicShortcuts()) {
            list.put(s.getId());
        }
        return list.toString();
    }

    /**
     * A RuntimeException from the system, such as going over the shortcut limit, is dropped along
     * with bad JSON, so the caller gets no result either way.
     */
    public static void addShortcutItem(String param) {
        try {
            manager().addDynamicShortcuts(Collections.singletonList(info(param)));
        } catch (JSONException | RuntimeException ignored) {
        }
    }

    public static void delShortcutItem(String param) {
        try {
            manager().removeDynamicShortcuts(Collections.singletonList(new JSONObject(param).getString("id")));
        } catch (JSONException ignored) {
        }
    }

    /**
     * updateShortcuts only changes shortcuts whose id already exists, so an unknown id adds
     * nothing.
     */
    public static void modifyShortcutItem(String param) {
        try {
            manager().updateShortcuts(Collections.singletonList(info(param)));
        } catch (JSONException | RuntimeException ignored) {
        }
    }
}
