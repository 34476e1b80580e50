/*
 * A list row for an inventory ware that shows its name, a count and two buttons, inflated from
 * inventory_ware_item. Both buttons route through onClick to one OnClickWareItemViewListener,
 * which receives the row together with TYPE_DES or TYPE_EXCHANGE_PRIZE to tell which button was
 * pressed. The id set through setItemViewId is only stored, for the listener to read back with
 * getItemViewId.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

public class WareItemView extends JJView {

	/**
	 * Sent to the listener for the prompt button; TYPE_EXCHANGE_PRIZE is sent for the exchange
	 * button.
	 */
	public final static int TYPE_DES = 1;
	public final static int TYPE_EXCHANGE_PRIZE  = 2;	
		
	/**
	 * Id assigned by the caller, since the listener receives the view rather than any item.
	 */
	private int m_nId;
	
	private OnClickWareItemViewListener m_Listener = null;
	
	public WareItemView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.inventory_ware_item, this);
		
		completeView();
		setupListen();
	}
	private void completeView() {
		
	}
	private void setupListen() {
		Button button = (Button)findViewById(R.id.ware_item_prompt_btn);
		if (null != button) {
			button.setOnClickListener(this);
		}
		button = (Button)findViewById(R.id.ware_item_exchange_prize);
		if (null != button) {
			button.setOnClickListener(this);
		}
	}
	
	public int getItemViewId() {
		return m_nId;
	}
	@Override
	public void onClick(View v) {
		// Clicks that arrive while no listener is set are dropped.
		if (v.getId() == R.id.ware_item_prompt_btn) {
			if (null != m_Listener) {
				m_Listener.onClickWareItemView(this, TYPE_DES);
			}
		}
		else
		if (v.getId() == R.id.ware_item_exchange_prize) {
			if (null != m_Listener) {
				m_Listener.onClickWareItemView(this, TYPE_EXCHANGE_PRIZE);
			}
		}
	}
	public void setBackVisible(int visible) {
		ImageView iv = (ImageView)findViewById(R.id.ware_item_bg_img);
		if (null != iv) {
			iv.setVisibility(visible);
		}
	}
	public void setCanExchange(boolean canExchange) {
		Button button = (Button)findViewById(R.id.ware_item_exchange_prize);
		if (null != button) {
			
			// Uses INVISIBLE rather than GONE, so the hidden button keeps its space and the row
			// layout does not shift.
			button.setVisibility( canExchange ? View.VISIBLE : View.INVISIBLE );
		}
	}
	public void setItemViewId(int nId) {
		m_nId = nId;
		
	}
	public void setOnClickWareItemViewListener(OnClickWareItemViewListener listener) {
		m_Listener = listener;
	}
	public void setWareName(String wareName) {
		TextView wareText = (TextView) findViewById(R.id.ware_item_name);
		if (null != wareText) {
			wareText.setText(wareName);
		}
	}
	public void setWareNum(int num) {
		TextView wareText = (TextView) findViewById(R.id.ware_item_num);
		if (null != wareText) {
			// Concatenation turns the number into text; passing the int itself to setText would be
			// taken as a string resource id.
			wareText.setText("" + num );
		}
	}

	public interface OnClickWareItemViewListener {
		public void onClickWareItemView(WareItemView view, int nType);
	}
}
