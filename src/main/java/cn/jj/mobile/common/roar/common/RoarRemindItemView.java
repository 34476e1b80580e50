/*
 * Builds a remind row from layout roar_remind_itemdetail and fills its views through the setters.
 * Each setter looks up its view by id and does nothing when the layout lacks it. Only the title
 * area is clickable, and its tap goes to the listener set with setOnClickListen. setIndex stores a
 * position that callers read back with getIndex.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.games.util.JJUtil;

/**
 * A row of the remind screens (replies to the player's roars, questions and posts): the note's
 * text, its time and an unread mark. A tap on the row reports TYPE_BTN_TITLE, then TYPE_BTN_REPLY.
 */
public class RoarRemindItemView extends LinearLayout implements View.OnClickListener {

	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REPLY = 6;

	private OnClickRoarItemListener m_Listen = null;
	private int m_nIndex = 0;

	public RoarRemindItemView(Context context, int a_nCurrentState) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_remind_itemdetail, this);
		View title = findViewById(R.id.roaritem_title_layout);
		if (title != null) {
			title.setOnClickListener(this);
		}
	}

	public int getIndex() {
		return m_nIndex;
	}

	public void setIndex(int a_nIndex) {
		m_nIndex = a_nIndex;
	}

	@Override
	public void onClick(View v) {
		// Both events go to the same listener in this order, with the row itself as the view. A
		// listener can tell them apart only by the type: 1, then 6.
		if (v.getId() == R.id.roaritem_title_layout && m_Listen != null) {
			m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
			m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY);
		}
	}

	public void setContent(String a_strContent) {
		TextView tv = (TextView) findViewById(R.id.roaritem_content);
		if (tv != null) {
			// The text passes through RoarSmilies, so smiley codes in it show as pictures.
			tv.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strContent));
		}
	}

	public void setTime(int a_nTime) {
		TextView tv = (TextView) findViewById(R.id.roaritem_time);
		if (tv != null) {
			// a_nTime is turned into its display text by JJUtil.getTimeStr.
			tv.setText(JJUtil.getTimeStr(a_nTime));
		}
	}

	/**
	 * The unread mark shows for true.
	 */
	public void setRead(boolean a_bRead) {
		ImageView im = (ImageView) findViewById(R.id.roaritem_read);
		if (im != null) {
			im.setVisibility(a_bRead ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnClickListen(OnClickRoarItemListener a_Listen) {
		m_Listen = a_Listen;
	}

	public interface OnClickRoarItemListener {
		public void onClickRoarItem(View a_View, int a_nType);
	}
}
