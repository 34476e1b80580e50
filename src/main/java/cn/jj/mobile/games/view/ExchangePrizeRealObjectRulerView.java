/*
 * Shows the rules for exchanging prizes for physical objects inside the standard frame, using the
 * layout and title resources below. findViews fills the content text by parsing an HTML string
 * resource.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeRealObjectRuler;

public class ExchangePrizeRealObjectRulerView extends MainFrameView {

	public ExchangePrizeRealObjectRulerView(Context context,
			ExchangePrizeRealObjectRuler controller) {
		super(context);

	}
	
	@Override
	protected void findViews() {
		super.findViews();
		TextView contentText = (TextView) findViewById(R.id.exchange_prize_real_object_ruler_content);
		if (contentText != null) {
			// Html.fromHtml turns the string's markup into styled text instead of showing the tags
			// literally.
			contentText.setText(Html.fromHtml(getResources().getString(
					R.string.exchange_prize_real_object_ruler)));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.exchange_prize_real_object_ruler;
	}
	@Override
	protected int getTitleId() {
		return R.drawable.exchange_prize_real_object_ruler_title;
	}
}
