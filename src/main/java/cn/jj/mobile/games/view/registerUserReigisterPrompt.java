package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

/**
 * The prompt a guest gets: register, log in with a JJ account, or go on trying the game. The
 * listener gets 0 for close, 1 for JJ login, 2 for try the game and 3 for register.
 */
public class registerUserReigisterPrompt extends JJView {

	public interface OnClickRegisterTryBtnListener {
		public void onClick_Register_TryGame_Btn(int v);
	}

	private OnClickRegisterTryBtnListener m_Listener = null;

	public registerUserReigisterPrompt(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.register_try_game_prompt, this);
		int[] ids = { R.id.register_try_game_close_btn, R.id.register_try_game_login_btn,
				R.id.register_try_game_try_btn, R.id.register_try_game_register_btn };
		for (int id : ids) {
			View btn = findViewById(id);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
		}
	}

	public void setOnClickRegTryGameListener(OnClickRegisterTryBtnListener listener) {
		m_Listener = listener;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (m_Listener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.register_try_game_close_btn) {
			m_Listener.onClick_Register_TryGame_Btn(0);
		} else if (id == R.id.register_try_game_login_btn) {
			m_Listener.onClick_Register_TryGame_Btn(1);
		} else if (id == R.id.register_try_game_try_btn) {
			m_Listener.onClick_Register_TryGame_Btn(2);
		} else if (id == R.id.register_try_game_register_btn) {
			m_Listener.onClick_Register_TryGame_Btn(3);
		}
	}
}
