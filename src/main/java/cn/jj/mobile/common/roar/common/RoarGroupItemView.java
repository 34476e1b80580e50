package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

/**
 * Item in roar group list
 */
public class RoarGroupItemView extends LinearLayout implements View.OnClickListener {
	private final String TAG = "RoarGroupItemView";
	private OnClickRoarItemListener m_Listen = null;
	/**
	 * Button-type codes passed to OnClickRoarItemListener. A tap on the title row reports TITLE
	 * and then REPLY. A tap on the add button reports ADD.
	 */
	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REPLY = 2;
	public static final int TYPE_BTN_ADD = 3;
	
	private int m_nIndex = 0;
	private int m_nUserId = 0;
	private int m_nState = 0;
	
	
	/**
	 * The layout must be inflated before setupListen, because findViewById finds nothing until
	 * then. a_nState is only stored.
	 */
	public RoarGroupItemView(Context context, int a_nState) {
		super(context);
		this.m_nState = a_nState;
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_group_item_detail, this);
		setLayout();
		setupListen();
	}
	
	
	private void setLayout() {
		
	}

	/**
	 * A listener is attached only when its id exists in the inflated layout, so a layout without
	 * one of these views still works.
	 */
	private void setupListen() {
		RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.roaritem_title_layout);

		if (layoutTitle != null) {

			layoutTitle.setOnClickListener(this);
		}
		
		Button add = (Button) findViewById(R.id.roaritem_icon);
		if(add != null) {
			add.setOnClickListener(this);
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
		
		// One title tap fires two callbacks in a fixed order, TITLE first and REPLY second. A
		// listener handling both sees them in that order.
		if (nID == R.id.roaritem_title_layout) {
			Logger.debug(TAG, "onClick IN, layout_roarlistitem");
			if (null != m_Listen) {
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY); // 点击回复
			}
		}else if(nID == R.id.roaritem_icon) {
			Logger.debug(TAG, "onClick IN, layout_roaritem_icon");
			if (null != m_Listen) {
				m_Listen.onClickRoarItem(this, TYPE_BTN_ADD); // 点击加入
			}
		}

	}
	
	/**
	 * 隐藏加入按钮，显示箭头
	 */
	public void setGroupADDBtnGone() {
		// The arrow is shown only when the add button exists and has been hidden.
		Logger.debug(TAG, "setGroupADDBtnGone ");
		Button GroupAdd = (Button) findViewById(R.id.roaritem_icon);
		Drawable DrawableDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_add_btn_select);
		
		if (null != GroupAdd) {
			GroupAdd.setVisibility(View.GONE);
			ImageView ArrowImg = (ImageView) findViewById(R.id.roaritem_arrow_icon);
			if(ArrowImg != null) {
				ArrowImg.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 是否显示"加入"按钮
	 * @param a_nflag
	 * 				0 删除，1添加
	 */
	public void setGroupAddOrDelete(int a_nflag, boolean a_bbChange) {
		// Flag 0 always shows the button as "退 群" with the delete background. Flag 1 with
		// a_bbChange shows "加 入". Any other flag with a_bbChange shows the add background but
		// keeps the earlier text. Every other case hides the button.
		Logger.debug(TAG, "setAddDeleteGroup IN, a_nflag=" + a_nflag);
		// The add drawable is the fallback background, used whenever neither branch below replaces
		// it.
		Drawable DrawableDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_add_btn_select);
		Button GroupAdd = (Button) findViewById(R.id.roaritem_icon);
		if (null != GroupAdd) {
			
			if (0 == a_nflag) {
				DrawableDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_delete_btn_select);
				GroupAdd.setText("退 群");
			}else if (1 == a_nflag && a_bbChange) {
				DrawableDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_add_btn_select);
				GroupAdd.setText("加 入");
			}
			
			if (a_bbChange || 0 == a_nflag) {
				GroupAdd.setBackgroundDrawable(DrawableDrawable);
				GroupAdd.setVisibility(View.VISIBLE);
			}else {
				GroupAdd.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置创建人
	 */
	public void setGroupCreateName(String a_groupCreateName) {
		Logger.debug(TAG, "setGroupCreateName IN, a_groupCreateName=" + a_groupCreateName);
		TextView groupcreatename = (TextView) findViewById(R.id.roaritem_group_create_name);
		if(null != groupcreatename){ 
			groupcreatename.setText(a_groupCreateName);
			groupcreatename.setSelected(true); //文字跑马灯
  		}
	}
	
	
	/**
	 * 设置群是否已满
	 */
	public void setGroupFullFlag(boolean isfull) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "setGroupFullFlag IN, flag=" + isfull);
		}
		ImageView fullflag = (ImageView) findViewById(R.id.roaritem_groupname_full);
		if (null != fullflag) {
			if (isfull) {
				fullflag.setVisibility(View.VISIBLE);
			}else{
				fullflag.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 设置群icon图片
	 */
	public void setGroupImage(int a_nUserId) {
		// The id is saved before the view lookup, so it is kept even if the icon view is missing.
		m_nUserId = a_nUserId;
		ImageView GroupImg = (ImageView) findViewById(R.id.roaritem_group_icon);
		Logger.debug(TAG, "setGroupImage IN, a_nUserId=" + a_nUserId);
		if (null != GroupImg) {
			GroupImg.setVisibility(View.VISIBLE);
			// The default icon is set first. It is replaced by the own-group icon only when
			// a_nUserId matches the logged-in user. With no user info, the default stays.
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
		if (Logger.DEBUG) {
			Logger.debug(TAG, "setGroupName IN, a_groupName=" + a_groupName + ", getIndex()=" + getIndex());
		}
		TextView groupname = (TextView) findViewById(R.id.roaritem_groupname);
		if(null != groupname){
			// Ranks 0 to 2 use the highlight colour and 3 and up the normal one. Set the index
			// before calling this, or the colour follows the old index.
			if (getIndex() > 2) {
				groupname.setTextColor(getResources().getColor(R.color.roar_group_item_name));
			}else {
				groupname.setTextColor(getResources().getColor(R.color.roar_group_item_name_pop));
			}
				
			// The name is parsed as HTML, so tags in it are rendered rather than shown literally.
			groupname.setText(Html.fromHtml(a_groupName));
			groupname.setSelected(true); //文字跑马灯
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
			// For example, a count of 12 shows "人数: 12".
			groupnum.setText("人数: " + strCount);
  		}
	}
	
	/**
	 * 隐藏人数标签
	 */
	public void setGroupNumberViewGone() {
		Logger.debug(TAG, "setGroupDisvisible ");
		TextView groupnumbervisible = (TextView) findViewById(R.id.roaritem_group_num);
		if (null != groupnumbervisible) {
			groupnumbervisible.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides both the rank text and the rank image, but still fills the text with index+1. Index 4
	 * gives "5".
	 */
	public void setIndex(int a_IndexValue) {
		m_nIndex = a_IndexValue;
		TextView textIndex = (TextView) findViewById(R.id.roaritem_index);
		ImageView imgIndex = (ImageView) findViewById(R.id.roaritem_index_image);
		
		if (null != textIndex && imgIndex != null) {
			textIndex.setVisibility(View.GONE);
			imgIndex.setVisibility(View.GONE);
			textIndex.setText(String.valueOf(m_nIndex+1));
		}
	}
	
	public void setOnClickListen(OnClickRoarItemListener a_listen) {
		m_Listen = a_listen;
	}
	
	/**
	 * 设置排名
	 * @param a_nIndex
	 */
	public void setRankIndex(int a_nIndex) {
		// The index is zero-based. Ranks 1 to 3 get the first, second and third medal images.
		// Index 3 and up show index+1 as text, so index 3 shows "4". The first-place image is set
		// before the checks, so any index of 2 or below other than 1 and 2, including negatives,
		// shows it.
		m_nIndex = a_nIndex;
		TextView textIndex = (TextView) findViewById(R.id.roaritem_index);
		ImageView imgIndex = (ImageView) findViewById(R.id.roaritem_index_image);
		
		if (null != textIndex && imgIndex != null) {
			if (getIndex() > 2) {
				textIndex.setVisibility(View.VISIBLE);
				imgIndex.setVisibility(View.GONE);
				textIndex.setText(String.valueOf(m_nIndex+1));
			}else {
				textIndex.setVisibility(View.GONE);
				imgIndex.setVisibility(View.VISIBLE);
				imgIndex.setBackgroundResource(R.drawable.roar_group_rank_first);//第一名
				
				if (1 == getIndex()) { //第二名
					imgIndex.setBackgroundResource(R.drawable.roar_group_rank_second);
				}else if (2 == getIndex()) { //第三名
					imgIndex.setBackgroundResource(R.drawable.roar_group_rank_third);
				}
			}
		}
	}
	
	/**
     * 点击某行的可视组件时回调到这里。
     * <p>回复：通过{@link #TYPE_BTN_REPLY}回调给上层</p>
     * <p>标题：通过{@link #TYPE_BTN_TITLE}回调给上层</p>
     * <p>加入：通过{@link #TYPE_BTN_ADD}回调给上层</p>
     */
	public interface OnClickRoarItemListener {
		void onClickRoarItem(View v, int a_nBtnType);
	}
}
