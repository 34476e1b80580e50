/*
 * One row of the prize list: it shows a ware's name, count, icon and striped background, plus a
 * button whose label and action depend on whether the ware can be exchanged. The row keeps the
 * ware id and the exchange flag. A button click reports back to the listener with TYPE_EXCHANGE or
 * TYPE_DES, and the listener reads the id and name back from the row. A row marked last shows a
 * prompt instead of its main content. Setters set both states explicitly, so a reused row never
 * keeps a stale state.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

public class ExchangePrizeItemView extends JJView {
	private boolean m_bIsLast = false;
	private int m_nWareId;
	/**
	 * Changed only through setCanExchange, and only when the button exists. A fresh row therefore
	 * reports TYPE_DES.
	 */
	private boolean m_bCanExchangeFlag = false;

	/**
	 * Type codes handed to the listener: exchange the ware, or show its description.
	 */
	public static final int TYPE_EXCHANGE = 1;
	public static final int TYPE_DES = 2;

	public ExchangePrizeItemView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.exchange_prize_item_view, this);
		completeView();

		Button btn = (Button) findViewById(R.id.exchange_prize_item_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}

		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.exchange_prize_item_main);
		if (mainlayout != null) {
		}
	}

	private void completeView() {
	}

	public int getWareId() {
		return m_nWareId;
	}

	public String getWareName() {
		TextView shortName = (TextView) findViewById(R.id.exchange_prize_item_name);
		if (shortName != null) {
			return shortName.getText().toString();
		}

		// Fallback name returned when the layout has no name view.
		return "物品获取";
	}

	/**
	 * Must be set with setOnClickItemViewListener before the button is clicked, since onClick
	 * calls it without a null check.
	 */
	private ExchangePrizeItemView.OnClickItemListener m_Listener = null;

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.exchange_prize_item_btn) {
			if (m_bCanExchangeFlag) {
				m_Listener.onClickItemListener(this, TYPE_EXCHANGE);
			} else {
				m_Listener.onClickItemListener(this, TYPE_DES);
			}
		} else if (v.getId() == R.id.exchange_prize_item_main) {
			if (m_bIsLast) {
			} else {
			}
		}
	}

	public void setBackVisible(int value) {
		ImageView bgImg = (ImageView) findViewById(R.id.exchange_prize_item_bg_img);
		if (bgImg != null) {
			bgImg.setVisibility(value);
		}
	}

	public void setCanExchange(boolean flag) {
		Button btn = (Button) findViewById(R.id.exchange_prize_item_btn);
		if (btn != null) {
			m_bCanExchangeFlag = flag;
			// Example: true gives the label "可兑换" on a blue background; false gives "详情" on a red
			// one.
			if (flag) {
				btn.setText("可兑换");
				btn.setBackgroundResource(R.drawable.common_btn_blue_small_select);
			} else {
				btn.setText("详情");
				btn.setBackgroundResource(R.drawable.common_btn_red_small_select);
			}
		}
	}
	public void setIcon(int value) {
		// The value is passed straight to setViewBg for the icon view; the list adapter passes 0
		// for a ware with no mapped icon.
		setViewBg(R.id.exchange_prize_item_icon, value);
	}
	public void setLast(boolean value) {
		m_bIsLast = value;
		// A last row shows the prompt and makes the main content INVISIBLE, which keeps its space.
		// Both branches are set, so the state can flip either way.
		TextView tv = (TextView) findViewById(R.id.exchange_prize_item_last_prompt);
		if (tv != null) {
			if (value) {
				tv.setVisibility(View.VISIBLE);
			}else {
				tv.setVisibility(View.INVISIBLE);
			}
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.exchange_prize_item_main);
		if (layout != null) {
			if (value) {
				layout.setVisibility(View.INVISIBLE);
			}else {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setName(String value) {
		TextView shortName = (TextView) findViewById(R.id.exchange_prize_item_name);
		if (shortName != null) {
			shortName.setText(value);
		}
	}

	public void setNum(int value) {
		TextView tv = (TextView) findViewById(R.id.exchange_prize_item_num);
		if (tv != null) {
			tv.setText(String.valueOf(value));
			// A count of 0 is still written but hidden; a count of 3 shows "3".
			if (0 == value){
				tv.setVisibility(View.INVISIBLE);
			} 
			else{
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnClickItemViewListener(OnClickItemListener listener) {
		m_Listener = listener;
	}

	public void setWareId(int value) {
		m_nWareId = value;
	}

	public interface OnClickItemListener {

		public void onClickItemListener(ExchangePrizeItemView itemView, int type);
	}

}
