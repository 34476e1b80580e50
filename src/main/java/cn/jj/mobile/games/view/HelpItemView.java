/*
 * Shows one help entry by inflating its layout into itself; setContent loads a string resource and
 * displays it as formatted text.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;

public class HelpItemView extends JJView {
	
	public HelpItemView(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.help_item_view, this);
	}
	
	public void setContent(int resId) {
		TextView tv = (TextView) findViewById(R.id.help_item_content);
		if (tv != null) {
			String str = getResources().getString(resId);
			if (str != null) {
				
				// Html.fromHtml turns the markup in the string into styled text.
				tv.setText(Html.fromHtml(getResources().getString(resId)));
			}
		}
	}
}
