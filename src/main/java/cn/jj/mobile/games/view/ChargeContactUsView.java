/*
 * Static contact page for charging that only names its layout and title image for MainFrameView,
 * which builds the rest.
 */
package cn.jj.mobile.games.view;

import android.content.Context;

import cn.jj.mahjong.R;

/** 充值 － 联系我们 **/
public class ChargeContactUsView extends MainFrameView {

    public ChargeContactUsView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.charge_contact_us_view;
    }

    @Override
    protected int getTitleId() {
        return R.drawable.charge_title_contact_us;
    }

}
