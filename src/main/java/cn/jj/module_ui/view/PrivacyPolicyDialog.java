/*
 * Builds a full-screen, translucent privacy-consent dialog in which every layout size, image, text
 * and colour comes from one fastjson object read once in the constructor. The constructor inflates
 * the layout and wraps it in an Android Dialog. It then sets up the mask layer and the main layer,
 * and initMainView fills the title, content and button layers in that order. The button setup
 * reads mShowInBottom and mDialogWidth, which initMainView has already set by then. Taps on the
 * mask, the close button, the two buttons and the clickable policy phrases all go to the single
 * OnClickListener, and show() and dismiss() are guarded by the shared mShowing flag.
 */
package cn.jj.module_ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.module_ui.R;

import com.alibaba.fastjson.JSONObject;

/**
 * 隐私协议对话框
 */
public class PrivacyPolicyDialog {
    //必要数据
    private final View mDialog;
    /**
     * Context used to inflate the custom buttons, create the title ImageView and load the centre
     * zoom animation.
     */
    private final Context mContext;
    private final ViewGroup mParent;
    /**
     * Hosting Dialog whose whole content is mDialog; show() and dismiss() open and close this
     * window.
     */
    private Dialog mParentDialog;
    /**
     * True between a successful show() and the next dismissal; it stops show() from running twice
     * and dismiss() from dismissing a closed Dialog.
     */
    private boolean mShowing;
    /**
     * Set by initMainView: false only when ShowInCenter is true. It chooses the slide-up animation
     * over the zoom animation, and it is the only case in which buildCustomButton adds a side
     * offset.
     */
    private boolean mShowInBottom;
    /**
     * Slide-up duration in milliseconds, 167 unless AnimDuration is given; the centre zoom
     * animation takes its timing from its resource instead.
     */
    private int mAnimDuration;
    /**
     * Final width of the main layer in pixels, used by buildCustomButton to compute the side
     * offset.
     */
    private int mDialogWidth;
    /**
     * Height of the main layer in pixels, set only when DialogHeight is present and 0 otherwise;
     * it is the starting distance of the slide-up.
     */
    private int mDialogHeight;
    /**
     * May stay null; every callback site checks it at click time, so a listener set after
     * construction still receives all events.
     */
    private OnClickListener mClickListener;
    private RelativeLayout mMainLayer;
    /**
     * Operator agreement URL, "" when ContentOperatorUrl is absent, passed with mOperatorText when
     * that phrase is tapped.
     */
    private String mUrl = "";
    /**
     * The three phrase fields are filled by buildPrivacyPolicySpanString and read again inside the
     * span click handlers.
     */
    private String mOperatorText = "";
    private String mCusPrivacy1 = "";
    private String mCusPrivacy2 = "";
    private static final String TAG = "PrivacyPolicyDialog";

    /**
     * 点击对话框上的元素的监听系回调
     */
    public interface OnClickListener {
        void OnClickOperatorText(String text, String url);
        void onClickCusText1(String text, String url);
        void onClickCusText2(String text, String url);
        void onClickCloseBtn(View v);
        void onClickLeftBtn(View v);
        void onClickRightBtn(View v);
    }


