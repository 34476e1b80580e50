/*
 * Shows a welcome screen that first asks whether to turn sound on and then switches to a logo
 * animation. Either answer button writes the choice into the shared config, hides the question and
 * reveals the animation. When the animation reports its end, the listener calls the controller's
 * changeToWelcomeView, so the controller passed in must be non-null by then.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.g10086.controller.CmccWelcomeViewController;

public class CmccWelcomeView extends JJView {

	private final String Tag = "CMWelcomeView";

	private RelativeLayout mVoiceLayout = null;
	CmccWelcomeViewController mController = null;
	private CmccWelcomeAnimation mLogoAnima;

	@Override
	public void onDestory() {

	}

	public CmccWelcomeView(Context context, CmccWelcomeViewController controller) {
		super(context);

		this.mController = controller;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cmcc_welcome, this);
		mVoiceLayout = (RelativeLayout) findViewById(R.id.cm_welcome_voice_layout);
		// Each view lookup is null-checked, so the screen still builds when the inflated layout
		// lacks one of these ids.
		if (mVoiceLayout != null) {
			mVoiceLayout.setVisibility(View.VISIBLE);
		}
		Button voiceOn = (Button) findViewById(R.id.cm_welcome_btn_yes);
		if (voiceOn != null) {
			voiceOn.setOnClickListener(this);
		}
		Button voiceOff = (Button) findViewById(R.id.cm_welcome_btn_no);
		if (voiceOff != null) {
			voiceOff.setOnClickListener(this);
		}

		mLogoAnima = (CmccWelcomeAnimation) findViewById(R.id.cm_welcome_logo_anim);
		if (mLogoAnima != null) {
			mLogoAnima.setAnimationListener(new LogoAnimationListener(this));
		}

	}

	public void changeToAnim() {
		if (mVoiceLayout != null) {
			mVoiceLayout.setVisibility(View.GONE);
		}
		if (mLogoAnima != null) {
			mLogoAnima.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base handling runs first, then the sound choice is stored.
		super.onClick(v);

		if (v.getId() == R.id.cm_welcome_btn_yes) {
			setVoiceOn();
		} else if (v.getId() == R.id.cm_welcome_btn_no) {
			setVoiceOff();
		}

		// This runs after every click routed here, so the question hides and the animation shows
		// even for an id that is neither button.
		changeToAnim();
	}

	public void setVoiceOff() {
		// All three sound settings are switched together, so this screen never leaves a mixed
		// state.
		MainController.getInstance().getConfigManage().setVoiceEffects(false);
		MainController.getInstance().getConfigManage().setBgSound(false);
		MainController.getInstance().getConfigManage().setSoundEffects(false);
	}

	public void setVoiceOn() {
		MainController.getInstance().getConfigManage().setVoiceEffects(true);
		MainController.getInstance().getConfigManage().setBgSound(true);
		MainController.getInstance().getConfigManage().setSoundEffects(true);
	}

	/**
	 * When the logo animation ends the controller goes on to the welcome screen.
	 */
	private static class LogoAnimationListener implements CmccWelcomeAnimationListener {
		private final CmccWelcomeView m_Owner;

		LogoAnimationListener(CmccWelcomeView owner) {
			m_Owner = owner;
		}

		public void onAnimationEnd() {
			// The controller is read through the owner when the animation ends, so the one given
			// to the view's constructor receives the call.
			m_Owner.mController.changeToWelcomeView();
		}
	}
}
