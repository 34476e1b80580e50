/*
 * Renders one row of a group reminder list. setContent picks a message template by the item's
 * group type, builds the sentence and colors the names and the group label inside it through
 * buildSpanString. The constructor inflates the row layout, fixes the name column width and
 * registers this view as the click handler for the title area, in that order, because the last two
 * steps look up children of the inflated layout. A click on that area is forwarded to the listener
 * set by setOnClickListen, and the index set by setIndex lets that listener tell rows apart. The
 * other setters toggle the arrow and read icons and fill in the time, each on its own.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoarGroupRemindItemView extends LinearLayout implements 
	View.OnClickListener
{
	private final String TAG = "RoarGroupRemindItemView";
	
	/**
	 * Type codes passed to OnClickRoarItemListener.onClickRoarItem; one click on the title area
	 * sends TYPE_BTN_TITLE and then TYPE_BTN_REPLY.
	 */
	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REPLY = 2;
	
	/**
	 * Stays null until setOnClickListen is called, and clicks are ignored while it is null.
	 */
	private OnClickRoarItemListener m_Listen = null;
	//列表中的索引，从0开始
	private int m_nIndex = 0;
	private int m_nState;
	
	public RoarGroupRemindItemView(Context context, int a_nCurrentState)
	{
		super(context);
		
		m_nState = a_nCurrentState;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating attaches the layout's children to this view, so it must come before setLayout
		// and setupListen; otherwise their findViewById lookups return null, and setLayout uses
		// its result without a null check.
		inflater.inflate(R.layout.roar_group_reminditemdetail, this);

		setLayout();
		setupListen();
	}

	public int getIndex()
	{
		return m_nIndex;
	}

	public void onClick(View v)
	{
		int nID = v.getId();
		
		if(Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, v=" + v + ", ID=" + nID);
		}
		
		if (nID == R.id.roaritem_title_layout)
		{
			Logger.debug(TAG, "onClick IN, layout_roarlistitem");
			if(null != m_Listen)
			{
				// Both type codes are delivered on one click, in this order, so the listener gets
				// two callbacks for each tap on the title area.
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY);
			}
		}
	}
	
	/**
	 * 设置icon
	 * @param a_nGType
	 */
	public void setArrowIcon(int a_nGType)
	{
		boolean bShow = false;
		
		ImageView im = (ImageView) findViewById(R.id.roaritem_arrow);
		if (null != im)
		{
			// Only group types 9, 5, 7 and 100 show the arrow. Every other value, including
			// unknown ones, hides it with GONE, so it takes no layout space.
			if (9 == a_nGType || 
					5 == a_nGType || 
					7 == a_nGType || 
					100 == a_nGType)
			{
				bShow = true;
			}
			
			if(bShow)
			{
				im.setVisibility(View.VISIBLE);
			}
			else
			{
				im.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置内容，包括群名字，群id等
	 * @param a_Data
	 */
	public void setContent(RoarGroupRemindItemData a_Data)
	{
		if(Logger.DEBUG) {
			Logger.debug(TAG, "setContent IN, m_nIndex=" + m_nIndex
					+ ", data.getGType()=" + a_Data.getGType()
					+ ", data.getAbout()=" + a_Data.getAbout());
		}
		
		// Both stay null for a group type that none of the branches below handles. The content
		// text is then set to null and the extra-info line is hidden.
		SpannableStringBuilder ssb = null;
		String strAbout = null;
		
		//成员退出
		if (1 == a_Data.getGType())
		{
			String strCurConn = a_Data.getUserName();
			
			String strGroup = a_Data.getGroupName();
			// The group label is the name followed by the id in parentheses, and each branch that
			// colors it spans the whole combined label.
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			
			String strInfo = strCurConn + "退出咆吧" + strGroup;
			
			// Each Point holds a span with x as the start index and y as the exclusive end index
			// into strInfo. For example, user name "abc" and label "G(12)" give a 12-char strInfo.
			// The spans are then (0,3) for the name and (7,12) for the label, because the fixed
			// text between them is 4 chars.
			List<Point> list = new ArrayList<Point>();
			//当前联系人
			list.add(new Point(0, strCurConn.length()));
			//吧名
			list.add(new Point((strCurConn + "退出咆吧").length(), strInfo.length()));
			ssb = buildSpanString(strInfo, list);
		}
		//被移除群
		else if (2 == a_Data.getGType())
		{
			String strCurConn = a_Data.getUserName();
			String strGroupUserName = a_Data.getGroupUserName();
			
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			
			String strInfo = strCurConn + "已被吧主*" + strGroupUserName + "移出咆吧" + strGroup;
			
			List<Point> list = new ArrayList<Point>();
			//当前联系人
			list.add(new Point(0, strCurConn.length()));
			//吧主
			list.add(new Point((strCurConn + "已被吧主*").length(), (strCurConn + "已被吧主*" + strGroupUserName).length()));
			//吧名
			list.add(new Point((strCurConn + "已被吧主*" + strGroupUserName + "移出咆吧").length(), strInfo.length()));
			ssb = buildSpanString(strInfo, list);
		}
		//加群请求被同意
		else if (3 == a_Data.getGType())
		{
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			String strGroupUserName = a_Data.getGroupUserName();
			String strInfo = strGroup + "吧主*" + strGroupUserName + "已同意了您的加群请求。";
			
			List<Point> list = new ArrayList<Point>();
			//吧名
			list.add(new Point(0, strGroup.length()));
			//吧主
			list.add(new Point((strGroup + "吧主*").length(), (strGroup + "吧主*" + strGroupUserName).length()));
			ssb = buildSpanString(strInfo, list);
		}
		//拒绝加入
		else if (4 == a_Data.getGType())
		{
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			String strGroupUserName = a_Data.getGroupUserName();
			String strInfo = strGroup + "吧主*" + strGroupUserName + "已拒绝了您的加群请求。";
			
			List<Point> list = new ArrayList<Point>();
			//吧名
			list.add(new Point(0, strGroup.length()));
			//吧主
			list.add(new Point((strGroup + "吧主*").length(), (strGroup + "吧主*" + strGroupUserName).length()));
			ssb = buildSpanString(strInfo, list);
			
			// Only types 4, 5, 8 and 9 fill the extra-info line, each with its own prefix. The
			// line stays null when the item has no about text.
			if(null != a_Data.getAbout())
			{
				strAbout = "拒绝理由：" + a_Data.getAbout();
			}
		}
		//邀请加群
		else if (5 == a_Data.getGType())
		{
			String strCurConn = a_Data.getGroupUserName();
			
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			
			String strInfo = strCurConn + "邀请您加入咆吧" + strGroup + "，快去加入吧。";
			
			List<Point> list = new ArrayList<Point>();
			//邀请人
			list.add(new Point(0, strCurConn.length()));
			//吧名
			list.add(new Point((strCurConn + "邀请您加入咆吧").length(), (strCurConn + "邀请您加入咆吧" + strGroup).length()));
			ssb = buildSpanString(strInfo, list);
			
			if(null != a_Data.getAbout())
			{
				strAbout = "附加信息：" + a_Data.getAbout();
			}
		}
		//咆吧解散，对于普通成员
		else if (6 == a_Data.getGType())
		{
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			String strGroupUserName = a_Data.getGroupUserName();
			String strInfo = "咆吧" + strGroup + "已被吧主*" + strGroupUserName + "解散。";
			
			List<Point> list = new ArrayList<Point>();
			//吧名
			list.add(new Point(("咆吧").length(), ("咆吧" + strGroup).length()));
			//吧主
			list.add(new Point(("咆吧" + strGroup + "已被吧主*").length(), ("咆吧" + strGroup + "已被吧主*" + strGroupUserName).length()));
			ssb = buildSpanString(strInfo, list);
		}
		//咆吧创建成功
		else if (7 == a_Data.getGType())
		{
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			String strInfo = 	"您创建的咆吧" + strGroup + "已通过官方申请要求，可以开始使用了。";
			
			List<Point> list = new ArrayList<Point>();
			//吧名
			list.add(new Point("您创建的咆吧".length(), ("您创建的咆吧" + strGroup).length()));
			ssb = buildSpanString(strInfo, list);
		}
		//咆吧创建失败
		else if (8 == a_Data.getGType())
		{
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			String strInfo = 	"您创建的咆吧" + strGroup + "未能通过官方申请要求。";
			
			List<Point> list = new ArrayList<Point>();
			//吧名
			list.add(new Point("您创建的咆吧".length(), ("您创建的咆吧" + strGroup).length()));
			ssb = buildSpanString(strInfo, list);
			
			if(null != a_Data.getAbout())
			{
				strAbout = "拒绝理由：" + a_Data.getAbout();
			}
		}
		//提交了加群请求
		else if (9 == a_Data.getGType())
		{
			String strCurConn = a_Data.getUserName();
			
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			
			String strInfo = strCurConn + "申请加入咆吧" + strGroup;
			
			List<Point> list = new ArrayList<Point>();
			//当前联系人
			list.add(new Point(0, strCurConn.length()));
			//吧名
			list.add(new Point((strCurConn + "申请加入咆吧").length(), strInfo.length()));
			ssb = buildSpanString(strInfo, list);
			
			if(null != a_Data.getAbout())
			{
				strAbout = "附加信息：" + a_Data.getAbout();
			}
		}
		//成员自动加入
		else if (10 == a_Data.getGType())
		{
			String strCurConn = a_Data.getUserName();
			
			String strGroup = a_Data.getGroupName();
			strGroup = strGroup + "(" + a_Data.getGroupId() + ")";
			
			String strInfo = strCurConn + "已自动加入您创建的咆吧" + strGroup;
			
			List<Point> list = new ArrayList<Point>();
			//当前联系人
			list.add(new Point(0, strCurConn.length()));
			//吧名
			list.add(new Point((strCurConn + "已自动加入您创建的咆吧").length(), strInfo.length()));
			ssb = buildSpanString(strInfo, list);
		}
		//其他新消息
		else if (100 == a_Data.getGType())
		{
			List<Point> list = new ArrayList<Point>();
			// A zero-length span (0,0) colors nothing, so this fixed sentence is shown without
			// highlighting.
			list.add(new Point(0, 0));
			
			ssb = buildSpanString("您的咆吧有新动态啦，快点击查看吧。", list);
		}
		
		TextView tv = (TextView) findViewById(R.id.roar_content_tv);
		if (null != tv)
		{
			tv.setText(ssb);
		}
		
		tv = (TextView) findViewById(R.id.roar_content_about);
		if (null != tv)
		{
			// Visibility is reset on every call, so a row refilled with data that has no about
			// text hides the line again.
			if(null == strAbout)
			{
				tv.setVisibility(View.GONE);
			}
			else
			{
				tv.setVisibility(View.VISIBLE);
			}
			
			tv.setText(strAbout);
		}
	}
	
	/**
	 * Applies one foreground color span per Point, with x as the start and y as the exclusive end.
	 * Offsets must lie within a_strText or setSpan throws. The exclusive-exclusive flag keeps text
	 * inserted at either edge from taking the color, and an empty list returns the plain text.
	 */
	private SpannableStringBuilder buildSpanString(String a_strText, List<Point> list)
	{
		SpannableStringBuilder contentText = new SpannableStringBuilder(a_strText);
		
		if(Logger.DEBUG) {
			Logger.debug(TAG, "buildSpanString IN, startEnd.size()=" + list.size());
		}
		for (int i=0; i<list.size(); i++)
		{
			if(Logger.DEBUG) {
				Logger.debug(TAG, "buildSpanString IN, i=" + i + ", startEnd.get(i).x=" + list.get(i).x + ", startEnd.get(i).y=" + list.get(i).y);
			}
			// A new span object is created for each range because one span instance set twice on a
			// Spannable moves rather than duplicates.
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.roar_group_remind_span_content));
			contentText.setSpan(span, list.get(i).x, list.get(i).y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return contentText;
	}

	private void setLayout()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.roaritem_name_and_title);
		// Changes the width on the existing params object without calling setLayoutParams. This
		// runs in the constructor before the first layout pass, so the new width is used when the
		// row is first measured.
		layout.getLayoutParams().width = CommonDimen.m_nRoarNameAndTitle_Width;
	}
	
	private void setupListen()
	{
		RelativeLayout item = (RelativeLayout) findViewById(R.id.roaritem_title_layout);
		if (null != item)
		{
			item.setOnClickListener(this);
		}
	}
	/**
	 * 设置是否为已读
	 */
	public void setRead(boolean a_bRead)
	{
		ImageView im = (ImageView) findViewById(R.id.roaritem_read);
		if (null != im)
		{
			if (a_bRead)
			{
				im.setVisibility(View.VISIBLE);
			}
			else
			{
				im.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 设置时间
	 * @param a_nTime
	 */
	public void setTime(int a_nTime)
	{
		String strResult = JJUtil.getTimeStr(a_nTime);
		TextView tv = (TextView) findViewById(R.id.roaritem_time);
		if (null != tv)
		{
			tv.setText(strResult);
		}
	}
	
	/**
	 * Stored for getIndex, so a listener that receives this view in onClickRoarItem can find the
	 * row's list position. The view itself reads it only in a debug log.
	 */
	public void setIndex(int a_nIndex)
	{
		m_nIndex = a_nIndex;
	}
	
	
	//设置监听器
	public void setOnClickListen(OnClickRoarItemListener a_Listen)
	{
		m_Listen = a_Listen;
	}

	/**
	 * Callback for row clicks. a_View is the row view itself, so its getIndex can be read.
	 */
	public interface OnClickRoarItemListener
	{
		/**
		 * 点击不同区域的处理逻辑不同
		 * @param a_View
		 * @param a_nType： 标题按钮、回复按钮
		 */
		public void onClickRoarItem(View a_View, int a_nType);
	}
}
