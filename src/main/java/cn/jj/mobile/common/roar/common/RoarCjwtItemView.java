/*
 * A list item view for roar posts. It inflates its layout, turns a tap on the title area into
 * listener callbacks, shows content text with smiley substitution for three list states, and shows
 * a reply-count badge whose style changes above 300 replies. The state comes from the
 * constructor's type argument and decides whether setContent writes anything.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.service.log.Logger;

public class RoarCjwtItemView extends LinearLayout implements View.OnClickListener {
	private final String TAG = "RoarCjwtItemView";
	
	/**
	 * Action codes passed to OnClickRoarItemListener.onClickRoarItem; this view sends only
	 * TYPE_BTN_TITLE and TYPE_BTN_REPLY.
	 */
	public static final int TYPE_BTN_TITLE 				= 0x01;		// 将切换到详情窗口
	public static final int TYPE_BTN_AGREE				= 0x02;		// 赞成
	public static final int TYPE_BTN_DISAGREE			= 0x03;		// 反对
	public static final int TYPE_BTN_HONOR_DIPLOMA		= 0x04;		// 表彰
	public static final int TYPE_BTN_SHARE				= 0x05;		// 分享
	public static final int TYPE_BTN_REPLY				= 0x06;		// 跳转到回复界面
	public static final int TYPE_BTN_LZ					= 0x07;		// 是否是楼主

	
	private int m_nIndex;
	private int m_nState;
	
	private OnClickRoarItemListener m_Listen = null;
	
	/**
	 * 构造方法。
	 */
	public RoarCjwtItemView(Context context, int type) {
		super(context);
		m_nIndex = 0;
		// The type is kept as the state that setContent tests against RoarActivity's STATE_ROAR,
		// STATE_IKNOW and STATE_WANJI.
		m_nState = type;
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
						inflate(R.layout.roar_cjwtitemdetail, this);
		setupListen();
	}
	
	/**
	 * 设置监听。
	 * @param listen 监听器。
	 */
	public void setOnClickListen(OnClickRoarItemListener listen) {
		m_Listen = listen;
	}
	
	/**
	 * 设置标题区域的点击监听。
	 */
	private void setupListen() {
		RelativeLayout qlayout = (RelativeLayout)findViewById(R.id.roaritem_title_layout);
		if(qlayout != null){
		qlayout.setOnClickListener(this);
		}
	}
	
	/**
	 * 获取该对象的索引。
	 * @return 该对象的索引。
	 */
	public int getIndex() {
		return m_nIndex;
	}
	
	/**
	 * 获取按钮点击结果回调。
	 * @param v 按钮。
	 */
	@Override
	public void onClick(View v) {
		int ID = v.getId();
		Boolean bShow = Logger.debugEnabled;
		if(bShow){
			Logger.log(TAG, "onClick IN, v=" + v + ", ID=" + ID);
		}
		
		if(ID == R.id.roaritem_title_layout){
			Logger.log(TAG, "onClick IN, layout_roarlistitem");
			if(m_Listen != null){
				// One title tap makes two callbacks on the same listener, TYPE_BTN_TITLE then
				// TYPE_BTN_REPLY, in that order.
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY);
			}

		}

	}
	
	/**
	 * 设置该项内容。
	 * @param content 该项的内容。
	 */
	public void setContent(String content) {
		Boolean bShow = Logger.debugEnabled;
		if(bShow){
			Logger.log(TAG, "m_nIndex = " + m_nIndex + ", setContent IN");
		}
		// In any other state the content is ignored, and the text view keeps what it had.
		if(m_nState == RoarActivity.STATE_ROAR ||			
		   m_nState == RoarActivity.STATE_IKNOW || 
		   m_nState == RoarActivity.STATE_WANJI) {
		TextView tv = (TextView)findViewById(R.id.roar_content_tv);
		if(tv != null){
		tv.setText(RoarSmilies.changePrimaryStrToIncludingPic(content));
		}
		} 
	}
	
	/**
	 * 设置该项索引。
	 * @param index 该对象的索引。
	 */
	public void setIndex(int index) {
		m_nIndex = index;
	}
	
	/**
	 * 设置该项的回复条目。
	 * @param a_nCount 回复的条目。
	 */
	public void setReplyCount(int a_nCount, boolean a_bisNoFloor) {
		Logger.log("RoarCjwtItemView", "setReplyCount IN, a_nCount=" + a_nCount);
		String nTemp = "";
		nTemp = String.valueOf(a_nCount);
		
		// Counts above 999 show as "999+", so 1200 shows "999+" while 999 shows "999".
		if (a_nCount > 999) {
			nTemp = "999+";
		}
		TextView roar_reply = (TextView)findViewById(R.id.roaritem_floor);
		// When a_bisNoFloor is true the badge is hidden, though its style and text are still set.
		roar_reply.setVisibility(a_bisNoFloor ? View.GONE: View.VISIBLE);
		// The style switch uses 300, not the 999 cap: 301 gets the "more" background and color,
		// and 300 gets the normal ones.
		if(a_nCount>300)
		{
			roar_reply.setBackgroundResource(R.drawable.roar_reply_floor_more);
			roar_reply.setTextColor(getResources().getColor(R.color.roar_reply_floor_more));
		}
		else
		{
			roar_reply.setBackgroundResource(R.drawable.roar_reply_floor);
			roar_reply.setTextColor(getResources().getColor(R.color.roar_reply_floor_normal));
		}
		if(roar_reply!=null)
		{
			roar_reply.setText(nTemp);
		}
		
	}

}
