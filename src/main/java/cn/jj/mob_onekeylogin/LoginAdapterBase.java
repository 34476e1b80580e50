/*
 * Builds a customised one-key login page over the superclass's stock authorisation page. The stock
 * body and title are hidden, an own RelativeLayout is added to the stock container, and the
 * JSON-driven init methods fill it with images, texts, buttons, the number row, an own login
 * button, an agreement row, partner login buttons and bottom notices. Taps become small JSON
 * objects carrying a numeric "result" code and MobQuickLoginManager.scene, posted through
 * Modularization. The own and stock agreement checkboxes mirror each other, and the own login
 * button clicks the stock one. onCreate fills the stock references before the theme and before
 * mContentView, which every init method adds to.
 */
package cn.jj.mob_onekeylogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fly.verify.ui.component.LoginAdapter;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.BarUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.common.utils.ImageUtils;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.manager.PrivacyDialogManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Keeps references to both the stock views and their own replacements, because the login and
 * agreement state still run through the stock button and checkbox while only the own views are
 * seen.
 */
public class LoginAdapterBase extends LoginAdapter {
    protected static final String TAG = "LoginAdapterBase";
    /**
     * Key of the numeric event code in every event JSON built here; the constants below are the
     * values it takes.
     */
    protected static final String RESULT = "result";
    /**
     * Event codes sent under RESULT. Views reporting through onCustomBtnClick carry one of these
     * as an Integer tag, and that handler forwards only the codes it lists; AGREEMENT,
     * AGREEMENT_CHECKBOX and CUSTOM_LOGIN are built directly by their own handlers instead.
     */
    protected static final int AGREEMENT = 5; // 点击协议
    protected static final int CUSTOMER_SERVICE = 17; // 点击客服
    protected static final int AUTH_BACK = 8; // 返回
    protected static final int CLOSE_PAGE = 7; // 关闭授权页
    protected static final int ACCOUNT_SWITCH = 16; // 切换账号
    protected static final int CODE_LOGIN = 9; // 验证码登录
    protected static final int PASSWORD_LOGIN = 10; // 密码登录
    protected static final int GUEST_LOGIN = 15; // 游客登录
    protected static final int WECHAT_LOGIN = 12; // 微信登录
    protected static final int QQ_LOGIN = 13; // QQ登录
    protected static final int ALI_LOGIN = 14; // 支付宝登录
    protected static final int CUSTOM_LOGIN = 22; // 自定义登录
    protected static final int AGREEMENT_CHECKBOX = 19; // 点击复选框
    protected static final int AGE_LIMIT = 18; // 点击实名信息
    protected static final int DY_LOGIN = 23; // 点击抖音登录
    protected static final int FILING_URL = 24; // 点击备案链接
    /**
     * Code for views from BtnList; those views carry a String tag, which onNewCustomBtnClick sends
     * as "Tag", so buttons defined in the configuration are told apart by name, not by code.
     */
    private static final int CUSTOM_BTN = 999; //自定义按钮回调
    /**
     * Values of a text entry's TextGravity, turned into Gravity flags by setGravity; codes 1 to 9
     * pick a corner, an edge centre or the centre, and any other value, including the 0 read for a
     * missing key, centres the text.
     */
    private static final int gravity_left_top = 1;
    private static final int gravity_right_top = 2;
    private static final int gravity_left_bottom = 3;
    private static final int gravity_right_bottom = 4;
    private static final int gravity_center_top = 5;
    private static final int gravity_center_bottom = 6;
    private static final int gravity_center = 9;
    private static final int gravity_left_center = 7;
    private static final int gravity_right_center = 8;

    /**
     * Position codes for ImgLayout, TextLayout and BtnLayout, read by setLayout; an entry without
     * the key uses layout_rule_center, and an unknown code falls back to the top-left corner.
     */
    protected static final int layout_rule_left_top = 1;
    protected static final int layout_rule_right_top = 2;
    protected static final int layout_rule_left_bottom = 3;
    protected static final int layout_rule_right_bottom = 4;
    protected static final int layout_rule_center_top = 5;
    protected static final int layout_rule_center_bottom = 6;
    protected static final int layout_rule_center = 9;
    protected static final int layout_rule_left_center = 7;
    protected static final int layout_rule_right_center = 8;

    /**
     * Host activity of the stock page, taken in initOriginalView and used as the context for most
     * views created here.
     */
    protected Activity mActivity;
    /**
     * Filled by casting getContainerView(), so the stock container must be a LinearLayout or
     * initOriginalView throws ClassCastException; mContentView is added to it in initOwnView.
     */
    protected LinearLayout mVgContainer; // 弹框设置了背景的容器
    /**
     * Root of all own UI, created in initOwnView; every init method adds its views or row groups
     * here, so it must exist before any of them runs.
     */
    protected RelativeLayout mContentView; // 存放UI的容器
    /**
     * Stock agreement checkbox; initAgreementLayer links it to mCbOwnAgreement in both directions,
     * and performCheck sets it directly.
     */
    protected CheckBox mCbAgreement; // 授权页的协议checkBox
    /**
     * Operator agreement URL fetched from MobLoginUtils on each agreement span build and sent as
     * "url" when the operator span is tapped.
     */
    protected String mUrl = ""; // 运营商策略的url
    /**
     * Stock number view; its text is copied into mTvOwnPhone when the number row is built and
     * again on every onResume.
     */
    protected TextView mTvSecurityPhone; // 授权页返回的号码
    /**
     * Own number view created in initPhoneNumber; onResume writes to it, so initPhoneNumber must
     * have run before the page resumes.
     */
    protected TextView mTvOwnPhone; // 自定义电话号码控件
    /**
     * Agreement text created in initAgreementLayer; its spans are rebuilt from mParams on every
     * onResume.
     */
    protected TextView mTvOwnAgreement; // 自定义协议文本
    /**
     * Stock login button; performLogin clicks it so the stock login steps still run while the own
     * button is what is shown.
     */
    protected Button mBtnLogin; // 授权页的登录按钮
    /**
     * Own agreement checkbox; its state decides in the onResume listener whether a tap on the own
     * login button logs in or goes to the privacy flow.
     */
    protected CheckBox mCbOwnAgreement; // 自定义协议checkbox
    /**
     * Inflated own login view from initLoginBtn; its click listener is attached in onResume, not
     * where the view is built.
     */
    protected View mBtnOwnLogin; // 自定义登录按钮
    /**
     * Operator agreement text wrapped in the configured prefix and suffix, rebuilt on every span
     * build; the operator clickable span covers exactly this string.
     */
    protected String mOperatorText = ""; // 运营商协议文本
    /**
     * Names of the two custom agreements; they stay empty while their keys are absent, and an
     * empty name skips that name's span.
     */
    protected String mCusPrivacy1 = ""; // 自定义运营商协议1
    protected String mCusPrivacy2 = ""; // 自定义运营商协议2
    /**
     * Raw UI configuration JSON; onResume and showPrivacyPolicyDialog parse it afresh each time,
     * so edits to a parsed copy never carry over.
     */
    protected String mParams; // UI参数,内容是一个json
    protected RelativeLayout mThirdsLoginView; // 第三方登录按钮容器
    /**
     * Callback handle passed to runOnGLThread and with the checkbox event; the other events built
     * here pass 0 instead.
     */
    protected int mCallback; // 客户端回调
    /**
     * Base added to the configured horizontal offsets of the password-login and code-login texts
     * when both texts are shown.
     */
    protected int mCenterX; // 屏幕或弹窗中X轴的中心点
    protected int mCenterY; // 屏幕或弹窗中Y轴的中心点
    /**
     * Default width of the ICP mask image when IcpMaskWidth is absent.
     */
    protected int mWidth;
    protected int mHeight;
    protected int mStatusHeight; // 屏幕状态栏高度

    /**
     * The order matters: stock references first, then the theme that needs mActivity and
     * mVgContainer, then the two hooks, then mContentView, which the JSON-driven init methods add
     * to.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initOriginalView();
        setImmTheme();
        requestOrientation();
        // initData and requestOrientation are empty here and run after the theme but before
        // mContentView exists, so an override must not add views to it.
        initData();
        initOwnView();

    }

    /**
     * Runs on each return to the page: refreshes the shown number, wires the own login button and
     * rebuilds the agreement text.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Needs mTvOwnPhone from initPhoneNumber; without it this line throws
        // NullPointerException.
        mTvOwnPhone.setText(mTvSecurityPhone.getText());
        // With the own box checked a tap goes straight to performLogin; otherwise
        // showPrivacyPolicyDialog either opens the dialog or only reports that the agreement is
        // unchecked. Needs mBtnOwnLogin from initLoginBtn.
        mBtnOwnLogin.setOnClickListener(view -> {
            boolean isChecked = mCbOwnAgreement.isChecked();
            if (isChecked) {
                performLogin(); //触发登录
            } else {
                showPrivacyPolicyDialog();
            }
        });
        // Parsed fresh each time so the rebuilt spans use the current operator text and URL from
        // MobLoginUtils.
        JSONObject jsonObject = JSON.parseObject(mParams);
        try {
            // Any exception while building, for example a configured name missing from the
            // composed text, is printed and the previous agreement text stays.
            SpannableString spannableString = buildAgreementSpanString(jsonObject);
            mTvOwnAgreement.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * setContentView方法后调用
     * 初始化view
     */
    public void initOriginalView() {
        // Collects the stock views first because setImmTheme, onResume, performLogin and the
        // checkbox sync all read these fields.
        mActivity = getActivity();
        mVgContainer = (LinearLayout) getContainerView(); // 弹框设置了背景的容器
        mBtnLogin = getLoginBtn();
        mTvSecurityPhone = getSecurityPhoneText();
        mCbAgreement = getAgreementCheckbox();
        // Hides the stock body and title so only the own content shows; the stock button and
        // checkbox are still driven through the fields above.
        getBodyView().setVisibility(View.GONE);
        getTitlelayout().setVisibility(View.GONE);

    }

    /**
     * 初始化自己的view
     */
    public void initOwnView() {
        // MATCH_PARENT lets mContentView fill the container, so the margins setLayout computes
        // against viewWidth and viewHeight are measured from the container's top-left.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mContentView = new RelativeLayout(mActivity);

        mVgContainer.addView(mContentView, layoutParams);
    }

