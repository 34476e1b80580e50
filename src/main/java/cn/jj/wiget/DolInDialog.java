/*
 * Shows a full-screen dialog built from an inflated layout whose image background is a frame
 * animation. The constructor caches that animation so that show starts it and dismiss stops it
 * around the window's own show and hide.
 */
package cn.jj.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jj.dolphin.R;

public class DolInDialog extends Dialog {

	private ImageView iv_icon;
	private AnimationDrawable dolphinAnim;

	public DolInDialog(Context context) {
		super(context, R.style.DialogFullscreen);
		View mView = View.inflate(context, R.layout.loading_dol, null);

		iv_icon = (ImageView) mView.findViewById(R.id.dolphin_anim);
		// The cast needs the view's background to be an AnimationDrawable, or it throws
		// ClassCastException.
		dolphinAnim = (AnimationDrawable) iv_icon.getBackground();
		setContentView(mView);

		Window window = getWindow();
		window.setWindowAnimations(R.style.Dialog_Anim_Style);
	}

	public void show() {
		if (dolphinAnim != null) {
			dolphinAnim.start();
		}
		
		super.show();
	}

	public void dismiss() {
		dolphinAnim.stop();
		super.dismiss();
	}
}
