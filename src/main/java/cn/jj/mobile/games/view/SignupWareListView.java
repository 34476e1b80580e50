package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mobile.common.data.MatchItemData;

import java.util.List;

/**
 * The wares (and other needs) a match's sign-up asks for, one line each; shown in the lobby's
 * sign-up detail dialog.
 */
public class SignupWareListView extends LinearLayout {

	public SignupWareListView(Context context, MatchItemData data) {
		super(context);
		setOrientation(VERTICAL);
		List needs = data != null ? data.getSignUpNeedList() : null;
		if (needs != null) {
			for (Object need : needs) {
				TextView line = new TextView(context);
				line.setTextColor(Color.rgb(0x20, 0x20, 0x20));
				line.setText(String.valueOf(need));
				addView(line);
			}
		}
	}
}
