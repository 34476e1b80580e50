/*
 * Draws the splash screen in code. A dark green background holds a vertical column, centred in the
 * layout, with the logo above the app name in white.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.impl.IJJView;

/**
 * The splash screen WelcomeController shows while the app starts: the logo and the app's name.
 */
public class WelcomeView extends RelativeLayout implements IJJView {

	public WelcomeView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x1e, 0x5a, 0x3c));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView logo = new ImageView(context);
		logo.setImageResource(R.drawable.common_jj_logo);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 96 is in pixels, not dp, so the logo's size on screen changes with the display density;
		// the name's size of 28 is in sp.
		content.addView(logo, new LinearLayout.LayoutParams(96, 96));

		TextView name = new TextView(context);
		name.setText(R.string.app_name);
		name.setTextColor(Color.WHITE);
		name.setTextSize(28);
		content.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(content, lp);
	}

	/**
	 * removeAllViews drops the logo and name when the controller tears the view down.
	 */
	@Override
	public void onDestory() {
		removeAllViews();
	}
}
