/*
 * Builds Android views from a JSON tree by reflection. createView creates the named widget,
 * applies each property through apply (sizes go through size), sets the layout params, then
 * recurses into "views" with the new view as parent. getViewId maps each JSON id name to one
 * generated view id kept for the life of the process, so views rebuilt from the same JSON keep
 * their ids.
 */
package cn.jj.module_ui.view.json2view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Builds a view tree from its JSON description:
 * {"widget": "LinearLayout", "properties": [{"name": "id", "type": "ref", "value": "textView"}, …],
 * "views": [children]}. A widget without a package is taken from android.widget. Properties:
 * id, layout_width, layout_height (match_parent, wrap_content or a size such as "12dp"), padding,
 * background and textColor ("#RRGGBB"), text, textSize, orientation ("vertical"), visibility.
 */
public class DynamicView {
    /**
     * The name-to-id map shared by every build, guarded by the synchronized getViewId.
     */
    private static final HashMap<String, Integer> sIds = new HashMap<>();

    /**
     * The view id that the JSON's "id" of that name got.
     */
    public static synchronized int getViewId(String name) {
        Integer id = sIds.get(name);
        if (id == null) {
            // generateViewId returns an id that no other generated id uses, so different names
            // never share an id.
            id = View.generateViewId();
            sIds.put(name, id);
        }
        return id;
    }

    public static View createView(Context context, JSONObject json, ViewGroup parent, Class<?> holderClass) {
        try {
            String widget = json.getString("widget");
            // A name without a dot, such as "TextView", is loaded as android.widget.TextView; a
            // name with a dot is loaded as given.
            Class<?> cls = Class.forName(widget.contains(".") ? widget : "android.widget." + widget);
            // The widget class needs a public constructor that takes only a Context.
            View view = (View) cls.getConstructor(Context.class).newInstance(context);
            // The params type matches the parent, so a LinearLayout child gets LinearLayout params
            // and a root or any other child gets margin params. Both start at wrap_content until
            // layout_width or layout_height is set.
            ViewGroup.LayoutParams params = parent instanceof LinearLayout
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            JSONArray properties = json.optJSONArray("properties");
            for (int i = 0; properties != null && i < properties.length(); i++) {
                JSONObject p = properties.getJSONObject(i);
                apply(context, view, params, p.getString("name"), p.getString("value"));
            }
            // Set after the property loop, so the sizes written into params take effect.
            view.setLayoutParams(params);
            JSONArray children = json.optJSONArray("views");
            if (view instanceof ViewGroup && children != null) {
                for (int i = 0; i < children.length(); i++) {
                    // Built with this view as parent, so the child's params match this view's
                    // type.
                    View child = createView(context, children.getJSONObject(i), (ViewGroup) view, holderClass);
                    // A child whose build failed comes back null and is left out, while its
                    // siblings are still added.
                    if (child != null) {
                        ((ViewGroup) view).addView(child);
                    }
                }
            }
            return view;
        } catch (JSONException | ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int size(Context context, String value) {
        if ("match_parent".equals(value) || "fill_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The unit is taken from the suffix, and a bare number counts as pixels.
        int unit = value.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP
                : value.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
        // Every lowercase letter is removed before parsing. For example, "12dp" at a density of
        // 2.0 gives 12 × 2 = 24 px, and "10px" gives 10.
        float number = Float.parseFloat(value.replaceAll("[a-z]", ""));
        return Math.round(TypedValue.applyDimension(unit, number, context.getResources().getDisplayMetrics()));
    }

    private static void apply(Context context, View view, ViewGroup.LayoutParams params, String name, String value) {
        switch (name) {
            case "id":
                view.setId(getViewId(value));
                break;
            case "layout_width":
                params.width = size(context, value);
                break;
            case "layout_height":
                params.height = size(context, value);
                break;
            case "padding":
                // One value is used for all four sides.
                int padding = size(context, value);
                view.setPadding(padding, padding, padding, padding);
                break;
            case "background":
                view.setBackgroundColor(Color.parseColor(value));
                break;
            case "visibility":
                // Any value other than "gone" or "invisible" makes the view visible.
                view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
                break;
            case "orientation":
                // Applies only to a LinearLayout, and any value other than "vertical" gives
                // horizontal.
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setOrientation("vertical".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                }
                break;
            case "text":
                if (view instanceof TextView) {
                    ((TextView) view).setText(value);
                }
                break;
            case "textColor":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor(value));
                }
                break;
            case "textSize":
                // The size is converted to pixels by size() and then set as pixels, so "16sp"
                // follows the font scale.
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size(context, value));
                }
                break;
            // Unknown property names are ignored.
            default:
                break;
        }
    }
}
