/*
 * Builds a vertical panel in code showing a match product's name, introduction and, when asked,
 * its rank awards, with an optional confirm button. The constructor fills the texts from the
 * ProductInfo and then lets setRankContent write the award lines into the rank TextView. Pressing
 * confirm reports clickConfirm(true) to the callback.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mobile.common.games.controller.IGameViewController;
import cn.jj.service.data.db.MatchAwardItem;
import cn.jj.service.data.model.ProductInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 赛制说明：比赛名称、简介和奖励，确定后交给回调
 */
public class MatchDescription extends LinearLayout implements View.OnClickListener {

	/**
	 * 赛制说明界面上的点击
	 */
	public interface MatchDesCallBack {
		public void clickConfirm(boolean bConfirm);

		public void clickGoodCharacter();

		public void clickRankPrice();
	}

	/**
	 * 等待界面上打开的赛制说明被关闭
	 */
	public interface MatchDescriptionListener {
		public void onMatchDescription(MatchDescription matchDes, HashMap map);
	}

	private final MatchDesCallBack m_CallBack;
	private final ProductInfo m_ProductInfo;
	private final boolean m_bShowRank;
	private final TextView m_tvRank;

	public MatchDescription(Context context, IGameViewController controller, MatchDesCallBack callBack,
			ProductInfo productInfo, boolean bConfirm, boolean bShowRank) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xff1f4a2b);
		m_CallBack = callBack;
		m_ProductInfo = productInfo;
		m_bShowRank = bShowRank;

		TextView title = new TextView(context);
		TextView intro = new TextView(context);
		m_tvRank = new TextView(context);
		// A null product leaves the title and introduction empty instead of failing.
		if (productInfo != null) {
			title.setText(productInfo.getProductName());
			intro.setText(productInfo.getMatchIntro());
		}
		addView(title);
		addView(intro);
		addView(m_tvRank);
		// Runs after m_tvRank is added, so the award text lands in the shown view. It can be
		// called again later to rebuild the text.
		setRankContent();

		if (bConfirm) {
			Button confirm = new Button(context);
			confirm.setText("确定");
			confirm.setOnClickListener(this);
			addView(confirm);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener, so every click here is a
		// confirm. The callback may be null.
		if (m_CallBack != null) {
			m_CallBack.clickConfirm(true);
		}
	}

	/**
	 * 显示名次奖励
	 */
	public void setRankContent() {
		StringBuilder sb = new StringBuilder();
		// Without bShowRank or a product, the TextView is set to an empty string, which clears any
		// earlier text.
		if (m_bShowRank && m_ProductInfo != null) {
			List awards = m_ProductInfo.getAwardSchema();
			if (awards != null) {
				for (Object o : awards) {
					MatchAwardItem item = (MatchAwardItem) o;
					// Each award becomes one line: its position string, a space, its description
					// and a newline. The raw List is cast item by item, so every element must be a
					// MatchAwardItem.
					sb.append(item.getPosiString()).append(' ').append(item.getDescription()).append('\n');
				}
			}
		}
		m_tvRank.setText(sb.toString());
	}
}