    /**
     * data is dereferenced by every init method, so a null object throws NullPointerException; any
     * key that is left out keeps the layout's own value or the default coded here.
     */
    public PrivacyPolicyDialog(Context context, ViewGroup parent, JSONObject data) {
        this.mContext = context;
        this.mParent = parent;
        //初始化变量
        mDialog = View.inflate(context, R.layout.privacy_policy_dialog_layout, null);
        //创建对话框
        mDialog.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        });
        // The platform translucent no-title theme is used, and the inflated layout, including its
        // mask layer, becomes the Dialog's entire content.
        mParentDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mParentDialog.setContentView(mDialog);
        mParentDialog.setCancelable(true);
        // Only back-key down is consumed here, routed through dismiss() so the flag stays in step;
        // other keys return false and keep the Dialog's default handling.
        mParentDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                dismiss();
                return true;
            }
            return false;
        });
        // However the Dialog goes away, this clears the showing flag, so dismiss() afterwards has
        // nothing left to act on and show() brings the same Dialog back.
        mParentDialog.setOnDismissListener(dialog -> {
            mShowing = false;
        });
        //初始化遮罩
        initMask(data);
        //初始化主体图层
        initMainView(data);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Returns early when already showing, so repeated calls neither re-apply the window flags
        // nor restart the animation.
        if (JJLog.isDebugOn()) JJLog.i(TAG ,"show mShowing = " + mShowing);
        if (mShowing) return;
        RelativeLayout.LayoutParams layoyutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Focus is requested on the content view so its key listener can receive the back key.
        mDialog.setFocusable(true);
        mDialog.setFocusableInTouchMode(true);
        mDialog.requestFocus();
        // All window tweaks are inside this try, so a failure in any of them is printed and the
        // Dialog is still shown.
        try {
            Window window = mParentDialog.getWindow();
            // From Android 9 (API 28) on, this lets the window extend into the display cutout
            // along the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }

            final View decorView = window.getDecorView();
            JJLog.i(TAG, "setImmersiveModelBar ok");
            // A fixed set of system UI visibility flags is applied. The change listener writes the
            // same value back whenever the system alters it, so that set stays in force while the
            // dialog is open.
            int systemUIVisibility = 5894;
            decorView.setSystemUiVisibility(systemUIVisibility);
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                JJLog.i(TAG, "onSystemUiVisibilityChange into visibility:" + visibility);
                JJLog.i(TAG, "onSystemUiVisibilityChange into flags:" + 5894);
                decorView.setSystemUiVisibility(5894);
            });
            // Only when the manufacturer name equals this string, Window.addExtraFlags is looked
            // up and called by reflection so the code compiles without that method; a missing
            // method or a failed call is caught and only printed.
            if ("MIUI".equals(ExtraDimenUtil.getManufacturerName())) {
                try {
                    Method m = Window.class.getMethod("addExtraFlags", int.class);
                    m.invoke(window, 1792);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The window is shown before the main layer is animated, so the animation starts once the
        // layer is attached.
        mParentDialog.show();
        if (JJLog.isDebugOn()) JJLog.i(TAG ,"show mShowInBottom = " + mShowInBottom + ", mAnimDuration = " + mAnimDuration);
        Animation animationUp;
        // The bottom mode slides the main layer up from mDialogHeight pixels below its place. For
        // example, a height of 600 px moves it 600 px up over 167 ms by default, and fill-after
        // keeps it at the end position; centre mode uses the zoom-in resource instead.
        if (mShowInBottom) {
            animationUp = new TranslateAnimation(0, 0,
                    mDialogHeight, 0);
            animationUp.setDuration(mAnimDuration);
            animationUp.setFillAfter(true);
            animationUp.setFillEnabled(true);
        } else {
            animationUp = AnimationUtils.loadAnimation(mContext, R.anim.dialog_zoom_in);
        }
        this.mMainLayer.setAnimation(animationUp);
        animationUp.start();
        // Set only after the whole sequence has run, so an exception thrown by show() or the
        // animation leaves the flag false.
        mShowing = true;
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (JJLog.isDebugOn()) JJLog.i(TAG, "dismiss mShowing = "+mShowing);
        // A second call, or a call after the Dialog closed in another way, does nothing because
        // mShowing is already false.
        if (this.mParentDialog != null && mShowing) {
            this.mParentDialog.dismiss();
            mShowing = false;
        }
    }

    /**
     * 设置点击监听
     * @param listener 回调
     */
    public void setOnClickListener(OnClickListener listener) {
        // Replaces any earlier listener; passing null silences every callback.
        this.mClickListener = listener;
    }


    /**
     * 初始化遮罩
     * @param data json
     */
    private void initMask(JSONObject data) {
        // Tapping the full-screen root layer, outside the main panel, is reported as a
        // close-button tap with the root view as the argument.
        RelativeLayout rootLayer = mDialog.findViewById(R.id.rl_root_layer);
        rootLayer.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClickCloseBtn(v);
            }
        });
        // MaskImg is a path resolved by ImageUtils.getDrawable; without it the layout's own
        // background stays.
        if (data.containsKey("MaskImg")) {
            rootLayer.setBackground(ImageUtils.getDrawable(data.getString("MaskImg")));
        }
    }

    /**
     * 主体图层
     * @param data json
     */
    private void initMainView(JSONObject data) {
        mMainLayer = mDialog.findViewById(R.id.rl_main_layer);
        final RelativeLayout.LayoutParams mainlayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // An absent or false ShowInCenter places the panel bottom-centre; only an explicit true
        // centres it.
        if (data.containsKey("ShowInCenter") && data.getBoolean("ShowInCenter")) {
            mShowInBottom = false;
            mainlayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            mShowInBottom = true;
            mainlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mAnimDuration = 167;
        if(data.containsKey("AnimDuration")){
            mAnimDuration = data.getIntValue("AnimDuration");
        }
        // Sizes in the data are converted with DensityUtil.getDimens. Without DialogWidth, the
        // panel spans the full screen width, and either value is stored for the button offset.
        if (data.containsKey("DialogWidth")) {
            mainlayout.width = DensityUtil.getDimens(data.getIntValue("DialogWidth"));
        } else {
            mainlayout.width = ExtraDimenUtil.getFullScreenWidth(CommonUtil.getContext());
        }
        mDialogWidth = mainlayout.width;
        // Without DialogHeight, the panel height stays wrap-content and mDialogHeight stays 0.
        if (data.containsKey("DialogHeight")) {
            mainlayout.height = DensityUtil.getDimens(data.getIntValue("DialogHeight"));
            mDialogHeight = mainlayout.height;
        }
        mMainLayer.setLayoutParams(mainlayout);
        if (data.containsKey("BackgroundImg")) {
            String rsRawPath = data.getString("BackgroundImg");
            mMainLayer.setBackground(ImageUtils.getDrawable(rsRawPath));
        }
        // Consuming taps on the panel stops them from reaching the root layer, whose listener
        // would report them as a close tap.
        mMainLayer.setOnClickListener(view -> {
            //屏蔽内部的点击穿透
        });
        // Child layers are filled only after mShowInBottom and mDialogWidth are known, because the
        // buttons depend on them.
        initTitleLayer(data);
        initContent(data);
        initBtnLayer(data);
    }

    /**
     * 标题图层
     * @param data json
     */
    private void initTitleLayer(JSONObject data) {
        // The title layer spans the panel width at its top and is shifted down by TitleLayerTop
        // when given.
        RelativeLayout title_box = mDialog.findViewById(R.id.rl_title_layer);
        final RelativeLayout.LayoutParams title_box_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title_box_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title_box_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (data.containsKey("TitleLayerHeight")) {
            title_box_Params.height = DensityUtil.getDimens(data.getIntValue("TitleLayerHeight"));
        }
        if(data.containsKey("TitleLayerTop")){
            title_box_Params.topMargin = DensityUtil.getDimens(data.getIntValue("TitleLayerTop"));
        }
        title_box.setLayoutParams(title_box_Params);
        initTitle(data);
        initCloseBtn(data);
    }

    /**
     * 标题控件
     * @param data json
     */
    private void initTitle(JSONObject data) {
        TextView label = mDialog.findViewById(R.id.dialog_title_label);
        // A title image takes priority: when TitleImgPath exists, every title text key is ignored
        // and the label is made INVISIBLE, which keeps its layout space, unlike GONE.
        if (data.containsKey("TitleImgPath")) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(ImageUtils.getDrawable(data.getString("TitleImgPath")));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (data.containsKey("TitleImgOffsetY")) {
                layoutParams.topMargin = DensityUtil.getDimens(data.getIntValue("TitleImgOffsetY"));
            }
            if (data.containsKey("TitleImgWidth")) {
                layoutParams.width = DensityUtil.getDimens(data.getIntValue("TitleImgWidth"));
            }
            if (data.containsKey("TitleImgHeight")) {
                layoutParams.height = DensityUtil.getDimens(data.getIntValue("TitleImgHeight"));
            }
            // The image is added to the title layer after the label, so it draws over the
            // invisible label's area.
            RelativeLayout parent = mDialog.findViewById(R.id.rl_title_layer);
            parent.addView(imageView, layoutParams);
            label.setVisibility(View.INVISIBLE);
        } else {
            if (data.containsKey("TitleText")) {
                label.setText(data.getString("TitleText"));
                label.setIncludeFontPadding(false);
            }
            if (data.containsKey("TitleTextSize")) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(data.getIntValue("TitleTextSize")));
            }
            if (data.containsKey("TitleTextColor")) {
                // TitleTextColor is read as an int and applied directly as an ARGB colour value.
                label.setTextColor(data.getIntValue("TitleTextColor"));
            }
            // Bold is applied only when TitleTextBold is present and true, using CommonUtil's
            // typeface.
            if (data.containsKey("TitleTextBold") && data.getBoolean("TitleTextBold")) {
                label.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
                label.setElegantTextHeight(true);
            }
        }
    }

    /**
     * 关闭按钮
     * @param data json
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initCloseBtn(JSONObject data) {
        Button close = mDialog.findViewById(R.id.dialog_close_btn);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The close button is hidden only by an explicit false; an absent key leaves it visible.
        if (data.containsKey("ShowCloseBtn") && !data.getBoolean("ShowCloseBtn")) {
            close.setVisibility(View.GONE);
        }
        if (data.containsKey("CloseBtnRight")) {
            layoutParams.rightMargin = DensityUtil.getDimens(data.getIntValue("CloseBtnRight"));
        }
        if (data.containsKey("CloseBtnWidth")) {
            layoutParams.width = DensityUtil.getDimens(data.getIntValue("CloseBtnWidth"));
        }
        if (data.containsKey("CloseBtnHeight")) {
            layoutParams.height = DensityUtil.getDimens(data.getIntValue("CloseBtnHeight"));
        }
        close.setLayoutParams(layoutParams);
        // A pressed image is used only when CloseBtnImg and CloseBtnImgD are both present. The
        // touch listener swaps the background on down and up and returns false, so the click
        // listener below still fires.
        if (data.containsKey("CloseBtnImg")) {
            close.setBackground(ImageUtils.getDrawable(data.getString("CloseBtnImg")));
            if (data.containsKey("CloseBtnImgD")) {
                close.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            close.setBackground(ImageUtils.getDrawable(data.getString("CloseBtnImg")));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            close.setBackground(ImageUtils.getDrawable(data.getString("CloseBtnImgD")));
                            break;
                    }
                    return false;
                });
            }
        }
        // The tap is forwarded with the button view; the dialog stays open unless the listener
        // dismisses it.
        close.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onClickCloseBtn(view);
            }
        });
    }

    /**
     * 内容布局
     * @param data JSON
     */
    private void initContent(JSONObject data) {
        // The content layer is anchored to the panel top and pushed down by ContentLayerTop, so it
        // can sit below the title layer.
        RelativeLayout content_box = mDialog.findViewById(R.id.rl_content_layer);
        RelativeLayout.LayoutParams content_paramsBox = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        content_paramsBox.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        content_paramsBox.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (data.containsKey("ContentLayerTop")) {
            content_paramsBox.topMargin = DensityUtil.getDimens(data.getIntValue("ContentLayerTop"));
        }
        if (data.containsKey("ContentLayerHeight")) {
            content_paramsBox.height = DensityUtil.getDimens(data.getIntValue("ContentLayerHeight"));
        }
        content_box.setLayoutParams(content_paramsBox);
        TextView label = mDialog.findViewById(R.id.dialog_content_label);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (data.containsKey("ContentLabelWidth")) {
            layoutParams.width = DensityUtil.getDimens(data.getIntValue("ContentLabelWidth"));
        }
        label.setLayoutParams(layoutParams);
        // The text is built before the movement method is attached; LinkMovementMethod is what
        // routes taps to the ClickableSpans.
        label.setText(buildPrivacyPolicySpanString(data));
        label.setIncludeFontPadding(false);
        label.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured background from appearing behind a phrase while
        // it is pressed.
        label.setHighlightColor(Color.TRANSPARENT);
        // ContentTextSize is converted by getDimens and applied in raw pixels.
        if (data.containsKey("ContentTextSize")) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(data.getIntValue("ContentTextSize")));
        }
        if (data.containsKey("ContentTextBold") && data.getBoolean("ContentTextBold")) {
            label.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
            label.setElegantTextHeight(true);
        }
    }

    /**
     * 左右按钮图层
     * @param data json
     */
    private void initBtnLayer(JSONObject data) {
        // The button layer is anchored to the panel bottom and lifted by BtnLayerBottom when
        // given.
        RelativeLayout btn_box = mDialog.findViewById(R.id.rl_btn_layer);
        final RelativeLayout.LayoutParams btn_box_Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btn_box_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btn_box_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (data.containsKey("BtnLayerHeight")) {
            btn_box_Params.height = DensityUtil.getDimens(data.getIntValue("BtnLayerHeight"));
        }
        if (data.containsKey("BtnLayerBottom")) {
            btn_box_Params.bottomMargin = DensityUtil.getDimens(data.getIntValue("BtnLayerBottom"));
        }
        btn_box.setLayoutParams(btn_box_Params);
        initLeftBtn(data);
        initRightBtn(data);
    }

    /**
     * 左侧按钮
     * @param data json
     */
    private void initLeftBtn(JSONObject data) {
        // Both sides share one builder; only the key prefix and the alignment rule differ.
        buildCustomButton(data, true);
    }

    /**
     * 右侧按钮
     * @param data json
     */
    private void initRightBtn(JSONObject data) {
        buildCustomButton(data, false);
    }

    /**
     * 生成自定义按钮, 根据左和右的区别设置不同的参数,
     * @param data JSON数据
     * @param isLeft 是否为左边
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildCustomButton(JSONObject data, boolean isLeft) {
        // Each call inflates a fresh button and appends it to the button layer; because
        // initBtnLayer calls it once per side, the layer holds two buttons.
        View customBtn = View.inflate(mContext, R.layout.custom_button_layout, null);
        customBtn.setOnClickListener(view -> {
            if (mClickListener != null) {
                if (isLeft) {
                    mClickListener.onClickLeftBtn(view);
                } else {
                    mClickListener.onClickRightBtn(view);
                }
            }
        });
        // The offset applies only in bottom mode and only when the panel is wider than
        // getDimens(720). For example, if that returns 720 and the width is 1000, each side gets
        // (1000 - 720) / 2 = 140 extra pixels of margin.
        int layoutOffset = 0;
        if (mShowInBottom) {
            if (mDialogWidth > DensityUtil.getDimens(720)) {
                layoutOffset = (mDialogWidth - DensityUtil.getDimens(720)) / 2;
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left button aligns to the start edge and the right button to the end edge. The
        // offset is added only when the side's margin key exists; without that key the margin
        // stays 0 with no offset.
        if (isLeft) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            if (data.containsKey("LeftBtnLeft")) {
                layoutParams.leftMargin = DensityUtil.getDimens(data.getIntValue("LeftBtnLeft")) + layoutOffset;
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            if (data.containsKey("RightBtnRight")) {
                layoutParams.rightMargin = DensityUtil.getDimens(data.getIntValue("RightBtnRight")) + layoutOffset;
            }
        }
        // The prefix builds every key for this side, for example "LeftBtnWidth" or
        // "RightBtnWidth".
        String pfx = "Right";
        if (isLeft) {
            pfx = "Left";
        }
        String widthKey = pfx + "BtnWidth";
        if (data.containsKey(widthKey)) {
            layoutParams.width = DensityUtil.getDimens(data.getIntValue(widthKey));
        }
        String hKey = pfx + "BtnHeight";
        if (data.containsKey(hKey)) {
            layoutParams.height = DensityUtil.getDimens(data.getIntValue(hKey));
        }
        customBtn.setLayoutParams(layoutParams);


        ImageView backgroundImage = customBtn.findViewById(R.id.backgroundImage);
        ImageView contentImage = customBtn.findViewById(R.id.contentImage);
        TextView contentText = customBtn.findViewById(R.id.contentText);

        // The background image and the pressed swap mirror the close button; returning false keeps
        // the click callback working.
        String imgKey = pfx + "BtnImg";
        if (data.containsKey(imgKey)) {
            backgroundImage.setBackground(ImageUtils.getDrawable(data.getString(imgKey)));
            String imgDownKey = pfx + "BtnImgD";
            if (data.containsKey(imgDownKey)) {
                customBtn.setOnTouchListener((view, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            backgroundImage.setBackground(ImageUtils.getDrawable(data.getString(imgKey)));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            backgroundImage.setBackground(ImageUtils.getDrawable(data.getString(imgDownKey)));
                            break;
                    }
                    return false;
                });
            }
        }

        // A text image replaces the label: the text view becomes GONE and every text key for this
        // side is ignored.
        String textImgKey = pfx + "BtnTextImg";
        if (data.containsKey(textImgKey)) {
            contentText.setVisibility(View.GONE);
            contentImage.setBackground(ImageUtils.getDrawable(data.getString(textImgKey)));
            RelativeLayout.LayoutParams txtImgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtImgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // With a bottom key, the image is additionally aligned to the button's bottom edge at
            // that margin.
            String textImgBottomKey = pfx + "BtnTextImgBottom";
            if (data.containsKey(textImgBottomKey)) {
                txtImgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                txtImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtImgLayoutParams.bottomMargin = DensityUtil.getDimens(data.getIntValue(textImgBottomKey));
            }
            String textImgWidthKey = pfx + "BtnTextImgWidth";
            if (data.containsKey(textImgWidthKey)) {
                txtImgLayoutParams.width = DensityUtil.getDimens(data.getIntValue(textImgWidthKey));
            }
            String textImgHeightKey = pfx + "BtnTextImgHeight";
            if (data.containsKey(textImgHeightKey)) {
                txtImgLayoutParams.height = DensityUtil.getDimens(data.getIntValue(textImgHeightKey));
            }
            contentImage.setLayoutParams(txtImgLayoutParams);

        } else {
            // Without a text image, the image view becomes GONE and the label is centred, or
            // bottom-aligned when the bottom key is present.
            contentImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams txtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            String textBottomKey = pfx + "BtnTextBottom";
            if (data.containsKey(textBottomKey)) {
                txtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                txtLayoutParams.bottomMargin = DensityUtil.getDimens(data.getIntValue(textBottomKey));
            }
            contentText.setLayoutParams(txtLayoutParams);
            String textKey = pfx + "BtnText";
            if (data.containsKey(textKey)) {
                contentText.setText(data.getString(textKey));
                contentText.setIncludeFontPadding(false);
            }
            String textSizeKey = pfx + "BtnTextSize";
            if (data.containsKey(textSizeKey)) {
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(data.getIntValue(textSizeKey)));
            }
            String colorKey = pfx + "BtnTextColor";
            if (data.containsKey(colorKey)) {
                // The colour is read as an int and applied as an ARGB value.
                contentText.setTextColor(data.getIntValue(colorKey));
            }
            String textBoldKey = pfx + "BtnTextBold";
            if (data.containsKey(textBoldKey) && data.getBoolean(textBoldKey)) {
                contentText.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
                contentText.setElegantTextHeight(true);
            }
        }

        // The button is added to the same rl_btn_layer that initBtnLayer has already positioned.
        RelativeLayout btnLayer = mDialog.findViewById(R.id.rl_btn_layer);
        btnLayer.addView(customBtn);
    }

    /**
     * 创建隐私协议文本, 客户可自定构造
     * @param data json
     * @return 可点击的隐私协议文本
     */
    private SpannableString buildPrivacyPolicySpanString(JSONObject data) {
        //运营商服务协议部分
        mOperatorText = "";
        // The operator phrase and its URL reset to "" when absent, so that phrase simply gets no
        // span.
        if (data.containsKey("ContentOperatorText")) {
            mOperatorText = data.getString("ContentOperatorText");
        }
        mUrl = "";
        if (data.containsKey("ContentOperatorUrl")) {
            mUrl = data.getString("ContentOperatorUrl");
        }
        //颜色部分
        int colorText = Color.parseColor("#FFFE7A4E");
        // The base text colour and the three phrase colours each fall back to the fixed defaults
        // here unless the data overrides them.
        if (data.containsKey("ContentTextColor")) {
            colorText = data.getIntValue("ContentTextColor");
        }
        int colorOperatorText = Color.parseColor("#FF4E96FF");
        if (data.containsKey("ContentOperatorColor")) {
            colorOperatorText = data.getIntValue("ContentOperatorColor");
        }
        int colorCusText1 = Color.parseColor("#FF4E96FF");
        if (data.containsKey("ContentCusColor1")) {
            colorCusText1 = data.getIntValue("ContentCusColor1");
        }
        int colorCusText2 = Color.parseColor("#FF4E96FF");
        if (data.containsKey("ContentCusColor2")) {
            colorCusText2 = data.getIntValue("ContentCusColor2");
        }
        // The default lead-in and the full stop can each be replaced by ContentBeforeText and
        // ContentEndText.
        String pfxString = "为了更好的保障您的合法权益，请您阅读并同意以下协议";
        String endString = "。";
        if (data.containsKey("ContentBeforeText")) {
            pfxString = data.getString("ContentBeforeText");
        }
        if (data.containsKey("ContentEndText")) {
            endString = data.getString("ContentEndText");
        }
        // Phrases are appended in the fixed order custom 1, custom 2, operator, and then the
        // ending. For example, the lead-in "L" with phrases "A", "B", "C" gives "LABC。".
        if (data.containsKey("ContentCusText1")) {
            mCusPrivacy1 = data.getString("ContentCusText1");
        }
        if(!TextUtils.isEmpty(mCusPrivacy1)){
            pfxString += mCusPrivacy1;
        }
        if (data.containsKey("ContentCusText2")) {
            mCusPrivacy2 = data.getString("ContentCusText2");
        }
        if(!TextUtils.isEmpty(mCusPrivacy2)){
            pfxString += mCusPrivacy2;
        }
        if(!TextUtils.isEmpty(mOperatorText)){
            pfxString += mOperatorText;
        }

        final String fullText = pfxString + endString;
        SpannableString spStr = new SpannableString(fullText);
        // The base colour covers the whole string first, and each phrase colour is then layered
        // over its own range.
        spStr.setSpan(new ForegroundColorSpan(colorText), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加服务协议点击
        if(!TextUtils.isEmpty(mOperatorText)){
            // The span starts at the first occurrence of the phrase in fullText and covers exactly
            // its length.
            final int privacyCustIndex = fullText.indexOf(mOperatorText);
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super skips ClickableSpan's default link colour and underline,
                    // so the ForegroundColorSpan below sets the colour and no underline is drawn.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.OnClickOperatorText(mOperatorText, mUrl);
                    }
                }
            }, privacyCustIndex, privacyCustIndex + mOperatorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(colorOperatorText), privacyCustIndex, privacyCustIndex + mOperatorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(mCusPrivacy1)){
            final int privacyCusIndex = fullText.indexOf(mCusPrivacy1);
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        // The URL is read from data at tap time; fastjson's getString returns null
                        // when ContentCusUrl1 is absent, whereas the operator URL is cached as "".
                        mClickListener.onClickCusText1(mCusPrivacy1, data.getString("ContentCusUrl1"));
                    }
                }
            }, privacyCusIndex, privacyCusIndex + mCusPrivacy1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(colorCusText1), privacyCusIndex, privacyCusIndex + mCusPrivacy1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(mCusPrivacy2)){
            final int privacyCusIndex = fullText.indexOf(mCusPrivacy2);
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        // The second custom phrase works like the first, reading ContentCusUrl2
                        // when it is tapped.
                        mClickListener.onClickCusText2(mCusPrivacy2, data.getString("ContentCusUrl2"));
                    }
                }
            }, privacyCusIndex, privacyCusIndex + mCusPrivacy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.setSpan(new ForegroundColorSpan(colorCusText2), privacyCusIndex, privacyCusIndex + mCusPrivacy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The returned string carries up to three clickable, coloured ranges, one for each
        // non-empty phrase.
        return spStr;
    }

}
