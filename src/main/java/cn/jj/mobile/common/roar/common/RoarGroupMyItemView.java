package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.RoarGroupDisItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.List;

/**
 * 龙吼我的群列表项
 */
public class RoarGroupMyItemView extends LinearLayout implements View.OnClickListener {
	private final String TAG = "RoarGroupMyItemView";
	private OnClickRoarItemListener m_Listen = null;
	/**
	 * A title tap reports TITLE and then REPLY, in that order. No other control in this row gets a
	 * listener.
	 */
	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REPLY = 2;
	
	private int m_nIndex = 0;
	private int m_nUserId = 0;
	private int m_nState = 0;
	
	
	/**
	 * The layout must be inflated before setupListen, so the title layout can be found.
	 */
	public RoarGroupMyItemView(Context context, int a_nState) {
		super(context);
		this.m_nState = a_nState;
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_group_myitem_detail, this);
		setLayout();
		setupListen();
	}
	
	
	private void setLayout() {
		
	}

	private void setupListen() {
		RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.roaritem_title_layout);

		if (layoutTitle != null) {

			layoutTitle.setOnClickListener(this);
		}
	}
	
	public int getIndex() {
		return m_nIndex;
	}
	@Override
	public void onClick(View v) {
		int nID = v.getId();
		
		if (Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, v=" + v + ", ID=" + nID);
		}	
		
		if (nID == R.id.roaritem_title_layout) {
			Logger.debug(TAG, "onClick IN, layout_roarlistitem");
			if (null != m_Listen) {
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY); // 点击回复
			}
		}

	}
	
	/**
	 * 设置内容
	 * @param a_strContent
	 */
	public void setContent(String a_strContent) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "m_nIndex = " + m_nIndex +", setContent IN");
		}
		TextView ContentView = (TextView) findViewById(R.id.roar_content_tv);
		if (null != ContentView) {
			// The view receives the string as converted by
			// RoarSmilies.changePrimaryStrToIncludingPic, not the raw text.
			ContentView.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strContent));
		}
		
	}
	
	/**
	 * 内容最大行数
	 * @param a_nMaxLine
	 */
	public void setContentMaxLength(int a_nMaxLine) {
		// The argument is a line count and goes straight to setMaxLines.
		TextView ContentView = (TextView) findViewById(R.id.roar_content_tv);
		if (null != ContentView) {
			ContentView.setMaxLines(a_nMaxLine);
		}
	}
	
	/**
	 * 设置群icon图片
	 */
	public void setGroupImage(int a_nUserId) {
		m_nUserId = a_nUserId;
		ImageView GroupImg = (ImageView) findViewById(R.id.roaritem_icon);
		Logger.debug(TAG, "setGroupImage IN, a_nUserId=" + a_nUserId);
		if (null != GroupImg) {
			// The default icon is replaced only when a_nUserId is the logged-in user. Without user
			// info, the default stays.
			GroupImg.setBackgroundResource(R.drawable.roar_group_icon);
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			if (userInfo != null) {
				if (a_nUserId == userInfo.getUserID()) {
					GroupImg.setBackgroundResource(R.drawable.roar_group_own_icon);
				}
			}
		}
	}
	/**
	 * 设置群名字
	 */
	public void setGroupName(String a_groupName) {
		TextView groupname = (TextView) findViewById(R.id.roaritem_groupname);
		if(null != groupname){
			// Set as plain text. Unlike RoarGroupItemView, no HTML is parsed here.
			groupname.setText(a_groupName);
  		}
	}
	
	/**
	 * 设置群成员人数
	 */
	public void setGroupNum(int a_nCount) {
		Logger.debug(TAG, "setGroupNum IN, a_nCount=" + a_nCount);
		String strCount = String.valueOf(a_nCount);
		TextView groupnum = (TextView) findViewById(R.id.roaritem_group_num);
		if(null != groupnum){
			groupnum.setText("人数: " + strCount);
  		}
	}
	
	/**
	 * 设置群未读消息的红点
	 */
	public void setGroupUnReadImage(List a_MsgList, int a_nGroupId) {
		Logger.debug(TAG, "setGroupImage IN, a_nGroupId=" + a_nGroupId);
		// The dot is hidden first and shown only if the list has an item with read == 0 for this
		// group id. A null or empty list leaves it hidden, and the loop stops at the first match.
		// Every element must be a RoarGroupDisItem, or the cast fails.
		ImageView UnreadImg = (ImageView) findViewById(R.id.roaritem_unread_icon);
		if (null != UnreadImg) {
			UnreadImg.setVisibility(View.GONE);
			if (a_MsgList != null) {
				Logger.debug(TAG, "setGroupImage IN, a_MsgList.size()=" + a_MsgList.size());
				for (int i = 0; i < a_MsgList.size(); i++) {
					RoarGroupDisItem item = (RoarGroupDisItem)a_MsgList.get(i);
					Logger.debug(TAG, "setGroupImage IN, item.getGroupId()=" + item.getGroupId());
					if (item != null) {
						if (item.getRead() == 0 && item.getGroupId() == a_nGroupId) { //未读消息
							Logger.debug(TAG, "setGroupImage IN, i=" + i + ",item=" + item);
							UnreadImg.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
				
			}
		}
	}
	
	
	
	
	public void setIndex(int a_IndexValue) {
		m_nIndex = a_IndexValue;
	}
	
	public void setOnClickListen(OnClickRoarItemListener a_listen) {
		m_Listen = a_listen;
	}
	
	
	
	/**
	 * 点击某行的可视组件时回调到这里。
	 * <p>
	 * 回复：通过{@link #TYPE_BTN_REPLY}回调给上层。
	 * </p>
	 * <p>
	 * 标题：通过{@link #TYPE_BTN_TITLE}回调给上层。
	 * </p>
	 */
	public interface OnClickRoarItemListener {
		void onClickRoarItem(View v, int a_nBtnType);
	}

}
