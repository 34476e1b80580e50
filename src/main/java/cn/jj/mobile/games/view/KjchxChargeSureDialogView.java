/*
 * Confirmation dialog for a charge. It shows a title and a message with the gold amount and the
 * money amount, and passes the cancel or confirm press to the TelecomSMSViewController. The
 * constructor inflates the layout into this view before calling completeView, setLayout and
 * initView, because all three look up children of that layout. The amounts are stored before
 * initView, which formats them into the message.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.telecom.TelecomSMSViewController;

/**
 * 查询是否购买的窗口
 *
 */
public class KjchxChargeSureDialogView extends JJView {

	private TelecomSMSViewController m_Controller = null;
	/**
	 * Filled into the message format as its first argument, with m_nMoney as the second.
	 */
	private int	m_nGold = 0;
	private int m_nMoney = 0;
	
	public KjchxChargeSureDialogView(Context context, TelecomSMSViewController controller, int nGold, int nMoney) {
		super(context);

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with this view as the parent, so the layout's views become children found by
		// findViewById below.
		inflater.inflate(R.layout.kjcx_charge_dialog_layout, this);
		
		m_Controller = controller;
		m_nGold = nGold;
		m_nMoney = nMoney;
		
		completeView();
		
		setLayout();
		
		initView();
		
	}
	
	private void completeView() {
		// Sets the panel background and gives each button a pair of images for its press states.
		setViewBg(R.id.kjcx_charge_dialog_view_main, R.drawable.common_alert_dialog_middle);
		
		setOnTouchView(R.id.kjcx_sms_charge_dialog_cancel_btn, 
						R.drawable.common_cancel_small_btn_d, 
						R.drawable.common_cancel_small_btn_n);
		
		setOnTouchView(R.id.kjcx_sms_charge_dialog_sure_btn, 
						R.drawable.common_signup_small_btn_d, 
						R.drawable.common_signup_small_btn_n);
	}
	
	private void initView() {
		
		TextView title = (TextView) findViewById(R.id.kjcx_sms_charge_alert_dialog_title);
		if (title != null) {
			title.setText("充值提示");
		}
		
		TextView content = (TextView) findViewById(R.id.kjcx_sms_charge_alert_dialog_content);
		if (content != null) {
			// The resource string is formatted with the gold amount, then the money amount. The
			// result is parsed with Html.fromHtml, so it may carry markup.
			content.setText(Html.fromHtml(String.format(MainController.getString(R.string.kongjianchangxiang_charge_view_detail_illustrate), m_nGold,m_nMoney)));
		}
		
		Button sure = (Button) findViewById(R.id.kjcx_sms_charge_dialog_sure_btn);
		if (sure != null) {
			sure.setOnClickListener(this);
		}
		
		Button cancel = (Button) findViewById(R.id.kjcx_sms_charge_dialog_cancel_btn);
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
		
	}
	
	private void setLayout() {
		// Fixed sizes for the panel and both buttons. The two buttons are the same size.
		setLayoutWidth(R.id.kjcx_charge_dialog_view_main, 641);
		setLayoutHeight(R.id.kjcx_charge_dialog_view_main, 405);
		
		setLayoutWidth(R.id.kjcx_sms_charge_dialog_cancel_btn, 165);
		setLayoutHeight(R.id.kjcx_sms_charge_dialog_cancel_btn, 68);
		
		setLayoutWidth(R.id.kjcx_sms_charge_dialog_sure_btn, 165);
		setLayoutHeight(R.id.kjcx_sms_charge_dialog_sure_btn, 68);
	}

	@Override
	public void onClick(View view) {
		// The base class sees the click first. Then each button calls its own controller method,
		// and other ids do nothing.
		super.onClick(view);
		
		switch (view.getId()) {
		case R.id.kjcx_sms_charge_dialog_cancel_btn:
			m_Controller.onClickCancel();
			break;
		case R.id.kjcx_sms_charge_dialog_sure_btn:
			m_Controller.onClickSure();
			break;
		}
	}
}
