/*
 * Shows two styles of toast built from JSON parameter strings. showToast reads showTop, offset,
 * emphasis and text, inflates one of two layouts through getToastView and styles it. The plain
 * style gets a drawable sized after the first layout pass; the emphasis style gets gradient
 * backgrounds. The result is kept in the shared static mToast, so each new showToast call cancels
 * the previous one. showDynamicToast builds its view from a JSON layout file fetched through the
 * module interface and places it from its Gravity and position keys. Before showing, both try to
 * set full-screen window flags on the toast through reflection.
 */
package cn.jj.module_ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.OrientationUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.R;
import cn.jj.module_ui.view.json2view.DynamicView;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastUtil {
    private static final String TAG = "ToastUtils" ;
    /**
     * Holds the last toast built by showToast; showDynamicToast keeps its toast in a local
     * variable, so later calls never cancel it.
     */
    private static Toast mToast = null;

    /**
     * Inflates without a parent, so root has no layout params until the toast window attaches it.
     * The emphasis layout must hold both toast_textView and toast_image, and the plain one
     * toast_textView, because showToast looks them up by those ids.
     */
    private static View getToastView(Context context, boolean emphasis) {
        if (emphasis){
            return LayoutInflater.from(context).inflate(R.layout.toast_e_layout, null, false);
        }else {
            return LayoutInflater.from(context).inflate(R.layout.toast_layout, null, false);
        }
    }

    /**
     * Example: {"text":"Saved","showTop":true,"offset":120} shows a plain toast at the top, moved
     * down 120 px. Missing keys fall back to false, 0 and empty text.
     */
    public static void showToast(final Context context, String params) {
        if(JJLog.isDebugOn())JJLog.i(TAG, "showToast params = " + params);

        // Null or empty input returns before the previous toast is touched.
        if (params == null || params.isEmpty()) {
            return;
        }
        // Cancelling before parsing means a malformed params string still dismisses the previous
        // toast but shows nothing, because the outer catch swallows the parse error.
        if (mToast != null) {
            mToast.cancel();
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            boolean showTop = jsonObject.has("showTop") ? jsonObject.getBoolean("showTop") : false;
            int offset = jsonObject.has("offset") ? jsonObject.getInt("offset") : 0;
            boolean emphasis = jsonObject.has("emphasis") ? jsonObject.getBoolean("emphasis") : false;//是否高亮显示，getToastView会根据这个变量判断视图
            String text = jsonObject.has("text") ? jsonObject.getString("text") : "";
            final View root = getToastView(context, emphasis);
            final TextView textView = root.findViewById(R.id.toast_textView);
            textView.setText(text);

            if (!emphasis){
                root.setPadding(DensityUtil.getDimens(26), DensityUtil.getDimens(25),
                        DensityUtil.getDimens(26), DensityUtil.getDimens(25));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getNewDimens(26));
                // The bubble size is only known after measurement, so sizing waits for the first
                // global layout. The listener removes itself first, so later layout passes do not
                // resize the bubble again. By then the toast window has attached root, so
                // getLayoutParams is non-null.
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int devWidth = textView.getMeasuredWidth();
                        int devHeight = textView.getMeasuredHeight();
                        // Adds the same inset on both sides of the measured text. Example: text
                        // measured at 300x40 px becomes 300 + 2·getNewDimens(26) wide and 40 +
                        // 2·getNewDimens(25) high.
                        final int W = devWidth + DensityUtil.getNewDimens(26) + DensityUtil.getNewDimens(26);
                        final int H = devHeight + DensityUtil.getNewDimens(25) + DensityUtil.getNewDimens(25);
                        ViewGroup.LayoutParams params = root.getLayoutParams();
                        params.width = W;
                        params.height = H;
                        root.setLayoutParams(params);
                        // Orientation is checked at layout time, not when showToast was called.
                        // The bounds match the size just given to root.
                        Drawable bg_1 = ContextCompat.getDrawable(context, R.drawable.toast_portrait);
                        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                            bg_1 = ContextCompat.getDrawable(context, R.drawable.toast_landscape);
                        }
                        bg_1.setBounds(0, 0, W, H);
                        root.setBackground(bg_1);
                    }
                });
                // Caps the text width, so long text wraps rather than widening the bubble without
                // limit.
                textView.setMaxWidth(DensityUtil.getNewDimens(546));
            }else{
                // Emphasis style: a vertical two-colour gradient with a thin stroke, rounded
                // corners and 0.95 alpha.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#161726"), Color.parseColor("#1E1F41")});
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(DensityUtil.getNewDimens(2), Color.parseColor("#1C1E38"));
                drawable.setCornerRadius(DensityUtil.getNewDimens(16));
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                root.setAlpha(0.95f);
                root.setBackground(drawable);
                root.requestLayout();

                // In landscape the portrait gradient is replaced entirely, alpha included (0.85
                // instead of 0.95).
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    //横屏使用另一套背景
                    GradientDrawable drawableE = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#282C49"),Color.parseColor("#394A70")});
                    drawableE.setShape(GradientDrawable.RECTANGLE);
                    drawableE.setStroke(DensityUtil.getNewDimens(2), Color.parseColor("#3B3F69"));
                    drawableE.setCornerRadius(DensityUtil.getNewDimens(16));
                    drawableE.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    root.setAlpha(0.85f);
                    root.setBackground(drawableE);
                    root.requestLayout();
                }
                // 调整image控件的尺寸和边距
                ImageView imageView = root.findViewById(R.id.toast_image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = DensityUtil.getNewDimens(108);
                layoutParams.height = DensityUtil.getNewDimens(108);
                imageView.setLayoutParams(layoutParams);
                // This cast requires the image's parent in the emphasis layout to give
                // margin-capable layout params; otherwise a ClassCastException drops the whole
                // toast in the outer catch.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

                margin.topMargin = DensityUtil.getNewDimens(40);
                margin.bottomMargin = DensityUtil.getNewDimens(10);
                margin.leftMargin = DensityUtil.getNewDimens(56);
                margin.rightMargin = DensityUtil.getNewDimens(56);
                imageView.setLayoutParams(margin);
                // 调整textView控件的字号和下边距
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getNewDimens(26));
                ViewGroup.MarginLayoutParams textMargin = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                textMargin.bottomMargin = DensityUtil.getNewDimens(26);
                textView.setLayoutParams(textMargin);
            }
            // Applied to both styles after their own styling.
            textView.setTypeface(CommonUtil.getTypeFace(context, Typeface.NORMAL));
            textView.requestLayout();
            mToast = new Toast(context);
            mToast.setView(root);
            // The y offset is offset in pixels, measured from the top or the centre. The x offset
            // is always 0.
            mToast.setGravity(showTop ? Gravity.TOP : Gravity.CENTER, 0, offset);
            try {
                // The window params are only reachable by reflection. If the lookup or the call
                // fails, the exception is logged in debug builds and the toast is still shown.
                Method method = mToast.getClass().getMethod("getWindowParams");
                method.setAccessible(true);
                WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) method.invoke(mToast);

                // setFitInsetsIgnoringVisibility only exists from API 30 (R), so older devices
                // skip it.
                if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                    windowParams.setFitInsetsIgnoringVisibility(false);
                }
                // Lets the toast window lay out over the whole screen, ignoring the system bar
                // insets.
                windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            } catch (Exception e) {
                if(JJLog.isDebugOn())JJLog.e(TAG, e.toString());
            }
            mToast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Example: {"jsonPath":"p","textView":"Hi","Gravity":3} shows the layout loaded from p at the
     * bottom, with Hi in its textView.
     */
    @SuppressLint("SetTextI18n")
    public static void showDynamicToast(final Context context, String params) {
        if(JJLog.isDebugOn())JJLog.d(TAG, "showCustomDialog params = "+params);
        try {
        JSONObject json = new JSONObject(params);
        // jsonPath is required. Without it getString throws, the outer catch logs the error and no
        // toast appears.
        String filePath = json.getString("jsonPath");

        JSONObject j = null;
            try {
                // Only JSONException is caught here, leaving j null for the log branch below.
                // Other failures from getFile reach the outer catch.
                String jsonString = Modularization.getModuleInterfaceBase().getFile(filePath);
                j = new JSONObject(jsonString);
            } catch (JSONException e) { e.printStackTrace(); }
            if (j != null) {
                View view = DynamicView.createView(context, j, null, null);
                Toast toast = new Toast(context);
                toast.setView(view);

                if(json.has("textView")){
                    String text = json.getString("textView");
                    System.out.println("textView==" + text);
                    // The dynamic layout must contain a view registered under the name textView.
                    // If it is absent, setText throws and the outer catch drops the toast.
                    TextView textView  = view.findViewById(DynamicView.getViewId("textView"));
                    textView.setText(""+text);

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(34));
                    textView.setTypeface(CommonUtil.getTypeFace(context, Typeface.NORMAL));
                    textView.setElegantTextHeight(true);
                }

                // 1 maps to TOP, 3 to BOTTOM and any other value to CENTER, all with zero offsets.
                // Without the key the toast keeps its default placement.
                if(json.has("Gravity")){
                    int nGravity = json.getInt("Gravity");
                    if(1 == nGravity){
                        if(OrientationUtil.isPortrait()){
                            toast.setGravity(Gravity.TOP, 0, 0);
                        }else{
                            toast.setGravity(Gravity.TOP, 0, 0);
                        }
                    } else if(3 == nGravity){
                        if(OrientationUtil.isPortrait()){
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                        }else{
                            toast.setGravity(Gravity.BOTTOM, 0, 0);
                        }
                    }else{
                        if(OrientationUtil.isPortrait()){
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }else{
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }
                    }
                }
                // position is re-parsed as its own JSON object, and a missing x or y keeps the
                // current offset. Gravity is set to CENTER here whatever the Gravity key chose.
                // Example: Gravity 1 with position {"y":50} ends centred with x 0 and y 50.
                if(json.has("position")){
                    JSONObject pos = new JSONObject(json.getString("position"));
                    System.out.println("pos==" + pos);
                    int x = toast.getXOffset();
                    int y = toast.getYOffset();
                    toast.setGravity(Gravity.CENTER, pos.has("x") ? pos.getInt("x") : x, pos.has("y") ? pos.getInt("y") : y);
                }
                // The same reflective window-flag step as in showToast, with the same fallback of
                // logging and showing anyway.
                try {
                    Method method = toast.getClass().getMethod("getWindowParams");
                    method.setAccessible(true);
                    WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) method.invoke(toast);

                    if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                        windowParams.setFitInsetsIgnoringVisibility(false);
                    }
                    windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                } catch (Exception e) {
                    if(JJLog.isDebugOn())JJLog.e(TAG, e.toString());
                }
                toast.show();
            } else if(JJLog.isDebugOn()){
                Log.e("Json2View", "Could not load valid json file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(JJLog.isDebugOn())JJLog.d(TAG,"showDynamicToast Err: "+e.getMessage());
        }
    }
}
