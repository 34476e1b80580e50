/*
 * Collects a card number for joining a match and hands it to the controller after validation. The
 * typed text is saved to the controller in onDestory and put back in the constructor, so it
 * survives the view being rebuilt. Only clicks on the get-card button are handled here.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.GetJoinMatchCardViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class GetJoinMatchCardView extends MainFrameView {
	private static final String TAG = "GetJoinMatchCardView";
	private GetJoinMatchCardViewController m_Controller = null;

	public GetJoinMatchCardView(Context context, GetJoinMatchCardViewController controller) {
		super(context);
		m_Controller = controller;
		// Restores text saved by onDestory; nothing is set when the controller holds none.
		EditText editCard = (EditText)findViewById(R.id.login_frame_getcard_edit);
		if (editCard != null) {
			if (m_Controller.getEditData() != null) {
				editCard.setText(m_Controller.getEditData());
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lobby_get_card;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.get_card_tile;
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (Logger.enabled) {
			Logger.log(TAG, "onClick IN, id=" + v.getId());
		}
		if (v.getId() == R.id.login_frame_lobby_get_card_btn) {
			EditText editCard = (EditText) findViewById(R.id.login_frame_getcard_edit);
			if (editCard != null) {
				String cardNumber = editCard.getText().toString();
				// Rejects an empty number or any number containing a space with a prompt; only the
				// rest reach askGetJoinMatchCard.
				if (cardNumber != null && !"".equals(cardNumber)) {
					if(cardNumber.contains(" ")){
						JJUtil.prompt(getContext(), "请输入正确的卡号!");
					}else {
						//输入正确的卡号
						m_Controller.askGetJoinMatchCard(cardNumber);
					}
				} else {
					JJUtil.prompt(getContext(), "卡号不能为空");
				}
			} else {
				Logger.log(TAG, "onClick in,erro,EditText is null");
			}
		}
	}
	
	/**
	 * Saves whatever is typed, even empty text, after the superclass teardown.
	 */
	@Override
	public void onDestory() {
		super.onDestory();
		EditText ed = (EditText) findViewById(R.id.login_frame_getcard_edit);
		if (ed != null) {
			m_Controller.saveEdit(ed.getText().toString());
		}
	}
	
	@Override
	protected void setupListen() {
		super.setupListen();
		Button btn = (Button) findViewById(R.id.login_frame_lobby_get_card_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
	}
}
