/*
 * Shows a player's honor list and, on request, a diploma dialog for one honor. Whether the profile
 * is the viewer's own is decided each time by comparing getMyUserID with getPersonInforUserID.
 * That comparison picks the honor button background, the nickname and agree/disagree display
 * flags, and the title text. Row clicks pass through HonorItemClickListener to onClickRoarItem.
 * From there a diploma click opens the dialog, and a reply click switches to
 * RoarHonorPersonReplyView.
 */
package cn.jj.mobile.common.roar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.view.Diploma;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarItemView;
import cn.jj.mobile.common.roar.common.RoarPersonItemView;
import cn.jj.mobile.common.roar.common.RoarPersonItemView.OnClickRoarItemListener;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.log.Logger;

/**
 * @header-获奖荣誉室
 */
public class RoarPersonInforHonorView extends RoarPersonInforBaseView implements
		View.OnClickListener, OnClickRoarItemListener {
	private static final String TAG = "RoarPersonInforHonorView";
	/**
	 * Holds the most recent diploma dialog, so showDiplomaDialog can dismiss it before opening
	 * another.
	 */
	private Dialog m_DiplomaViewDialog = null;

	public RoarPersonInforHonorView(Context context,
			RoarActivity roarActivity, int nState) {
		super(context, roarActivity, nState);
		mInflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_person_infor_honor_view, this);
		findViews();
		setLayout();
		setupListen();
		initBackground();
	}
	/**
	 * 将Diploma转变为View
	 */
	private View createDiplomaView() {
		// Fills the diploma from the item at m_nIndexOfCurPage, so that index must point into
		// m_ItemData.
		Diploma diploma = new Diploma(m_Context,null);
		diploma.setRank(m_ItemData.get(m_nIndexOfCurPage).getRank());
		diploma.setDiplomaDesc(m_ItemData.get(m_nIndexOfCurPage).getDescription());
		diploma.setAwardGlod(m_ItemData.get(m_nIndexOfCurPage).getAwardGlodInfo());
		int nWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
		int nHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
		// If the scaled width exceeds the screen height, the width is clamped to the screen height
		// and the height becomes three quarters of it. For example, a width of 800 on a 720-high
		// screen gives 720 by 540.
		if( nWidth > JJDimen.m_nScreenHeight )
		{
			nWidth = JJDimen.m_nScreenHeight;
			nHeight = (int) (nWidth*0.75);
		}
		RelativeLayout.LayoutParams nParamsPearlLayout = new RelativeLayout.LayoutParams(nWidth, nHeight);
		diploma.setLayoutParams(nParamsPearlLayout);
		return diploma;
	}
	/**
	 * 显示奖状
	 */
	private void showDiplomaDialog() {
		// Closing a dialog that is still showing keeps only one diploma dialog on screen at a
		// time.
		if (m_DiplomaViewDialog != null && m_DiplomaViewDialog.isShowing()) {
			m_DiplomaViewDialog.dismiss();
		}
		// The controller activity is the dialog's context.
		m_DiplomaViewDialog = new Dialog(m_Controller,
				R.style.HonorDiplomaDialog);
		View diplomaView = createDiplomaView();
		if (m_DiplomaViewDialog != null) {
			if (diplomaView != null) {
				m_DiplomaViewDialog.setContentView(diplomaView);
				Window window = m_DiplomaViewDialog.getWindow();
				if (window != null) {
					WindowManager.LayoutParams lp = window.getAttributes();
					if (lp != null) {
						// The window gets the same size as the diploma view, clamped by the same
						// screen-height rule.
						int nWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
						int nHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
						if( nWidth > JJDimen.m_nScreenHeight )
						{
							nWidth = JJDimen.m_nScreenHeight;
							nHeight = (int) (nWidth*0.75);
						}
						lp.width = nWidth;
						lp.height = nHeight;
						m_DiplomaViewDialog.onWindowAttributesChanged(lp);
					}
				}
			}
			// Touching outside the dialog closes it.
			m_DiplomaViewDialog.setCanceledOnTouchOutside(true);
			m_DiplomaViewDialog.show();
		}
	}
	@Override
	protected void findViews() {
		super.findViews();
		if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			m_btnRoarPersonInforHonor.setBackgroundResource(R.drawable.roar_person_my_honor_press);
		}
		else
		{
			m_btnRoarPersonInforHonor.setBackgroundResource(R.drawable.roar_person_ta_honor_press);
		}
	}

	@Override
	public View getListView(int nIndex, View convertView, ViewGroup parent) {
		if (Logger.enabled)
			Logger.debug(TAG, "getView IN, position=" + nIndex + ", convertView="
					+ convertView);
		if (m_ItemData.size() == 0) {
			return null;
		}

		Logger.debug(TAG, "getView IN 1");
		RoarItemData ItemData = m_ItemData.get(nIndex);
		if (ItemData == null) {
			return null;
		}
		RoarPersonItemView RoarPersonHonorView = null;
		if (convertView == null) {
			RoarPersonHonorView = new RoarPersonItemView(m_Context, m_nState);
			RoarPersonHonorView
					.setOnClickListen(new HonorItemClickListener(this));
		} else {
			RoarPersonHonorView = (RoarPersonItemView) convertView;
		}
		RoarPersonHonorView.setIndex(nIndex);
		// The final boolean argument differs by ownership: false for the viewer's own profile and
		// true otherwise. The agree/disagree calls below use the opposite flags.
		if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			RoarPersonHonorView.setNickName(ItemData.getNickName(), nIndex,false);
		}
		else
		{
			RoarPersonHonorView.setNickName(ItemData.getNickName(), nIndex,true);
		}
		// 发帖
		RoarPersonHonorView.setContent(ItemData.getContent());
		// 时间
		RoarPersonHonorView.setTime(ItemData.getTime());
		if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
		{
			RoarPersonHonorView.setAgreeNum(ItemData.getAgreeNum(),true);
			RoarPersonHonorView.setDisagreeNum(ItemData.getDisagreeNum(),true);
		}
		else
		{
			RoarPersonHonorView.setAgreeNum(ItemData.getAgreeNum(),false);
			RoarPersonHonorView.setDisagreeNum(ItemData.getDisagreeNum(),false);
		}
		RoarPersonHonorView.setReplyCount(ItemData.getReplyCount(), true);
		// 设置录标的内容
		RoarPersonHonorView.setDiplomaDesc(ItemData.getDescription());
		//设置金币的描述
		RoarPersonHonorView.setAwardGlod(ItemData.getAwardGlodInfo());
		//点评
		RoarPersonHonorView.setHonorComment(ItemData.getHonorComment());
		//说明
		RoarPersonHonorView.setHonorDiplomaExplain(ItemData.getHonorDiplomaExplain());
		// On page type 24, the explanation just set is replaced by the daily-star explanation.
		if (m_nCurRoarPageType == 24) {
			RoarPersonHonorView.setHonorDiplomaExplain(ItemData.getDailyStarExplain());
		}
		//显示
		RoarPersonHonorView.showDiploma();
		return RoarPersonHonorView;
	}

	@Override
	public void onClickRoarItem(View view, int nType) {
		super.onClickRoarItem(view, nType);
		Logger.debug(TAG, "onClickRoarItem IN ShuoShuo");
		switch (nType) {
		case RoarItemView.TYPE_BTN_HONOR_DIPLOMA:
			showDiplomaDialog();
			break;

		case RoarItemView.TYPE_BTN_REPLY:
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.person_infor_main);
			if (relativeLayout != null) {
				Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 2 ");
				relativeLayout = (RelativeLayout) findViewById(R.id.person_infor_main_view);
				if (relativeLayout != null) {
					Logger.debug(TAG, "onClickRoarItem IN ShuoShuo 3");
					// Reply type 31 requests page 1 of replies to the profile's current post and
					// then switches to RoarHonorPersonReplyView. This runs only when both layout
					// containers are found.
					m_nReplayType = 31;
					m_Controller.reqReply(1, m_nReplayType, 5,
							m_Controller.getPersonRoarPostID());
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarHonorPersonReplyView(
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
		super.setTitleContent();
		TextView textView = (TextView) findViewById(R.id.person_infor_title_name);
		if (textView != null) {
			if( m_Controller.getMyUserID() == m_Controller.getPersonInforUserID() )
			{
				// The title shows the glory count in brackets. For example, a count of 3 on the
				// viewer's own profile gives 我的荣誉室(3).
				String str = "我的荣誉室(" + m_Controller.getGloryCount()+ ")";
				textView.setText(str);
			}
			else
			{
				String str = "Ta的荣誉室(" + m_Controller.getGloryCount()+ ")";
				textView.setText(str);
			}
		}
	}

	/**
	 * A row's clicks: the title click makes the row the player's current post, then this view handles the click.
	 */
	private class HonorItemClickListener implements cn.jj.mobile.common.roar.common.RoarItemView.OnClickRoarItemListener {
		private final RoarPersonInforHonorView m_Owner;

		HonorItemClickListener(RoarPersonInforHonorView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			if (nType == RoarItemView.TYPE_BTN_TITLE) {
				m_Owner.onSelectPersonItem(((RoarItemView) v).getIndex());
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}
}
