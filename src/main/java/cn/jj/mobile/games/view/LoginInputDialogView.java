/*
 * An empty RelativeLayout registered as a click listener; its constructor and onClick add nothing.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class LoginInputDialogView extends RelativeLayout implements View.OnClickListener{
	public LoginInputDialogView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {

	}

}
