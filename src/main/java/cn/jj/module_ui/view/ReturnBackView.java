/*
 * Builds a clickable back button by inflating a layout into this RelativeLayout and then resizing
 * its parts in code: the inner container's height, the icon's size, position and margin, and the
 * label's pixel size and bold typeface. After construction it keeps the background, icon and label
 * views so that pressed state and label text can be forwarded to them.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_ui.R;

public class ReturnBackView extends RelativeLayout {
    public final static String TAG = "ReturnBackView";

    ImageView bgImageView = null;
    ImageView iconImageView = null;
    TextView textView = null;

    public ReturnBackView(Context context) {
        this(context, null);
    }

    public ReturnBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // lookups below can find them; they must come after this call.
        LayoutInflater.from(context).inflate(R.layout.common_return_btn, this);

        // 根据屏幕大小调整高度
        int height = ExtraDimenUtil.getScreenHeight(CommonUtil.getContext());
        int layoutHeight = height * 122 / 1440;

        int heightForWideScreen = DensityUtil.getNewDimens(122);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "layoutHeight:" + layoutHeight + " height:" + height + " heightForWideScreen:" + heightForWideScreen);
        }
        // 获得父元素
        RelativeLayout returnLayout = (RelativeLayout) this
                .findViewById(R.id.common_return_btn);

        // Keeps the width the layout declared and replaces only the height with the scaled value;
        // the new params are built fresh, so they carry no rules or margins from the inflated
        // ones.
        LayoutParams resetLayoutParams = new LayoutParams(returnLayout
                .getLayoutParams().width, heightForWideScreen);
        returnLayout.setLayoutParams(resetLayoutParams);

        setClickable(true);
        setFocusable(true);

        // 调整图标和图片的位置
        bgImageView = (ImageView) this.findViewById(R.id.common_return_btn_bg);

        iconImageView = (ImageView) this
                .findViewById(R.id.common_return_btn_icon);

        // The cast assumes the icon's parent in the layout is a RelativeLayout; the rules added
        // below place it at the start edge, vertically centred.
        LayoutParams iconParams = (LayoutParams) iconImageView
                .getLayoutParams();

        iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        iconParams.width = DensityUtil.getNewDimens(70);
        iconParams.height = DensityUtil.getNewDimens(70);
        iconParams.leftMargin = DensityUtil.getNewDimens(25);
        iconImageView.setLayoutParams(iconParams);

        textView = (TextView) this.findViewById(R.id.common_return_btn_text);
        // COMPLEX_UNIT_PX takes the value as raw pixels, so the size comes only from getNewDimens
        // and is not multiplied by the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getNewDimens(36));
        Typeface typeFace = CommonUtil.getTypeFace(CommonUtil.getContext(), Typeface.BOLD);
        textView.setTypeface(typeFace); // 设置字体

        textView.setElegantTextHeight(true);

    }

    /**
     * 将按下状态同步给背景和图标
     */
    @Override
    public void setPressed(boolean pressed) {
        // The child views stay null until the constructor looks them up, so the checks skip them
        // for any call made earlier.
        super.setPressed(pressed);

        if (bgImageView != null) {
            bgImageView.setPressed(pressed);
        }
        if (iconImageView != null) {
            iconImageView.setPressed(pressed);
        }
    }

    /**
     * Does nothing when the label view was not found.
     */
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
