/*
 * One row of the charge list: it inflates the charge_item layout, sizes its parts and sends button
 * clicks to a single listener. Each setter stores a value and, where the layout has a matching
 * view, shows it. The button later reports the stored money, gold, scheme id and end-mid, so a row
 * must be filled through these setters before it is clicked.
 */
package cn.jj.mobile.games.view.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.service.log.Logger;

public class ChargeItemView extends JJView implements View.OnClickListener {
	
	private static final String TAG = "ChargeItemView";
	
	/**
	 * Icons picked by setIcon, whose argument counts from 1 into this array.
	 */
	private static final int[] CHARGE_ICON = new int[]{
		R.drawable.charge_item_gold_img_1, 
		R.drawable.charge_item_gold_img_2,
		R.drawable.charge_item_gold_img_3, 
		R.drawable.charge_item_gold_img_4,
		R.drawable.charge_item_gold_img_5,
		R.drawable.charge_item_gold_img_6
	};
	
	private int mMoney = 0;
	private int mCoin = 0;
	private int mGold = 0;
	private int schemeId = 0;
	/**
	 * 2 is the value that setEndMid labels 金币; any other value is labelled 元宝.
	 */
	private int endMid = 2;
	private ChargeItemView$ChargeItemOnClickListener m_Listener = null;
	
	public ChargeItemView(Context context) {
		super(context);
		
		LayoutInflater l = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		l.inflate(R.layout.charge_item, this);
		
		completeView();
		setLayout();
		setupListen();
	}
	
	/**
	 * completeView:补充View.
	 */
	private void completeView() {
		setOnTouchView(R.id.charge_item_btn_layout, R.drawable.common_signup_small_btn_d, 
				R.drawable.common_signup_small_btn_n);
	}

	/**
	 * setLayout:根据屏幕尺寸适配.
	 */
	private void setLayout() {
		setLayoutHeight(R.id.charge_item_main, 90);
		setLayoutWidth(R.id.charge_item_icon, 70);
		setLayoutHeight(R.id.charge_item_icon, 70);
		setLayoutWidth(R.id.charge_item_btn_layout, 165);
		setLayoutHeight(R.id.charge_item_btn_layout, 68);
	}
	
	/**
	 * setupListen:为按钮注册监听.
	 */
	private void setupListen() {
		RelativeLayout btnRechargeLayout = (RelativeLayout) findViewById(R.id.charge_item_btn_layout);
		if (null != btnRechargeLayout) {
			btnRechargeLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * onClick:充值按钮处理.
	 * 
	 */
	@Override
	public void onClick(View v) {
		if (Logger.debugEnabled)Logger.debug(TAG, "onClick IN, id=" + v.getId());
		switch (v.getId()) {
		case R.id.charge_item_btn_layout:
			// Sends mMoney in the listener's a_Coin slot. m_Listener is used without a null check,
			// so setChargeItemOnClickListener must be called before the button can be pressed.
			m_Listener.onClickChargeItem(mMoney, mGold, schemeId, endMid);
			break;
		}
	}
	
	/**
	 * setChargeItemOnClickListener:设置充值按钮监听.
	 * 
	 * @param a_Listener 传入充值按钮的监听.
	 */
	public void setChargeItemOnClickListener(ChargeItemView$ChargeItemOnClickListener a_Listener) {
		m_Listener = a_Listener;
	}
	
	/**
	 * setCoin:设置充值金额.
	 * 
	 * @param a_Coin 传入充值金额.
	 */
	public void setCoin(int a_Coin) {
		mCoin = a_Coin;
	}
	
	public void setEndMid(int a_mid) {
		endMid = a_mid;
		TextView endMidTitle = (TextView) findViewById(R.id.charge_item_endmid_tpye);
		if (null != endMidTitle) {
			// Only the displayed label depends on the value here; the click reports the stored
			// endMid.
			endMidTitle.setText(a_mid == 2 ? "金币" : "元宝");
		}
	}
	
	/**
	 * setGold:设置充值Gold.
	 * 
	 * @param a_Gold 传入金额对应的Gold.
	 */
	public void setGold(int a_Gold) {
		mGold = a_Gold;
		TextView hintGold = (TextView) findViewById(R.id.charge_item_gold_real);
		if (null != hintGold) {
			hintGold.setText(String.valueOf(a_Gold));
		}
	}
	
	/**
	 * setIcon:设置充值图标.
	 * 
	 * @param a_iIcon 传入图标序号(从1开始),超出范围时使用第一个图标.
	 */
	public void setIcon(int a_iIcon) {
		int index = a_iIcon - 1;
		// Values out of range fall back to the first icon: 3 gives index 2, while 0 gives -1 and 7
		// gives 6, and both of those are replaced by 0.
		if (index < 0 || index >= CHARGE_ICON.length) {
			index = 0;
		}
		setViewBg(R.id.charge_item_icon, CHARGE_ICON[index]);
	}
	
	/**
	 * setMoney:设置充值金额.
	 * 
	 * @param a_Money 传入充值点金的金额.
	 */
	public void setMoney(int a_Money) {
		mMoney = a_Money;
		TextView charge_Money = (TextView) findViewById(R.id.charge_item_money);
		if (null != charge_Money) {
			// A money value of 10 is shown as ￥10.
			charge_Money.setText("￥" + a_Money);
		}
	}
	
	/**
	 * setNote:设置充值Note.
	 * 
	 * @param a_Note 传入金额对应的Note.
	 */
	public void setNote(String a_Note) {
		TextView chargeNote = (TextView) findViewById(R.id.charge_item_note);
		if (null != chargeNote) {
			// A null or empty note hides the view with GONE, so it takes no space; a later
			// non-empty note makes it visible again, which matters when the row is reused.
			if (null == a_Note || "".equals(a_Note)) {
				chargeNote.setVisibility(View.GONE);
			} else {
				chargeNote.setVisibility(View.VISIBLE);
				chargeNote.setText(a_Note);
			}
		}
	}
	
	public void setSchemeId(int schemeId) {
		this.schemeId = schemeId;
	}

}
