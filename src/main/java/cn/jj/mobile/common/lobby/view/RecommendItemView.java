/*
 * Inflates a recommended-match row and forwards taps on its signup button to an
 * OnClickRecommendItemSignup listener, together with the product id and row index the owner stored
 * through the setters. setSignup chooses the button's width, visibility and background from a
 * status code, and the remaining setters update the name and time text.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.MainController;

/**
 * <p>
 * Title: 这个view里面还有自带的一个button，点击的时候会有个背景图片，同时还得响应点击事件
 * </p>
 * 
 */
public class RecommendItemView extends JJView {

    /**
     * Passed as the first argument of onClick_Recom. Only CLICK_BTN_SIGNUP is sent from this
     * class.
     */
    public static final int CLICK_BTN_SIGNUP = 0;// 报名

    public static final int CLICK_BTN_MATCHDESCPTION = 1;// 比赛说明

    private OnClickRecommendItemSignup signupListener = null;

    /**
     * Set by the owner and handed back unchanged on a click. It stays 0 if never set.
     */
    private int productId = 0;

    private int m_nItemIndex = 0;

    public RecommendItemView(Context context,
            OnClickRecommendItemSignup l) {
        super(context);

        signupListener = l;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_signup_recommend_item, this);

        Button btn = (Button) findViewById(R.id.signup_recommend_item_signup);
        if (btn != null) {
            // Routes the button's clicks to this view's onClick, where they are matched by id.
            btn.setOnClickListener(this);
        }

        // Selector with the normal and pressed images, so the button shows feedback while pressed.
        setViewBg(R.id.signup_recommend_item_signup, ImageCache.getInstance()
                .getSelector(R.drawable.common_signup_recommend_sign_btn_n,
                        R.drawable.common_signup_recommend_sign_btn_d));

    }

    public int getItemIndex() {
        return m_nItemIndex;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.signup_recommend_item_signup:
                if (signupListener != null) {
                    // With a null listener the tap only reaches JJView's onClick.
                    signupListener.onClick_Recom(CLICK_BTN_SIGNUP, productId, m_nItemIndex);
                }
                break;
            default:
                break;
        }
    }

    public void setItemIndex(int i) {
        m_nItemIndex = i;
    }

    public void setName(String name) {
        TextView tv = (TextView) findViewById(R.id.signup_recommend_item_name);
        if (tv != null) {
            tv.setText(name);
        }
    }

    public void setNameColor(int color) {
        TextView tv = (TextView) findViewById(R.id.signup_recommend_item_name);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    public void setProductId(int id) {
        productId = id;
    }

    /**
     * @param enabled
     * @param status
     *            0可报名,1已报名,2不能报名
     */
    public void setSignup(boolean enabled, int status) {
        Button btn = (Button) findViewById(R.id.signup_recommend_item_signup);
        if (btn != null) {
            // Status 0 and 1 show the button at the visible width with different backgrounds.
            // Status 2 hides it but, being INVISIBLE rather than GONE, still leaves it a width.
            // Any other status leaves the look unchanged.
            if (status == 0) {
                // 可报名
                btn.getLayoutParams().width = MainController.getDimen(R.dimen.common_signup_recomm_btn_visble_width);
                btn.setVisibility(View.VISIBLE);
                btn.setBackgroundResource(R.drawable.common_signup_recommend_sign_btn_n);
            } else if (status == 1) {
                // 已报名
                btn.getLayoutParams().width = MainController.getDimen(R.dimen.common_signup_recomm_btn_visble_width);
                btn.setVisibility(View.VISIBLE);
                btn.setBackgroundResource(R.drawable.common_signup_recommend_unsign_btn_n);
            } else if (status == 2) {
                // 不能报名
                btn.setVisibility(View.INVISIBLE);
                btn.getLayoutParams().width = MainController.getDimen(R.dimen.common_signup_recomm_btn_invisble_width);
            }
            // Applied for every status, including unknown ones, so a visible button can still be
            // turned off here.
            btn.setEnabled(enabled);
        }
    }

    public void setTime(String time) {
        TextView tv = (TextView) findViewById(R.id.signup_recommend_item_time);
        if (tv != null) {
            tv.setText(time);
        }
    }

    public void setTimeColor(int color) {
        TextView tv = (TextView) findViewById(R.id.signup_recommend_item_time);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * Receives the button code, product id and row index of the tapped row.
     */
    public interface OnClickRecommendItemSignup {
        void onClick_Recom(int OnclickWhichBtn, int productId, int itemIndex);
    }
}
