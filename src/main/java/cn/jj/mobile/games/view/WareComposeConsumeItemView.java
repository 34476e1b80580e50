/*
 * Builds one horizontal row of four TextViews in code: the name, the owned amount, a separator and
 * the needed amount. Each one except the separator is set by its own setter together with a text
 * colour.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the compose result table: ware name, owned amount, a symbol and needed amount.
 */
public class WareComposeConsumeItemView extends LinearLayout {

	private final TextView m_tvName;
	private final TextView m_tvOwn;
	private final TextView m_tvSymbol;
	private final TextView m_tvNeed;

	public WareComposeConsumeItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// Weights 2:1:0:1 split the width left after the separator. The name takes half, the owned
		// and needed amounts a quarter each, and the separator keeps its wrapped width.
		m_tvName = addColumn(context, 2);
		m_tvOwn = addColumn(context, 1);
		m_tvSymbol = addColumn(context, 0);
		m_tvNeed = addColumn(context, 1);
		m_tvSymbol.setText("/");
	}

	private TextView addColumn(Context context, int weight) {
		TextView tv = new TextView(context);
		// A positive weight uses zero width, so only the weight decides the size. Weight 0 falls
		// back to wrap-content.
		LayoutParams lp = weight > 0 ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(tv, lp);
		return tv;
	}

	public void setWareName(String name, int color) {
		m_tvName.setText(name);
		m_tvName.setTextColor(color);
	}

	public void setOwnWareNumber(String number, int color) {
		m_tvOwn.setText(number);
		m_tvOwn.setTextColor(color);
	}

	public void setNeedWareNumber(String number, int color) {
		m_tvNeed.setText(number);
		m_tvNeed.setTextColor(color);
	}

	public void setSymbol(String symbol) {
		m_tvSymbol.setText(symbol);
	}
}