    /**
     * 设置整个UI的默认背景配置
     */
    public void initBackground(JSONObject jsonObject) {
        // Scene is stored in the static MobQuickLoginManager.scene, and the click events built
        // here echo it as "scene".
        if (jsonObject.containsKey("Scene")) {
            MobQuickLoginManager.scene = jsonObject.getIntValue("Scene");
        }
        // Clears only the stock container's colour; the background image below goes on
        // mContentView, which sits inside it.
        if (jsonObject.containsKey("IsClearBackColor") && jsonObject.getBoolean("IsClearBackColor")) {
            mVgContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        if (jsonObject.containsKey("BackgroundImg")) {
            String bgImg = jsonObject.getString("BackgroundImg");
            Drawable drawable = ImageUtils.getDrawable(bgImg);
            mContentView.setBackground(drawable);
        }
        // In dialog mode the window itself is sized and placed from the Dialog keys, and the same
        // size becomes the parent size for setLayout.
        if (jsonObject.containsKey("DialogModel") && jsonObject.getBoolean("DialogModel")) { //获取弹框模式的参数设置
            int width = DensityUtil.getDimens(jsonObject.getIntValue("DialogWidth"));
            int height = DensityUtil.getDimens(jsonObject.getIntValue("DialogHeight"));
            int offsetX = DensityUtil.getDimens(jsonObject.getIntValue("DialogOffsetX"));
            int offsetY = DensityUtil.getDimens(jsonObject.getIntValue("DialogOffsetY"));
            // getBoolean returns a Boolean that is unboxed here, so DialogAlignBottom and
            // DialogMaskBackgroundClickClose must both be present when DialogModel is true, or
            // this throws NullPointerException.
            boolean bottom = jsonObject.getBoolean("DialogAlignBottom");
            boolean maskClickClose = jsonObject.getBoolean("DialogMaskBackgroundClickClose");
            String proBg = jsonObject.getString("DialogBackground");
            WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
            layoutParams.x = offsetX; // x坐标
            layoutParams.y = offsetY; // y坐标
            layoutParams.width = width; // 宽度
            // viewWidth and viewHeight hold the size setLayout treats as the parent, so
            // initBackground must run before initCustomUI.
            viewWidth = width;
            layoutParams.height = height; // 高度
            viewHeight = height;
            // DialogAlignBottom true pins the window to the bottom edge, otherwise it is centred;
            // the x and y values then shift it from that anchor.
            layoutParams.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        } else {
            // Outside dialog mode the parent size is the full screen size reported by
            // ExtraDimenUtil.
            int width = ExtraDimenUtil.getFullScreenWidth(CommonUtil.getContext());
            int height = ExtraDimenUtil.getFullScreenHeight(CommonUtil.getContext());
            //横屏模式，对调宽高
            if (width / height > 2) {
                int swap = width;
                width = height;
                height = swap;
            }
            viewWidth = width;
            viewHeight = height;
        }
        JJLog.i(TAG, "view width = " + viewWidth + " height = " + viewHeight);
    }

    /**
     * 初始化关闭按钮
     */
    public void initCloseBtn(JSONObject jsonObject) {
        // A true NavCloseImgHidden adds no close button at all.
        if (jsonObject.containsKey("NavCloseImgHidden") && jsonObject.getBoolean("NavCloseImgHidden")) {
            return;
        }
        Button closeBtn = new Button(mActivity);
        // The Integer tag makes onCustomBtnClick report CLOSE_PAGE (7).
        closeBtn.setTag(CLOSE_PAGE);
        closeBtn.setOnClickListener(this::onCustomBtnClick);
        if (jsonObject.containsKey("NavCloseImg")) {
            closeBtn.setBackground(ImageUtils.getDrawable(jsonObject.getString("NavCloseImg")));
            // With a pressed image the plain background is replaced by a selector. The pressed
            // entry is added first because a StateListDrawable uses the first entry that matches,
            // and the negated entry catches every other state.
            if (jsonObject.containsKey("NavCloseImg_d")) {
                StateListDrawable drawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("NavCloseImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("NavCloseImg_d"));
                drawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                drawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                closeBtn.setBackground(drawable);
            }
        }
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-start corner, so the X and Y offsets become margins from that corner;
        // without width or height keys the button wraps its content.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (jsonObject.containsKey("NavCloseImgWidth")) {
            closeParams.width = DensityUtil.getDimens(jsonObject.getIntValue("NavCloseImgWidth"));
        }
        if (jsonObject.containsKey("NavCloseImgHeight")) {
            closeParams.height = DensityUtil.getDimens(jsonObject.getIntValue("NavCloseImgHeight"));
        }
        if (jsonObject.containsKey("NavCloseImgOffsetX")) {
            closeParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("NavCloseImgOffsetX"));
        }
        if (jsonObject.containsKey("NavCloseImgOffsetY")) {
            closeParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("NavCloseImgOffsetY"));
        }
        mContentView.addView(closeBtn, closeParams);
    }

    /**
     * 初始化自定义UI
     */
    public void initCustomUI(JSONObject jsonObject) {
        // The lists are handled in the order images, texts, buttons, and RelativeLayout draws
        // children in the order they are added, so where they overlap buttons end up above texts
        // and texts above images.
        if (jsonObject.containsKey("ImgList")) {
            JSONArray imgs = jsonObject.getJSONArray("ImgList");
            if (imgs != null && imgs.size() > 0) {
                int size = imgs.size();
                for (int i = 0; i < size; i++) {
                    JSONObject imgInfo = imgs.getJSONObject(i);
                    ImageView img = new ImageView(CommonUtil.getContext());
                    // An image entry without "Img" creates nothing.
                    if (imgInfo.containsKey("Img")) {
                        Drawable imgDawable = ImageUtils.getDrawable(imgInfo.getString("Img"));
                        img.setImageDrawable(imgDawable);
                        String tag = "";
                        if (imgInfo.containsKey("ImgTag")) {
                            tag = imgInfo.getString("ImgTag");
                            if (tag != null && !"".equals(tag.trim())) {
                                // 图片标记暂未使用
                            }
                        }

                        // The default 9 centres the entry within viewWidth by viewHeight.
                        int pos = layout_rule_center; // 默认居中
                        if (imgInfo.containsKey("ImgLayout")) {
                            pos = imgInfo.getIntValue("ImgLayout");
                        }
                        int offsetX = 0;
                        if (imgInfo.containsKey("ImgOffsetX")) {
                            offsetX = DensityUtil.getDimens(imgInfo.getIntValue("ImgOffsetX"));
                        }
                        int offsetY = 0;
                        if (imgInfo.containsKey("ImgOffsetY")) {
                            offsetY = DensityUtil.getDimens(imgInfo.getIntValue("ImgOffsetY"));
                        }
                        // Width and height stay 0 when absent, and setLayout then returns at once,
                        // leaving WRAP_CONTENT with no rules, so the entry sits at the top-left
                        // and its position and offsets are ignored.
                        int width = 0;
                        if (imgInfo.containsKey("ImgWidth")) {
                            width = DensityUtil.getDimens(imgInfo.getIntValue("ImgWidth"));
                        }
                        int height = 0;
                        if (imgInfo.containsKey("ImgHeight")) {
                            height = DensityUtil.getDimens(imgInfo.getIntValue("ImgHeight"));
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        setLayout(params, pos, offsetX, offsetY, width, height);
                        img.setLayoutParams(params);
                        // FIT_XY stretches the image to the exact size setLayout gave it.
                        img.setScaleType(ImageView.ScaleType.FIT_XY);

                        mContentView.addView(img, params);
                    }
                }
            }
        }
        if (jsonObject.containsKey("TextList")) {
            JSONArray texts = jsonObject.getJSONArray("TextList");
            if (texts != null && texts.size() > 0) {
                int size = texts.size();
                for (int i = 0; i < size; i++) {
                    JSONObject textInfo = texts.getJSONObject(i);
                    // A text entry without "Text" creates nothing.
                    if (textInfo.containsKey("Text")) {
                        String text = textInfo.getString("Text"); // 文本内容
                        String tag = "";
                        if (textInfo.containsKey("TextTag")) {
                            tag = textInfo.getString("TextTag");
                            if (tag != null && !"".equals(tag.trim())) {
                                // 文本标记暂未使用
                            }
                        }
                        // The default 32 is applied as raw pixels, while a configured TextSize
                        // goes through DensityUtil.getDimens first.
                        int textSize = 32; // 文字大小
                        if (textInfo.containsKey("TextSize")) {
                            textSize = DensityUtil.getDimens(textInfo.getIntValue("TextSize"));
                        }
                        // TextColor is read as a packed ARGB int; the default is opaque white.
                        int textColorId = 0xFFFFFFFF; // 字体颜色
                        if (textInfo.containsKey("TextColor")) {
                            textColorId = textInfo.getIntValue("TextColor");
                        }
                        boolean isBold = false; // 是否加粗
                        if (textInfo.containsKey("TextBold")) {
                            isBold = textInfo.getBoolean("TextBold");
                        }
                        int pos = layout_rule_center; // 默认居中
                        if (textInfo.containsKey("TextLayout")) {
                            pos = textInfo.getIntValue("TextLayout");
                        }
                        int offsetX = 0;
                        if (textInfo.containsKey("TextOffsetX")) {
                            offsetX = DensityUtil.getDimens(textInfo.getIntValue("TextOffsetX"));
                        }
                        int offsetY = 0;
                        if (textInfo.containsKey("TextOffsetY")) {
                            offsetY = DensityUtil.getDimens(textInfo.getIntValue("TextOffsetY"));
                        }
                        int width = 0;
                        if (textInfo.containsKey("TextWidth")) {
                            width = DensityUtil.getDimens(textInfo.getIntValue("TextWidth"));
                        }
                        int height = 0;
                        if (textInfo.containsKey("TextHeight")) {
                            height = DensityUtil.getDimens(textInfo.getIntValue("TextHeight"));
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView textVew = new TextView(CommonUtil.getContext());
                        setLayout(params, pos, offsetX, offsetY, width, height);
                        // The text is parsed as HTML, so markup in it becomes styling in the
                        // spannable buffer.
                        textVew.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                        textVew.setLayoutParams(params);
                        // A missing TextGravity reads as 0, which setGravity centres.
                        int gravity = textInfo.getIntValue("TextGravity");
                        setGravity(textVew, gravity);
                        textVew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        textVew.setTextColor(textColorId);
                        mContentView.addView(textVew, params);
                    }
                }
            }
        }
        if (jsonObject.containsKey("BtnList")) {
            JSONArray btns = jsonObject.getJSONArray("BtnList");
            if (btns != null && btns.size() > 0) {
                int size = btns.size();
                for (int i = 0; i < size; i++) {
                    JSONObject btnInfo = btns.getJSONObject(i);
                    // The default tag is "Btn_" plus the index, so the third entry (i = 2) gets
                    // "Btn_2"; a null or blank BtnTag falls back to it. This tag is what
                    // onNewCustomBtnClick reports.
                    String defaultTag = "Btn_" + i;
                    String tag = defaultTag; // 按钮标记
                    if (btnInfo.containsKey("BtnTag")) {
                        tag = btnInfo.getString("BtnTag");
                        if (tag == null || "".equals(tag.trim())) {
                            tag = defaultTag;
                        }
                    }

                    int pos = layout_rule_center; // 默认居中
                    if (btnInfo.containsKey("BtnLayout")) {
                        pos = btnInfo.getIntValue("BtnLayout");
                    }

                    int offsetX = 0;
                    if (btnInfo.containsKey("BtnOffsetX")) {
                        offsetX = DensityUtil.getDimens(btnInfo.getIntValue("BtnOffsetX"));
                    }


                    int offsetY = 0;
                    if (btnInfo.containsKey("BtnOffsetY")) {
                        offsetY = DensityUtil.getDimens(btnInfo.getIntValue("BtnOffsetY"));
                    }

                    int width = 0;
                    if (btnInfo.containsKey("BtnWidth")) {
                        width = DensityUtil.getDimens(btnInfo.getIntValue("BtnWidth"));
                    }

                    int height = 0;
                    if (btnInfo.containsKey("BtnHeight")) {
                        height = DensityUtil.getDimens(btnInfo.getIntValue("BtnHeight"));
                    }

                    RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The layout is computed before the kind of button is chosen, so both kinds
                    // share the same params.
                    setLayout(btnParams, pos, offsetX, offsetY, width, height);
                    // A BtnText entry gives a text button; otherwise both BtnImg and BtnImg_D are
                    // needed for an image button, and an entry with neither creates nothing.
                    if (btnInfo.containsKey("BtnText")) {
                        Button btn = new Button(CommonUtil.getContext());
                        String text = btnInfo.getString("BtnText");

                        if (btnInfo.containsKey("BtnImg") && btnInfo.containsKey("BtnImg_D")) {
                            StateListDrawable btnDrawable = new StateListDrawable();
                            Drawable other = ImageUtils.getDrawable(btnInfo.getString("BtnImg"));
                            Drawable focus = ImageUtils.getDrawable(btnInfo.getString("BtnImg_D"));
                            btnDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                            btnDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                            btn.setBackground(btnDrawable);
                        } else {
                            // Without both images the default button background is removed,
                            // leaving only the text.
                            btn.setBackground(null);
                        }
                        int btnTextSize = 32;
                        if (btnInfo.containsKey("BtnTextSize")) {
                            btnTextSize = DensityUtil.getDimens(btnInfo.getIntValue("BtnTextSize"));
                        }

                        int textColorId = 0xFFffffff; // 字体颜色
                        if (btnInfo.containsKey("BtnTextColor")) {
                            textColorId = btnInfo.getIntValue("BtnTextColor");
                        }
                        // The pressed colour falls back to the normal one, so without
                        // BtnTextColor_D pressing does not change the text colour.
                        int pressedColorId = textColorId;
                        if (btnInfo.containsKey("BtnTextColor_D")) { // 点击状态
                            pressedColorId = btnInfo.getIntValue("BtnTextColor_D");
                        }
                        boolean isBold = false; // 是否加粗
                        if (btnInfo.containsKey("BtnTextBold")) {
                            isBold = btnInfo.getBoolean("BtnTextBold");
                        }
                        // The pressed state comes first and the empty state set last, because the
                        // first matching entry wins and the empty set matches any state.
                        ColorStateList colorStateList = new ColorStateList(new int[][]{
                                new int[]{android.R.attr.state_pressed}, new int[]{}
                        }, new int[]{pressedColorId, textColorId});
                        btn.setText(text);
                        btn.setTextColor(colorStateList);
                        btn.setLayoutParams(btnParams);
                        btn.setTag(tag);
                        btn.setOnClickListener(this::onNewCustomBtnClick);
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
                        mContentView.addView(btn, btnParams);
                    } else if (btnInfo.containsKey("BtnImg") && btnInfo.containsKey("BtnImg_D")) {
                        ImageButton imageBtn = new ImageButton(CommonUtil.getContext());
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        Drawable other = ImageUtils.getDrawable(btnInfo.getString("BtnImg"));
                        Drawable focus = ImageUtils.getDrawable(btnInfo.getString("BtnImg_D"));
                        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                        imageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageBtn.setImageDrawable(null);
                        imageBtn.setBackground(stateListDrawable);
                        imageBtn.setLayoutParams(btnParams);
                        imageBtn.setTag(tag);
                        imageBtn.setOnClickListener(this::onNewCustomBtnClick);
                        mContentView.addView(imageBtn, btnParams);
                    }
                }

            }
        }

    }

    /**
     * Maps a TextGravity code to Gravity flags for the text inside its own view; the default
     * branch gives the same centring as gravity_center.
     */
    private static void setGravity(TextView textVew, int gravity) {
        switch (gravity) {
            case gravity_left_top:
                textVew.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case gravity_right_top:
                textVew.setGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case gravity_left_bottom:
                textVew.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            case gravity_right_bottom:
                textVew.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            case gravity_center_top:
                textVew.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case gravity_center_bottom:
                textVew.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case gravity_left_center:
                textVew.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case gravity_right_center:
                textVew.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case gravity_center:
                textVew.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                break;
            default:
                textVew.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Places a view by absolute margins from the top-left of mContentView, using viewWidth and
     * viewHeight as the parent size.
     */
    private void setLayout(RelativeLayout.LayoutParams params, int pos, int offsetX, int offsetY, int contentWidth, int contentHeight) {
        // Both sizes must be positive; otherwise the params are left untouched, so position and
        // offsets are ignored.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        int layoutX = 0;
        int layoutY = 0;
        int parentWidth = viewWidth; // 父容器的宽度
        int parentHeight = viewHeight; // 父容器的高度
        // Anchors to the top-left so the margins set below act as plain x and y coordinates.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        switch (pos) {
            case layout_rule_left_top:
                layoutX = 0;
                layoutY = 0;
                break;
            case layout_rule_right_top:
                layoutX = parentWidth - contentWidth;
                layoutY = 0;
                break;
            case layout_rule_left_bottom:
                layoutX = 0;
                layoutY = parentHeight - contentHeight;
                break;
            case layout_rule_right_bottom:
                layoutX = parentWidth - contentWidth;
                layoutY = parentHeight - contentHeight;
                break;
            case layout_rule_center_top:
                // Subtraction binds tighter than the shift, so this is (parentWidth -
                // contentWidth) halved; a parent of 1080 and content of 400 give 680 >> 1 = 340,
                // and an offsetX of 20 then yields a leftMargin of 360.
                layoutX = parentWidth - contentWidth >> 1;
                layoutY = 0;
                break;
            case layout_rule_center_bottom:
                layoutX = parentWidth - contentWidth >> 1;
                layoutY = parentHeight - contentHeight;
                break;
            case layout_rule_left_center:
                layoutX = 0;
                layoutY = parentHeight - contentHeight >> 1;
                break;
            case layout_rule_right_center:
                layoutX = parentWidth - contentWidth;
                layoutY = parentHeight - contentHeight >> 1;
                break;
            case layout_rule_center:
                layoutX = parentWidth - contentWidth >> 1;
                layoutY = parentHeight - contentHeight >> 1;
                break;
            // Unknown codes fall back to the top-left corner.
            default:
                layoutX = 0;
                layoutY = 0;
        }
        // The size is fixed to the configured values, replacing WRAP_CONTENT.
        params.width = contentWidth;
        params.height = contentHeight;
        // Offsets are added after anchoring, so negative ones move the view left or up; while
        // viewWidth is still 0 the right and centre cases give negative margins.
        params.leftMargin = layoutX + offsetX;
        params.topMargin = layoutY + offsetY;
    }

    /**
     * 初始化Logo
     */
    public void initLogo(JSONObject jsonObject) {
        // A true LogoHidden adds no logo.
        if (jsonObject.containsKey("LogoHidden") && jsonObject.getBoolean("LogoHidden")) {
            return;
        }
        ImageView logo = new ImageView(mActivity);
        if (jsonObject.containsKey("LogoImg")) {
            Drawable logoImg = ImageUtils.getDrawable(jsonObject.getString("LogoImg"));
            logo.setImageDrawable(logoImg);
        }
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An offset of exactly 0 centres the logo horizontally; any other value places it that far
        // from the start edge. Without the key the logo has no horizontal rule and sits at the
        // start.
        if (jsonObject.containsKey("LogoOffsetX")) {
            if (jsonObject.getIntValue("LogoOffsetX") == 0) {
                logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                logoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                logoParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("LogoOffsetX"));
            }
        }
        // The vertical position is a top margin from the top of mContentView.
        if (jsonObject.containsKey("LogoOffsetY")) {
            logoParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("LogoOffsetY"));
        }
        if (jsonObject.containsKey("LogoWidth")) {
            logoParams.width = DensityUtil.getDimens(jsonObject.getIntValue("LogoWidth"));
        }
        if (jsonObject.containsKey("LogoHeight")) {
            logoParams.height = DensityUtil.getDimens(jsonObject.getIntValue("LogoHeight"));
        }
        mContentView.addView(logo, logoParams);
    }

    /**
     * 初始化电话号码
     */
    @SuppressLint("ResourceType")
    public void initPhoneNumber(JSONObject jsonObject) {
        // The number and the change link share this wrapper, which is centred, so the two stay
        // centred as a group.
        RelativeLayout numAndChange = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (jsonObject.containsKey("NumberOffsetY")) {
            rootParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("NumberOffsetY"));
        }
        mContentView.addView(numAndChange, rootParams);

        // 号码展示层
        mTvOwnPhone = new TextView(mActivity);
        // mTvOwnPhone is created just above, so this method must run before onResume touches it.
        mTvOwnPhone.setText(mTvSecurityPhone.getText());
        // The id lets changeNumber be placed RIGHT_OF the number; initAgreementLayer uses a
        // different id for its checkbox.
        mTvOwnPhone.setId(0x999);
        if (jsonObject.containsKey("NumberColorId")) {
            mTvOwnPhone.setTextColor(jsonObject.getIntValue("NumberColorId"));
        }
        if (jsonObject.containsKey("NumberSizeId")) {
            mTvOwnPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("NumberSizeId")));
        }
        // Only the key's presence is checked, so any value turns bold on; the same holds for the
        // other Bold keys read with containsKey alone.
        if (jsonObject.containsKey("NumberBold")) {
            mTvOwnPhone.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
            mTvOwnPhone.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
        }
        RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        numAndChange.addView(mTvOwnPhone, phoneParams);

        if (jsonObject.containsKey("ShowChangePhone") && // 是否支持切换号码
                jsonObject.getBoolean("ShowChangePhone")) {
            // 切换号码
            TextView changeNumber = new TextView(mActivity);
            // Tagged CODE_LOGIN, so tapping the change link reports 9, the same code as the
            // code-login text.
            changeNumber.setTag(CODE_LOGIN);
            changeNumber.setOnClickListener(this::onCustomBtnClick);
            if (jsonObject.containsKey("ChangePhoneText")) {
                changeNumber.setText(jsonObject.getString("ChangePhoneText"));
            } else {
                changeNumber.setText("换号"); // 默认值
            }
            if (jsonObject.containsKey("ChangePhoneColorId")) {
                changeNumber.setTextColor(jsonObject.getIntValue("ChangePhoneColorId"));
            } else {
                changeNumber.setTextColor(0xFFFFCE8A); // 默认值
            }
            if (jsonObject.containsKey("ChangePhoneSizeId")) {
                changeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("ChangePhoneSizeId")));
            } else {
                changeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(30)); // 默认值
            }
            if (jsonObject.containsKey("ChangePhoneBold")) {
                changeNumber.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
                changeNumber.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
            }

            RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            changeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            changeParams.addRule(RelativeLayout.RIGHT_OF, 0x999);
            // 换号和手机号之间的间隔
            int rightOfSpace = DensityUtil.getDimens(20);
            // Gap between number and link; 20 before DensityUtil.getDimens unless
            // ChangePhoneMargin is set.
            if (jsonObject.containsKey("ChangePhoneMargin")) {
                rightOfSpace = DensityUtil.getDimens(jsonObject.getIntValue("ChangePhoneMargin"));
            }
            changeParams.leftMargin = rightOfSpace;
            numAndChange.addView(changeNumber, changeParams);
        }
    }

    /**
     * 初始化自己的登录按钮，做了一层隐藏处理
     */
    public void initLoginBtn(JSONObject jsonObject) {
        // Each call inflates a new view and replaces mBtnOwnLogin; the layout's background, image
        // and text children are looked up by id after it is added.
        mBtnOwnLogin = View.inflate(mActivity, R.layout.custom_button_layout, null);
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (jsonObject.containsKey("LoginBtnWidth")) {
            loginParams.width = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnWidth"));
        }
        if (jsonObject.containsKey("LoginBtnHeight")) {
            loginParams.height = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnHeight"));
        }
        if (jsonObject.containsKey("LoginBtnOffsetY")) {
            loginParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnOffsetY"));
        }
        mContentView.addView(mBtnOwnLogin, loginParams);
        View bg = mBtnOwnLogin.findViewById(R.id.backgroundImage);
        ImageView loginTextImg = mBtnOwnLogin.findViewById(R.id.contentImage);
        TextView loginTextView = mBtnOwnLogin.findViewById(R.id.contentText);

        // The plain image is set first, then replaced by a pressed selector when
        // LoginBtnImgSelector exists.
        if (jsonObject.containsKey("LoginBtnImg")) {
            Drawable drawable = ImageUtils.getDrawable(jsonObject.getString("LoginBtnImg"));
            bg.setBackground(drawable);
            if (jsonObject.containsKey("LoginBtnImgSelector")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("LoginBtnImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("LoginBtnImgSelector"));
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                bg.setBackground(stateListDrawable);
            }
        }

        // Both content children start hidden and at most one is shown: LoginBtnTextImg wins over
        // LoginBtnText when both are present.
        loginTextImg.setVisibility(View.GONE);
        loginTextView.setVisibility(View.GONE);
        if (jsonObject.containsKey("LoginBtnTextImg")) {
            // 图片登录
            Drawable drawable = ImageUtils.getDrawable(jsonObject.getString("LoginBtnTextImg"));
            loginTextImg.setBackground(drawable);
            RelativeLayout.LayoutParams textImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The bottom key adds bottom alignment with the given margin on top of the centring
            // rule.
            if (jsonObject.containsKey("LoginBtnTextImgBottom")) {
                textImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textImgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textImgParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnTextImgBottom"));
            }
            if (jsonObject.containsKey("LoginBtnTextImgWidth")) {
                textImgParams.width = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnTextImgWidth"));
            }
            if (jsonObject.containsKey("LoginBtnTextImgHeight")) {
                textImgParams.height = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnTextImgHeight"));
            }
            loginTextImg.setLayoutParams(textImgParams);
            loginTextImg.setVisibility(View.VISIBLE);
        } else if (jsonObject.containsKey("LoginBtnText")) {
            // 文字登录
            loginTextView.setText(jsonObject.getString("LoginBtnText"));
            if (jsonObject.containsKey("LoginBtnTextSize")) {
                loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnTextSize")));
            }
            if (jsonObject.containsKey("LoginBtnTextColorId")) {
                loginTextView.setTextColor(jsonObject.getIntValue("LoginBtnTextColorId"));
            } else {
                // Default colour when LoginBtnTextColorId is absent.
                loginTextView.setTextColor(0xE5FFFFFF); // 默认值
            }
            if (jsonObject.containsKey("LoginBtnTextBold")) {
                loginTextView.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
                loginTextView.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
            }

            RelativeLayout.LayoutParams loginTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loginTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (jsonObject.containsKey("LoginBtnTextBottom")) {
                loginTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                loginTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                loginTextViewParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("LoginBtnTextBottom"));
            }
            loginTextView.setLayoutParams(loginTextViewParams);
            loginTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化自己的协议勾选状态
     */
    @SuppressLint("ResourceType")
    public void initAgreementLayer(JSONObject jsonObject) {
        // AgreementOffsetBottomY is applied as a top margin from the top of mContentView, like the
        // other rows.
        RelativeLayout agreementBaseRoot = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (jsonObject.containsKey("AgreementOffsetBottomY")) {
            rootParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgreementOffsetBottomY"));
        }
        mContentView.addView(agreementBaseRoot, rootParams);

        // 添加复选框
        mCbOwnAgreement = new CheckBox(mActivity);
        // The id lets the agreement text be placed RIGHT_OF the checkbox.
        mCbOwnAgreement.setId(0x888);
        // Both images are needed; the button drawable is removed so the state selector in the
        // background is the only visual.
        if (jsonObject.containsKey("UnCheckboxImg") && jsonObject.containsKey("CheckboxImg")) {
            Drawable unCheckedDrawable = ImageUtils.getDrawable(jsonObject.getString("UnCheckboxImg"));
            Drawable checkedDrawable = ImageUtils.getDrawable(jsonObject.getString("CheckboxImg"));
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
            mCbOwnAgreement.setBackground(stateListDrawable);
            mCbOwnAgreement.setButtonDrawable(null);
        }
        // The two listeners mirror each other, and the isChecked() != b guard stops the echo: a
        // change on one side sets the other once, whose listener then finds both equal and does
        // nothing.
        mCbOwnAgreement.setOnCheckedChangeListener((buttonView, b) -> {
            // 自己实现的功能：状态和授权页面同步
            if (mCbAgreement != null
                    && mCbAgreement.isChecked() != b) {
                mCbAgreement.setChecked(b);
            }
        });
        // Only the stock checkbox's listener posts MobCheckboxResp with code 19, isChecked and
        // scene, but taps on the own box reach it through the mirror. mCbAgreement is dereferenced
        // without a null check, so the stock checkbox must exist.
        mCbAgreement.setOnCheckedChangeListener((buttonView, b) -> { // 回调联动多端
            if (mCbOwnAgreement != null
                    && mCbOwnAgreement.isChecked() != b) {
                mCbOwnAgreement.setChecked(b);
            }
            JSONObject jsonNew = new JSONObject();
            try {
                jsonNew.put(RESULT, AGREEMENT_CHECKBOX);
                jsonNew.put("isChecked", b);
                jsonNew.put("scene", MobQuickLoginManager.scene);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OnMobOneKeyAuthResp("MobCheckboxResp", mCallback, jsonNew.toString());
        });
        // The default is applied after both listeners are attached, so a true default also checks
        // the stock box and posts a MobCheckboxResp event.
        if (jsonObject.containsKey("CheckboxDefaultState")) {
            boolean checkDefault = jsonObject.getBoolean("CheckboxDefaultState");
            mCbOwnAgreement.setChecked(checkDefault);
        }
        RelativeLayout.LayoutParams checkboxLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkboxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        checkboxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (jsonObject.containsKey("AgreementOffsetX")) {
            checkboxLayoutParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgreementOffsetX"));
        }

        if (jsonObject.containsKey("CheckImgTopMargin")) {
            checkboxLayoutParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("CheckImgTopMargin"));
        }
        if (jsonObject.containsKey("CheckboxImgWidth")) {
            checkboxLayoutParams.width = DensityUtil.getDimens(jsonObject.getIntValue("CheckboxImgWidth"));
        } else {
            // Default checkbox size is 32 by 32 before DensityUtil.getDimens.
            checkboxLayoutParams.width = DensityUtil.getDimens(32);
        }
        if (jsonObject.containsKey("CheckboxImgHeight")) {
            checkboxLayoutParams.height = DensityUtil.getDimens(jsonObject.getIntValue("CheckboxImgHeight"));
        } else {
            checkboxLayoutParams.height = DensityUtil.getDimens(32);
        }
        agreementBaseRoot.addView(mCbOwnAgreement, checkboxLayoutParams);

        // 添加文本
        mTvOwnAgreement = new TextView(mActivity);
        // Built once here and again on each onResume.
        SpannableString spannableString = buildAgreementSpanString(jsonObject);
        mTvOwnAgreement.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight hides the tap background.
        mTvOwnAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvOwnAgreement.setHighlightColor(Color.TRANSPARENT);
        mTvOwnAgreement.setGravity(Gravity.START);
        if (jsonObject.containsKey("AgreementTextSize")) {
            mTvOwnAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("AgreementTextSize")));
        }
        if (jsonObject.containsKey("AgreementTextBold")) {
            mTvOwnAgreement.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
            mTvOwnAgreement.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
        }
        RelativeLayout.LayoutParams agreementParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreementParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        agreementParams.addRule(RelativeLayout.RIGHT_OF, 0x888);
        // Gap between checkbox and text, 4 before DensityUtil.getDimens unless
        // AgreementTextLeftMargin is set.
        int superscriptLeftSpace = DensityUtil.getDimens(4);
        if (jsonObject.containsKey("AgreementTextLeftMargin")) {
            superscriptLeftSpace = DensityUtil.getDimens(jsonObject.getIntValue("AgreementTextLeftMargin"));
        }
        agreementParams.leftMargin = superscriptLeftSpace;
        if (jsonObject.containsKey("AgreementTextWidth")) {
            agreementParams.width = DensityUtil.getDimens(jsonObject.getIntValue("AgreementTextWidth"));
        }
        agreementBaseRoot.addView(mTvOwnAgreement, agreementParams);
    }

    /**
     * 初始化其他登录方式按钮
     */
    public void initThirdsLoginBtn(JSONObject jsonObject) {
        // Item width, height, gap and bottom margin default to 68, 76, 16 and 160 before
        // DensityUtil.getDimens.
        int partnerItemWidth = DensityUtil.getDimens(68);
        if (jsonObject.containsKey("partnerItemWidth")) {
            partnerItemWidth = DensityUtil.getDimens(jsonObject.getIntValue("partnerItemWidth"));
        }
        int partnerItemHeight = DensityUtil.getDimens(76);
        if (jsonObject.containsKey("partnerItemHeight")) {
            partnerItemHeight = DensityUtil.getDimens(jsonObject.getIntValue("partnerItemHeight"));
        }

        int partnerItemSpace = DensityUtil.getDimens(16); // item间隔
        if (jsonObject.containsKey("partnerItemSpace")) {
            partnerItemSpace = DensityUtil.getDimens(jsonObject.getIntValue("partnerItemSpace"));
        }
        int partnerItemBottom = DensityUtil.getDimens(160);
        if (jsonObject.containsKey("partnerItemBottom")) {
            partnerItemBottom = DensityUtil.getDimens(jsonObject.getIntValue("partnerItemBottom"));
        }


        // The row is sized to fit its children exactly: the password button width if shown, every
        // partner item, the gaps between them and one more gap before the password button. Taking
        // converted sizes of 146, 68 and 16 with 3 partners: 146 + 3 * 68 + 2 * 16 + 16 = 398.
        int baseWidth = 0; // 根view的宽度
        if (jsonObject.containsKey("ShowPasswordLogin") && jsonObject.getBoolean("ShowPasswordLogin")) {
            // Same default width as initPasswordLogin uses for the button itself, so the two must
            // change together.
            baseWidth = DensityUtil.getDimens(146);
            if (jsonObject.containsKey("PasswordLoginBtnWidth")) {
                baseWidth = DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginBtnWidth"));
            }
        }
        if (jsonObject.containsKey("partnerList")) {
            // 计算根view宽度
            JSONArray jsonArray = jsonObject.getJSONArray("partnerList");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                baseWidth += partnerItemWidth * size + partnerItemSpace * (size - 1); // (size - 1)个item之间的间隙
                if (jsonObject.containsKey("ShowPasswordLogin") && jsonObject.getBoolean("ShowPasswordLogin")) { // 添加密码登录的邻近间隙
                    baseWidth += partnerItemSpace;
                }
            }
        }

        mThirdsLoginView = new RelativeLayout(mActivity);
        // The row takes the computed width and the item height, centred at the bottom with
        // partnerItemBottom below it.
        RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(baseWidth, partnerItemHeight);
        thirdParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdParams.bottomMargin = partnerItemBottom;
        mContentView.addView(mThirdsLoginView, thirdParams);

        // Each item is placed at thirdLeft, which then moves by one item plus one gap; after 3
        // items of 68 with gap 16 it is 252, already including the gap before the password button.
        int thirdLeft = 0; // 下一个第三方登录按钮的左边坐标
        if (jsonObject.containsKey("partnerList")) {
            JSONArray jsonArray = jsonObject.getJSONArray("partnerList");
            if (jsonArray != null && jsonArray.size() > 0) {
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject partnerInfo = jsonArray.getJSONObject(i);
                    View thirds = initPartnerItemBtn(partnerInfo, partnerItemWidth, partnerItemHeight, thirdLeft, 0);
                    // The partner's "id" becomes the Integer tag; onCustomBtnClick forwards only
                    // ids that match its listed codes, such as 12, 13, 14 or 23, and a missing id
                    // reads as 0 and is only logged.
                    thirds.setTag(partnerInfo.getIntValue("id"));
                    mThirdsLoginView.addView(thirds);
                    thirdLeft += partnerItemWidth + partnerItemSpace;
                }
            }
        }
        // 密码登录按钮
        if (jsonObject.containsKey("ShowPasswordLogin") &&
                jsonObject.getBoolean("ShowPasswordLogin")) {
            // Placed at the final thirdLeft inside the same row.
            initPasswordLogin(jsonObject, thirdLeft, 0);
        }
    }

    /**
     * 初始化备案信息
     */
    public void initIcpImg(JSONObject jsonObject) {
        // Nothing is added unless ShowIcpImg is true.
        boolean isShow = (jsonObject.containsKey("ShowIcpImg") && jsonObject.getBoolean("ShowIcpImg"));
        if (!isShow) {
            return;
        }
        ImageView icpImage = new ImageView(mActivity);
        icpImage.setImageDrawable(ImageUtils.getDrawable((jsonObject.getString("IcpImg"))));
        icpImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom margin defaults to 8 before DensityUtil.getDimens.
        layoutParams.bottomMargin = DensityUtil.getDimens(8);
        if (jsonObject.containsKey("IcpOffsetBottomY")) {
            layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("IcpOffsetBottomY"));
        }
        layoutParams.width = DensityUtil.getDimens(469 + 844);
        layoutParams.height = DensityUtil.getDimens(29);
        if (jsonObject.containsKey("IcpWidth")) {
            layoutParams.width = DensityUtil.getDimens(jsonObject.getIntValue("IcpWidth"));
        }
        if (jsonObject.containsKey("IcpHeight")) {
            layoutParams.height = DensityUtil.getDimens(jsonObject.getIntValue("IcpHeight"));
        }

        mContentView.addView(icpImage, layoutParams);
    }

    /**
     * 初始化备案信息遮罩图片
     */
    public void initIcpMaskImg(JSONObject jsonObject) {
        // Needs both ShowIcpImg and ShowIcpMask to be true.
        boolean isShow = (jsonObject.containsKey("ShowIcpImg") && jsonObject.getBoolean("ShowIcpImg"))
                && (jsonObject.containsKey("ShowIcpMask") && jsonObject.getBoolean("ShowIcpMask"));
        if (!isShow) {
            return;
        }
        ImageView icpImage = new ImageView(mActivity);
        icpImage.setImageDrawable(ImageUtils.getDrawable((jsonObject.getString("IcpMaskImg"))));
        icpImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = 0;
        if (jsonObject.containsKey("IcpMaskOffsetBottomY")) {
            layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("IcpMaskOffsetBottomY"));
        }
        layoutParams.width = mWidth;
        // Default height is 160 before DensityUtil.getDimens; the width defaults to mWidth.
        layoutParams.height = DensityUtil.getDimens(160);
        if (jsonObject.containsKey("IcpMaskWidth")) {
            layoutParams.width = DensityUtil.getDimens(jsonObject.getIntValue("IcpMaskWidth"));
        }
        if (jsonObject.containsKey("IcpMaskHeight")) {
            layoutParams.height = DensityUtil.getDimens(jsonObject.getIntValue("IcpMaskHeight"));
        }

        mContentView.addView(icpImage, layoutParams);
    }

    /**
     * 初始化实名信息回显响应按钮
     */
    public void initAgeLimitBtn(JSONObject jsonObject) {
        // Tagged AGE_LIMIT, so a tap reports 18.
        if (jsonObject.containsKey("ShowAgeLimit") && jsonObject.getBoolean("ShowAgeLimit")) {
            Button ageLimitBtn = new Button(mActivity);
            ageLimitBtn.setTag(AGE_LIMIT);
            ageLimitBtn.setOnClickListener(this::onCustomBtnClick);
            if (jsonObject.containsKey("AgeLimitBtnImg")) {
                ageLimitBtn.setBackground(ImageUtils.getDrawable(jsonObject.getString("AgeLimitBtnImg")));
                if (jsonObject.containsKey("AgeLimitBtnImg_d")) {
                    StateListDrawable drawable = new StateListDrawable();
                    Drawable normal = ImageUtils.getDrawable(jsonObject.getString("AgeLimitBtnImg"));
                    Drawable pressed = ImageUtils.getDrawable(jsonObject.getString("AgeLimitBtnImg_d"));
                    drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
                    drawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
                    ageLimitBtn.setBackground(drawable);
                }
            }
            // Default size is 62 by 82 before DensityUtil.getDimens.
            RelativeLayout.LayoutParams ageLimitBtnParams = new RelativeLayout.LayoutParams(
                    DensityUtil.getDimens(62), DensityUtil.getDimens(82));
            if (jsonObject.containsKey("AgeLimitBtnWidth")) {
                ageLimitBtnParams.width = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitBtnWidth"));
            }
            if (jsonObject.containsKey("AgeLimitBtnHeight")) {
                ageLimitBtnParams.height = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitBtnHeight"));
            }
            // Only corner codes 1 to 4 add alignment rules; any other value adds none, leaving the
            // button at the top-left of mContentView.
            if (jsonObject.containsKey("AgeLimitLayoutRule")) {
                int rule = jsonObject.getIntValue("AgeLimitLayoutRule");
                switch (rule) {
                    case gravity_left_top:
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case gravity_right_top:
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case gravity_left_bottom:
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case gravity_right_bottom:
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ageLimitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    default:

                }
            }
            if (jsonObject.containsKey("AgeLimitOffsetLeft")) {
                ageLimitBtnParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitOffsetLeft"));
            }
            if (jsonObject.containsKey("AgeLimitOffsetRight")) {
                ageLimitBtnParams.rightMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitOffsetRight"));
            }
            if (jsonObject.containsKey("AgeLimitOffsetTop")) {
                ageLimitBtnParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitOffsetTop"));
            }
            if (jsonObject.containsKey("AgeLimitOffsetBottom")) {
                ageLimitBtnParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgeLimitOffsetBottom"));
            }
            mContentView.addView(ageLimitBtn, ageLimitBtnParams);
        }
    }

    /**
     * 初始化实名信息回显
     */
    @SuppressLint("SetTextI18n")
    public void initAgeLimitText(JSONObject jsonObject) {
        // Shown only when ShowIcpImg is not true, so this text and the ICP image are alternatives.
        boolean isShow = !(jsonObject.containsKey("ShowIcpImg") && jsonObject.getBoolean("ShowIcpImg"));
        if (!isShow) {
            return;
        }
        TextView textView = new TextView(mActivity);
        textView.setText("为维护未成年人健康上网环境，本游戏暂不支持实名认证18岁以下的用户登录体验");
        textView.setGravity(Gravity.CENTER);
        // Default size 14 as raw pixels; AgeTextSize goes through DensityUtil.getDimens.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        textView.setTextColor(0x80FFFFFF);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.getDimens(12);
        if (jsonObject.containsKey("AgeOffsetBottomY")) {
            layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("AgeOffsetBottomY"));
        }

        if (jsonObject.containsKey("AgeText")) {
            textView.setText(jsonObject.getString("AgeText"));
        }
        if (jsonObject.containsKey("AgeTextSize")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("AgeTextSize")));
        }
        if (jsonObject.containsKey("AgeTextColor")) {
            textView.setTextColor(jsonObject.getIntValue("AgeTextColor"));
        }
        if (jsonObject.containsKey("AgeTextBold")) {
            textView.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
            textView.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
        }

        // FilingUrl replaces the text with a span string built from AgeText, so AgeText must also
        // be present and contain the FilingUrl text.
        if (jsonObject.containsKey("FilingUrl")) {
            textView.setText(buildFilingUrlSpanStr(jsonObject));
        }

        mContentView.addView(textView, layoutParams);
    }

    /**
     * 初始化健康忠告
     */
    public void initHealthAdviceText(JSONObject jsonObject) {
        // Needs ShowHealthAdvice true and ShowIcpImg not true.
        boolean isShow = (jsonObject.containsKey("ShowHealthAdvice") && jsonObject.getBoolean("ShowHealthAdvice"))
                && !(jsonObject.containsKey("ShowIcpImg") && jsonObject.getBoolean("ShowIcpImg"));
        if (!isShow) {
            return;
        }
        TextView textView = new TextView(mActivity);
        textView.setText("抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        textView.setTextColor(0x80FFFFFF);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The default bottom margin of 66 before DensityUtil.getDimens keeps it above the age
        // text's default of 12.
        layoutParams.bottomMargin = DensityUtil.getDimens(66);
        if (jsonObject.containsKey("HealthAdviceOffsetBottomY")) {
            layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("HealthAdviceOffsetBottomY"));
        }

        if (jsonObject.containsKey("HealthAdviceText")) {
            textView.setText(jsonObject.getString("HealthAdviceText"));
        }
        if (jsonObject.containsKey("HealthAdviceTextSize")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("HealthAdviceTextSize")));
        }
        if (jsonObject.containsKey("HealthAdviceTextColor")) {
            textView.setTextColor(jsonObject.getIntValue("HealthAdviceTextColor"));
        }
        mContentView.addView(textView, layoutParams);
    }

    /**
     * 初始化切换其他账号
     */
    public void initAccountSwitchBtn(JSONObject jsonObject) {
        if (jsonObject.containsKey("accountSwitch") && jsonObject.getBoolean("accountSwitch")) {
            Button accountSwitchBtn = new Button(mActivity);
            // Tagged ACCOUNT_SWITCH, so a tap reports 16.
            accountSwitchBtn.setTag(ACCOUNT_SWITCH);
            accountSwitchBtn.setOnClickListener(this::onCustomBtnClick);
            int accountSwitchWidth = DensityUtil.getDimens(81);
            if (jsonObject.containsKey("AccSwitchBtnWidth")) {
                accountSwitchWidth = DensityUtil.getDimens(jsonObject.getIntValue("AccSwitchBtnWidth"));
            }
            int accountSwitchHeight = DensityUtil.getDimens(67);
            if (jsonObject.containsKey("AccSwitchBtnHeight")) {
                accountSwitchHeight = DensityUtil.getDimens(jsonObject.getIntValue("AccSwitchBtnHeight"));
            }
            // Anchored top-end with default margins of 50 from the end and 30 from the top.
            RelativeLayout.LayoutParams accountSwitchParams = new RelativeLayout.LayoutParams(accountSwitchWidth, accountSwitchHeight);
            accountSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            accountSwitchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            accountSwitchParams.rightMargin = DensityUtil.getDimens(50);
            accountSwitchParams.topMargin = DensityUtil.getDimens(30);
            if (jsonObject.containsKey("AccSwitchBtnOffsetX")) {
                accountSwitchParams.rightMargin = DensityUtil.getDimens(jsonObject.getIntValue("AccSwitchBtnOffsetX"));
            }
            if (jsonObject.containsKey("AccSwitchBtnOffsetY")) {
                accountSwitchParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("AccSwitchBtnOffsetY"));
            }
            if (jsonObject.containsKey("AccSwitchBtnImg")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("AccSwitchBtnImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("AccSwitchBtnImg_d"));
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                accountSwitchBtn.setBackground(stateListDrawable);
            }
            mContentView.addView(accountSwitchBtn, accountSwitchParams);

        }
    }

    /**
     * 初始化客服中心按钮
     */
    public void initCustomerServiceBtn(JSONObject jsonObject) {
        if (jsonObject.containsKey("customerService") && jsonObject.getBoolean("customerService")) {
            Button baseBtn = new Button(mActivity);
            // Tagged CUSTOMER_SERVICE, so a tap reports 17.
            baseBtn.setTag(CUSTOMER_SERVICE);
            baseBtn.setOnClickListener(this::onCustomBtnClick);
            int baseBtnWidth = DensityUtil.getDimens(81);
            if (jsonObject.containsKey("CustomerBtnWidth")) {
                baseBtnWidth = DensityUtil.getDimens(jsonObject.getIntValue("CustomerBtnWidth"));
            }
            int baseBtnHeight = DensityUtil.getDimens(67);
            if (jsonObject.containsKey("CustomerBtnHeight")) {
                baseBtnHeight = DensityUtil.getDimens(jsonObject.getIntValue("CustomerBtnHeight"));
            }
            RelativeLayout.LayoutParams baseBtnParams = new RelativeLayout.LayoutParams(baseBtnWidth, baseBtnHeight);
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The default end margin of 170 keeps this button clear of the account switch: with
            // both at the default width of 81 and these defaults, the switch spans 50 to 131 from
            // the end and this one 170 to 251.
            baseBtnParams.rightMargin = DensityUtil.getDimens(170);
            baseBtnParams.topMargin = DensityUtil.getDimens(30);
            if (jsonObject.containsKey("CustomerBtnOffsetX")) {
                baseBtnParams.rightMargin = DensityUtil.getDimens(jsonObject.getIntValue("CustomerBtnOffsetX"));
            }
            if (jsonObject.containsKey("CustomerBtnOffsetY")) {
                baseBtnParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("CustomerBtnOffsetY"));
            }
            if (jsonObject.containsKey("CustomerBtnImg")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("CustomerBtnImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("CustomerBtnImg_d"));
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                baseBtn.setBackground(stateListDrawable);
            }
            mContentView.addView(baseBtn, baseBtnParams);

        }
    }

    /**
     * 初始化号码背景
     */
    public void initNumberBg(JSONObject jsonObject) {
        // Nothing is added without numberBg.
        if (!jsonObject.containsKey("numberBg")) {
            return;
        }
        ImageView numberBg = new ImageView(mActivity);
        numberBg.setImageDrawable(ImageUtils.getDrawable((jsonObject.getString("numberBg"))));
        numberBg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.width = DensityUtil.getDimens(540);
        layoutParams.height = DensityUtil.getDimens(70);
        if (jsonObject.containsKey("NumberBgWidth")) {
            layoutParams.width = DensityUtil.getDimens(jsonObject.getIntValue("NumberBgWidth"));
        }
        if (jsonObject.containsKey("NumberBgHeight")) {
            layoutParams.height = DensityUtil.getDimens(jsonObject.getIntValue("NumberBgHeight"));
        }
        int offsetY = DensityUtil.getDimens(10);
        if (jsonObject.containsKey("NumberBgOffsetY")) {
            offsetY = DensityUtil.getDimens(jsonObject.getIntValue("NumberBgOffsetY"));
        }
        // The background's top is NumberOffsetY minus NumberBgOffsetY, so it starts above the
        // number row; 400 and the default 10 give getDimens(400) - getDimens(10). A missing
        // NumberOffsetY reads as 0 and gives a negative margin.
        layoutParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("NumberOffsetY")) - offsetY;
        mContentView.addView(numberBg, layoutParams);
    }

    /**
     * 初始化返回按钮
     */
    public void initLoginAuthBack(JSONObject jsonObject) {
        // Adds two buttons that both carry AUTH_BACK, so tapping either reports 8.
        if (jsonObject.containsKey("loginAuth") && jsonObject.getBoolean("loginAuth")) {
            Button baseBtn = new Button(mActivity);
            baseBtn.setTag(AUTH_BACK);
            baseBtn.setOnClickListener(this::onCustomBtnClick);
            if (jsonObject.containsKey("authBackImg") && jsonObject.containsKey("authBackImg_d")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("authBackImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("authBackImg_d"));
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                baseBtn.setBackground(stateListDrawable);
            }
            RelativeLayout.LayoutParams baseBtnParams = new RelativeLayout.LayoutParams(DensityUtil.getDimens(24), DensityUtil.getDimens(36));
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            baseBtnParams.leftMargin = 46;
            baseBtnParams.topMargin = DensityUtil.getDimens(20);
            if (jsonObject.containsKey("BackBtnOffsetX")) {
                baseBtnParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("BackBtnOffsetX"));
            }
            if (jsonObject.containsKey("BackBtnOffsetY")) {
                baseBtnParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("BackBtnOffsetY"));
            }

            mContentView.addView(baseBtn, baseBtnParams);

            // 返回图标
            baseBtn = new Button(mActivity);
            // Second, larger button for the icon, sharing the same tag and handler as the first.
            baseBtn.setTag(AUTH_BACK);
            baseBtn.setOnClickListener(this::onCustomBtnClick);
            if (jsonObject.containsKey("authIconImg")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("authIconImg"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("authIconImg"));
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                baseBtn.setBackground(stateListDrawable);
            }
            baseBtnParams = new RelativeLayout.LayoutParams(DensityUtil.getDimens(68), DensityUtil.getDimens(68));
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            baseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            baseBtnParams.leftMargin = 82;
            baseBtnParams.topMargin = DensityUtil.getDimens(20);
            if (jsonObject.containsKey("IconBtnOffsetX")) {
                baseBtnParams.leftMargin = DensityUtil.getDimens(jsonObject.getIntValue("IconBtnOffsetX"));
            }
            if (jsonObject.containsKey("IconBtnOffsetY")) {
                baseBtnParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("IconBtnOffsetY"));
            }

            mContentView.addView(baseBtn, baseBtnParams);

        }
    }

    /**
     * 初始化游客登录按钮
     */
    public void initGuestLoginBtn(JSONObject jsonObject) {
        // Shown only when GuestLoginHidden is present and false; a missing key hides it.
        if (jsonObject.containsKey("GuestLoginHidden") && !jsonObject.getBoolean("GuestLoginHidden")) {
            TextView tvGoToMain = new TextView(mActivity);
            tvGoToMain.setText("试玩一下");
            tvGoToMain.setTextColor(0x80FFFFFF);
            // Default size 26 as raw pixels; GuestLoginTextSize goes through
            // DensityUtil.getDimens.
            tvGoToMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
            tvGoToMain.setTag(GUEST_LOGIN);
            tvGoToMain.setOnClickListener(this::onCustomBtnClick);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = DensityUtil.getDimens(60);
            layoutParams.rightMargin = DensityUtil.getDimens(60);
            if (jsonObject.containsKey("GuestLoginOffsetY")) {
                layoutParams.topMargin = DensityUtil.getDimens(jsonObject.getIntValue("GuestLoginOffsetY"));
            }
            if (jsonObject.containsKey("GuestLoginOffsetX")) {
                layoutParams.rightMargin = DensityUtil.getDimens(jsonObject.getIntValue("GuestLoginOffsetX"));
            }
            if (jsonObject.containsKey("GuestLoginTextSize")) {
                tvGoToMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("GuestLoginTextSize")));
            }
            if (jsonObject.containsKey("GuestLoginText")) {
                tvGoToMain.setText(jsonObject.getString("GuestLoginText"));
            }
            if (jsonObject.containsKey("GuestLoginColorSelected") &&
                    jsonObject.containsKey("GuestLoginColorNormal")) {// 更新按钮颜色
                // These colours are strings parsed by Color.parseColor, unlike the int colours
                // elsewhere; the selected colour also serves as the pressed colour, and an
                // unparseable string throws IllegalArgumentException.
                ColorStateList colorStateList = createColorStateList(jsonObject.getString("GuestLoginColorSelected"),
                        jsonObject.getString("GuestLoginColorSelected"), jsonObject.getString("GuestLoginColorNormal"));
                tvGoToMain.setTextColor(colorStateList);
            }
            mContentView.addView(tvGoToMain, layoutParams);
        }
    }

    /**
     * 初始化密码登录
     */
    public void initPasswordLoginBtn(JSONObject jsonObject) {
        // The key must exist and be false for this text to appear, so a missing key hides it.
        if (jsonObject.containsKey("PasswordLoginTextHidden") && !jsonObject.getBoolean("PasswordLoginTextHidden")) {
            TextView textView = new TextView(CommonUtil.getContext());
            textView.setTag(PASSWORD_LOGIN);
            textView.setOnClickListener(this::onCustomBtnClick);
            textView.setText("账号密码登录");
            if (jsonObject.containsKey("PasswordLoginText")) {
                textView.setText(jsonObject.getString("PasswordLoginText"));
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f);
            if (jsonObject.containsKey("PasswordLoginTextSize")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginTextSize")));
            }
            textView.setTextColor(0x80FFFFFF);
            if (jsonObject.containsKey("PasswordLoginColorSelected") &&
                    jsonObject.containsKey("PasswordLoginColorNormal")) {// 更新按钮颜色
                ColorStateList colorStateList = createColorStateList(jsonObject.getString("PasswordLoginColorSelected"),
                        jsonObject.getString("PasswordLoginColorSelected"), jsonObject.getString("PasswordLoginColorNormal"));
                textView.setTextColor(colorStateList);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // When the code-login text is also shown, this one is anchored to the start edge and
            // initCodeLoginBtn anchors its text to the end, each with mCenterX plus its own offset
            // as margin; alone, the text is centred.
            if (jsonObject.containsKey("CodeLoginTextHidden") && !jsonObject.getBoolean("CodeLoginTextHidden")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                if (jsonObject.containsKey("PasswordLoginOffsetX")) {
                    layoutParams.leftMargin = mCenterX + DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginOffsetX"));
                }
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            if (jsonObject.containsKey("PasswordLoginOffsetY")) {
                layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginOffsetY"));
            }
            mContentView.addView(textView, layoutParams);
        }
    }

    /**
     * 初始化验证码登录
     */
    public void initCodeLoginBtn(JSONObject jsonObject) {
        // Mirror of initPasswordLoginBtn: tagged CODE_LOGIN (9), and placed from the end edge when
        // the password text is shown too.
        if (jsonObject.containsKey("CodeLoginTextHidden") && !jsonObject.getBoolean("CodeLoginTextHidden")) {
            TextView textView = new TextView(CommonUtil.getContext());
            textView.setTag(CODE_LOGIN);
            textView.setOnClickListener(this::onCustomBtnClick);
            textView.setText("验证码登录");
            if (jsonObject.containsKey("CodeLoginText")) {
                textView.setText(jsonObject.getString("CodeLoginText"));
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f);
            if (jsonObject.containsKey("CodeLoginTextSize")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("CodeLoginTextSize")));
            }

            textView.setTextColor(0x80FFFFFF);
            if (jsonObject.containsKey("CodeLoginColorSelected") &&
                    jsonObject.containsKey("CodeLoginColorNormal")) {// 更新按钮颜色
                ColorStateList colorStateList = createColorStateList(jsonObject.getString("CodeLoginColorSelected"),
                        jsonObject.getString("CodeLoginColorSelected"), jsonObject.getString("CodeLoginColorNormal"));
                textView.setTextColor(colorStateList);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (jsonObject.containsKey("PasswordLoginTextHidden") && !jsonObject.getBoolean("PasswordLoginTextHidden")) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                if (jsonObject.containsKey("CodeLoginOffsetX")) {
                    layoutParams.rightMargin = mCenterX + DensityUtil.getDimens(jsonObject.getIntValue("CodeLoginOffsetX"));
                }
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if (jsonObject.containsKey("CodeLoginOffsetY")) {
                layoutParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("CodeLoginOffsetY"));
            }
            mContentView.addView(textView, layoutParams);
        }
    }

    /**
     * 初始化分割线
     */
    public void initDivideLineImg(JSONObject jsonObject) {
        // Counts the two texts by the same rule their own init methods use to decide whether to
        // show them.
        int showLoginCount = 0;
        if (jsonObject.containsKey("CodeLoginTextHidden") && !jsonObject.getBoolean("CodeLoginTextHidden")) {
            showLoginCount++;
        }
        if (jsonObject.containsKey("PasswordLoginTextHidden") && !jsonObject.getBoolean("PasswordLoginTextHidden")) {
            showLoginCount++;
        }
        // Besides both texts being shown, DivideLineHidden must be present and false.
        if (jsonObject.containsKey("DivideLineHidden") && !jsonObject.getBoolean("DivideLineHidden") && 2 == showLoginCount) { // 因为是相对位置的分割线,所以需要保证左右两边的按钮都存在
            // 分割图片
            ImageView ivDivideLine = new ImageView(CommonUtil.getContext());
            if (jsonObject.containsKey("DivideLineImage")) {
                Drawable drawableBg = ImageUtils.getDrawable(jsonObject.getString("DivideLineImage"));
                ivDivideLine.setImageDrawable(drawableBg);
            }

            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (jsonObject.containsKey("DivideLineTopY")) {
                // DivideLineTopY is applied as a bottom margin, like the texts' OffsetY keys.
                dividerParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("DivideLineTopY"));
            }
            if (jsonObject.containsKey("DivideLineWidth")) {
                dividerParams.width = DensityUtil.getDimens(jsonObject.getIntValue("DivideLineWidth"));
            }
            if (jsonObject.containsKey("DivideLineHeight")) {
                dividerParams.height = DensityUtil.getDimens(jsonObject.getIntValue("DivideLineHeight"));
            }
            ivDivideLine.setScaleType(ImageView.ScaleType.FIT_XY);
            mContentView.addView(ivDivideLine, dividerParams);
        }

    }

    /**
     * 初始化第三方登录按钮--无提示文字--左上展示
     */
    private View initPartnerItemBtn(JSONObject jsonObject, int itemWidth, int itemHeight, int marginLeft, int marginBottom) {
        // Builds one partner button at the given left and bottom margins; the caller sets its tag
        // after return. Exceptions are printed and the view is still returned, possibly without a
        // background or params.
        View view = new Button(mActivity);
        try {
            if (jsonObject.containsKey("normal") && jsonObject.containsKey("highlight")) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable other = ImageUtils.getDrawable(jsonObject.getString("normal"));
                Drawable focus = ImageUtils.getDrawable(jsonObject.getString("highlight"));
                // Pressed image first so it wins while pressed; the negated state covers every
                // other state.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focus);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, other);
                view.setBackground(stateListDrawable);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layoutParams.leftMargin = marginLeft;
            layoutParams.bottomMargin = marginBottom;
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(this::onCustomBtnClick);

            // The last-login badge is added to mContentView, not to the partner row.
            if (jsonObject.containsKey("LastLoginImg")) {
                initLastLogin(jsonObject, marginLeft, marginBottom, itemWidth, itemHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 上次登录标签
     *
     * @param marginBottom 第三方登录区域距离底部的距离
     */
    private void initLastLogin(JSONObject jsonObject, int marginLeft, int marginBottom, int itemWidth, int itemHeight) {
        View lastLoginView = View.inflate(mActivity, R.layout.custom_button_layout, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        int left = DensityUtil.getDimens(84);
        if (jsonObject.containsKey("LastLoginOffsetX")) {
            left = DensityUtil.getDimens(jsonObject.getIntValue("LastLoginOffsetX"));
        }
        // Horizontal offset is half the item width minus LastLoginOffsetX (84 before conversion by
        // default); with itemWidth 136 and left 84 in pixels it is 68 - 84 = -16, added to the
        // item's left margin.
        int leftOffset = itemWidth / 2 - left;
        int bottom = DensityUtil.getDimens(-11);
        if (jsonObject.containsKey("LastLoginOffsetY")) {
            bottom = DensityUtil.getDimens(jsonObject.getIntValue("LastLoginOffsetY"));
        }
        // Vertical offset is the item height plus LastLoginOffsetY (-11 before conversion by
        // default); an item 76 px high with -11 px adds 65 to marginBottom.
        int bottomOffset = itemHeight + bottom;
        int width = DensityUtil.getDimens(213);
        if (jsonObject.containsKey("LastLoginWidth")) {
            width = DensityUtil.getDimens(jsonObject.getIntValue("LastLoginWidth"));
        }
        int height = DensityUtil.getDimens(147);
        if (jsonObject.containsKey("LastLoginHeight")) {
            height = DensityUtil.getDimens(jsonObject.getIntValue("LastLoginHeight"));
        }

        layoutParams.leftMargin = marginLeft + leftOffset;
        layoutParams.bottomMargin = marginBottom + bottomOffset;
        layoutParams.width = width;
        layoutParams.height = height;

        mContentView.addView(lastLoginView, layoutParams);
        View bg = lastLoginView.findViewById(R.id.backgroundImage);
        ImageView loginTextImg = lastLoginView.findViewById(R.id.contentImage);
        TextView loginTextView = lastLoginView.findViewById(R.id.contentText);
        Drawable bgImg = ImageUtils.getDrawable(jsonObject.getString("LastLoginImg"));
        bg.setBackground(bgImg);
        // Only the text child is used; the image child is hidden.
        loginTextImg.setVisibility(View.GONE);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LastLoginTextCenter true centres the text; otherwise it is bottom-aligned with 67 before
        // DensityUtil.getDimens unless LastLoginTextBottom is set.
        if (jsonObject.containsKey("LastLoginTextCenter") && jsonObject.getBoolean("LastLoginTextCenter")) {
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            int bottomMargin = DensityUtil.getDimens(67);
            if (jsonObject.containsKey("LastLoginTextBottom")) {
                bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("LastLoginTextBottom"));
            }
            textParams.bottomMargin = bottomMargin;
        }

        loginTextView.setLayoutParams(textParams);
        if (jsonObject.containsKey("LastLoginBtnText")) {
            loginTextView.setText(jsonObject.getString("LastLoginBtnText"));
        } else {
            loginTextView.setText("上次登录");
        }
        loginTextView.setIncludeFontPadding(false); // 文字垂直居中对齐
        if (jsonObject.containsKey("LastLoginBtnTextSize")) {
            loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("LastLoginBtnTextSize")));
        } else {
            loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(26));
        }
        if (jsonObject.containsKey("LastLoginBtnTextColor")) {
            loginTextView.setTextColor(jsonObject.getIntValue("LastLoginBtnTextColor"));
        } else {
            loginTextView.setTextColor(Color.WHITE); // 默认值
        }
        if (jsonObject.containsKey("LastLoginBtnTextBold")) {
            boolean isBold = jsonObject.getBoolean("LastLoginBtnTextBold");
            if (isBold) {
                loginTextView.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
                loginTextView.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
            }
        }

    }

    /**
     * 初始化密码登录按钮
     *
     * @param marginBottom 第三方登录区域距离底部的距离
     */
    private void initPasswordLogin(JSONObject jsonObject, int marginLeft, int marginBottom) {
        // The whole inflated view is the tap target, tagged PASSWORD_LOGIN (10).
        View tencentView = View.inflate(CommonUtil.getContext(), R.layout.custom_button_layout, null);
        tencentView.setTag(PASSWORD_LOGIN);
        tencentView.setOnClickListener(this::onCustomBtnClick);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (jsonObject.containsKey("PasswordLoginBtnWidth")) {
            layoutParams.width = DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginBtnWidth"));
        } else {
            layoutParams.width = DensityUtil.getDimens(146); // 默认值
        }

        if (jsonObject.containsKey("PasswordLoginBtnHeight")) {
            layoutParams.height = DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginBtnHeight"));
        } else {
            layoutParams.height = DensityUtil.getDimens(76);  // 默认值
        }
        // marginLeft is the row's final thirdLeft, right after the last partner and its gap.
        layoutParams.leftMargin = marginLeft;
        layoutParams.bottomMargin = marginBottom;
        mThirdsLoginView.addView(tencentView, layoutParams);
        View bg = tencentView.findViewById(R.id.backgroundImage);
        ImageView loginTextImg = tencentView.findViewById(R.id.contentImage);
        TextView loginTextView = tencentView.findViewById(R.id.contentText);
        if (jsonObject.containsKey("PasswordLoginBtnImg")) {
            Drawable bgImg = ImageUtils.getDrawable(jsonObject.getString("PasswordLoginBtnImg"));
            bg.setBackground(bgImg);
        }
        loginTextImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With PasswordLoginBtnTextBottom the text is bottom-aligned with that margin; otherwise
        // it is centred.
        if (jsonObject.containsKey("PasswordLoginBtnTextBottom")) {
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            textParams.bottomMargin = DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginBtnTextBottom"));
        } else {
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        loginTextView.setLayoutParams(textParams);

        if (jsonObject.containsKey("PasswordLoginBtnText")) {
            loginTextView.setText(jsonObject.getString("PasswordLoginBtnText"));
        } else {
            loginTextView.setText("账号密码");
        }

        if (jsonObject.containsKey("PasswordLoginBtnTextSize")) {
            loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(jsonObject.getIntValue("PasswordLoginBtnTextSize")));
        } else {
            loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimens(26));
        }

        if (jsonObject.containsKey("PasswordLoginBtnTextColor")) {
            loginTextView.setTextColor(jsonObject.getIntValue("PasswordLoginBtnTextColor"));
        } else {
            loginTextView.setTextColor(0x99FFFFFF); // 默认值
        }

        if (jsonObject.containsKey("PasswordLoginBtnTextBold")) {
            loginTextView.setTypeface(CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD));
            loginTextView.setElegantTextHeight(true); // 加粗后，防止号码出现竖线
        }

    }

    /**
     * 富文本处理--运营商备案链接
     */
    private SpannableString buildFilingUrlSpanStr(JSONObject jsonObject) {
        String filingUrl;
        // Default colours used when AgeTextColor or FilingUrlColor is absent.
        int childColor = Color.parseColor("#80FFFFFF");
        if (jsonObject.containsKey("AgeTextColor")) {
            childColor = jsonObject.getIntValue("AgeTextColor");
        }
        int filingColor = Color.parseColor("#668CB0EE");
        if (jsonObject.containsKey("FilingUrlColor")) {
            filingColor = jsonObject.getIntValue("FilingUrlColor");
        }
        String text = jsonObject.getString("AgeText");
        filingUrl = jsonObject.getString("FilingUrl");

        // The base colour covers the whole text; the link colour span is added afterwards over the
        // link's range only.
        SpannableString spannable = new SpannableString(text);
        //设置富文本之父控件中字体颜色
        spannable.setSpan(new ForegroundColorSpan(childColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Links the first occurrence of FilingUrl in AgeText; if it is absent indexOf gives -1 and
        // setSpan throws IndexOutOfBoundsException.
        int filingIndex = text.indexOf(filingUrl);
        spannable.setSpan(new ClickableSpan() {
            // Overriding without calling super means the span sets no link colour or underline;
            // the ForegroundColorSpan added next supplies the colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);// 去除超链接的下划线
            }
            @Override
            public void onClick(View view) {
                JSONObject jsonNew = new JSONObject();
                jsonNew.put(RESULT, FILING_URL);
                // Posts FILING_URL (24) straight to mCallback on the GL thread, not through
                // OnMobOneKeyAuthResp.
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, jsonNew.toString());
            }
        }, filingIndex, filingIndex + filingUrl.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(filingColor), filingIndex, filingIndex + filingUrl.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * 富文本设置
     */
    private SpannableString buildAgreementSpanString(JSONObject jsonObject) {
// 设置文本显示
        mOperatorText = MobLoginUtils.getOperatorText();
        // Operator text and URL are fetched afresh on every call, then the text is wrapped with
        // VendorPrivacyPrefix and VendorPrivacySuffix below.
        mUrl = MobLoginUtils.getOperatorUrl();
        int baseColor = Color.parseColor("#FFFE7A4E");
        int operatorColor = Color.parseColor("#FFFE7A4E");
        int custom1Color = Color.parseColor("#FF4E96FF");
        int custom2Color = Color.parseColor("#FF4E96FF");
        if (jsonObject.containsKey("AgreementColorId")) {
            operatorColor = jsonObject.getIntValue("AgreementColorId");
        }
        if (jsonObject.containsKey("AgreementBaseTextColorId")) {
            baseColor = jsonObject.getIntValue("AgreementBaseTextColorId");
        }
        if (jsonObject.containsKey("CusAgreementColor1")) {
            custom1Color = jsonObject.getIntValue("CusAgreementColor1");
        }
        if (jsonObject.containsKey("CusAgreementColor2")) {
            custom2Color = jsonObject.getIntValue("CusAgreementColor2");
        }
        String before = "同意";
        if (jsonObject.containsKey("PrivacyBefore")) {
            before = jsonObject.getString("PrivacyBefore");
        }
        String end = "。";
        if (jsonObject.containsKey("PrivacyEnd")) {
            end = jsonObject.getString("PrivacyEnd");
        }
        String preOperator = "";
        if (jsonObject.containsKey("VendorPrivacyPrefix")) {
            preOperator = jsonObject.getString("VendorPrivacyPrefix");
        }
        String sufOperator = "";
        if (jsonObject.containsKey("VendorPrivacySuffix")) {
            sufOperator = jsonObject.getString("VendorPrivacySuffix");
        }
        String connect = "、";
        if (jsonObject.containsKey("PrivacyConnectText")) {
            connect = jsonObject.getString("PrivacyConnectText");
        }
        mOperatorText = preOperator + mOperatorText + sufOperator;
        // With the defaults the text is "同意" + operator + "。"; with CusAgreementNameId1 "A",
        // CusAgreementNameId2 "B" and the default connector it becomes "同意A、B、" + operator + "。".
        String text = before + mOperatorText + end;
        if (jsonObject.containsKey("CusAgreementNameId1")) { // 自定义运营商协议时
            mCusPrivacy1 = jsonObject.getString("CusAgreementNameId1");
            text = before + mCusPrivacy1 + connect + mOperatorText + end;
        }
        if (jsonObject.containsKey("CusAgreementNameId2")) { // 自定义运营商协议时
            mCusPrivacy2 = jsonObject.getString("CusAgreementNameId2");
            text = before + mCusPrivacy1 + connect + mCusPrivacy2 + connect + mOperatorText + end;
        }

        SpannableString spannable = new SpannableString(text);

        // indexOf takes the first occurrence, so the operator span lands on the earliest match in
        // the whole composed text.
        int operatorIndex = text.indexOf(mOperatorText);
        //设置富文本之父控件中字体颜色
        spannable.setSpan(new ForegroundColorSpan(baseColor), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);// 去除超链接的下划线
            }
            @Override
            public void onClick(View view) {
                // clickType 4 marks the operator agreement and 5 and 6 the custom ones;
                // showPrivacyPolicyDialog forwards dialog clicks with the same numbers.
                onClickAgreement(4, mOperatorText, mUrl);
            }
        }, operatorIndex, operatorIndex + mOperatorText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(operatorColor), operatorIndex, operatorIndex + mOperatorText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(mCusPrivacy1)) {
            int custom1Index = text.indexOf(mCusPrivacy1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);// 去除超链接的下划线
                }
                @Override
                public void onClick(View view) {
                    // The URL is read from the captured JSON at tap time, not when the span is
                    // built.
                    onClickAgreement(5, mCusPrivacy1, jsonObject.getString("CusAgreementUrl1"));
                }
            }, custom1Index, custom1Index + mCusPrivacy1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(custom1Color), custom1Index, custom1Index + mCusPrivacy1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(mCusPrivacy2)) {
            // lastIndexOf, unlike the indexOf used for the first name, so if both custom names are
            // equal the second span lands on the later copy.
            int custom2Index = text.lastIndexOf(mCusPrivacy2);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);// 去除超链接的下划线
                }
                @Override
                public void onClick(View view) {
                    onClickAgreement(6, mCusPrivacy2, jsonObject.getString("CusAgreementUrl2"));
                }
            }, custom2Index, custom2Index + mCusPrivacy2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(custom2Color), custom2Index, custom2Index + mCusPrivacy2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;

    }

    /**
     * 创建三种点击状态的颜色
     *
     * @param selectedColor 选中状态的颜色
     * @param pressedColor  点击状态的颜色
     * @param normalColor   默认状态的颜色
     */
    private static ColorStateList createColorStateList(String selectedColor, String pressedColor, String normalColor) {
        // The first matching state set wins, so selected is checked before pressed, and the empty
        // set, which matches anything, comes last. parseColor throws IllegalArgumentException on a
        // bad string.
        int[] colors = new int[]{Color.parseColor(selectedColor), Color.parseColor(pressedColor), Color.parseColor(normalColor)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }


    /**
     * 把回调信息发送到U3D
     *
     * @param function 回调的事件方法名
     * @param luaCB    回调句柄
     * @param result   回调后的参数
     */
    public static void OnMobOneKeyAuthResp(String function, int luaCB, String result) {
        // Packs the event name, the result JSON string, the callback handle and a flag set to true
        // into a map and posts it through Modularization; being static it needs no instance.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_name", function);
        params.put("event_args", result);
        params.put("luaCallBackHandle", luaCB);
        params.put("useUnityCallback", true);
        Modularization.getModuleInterfaceBase().postEventForCallBack(params);
    }

    /**
     * Parent size for setLayout, filled by initBackground; both stay 0 until it runs.
     */
    int viewWidth = 0; // UI容器宽度
    int viewHeight = 0; // UI容器高度

    /**
     * 设置点击自定义按钮时的回调
     */
    private void onCustomBtnClick(View v) {
        // Tags here must be Integer or the cast throws ClassCastException; BtnList buttons, which
        // carry String tags, use onNewCustomBtnClick. Matching codes go out under a shared event
        // name with handle 0, while other tags, such as an unknown partner id, are only logged.
        if (v.getTag() != null) {
            int tag = (Integer) v.getTag();
            JJLog.i(TAG, "onCustomBtnClick onClick tag = " + tag);
            if ((AGE_LIMIT == tag || WECHAT_LOGIN == tag || QQ_LOGIN == tag || ALI_LOGIN == tag || DY_LOGIN == tag ||
                    PASSWORD_LOGIN == tag || CODE_LOGIN == tag || GUEST_LOGIN == tag ||
                    ACCOUNT_SWITCH == tag || CUSTOMER_SERVICE == tag || AUTH_BACK == tag || CLOSE_PAGE == tag ||
                    FILING_URL == tag)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESULT, tag);
                jsonObject.put("scene", MobQuickLoginManager.scene);
                OnMobOneKeyAuthResp("AliOneKeyThirdLogin", 0, jsonObject.toString());
            }

        }
    }

    /**
     * 自定义控件点击事件
     */
    private void onNewCustomBtnClick(View v) {
        // Sends CUSTOM_BTN (999) with the String tag under "Tag", using the same event name and
        // handle 0 as onCustomBtnClick.
        if (v.getTag() != null) {
            String tag = (String) v.getTag();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RESULT, CUSTOM_BTN);
            jsonObject.put("Tag", tag);
            jsonObject.put("scene", MobQuickLoginManager.scene);
            OnMobOneKeyAuthResp("AliOneKeyThirdLogin", 0, jsonObject.toString());
        }
    }

    /**
     * 协议点击回调
     */
    private void onClickAgreement(int clickType, String protocolName, String url) { // 协议点击后回调
        // Every agreement tap, from a span or from the dialog, is reported as AGREEMENT (5) with
        // its own clickType, title and url under the event "PrivacyDialogClickResp".
        JSONObject jsonNew = new JSONObject();
        jsonNew.put(RESULT, AGREEMENT);
        jsonNew.put("url", url);
        jsonNew.put("title", protocolName);
        jsonNew.put("clickType", clickType);
        jsonNew.put("scene", MobQuickLoginManager.scene);
        OnMobOneKeyAuthResp("PrivacyDialogClickResp", 0, jsonNew.toString());
    }


    /**
     * 显示隐私框
     */
    private void showPrivacyPolicyDialog() {
        // Re-parses mParams so the dialogInfo edits below affect only this showing.
        JSONObject jsonObject = JSON.parseObject(mParams);
        try {
            // When ShowPrivacyAlert is absent or false no dialog opens: mCallback gets
            // CUSTOM_LOGIN (22) with isChecked false, without a scene.
            if (!jsonObject.containsKey("ShowPrivacyAlert") || !jsonObject.getBoolean("ShowPrivacyAlert")) {
                // 不显示隐私弹窗时,通知客户端未勾选协议
                JSONObject jsonNew = new JSONObject();
                jsonNew.put(RESULT, CUSTOM_LOGIN);
                jsonNew.put("isChecked", false);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, jsonNew.toString());
                return;
            }

        } catch (Exception e) {
            // An exception here falls through to the dialog code below.
            e.printStackTrace();
        }

        // PrivacyPolicyDialog must be present; otherwise dialogInfo is null and the next line
        // throws NullPointerException.
        JSONObject dialogInfo = jsonObject.getJSONObject("PrivacyPolicyDialog");
        // Missing operator entries are filled from MobLoginUtils, with the text wrapped in 《》, so
        // the dialog can always show the operator agreement.
        if (!dialogInfo.containsKey("ContentOperatorText")) {
            dialogInfo.put("ContentOperatorText", "《" + MobLoginUtils.getOperatorText() + "》");
        }
        if (!dialogInfo.containsKey("ContentOperatorUrl")) {
            dialogInfo.put("ContentOperatorUrl", MobLoginUtils.getOperatorUrl());
        }
        // Read once before the dialog opens; the callback below uses this captured value.
        boolean autoLogin = dialogInfo.containsKey("AutoLogin") && dialogInfo.getBoolean("AutoLogin");
        PrivacyDialogManager.showPrivacyPolicyDialog(mActivity, mContentView, dialogInfo, agreementJson -> {
            JSONObject jsonResult = JSON.parseObject(agreementJson);
            if (jsonResult.containsKey("clickType")) {
                int clickType = jsonResult.getIntValue("clickType");
                // 2 closes the dialog, 3 closes it and then logs in or only checks the boxes
                // depending on AutoLogin, and 4 to 6 are reported as agreement taps; other values
                // are ignored.
                switch (clickType) {
                    case 2:
                        // 点击取消按钮
                        PrivacyDialogManager.dismissPrivacyPolicyDialog();
                        break;
                    case 3:

                        // 点击同意按钮
                        PrivacyDialogManager.dismissPrivacyPolicyDialog();
                        if (autoLogin) {
                            performLogin();
                        } else {
                            performCheck();
                        }
                        break;
                    case 4:
                        // 点击运营商协议
                        onClickAgreement(4, jsonResult.getString("title"), jsonResult.getString("url"));
                        break;
                    case 5:
                        onClickAgreement(5, jsonResult.getString("title"), jsonResult.getString("url"));
                        break;
                    case 6:
                        onClickAgreement(6, jsonResult.getString("title"), jsonResult.getString("url"));
                        break;
                }
            }
        });

    }

    /**
     * 执行登录操作流程
     */
    private void performLogin() {
        // Checks both boxes first so the stock checkbox is already checked when the stock login
        // button is clicked; if this changes the state, the sync listener also posts
        // MobCheckboxResp.
        performCheck();
        if (mBtnLogin != null) {
            mBtnLogin.performClick(); // 执行授权页登录按钮，保证逻辑流程不被破坏
        }
    }

    /**
     * 设置默认为同意
     */
    private void performCheck() {
        // Setting the own box first already mirrors into the stock box, so the second call finds
        // it checked and changes nothing.
        if (mCbOwnAgreement != null) {
            mCbOwnAgreement.setChecked(true);
        }
        if (mCbAgreement != null) {
            mCbAgreement.setChecked(true);
        }
    }


    private void setImmTheme() {
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are what
        // let setStatusBarColor take effect.
        BarUtil.setImmersiveModelBar(mActivity);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Without fitsSystemWindows the container is not padded for the status bar, so the content
        // can reach the top edge.
        mVgContainer.setFitsSystemWindows(false);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 这里写附加的逻辑 赋值 保存变量等内容，以便于调用方法内使用
    }

    /**
     * 设置横竖屏
     */
    public void requestOrientation() {
        // 这里写横竖屏属性逻辑
    }
}
