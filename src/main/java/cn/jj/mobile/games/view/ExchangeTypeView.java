/*
 * Panel for choosing how a ware is exchanged, for gold or for a physical object. It keeps the ware
 * id and a controller, and each of its two buttons calls the controller's doAction with its own
 * action code and that id. setGoldNums fills the gold amount shown with the money option.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeViewContrller;
import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import cn.jj.mobile.common.lobby.view.impl.IExchangeTypeView;
import cn.jj.service.log.Logger;

public class ExchangeTypeView extends JJView  implements IExchangeTypeView{
	/**
	 * Action codes sent to doAction for the money and the object choice.
	 */
	private static final int EXCHANGE_MONEY = 1;
	private static final int EXCHANGE_THING = 2;
	
	public static final int TYPE_MONEY = 1;
	public static final int TYPE_THING = 2;
	private static String TAG = "ExchangeTypeView";
	private OnClickExchangeTypeListener m_Listener = null;
	private int m_WareId = 0;
	private ViewController m_Controller = null;

	public ExchangeTypeView(String title, Context context, int wareId, ViewController controller) {
		super(context);

		Logger.info(TAG, "ExchangeTypeView IN");
		// Only these two controller types are kept; for any other, m_Controller stays null, and
		// onClick needs it set.
		if(controller instanceof ExchangePrizeViewContrller){
			m_Controller = (ExchangePrizeViewContrller) controller;
		}
		else if(controller instanceof InventoryViewController){
			
			m_Controller = (InventoryViewController)controller;
		}
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.exchange_type, this);
		completeView();

		View layout = findViewById(R.id.exchange_type_layout);
		// The layout must contain this id, since the result is used without a null check. An alpha
		// of 100 out of 255 makes its background partly transparent.
		layout.getBackground().setAlpha(100);
		// Stored for onClick, which sends it with either action code.
		m_WareId = wareId;
		Button button = (Button) findViewById(R.id.exchange_money);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = (Button) findViewById(R.id.exchange_thing);
		if (button != null) {
			button.setOnClickListener(this);
		}

	}

	private void completeView() {

		// Each button's background is a selector that ImageCache builds from a pair of drawables.
		setViewBg(R.id.exchange_money, ImageCache.getInstance().getSelector(R.drawable.exchange_money_btn_n, R.drawable.exchange_money_btn_d));
		setViewBg(R.id.exchange_thing, ImageCache.getInstance().getSelector(R.drawable.exchange_thing_btn_n, R.drawable.exchange_thing_btn_d));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exchange_money) {
			m_Controller.doAction(EXCHANGE_MONEY, m_WareId);
		} else if (v.getId() == R.id.exchange_thing) {
			m_Controller.doAction(EXCHANGE_THING, m_WareId);
		}
	}
	public void reset() {
	}

	@Override
	public void setGoldNums(int value) {
		TextView goldValue = (TextView) findViewById(R.id.exchange_money_value);
		if (goldValue != null) {
			// Example: 200 is shown as "(200)金币".
			goldValue.setText("(" + String.valueOf(value) + ")金币");
		}
	}

	public interface OnClickExchangeTypeListener {

		public void onClickExchangeTypeListener(IExchangeTypeView exchangeTypeView, int type);
	}

}
