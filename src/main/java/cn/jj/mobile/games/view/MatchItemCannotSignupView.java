/*
 * Inflates the cannot-sign-up layout into this JJView and fills it from one MatchItemData. It
 * shows the match name and a reason made of the sign-up state followed by each sign-up need on its
 * own line. The close button goes to the lobby controller's onCloseMatchItemCannotSignup.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.data.MatchItemData;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;

import java.util.List;

/**
 * Why the user cannot sign up for a match: its name and time and what the sign-up needs.
 */
public class MatchItemCannotSignupView extends JJView {

	private LobbyViewController m_Controller = null;

	public MatchItemCannotSignupView(Context context, LobbyViewController controller, MatchItemData data) {
		super(context);
		m_Controller = controller;
		LayoutInflater.from(context).inflate(R.layout.match_item_cannot_signup, this);

		TextView nameView = (TextView) findViewById(R.id.match_item_cannot_signup_name);
		if (nameView != null && data != null) {
			nameView.setText(data.getName());
		}
		TextView reasonView = (TextView) findViewById(R.id.match_item_cannot_signup_reason);
		if (reasonView != null && data != null) {
			// A null state starts the reason empty. Needs follow one per line, e.g. state "S" with
			// needs A and B gives "S\nA\nB".
			StringBuilder reason = new StringBuilder(data.getSignupState() != null ? data.getSignupState() : "");
			List needs = data.getSignUpNeedList();
			if (needs != null) {
				for (Object need : needs) {
					reason.append('\n').append(need);
				}
			}
			reasonView.setText(reason.toString());
		}
		Button btnClose = (Button) findViewById(R.id.match_item_cannot_signup_close_btn);
		if (btnClose != null) {
			btnClose.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base JJView handling runs first. The controller is called only for the close button,
		// and it must not be null by then.
		super.onClick(v);
		if (v.getId() == R.id.match_item_cannot_signup_close_btn) {
			m_Controller.onCloseMatchItemCannotSignup();
		}
	}
}
