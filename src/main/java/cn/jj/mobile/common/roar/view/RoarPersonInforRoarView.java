/*
 * Shows a player's own post list inside the personal-info screen. The shared base view supplies
 * the list. This class marks the roar button as selected, using the "my" or "Ta" background
 * depending on whether the profile's user id equals the viewer's. It sets a title carrying the
 * roar count, and opens a RoarRoarPersonReplyView when a row's reply button is pressed.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarPersonItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.service.log.Logger;

/**
 * @header-个人的咆哮列表
 */
public class RoarPersonInforRoarView extends RoarPersonInforBaseView
		implements View.OnClickListener, OnClickRoarItemListener {

	private static final String TAG = "RoarPersonInforRoarView";

	public RoarPersonInforRoarView(Context context,
			RoarActivity roarActivity, int nState) {
		super(context, roarActivity, nState);
		mInflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_person_infor_roar_view, this);
		findViews();
		setLayout();
		setupListen();
		initBackground();
	}

	@Override
	protected void findViews() {
		super.findViews();
		if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			m_btnRoarPersonInforRoar.setBackgroundResource(R.drawable.roar_person_my_roar_press);
		}
		else
		{
			m_btnRoarPersonInforRoar.setBackgroundResource(R.drawable.roar_person_ta_roar_press);
		}
	}

	@Override
	public void onClickRoarItem(View view, int nType) {
		super.onClickRoarItem(view, nType);
		Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
		switch (nType) {
		case RoarItemView.TYPE_BTN_REPLY:
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.person_infor_main);
			if (relativeLayout != null) {
				Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				relativeLayout = (RelativeLayout) findViewById(R.id.person_infor_main_view);
				if (relativeLayout != null) {
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
					// Reply type 30 requests page 1 of replies to the profile's current post. The
					// view then switches, but only when both person_infor_main and
					// person_infor_main_view are found.
					m_nReplayType = 30;
					m_Controller.reqReply(1, m_nReplayType, 5,
							m_Controller.getPersonRoarPostID());
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarRoarPersonReplyView(
							m_Context, m_Controller, m_nState));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setTitleContent() {
		Logger.debug(TAG, "setTitleContent IN");
		super.setTitleContent();
		TextView textView = (TextView) findViewById(R.id.person_infor_title_name);
		if (textView != null) {
			if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
			{
				// For example, a roar count of 5 gives 我的咆哮(5) on the viewer's own profile, and
				// Ta的咆哮(5) for anyone else.
				String str = "我的咆哮(" + m_Controller.getRoarCount() + ")";
				textView.setText(str);
			}
			else
			{
				String str = "Ta的咆哮(" + m_Controller.getRoarCount() + ")";
				textView.setText(str);
			}

		}
	}
}
