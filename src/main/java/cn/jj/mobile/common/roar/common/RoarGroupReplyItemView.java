/*
 * Renders one reply in a group thread as a speech bubble. setContent and setTitle compare the
 * reply's user id with the logged-in user from JJServiceInterface. They align the bubble, its
 * arrow and the name to the right for the user's own replies and to the left otherwise, with a
 * separate style for replies whose nickname matches the system-notice marker. A click on the main
 * layout is forwarded to the listener once, with TYPE_BTN_TITLE.
 */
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
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class RoarGroupReplyItemView extends LinearLayout implements View.OnClickListener
{
	private final String TAG = "RoarGroupReplyItemView";
	public static final int TYPE_BTN_TITLE = 1;
	private OnClickRoarReplyItemListener m_Listen = null;
	/**
	 * Set only by the first constructor; the AttributeSet constructor leaves it null.
	 */
	private RoarActivity		m_Controller = null;
	
	public RoarGroupReplyItemView(Context context, RoarActivity controller)
	{
		super(context);
		
		m_Controller = controller;
		
		init();
	}
	
	public RoarGroupReplyItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors run this. Inflating must come before setupListen because the click
	 * listener is attached to a child of the inflated layout.
	 */
	private void init()
	{
		LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_group_reply_item, this);
		
		setupListen();
	}

	public void onClick(View v)
	{
		int nID = v.getId();
		if(Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, v=" + v + ", ID=" + nID);
		}
		if (nID == R.id.roar_reply_item_main)
		{
			Logger.debug(TAG, "onClick IN, layout_roarlistitem");
			if(null != m_Listen)
			{
				m_Listen.onClickRoarReplyItem(this, TYPE_BTN_TITLE);
			}
		}
	}
	
	/**
	 * 设置回复内容
	 * @param a_Data
	 */
	public void setContent(RoarItemData a_Data)
	{
		Logger.debug("TAG", "setContent IN, a_strContent=" + a_Data.getContent());
		TextView tv = (TextView) findViewById(R.id.roar_reply_item_content);
		ImageView im = (ImageView) findViewById(R.id.roar_reply_item_arrow);
		if((null == tv) || (null == im))
		{
			return;
		}
		//默认使用他人的样式
		im.setBackgroundResource(R.drawable.roar_group_reply_content_other_arrow);
		// The width cap comes from the screen height. For example, a height of 800 gives 800 * 4 /
		// 5 = 640 pixels.
		tv.setMaxWidth((JJDimen.m_nScreenHeight * 4) / 5);
		tv.setTextColor(getResources().getColor(R.color.roar_group_reply_content));
		tv.setBackgroundResource(R.drawable.roar_group_reply_content_other_bg);
		RelativeLayout.LayoutParams tvLayoutParam = (RelativeLayout.LayoutParams)tv.getLayoutParams();
		RelativeLayout.LayoutParams imLayoutParam = (RelativeLayout.LayoutParams)im.getLayoutParams();
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		if(null != userInfo)
		{
			if(userInfo.getUserID() == a_Data.getUserId())
			{
				//是我自己
				im.setBackgroundResource(R.drawable.roar_group_reply_content_myself_arrow);
				tv.setTextColor(getResources().getColor(R.color.roar_group_reply_own_content));
				tv.setBackgroundResource(R.drawable.roar_group_reply_content_myself_bg);
				// Each addRule with 0 clears the opposite alignment so only one side rule stays
				// set, even when this view is filled again with a reply from the other side.
				tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				
				imLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				imLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			else
			{
				//不是我自己的情况下靠左显示，系统提示使用官方样式
				tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				
				imLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				imLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				
				if((a_Data.getNickName()).equals("*系统提示"))
				{
					im.setBackgroundResource(R.drawable.roar_group_reply_content_offical_arrow);
					tv.setTextColor(getResources().getColor(R.color.roar_group_reply_offical_content));
					tv.setBackgroundResource(R.drawable.roar_group_reply_content_offical_bg);
				}
			}
			
			// Setting the params back makes the views pick up the changed rules. This is skipped
			// when userInfo is null, which leaves the earlier alignment in place.
			im.setLayoutParams(imLayoutParam);
			tv.setLayoutParams(tvLayoutParam);
		}
		
		// The text is set whether or not user info was found, after
		// RoarSmilies.changePrimaryStrToIncludingPic converts it.
		tv.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_Data.getContent()));
	}
	
	private void setupListen()
	{
		LinearLayout layoutItem = (LinearLayout) findViewById(R.id.roar_reply_item_main);
		if (null != layoutItem)
		{
			layoutItem.setOnClickListener(this);
		}
	}
	
	/**
	 * 设置时间
	 * @param a_strTime
	 */
	public void setTime(String a_strTime)
	{
		// Takes the time as a string, unlike the reminder row's int setter, and formats it through
		// JJUtil.getTimeStr.
		String strResult = JJUtil.getTimeStr(a_strTime);
		TextView tv = (TextView) findViewById(R.id.roar_reply_item_time);
		if (null != tv)
		{
			tv.setText(strResult);
		}
	}
	
	public void setTitle(RoarItemData a_Data)
	{
		Logger.debug("TAG", "setTitle IN, a_strTitle=" + a_Data.getNickName());
		TextView tv = (TextView) findViewById(R.id.roar_reply_item_title);
		if(null != tv)
		{
			// Starts with the other-user name color. With no user info the alignment is left
			// unchanged and only this color and the nickname are applied.
			tv.setTextColor(getResources().getColor(R.color.roar_group_reply_other_name));
			RelativeLayout.LayoutParams tvLayoutParam = (RelativeLayout.LayoutParams)tv.getLayoutParams();
			UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
			if(null != userInfo)
			{
				if(userInfo.getUserID() == a_Data.getUserId())
				{
					Logger.debug("TAG", "setTitle IN, myself");
					tv.setTextColor(getResources().getColor(R.color.roar_group_reply_myself_name));
					tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				}
				else
				{
					//不是我自己的情况下靠左显示，系统提示使用官方颜色
					tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					tvLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					
					if((a_Data.getNickName()).equals("*系统提示"))
					{
						Logger.debug("TAG", "setTitle IN, offical");
						tv.setTextColor(getResources().getColor(R.color.roar_group_reply_offical_name));
					}
				}
				
				tv.setLayoutParams(tvLayoutParam);
			}
			
			
			String title = a_Data.getNickName();
			tv.setText(title);
		}
		
	}
	
	//设置监听器
	public void setOnClickListen(OnClickRoarReplyItemListener a_Listen)
	{
		m_Listen = a_Listen;
	}

	/**
	 * Callback for reply clicks; v is this row view and nType is TYPE_BTN_TITLE.
	 */
	public interface OnClickRoarReplyItemListener
	{
		public void onClickRoarReplyItem(View v, int nType);
	}
}
