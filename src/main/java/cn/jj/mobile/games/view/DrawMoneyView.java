/*
 * Screen for claiming a subsidy (领取补助): it shows the gold amounts an inquiry returns and a claim
 * button. The controller drives it through the IDrawMoneyView callbacks. Inquiry results fill the
 * four amounts and show the button only when the total is positive. A click sends the claim and
 * hides the button until failure brings it back. Success redraws through onInquirySuccess with
 * zeros.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.DrawMoneyViewController;
import cn.jj.mobile.common.lobby.view.impl.IDrawMoneyView;

/**
 * 领取补助
 */
public class DrawMoneyView extends MainFrameView implements IDrawMoneyView {
	/**
	 * Assigned only after super(context) returns, and onClick relies on it being set.
	 */
	private DrawMoneyViewController controller = null;

	public DrawMoneyView(Context context, DrawMoneyViewController controller) {
		super(context);
		this.controller = controller;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.draw_money_view;
	}

	@Override
	protected int getTitleId() {
		return R.drawable.draw_money_title;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.draw_money_view_draw_btn) {
			// 领取补助
			controller.reqDrawMoney();

			// The button is hidden right after the request is sent, so it cannot be pressed again
			// while waiting. Only onDrawMoneyFailed or a later inquiry with all > 0 shows it
			// again.
			Button drawBtn = (Button) this.findViewById(R.id.draw_money_view_draw_btn);
			if (drawBtn != null) {
				drawBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDrawMoneyFailed() {
		// 恢复领取补助按钮显示
		Button drawBtn = (Button) this.findViewById(R.id.draw_money_view_draw_btn);
		if (drawBtn != null) {
			drawBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Success redraws with all four values 0: each field reads "0金币", and because all is 0 the
	 * claim button is hidden.
	 */
	@Override
	public void onDrawMoneySuccess(int payoutId) {
		// 刷新领取补助显示
		onInquirySuccess(0, 0, 0, 0);
	}

	@Override
	public void onInquiryFailed() {
		TextView prompt = (TextView) this.findViewById(R.id.draw_money_prompt);
		if (prompt != null) {
			// The prompt stays visible with this text until a successful inquiry hides it.
			prompt.setText("查询失败，请稍候重试！");
		}
	}

	@Override
	public void onInquirySuccess(int gold, int achieve, int online, int all) {
		// 查询成功，显示数据，确定是否显示领取按钮
		TextView prompt = (TextView) this.findViewById(R.id.draw_money_prompt);
		if (prompt != null) {
			prompt.setVisibility(View.GONE);
		}

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.draw_money_layout);
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}

		TextView goldValue = (TextView) this.findViewById(R.id.draw_money_view_gold);
		if (goldValue != null) {
			// Example: gold 1500 is shown as "1500金币"; the other three fields follow the same
			// pattern.
			goldValue.setText(gold + "金币");
		}

		TextView achieve2Value = (TextView) this.findViewById(R.id.draw_money_view_achieve);
		if (achieve2Value != null) {
			achieve2Value.setText(achieve + "金币");
		}

		TextView onlineValue = (TextView) this.findViewById(R.id.draw_money_view_online);
		if (onlineValue != null) {
			onlineValue.setText(online + "金币");
		}

		TextView allValue = (TextView) this.findViewById(R.id.draw_money_view_all);
		if (allValue != null) {
			allValue.setText(all + "金币");
		}

		Button drawBtn = (Button) this.findViewById(R.id.draw_money_view_draw_btn);
		// Example: all = 300 shows the button; all = 0 or any negative total hides it.
		if (drawBtn != null) {
			// 根据领取金币数，显示领取按钮
			if (all > 0) {
				drawBtn.setVisibility(View.VISIBLE);
			} else {
				drawBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setupListen() {
		// The base setup runs first, then the claim button is wired to this view's onClick.
		super.setupListen();

		Button drawBtn = (Button) this.findViewById(R.id.draw_money_view_draw_btn);
		if (drawBtn != null) {
			drawBtn.setOnClickListener(this);
		}

	}

}
