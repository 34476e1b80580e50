package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

/**
 * Group member item view
 * 群成员条目View
 */
public class RoarGroupMemberItemView extends LinearLayout implements View.OnClickListener {
	private final String TAG = "RoarGroupMemberItemView";
	private OnClickRoarItemListener m_Listen = null;
	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REMOVE = 2;
	public static final int TYPE_BTN_DETAIL = 3;
	
	private int m_nIndex = 0;
	private boolean isHost = false;
	
	
	
	
	/**
	 * Init RoarGroupMemberItemView
	 * 
	 * @param context
	 * @param attrs
	 */
	public RoarGroupMemberItemView(Context context, AttributeSet attrs) {
		// Every constructor ends in init, so the layout is inflated and the listeners attached
		// however the view is created.
		super(context, attrs);
		init();
	}
	
	
	
	public RoarGroupMemberItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * this(context) has already inflated the layout. The flag must be stored before setHostIcon,
	 * because the icon is chosen from it.
	 */
	public RoarGroupMemberItemView(Context context, boolean tag) {
		this(context);
		isHost = tag;
		setHostIcon();		
	}


	private void init() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_group_member_item_detail, this);
		setupListen();
	}


	private void setupListen() {
		LinearLayout layoutTitle = (LinearLayout) findViewById(R.id.roaritem_memberremove_layout);
		if (layoutTitle != null) {
			layoutTitle.setOnClickListener(this);
		}
		
		RelativeLayout layoutDetail = (RelativeLayout) findViewById(R.id.roaritem_title_layout);
		if (layoutDetail != null) {
			layoutDetail.setOnClickListener(this);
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
		
		// The two ids differ, so one tap matches at most one branch. A remove tap reports TITLE
		// then REMOVE, and a row tap reports TITLE then DETAIL.
		if (nID == R.id.roaritem_memberremove_layout) {
			Logger.debug(TAG, "onClick IN, roaritem_memberremove_layout");
			if (null != m_Listen) {
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REMOVE); // 点击移除
			}
		}
		if (nID == R.id.roaritem_title_layout) {
			Logger.debug(TAG, "onClick IN, roaritem_memberremove_layout");
			if (null != m_Listen) {
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_DETAIL); // 点击详情
			}
		}
	}
	

	/**
     * 设置房主删除成员按钮
     * @param  a_nMyFlag
     *              房主 true
     */
	public void setGroupMemberDelete(boolean a_nMyFlag, RoarGroupMemberItemData data) {
		// With no user info, nothing changes. Otherwise the remove control shows only for the host
		// and never on the host's own row, and the arrow shows only for non-hosts. data is read
		// only when a_nMyFlag is true, so it may be null when a_nMyFlag is false.
		Logger.debug(TAG, "setGroupMemberDelete IN, a_nMyFlag=" + a_nMyFlag);
		// 用户管理按钮界面
		LinearLayout LayoutMemberRemove = (LinearLayout) findViewById(R.id.roaritem_memberremove_layout);
		ImageView ArrowImg = (ImageView) findViewById(R.id.roaritem_arrow_icon);
		UserInfoBean UserInfo = JJServiceInterface.getInstance().askGetUserInfo();
		
		if (null != UserInfo) {
			if (LayoutMemberRemove != null) {
				if (true == a_nMyFlag && UserInfo.getUserID() != data.getUserid()) { //不能删除自己
					LayoutMemberRemove.setVisibility(View.VISIBLE);
					
				}else {
					LayoutMemberRemove.setVisibility(View.GONE);
				}
			}
			
			if (ArrowImg != null) {
				if (true == a_nMyFlag) {
					ArrowImg.setVisibility(View.GONE);
				}else {
					ArrowImg.setVisibility(View.VISIBLE); 
				}
				
			}
		}
		
	}

	/**
	 * 设置是否房主
	 */
	public void setHost(boolean a_bIsHost) {
		// This only stores the flag. Call setHostIcon afterwards to update the icon.
		isHost = a_bIsHost;
	}
	
	/**
	 * 设置房主头像
	 */
	public void setHostIcon(){
		ImageView view = (ImageView) findViewById(R.id.roaritem_icon);
		if (null != view) {
			if (isHost) {
				view.setBackgroundResource(R.drawable.roar_group_member_host_icon);
			}else{
				view.setBackgroundResource(R.drawable.roar_group_member_icon);
			}
		}		
	}
	
	public void setIndex(int a_IndexValue) {
		m_nIndex = a_IndexValue;
	}
	
	
	public void setMemberName(String a_strContent) {
		Logger.debug("TAG", "setMemberName IN, a_strContent=" + a_strContent);
		TextView MemberName = (TextView) findViewById(R.id.roaritem_membername);
		if(MemberName != null){
			MemberName.setText(a_strContent);			
		}
	}
	
	public void setOnClickListen(OnClickRoarItemListener a_listen) {
		m_Listen = a_listen;
	}
	
	
	/**
     * 点击某行的可视组件时回调到这里。
     * <p>移除：通过{@link #TYPE_BTN_REMOVE}回调给上层</p>
     * <p>标题：通过{@link #TYPE_BTN_TITLE}回调给上层</p>
     * <p>详情：通过{@link #TYPE_BTN_DETAIL}回调给上层</p>
     */
	public interface OnClickRoarItemListener {
		void onClickRoarItem(View v, int a_nBtnType);
	}
}
