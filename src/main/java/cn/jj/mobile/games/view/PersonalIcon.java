/*
 * RelativeLayout built from a context alone; it implements View.OnClickListener, and its onClick
 * acts on no view.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class PersonalIcon extends RelativeLayout implements View.OnClickListener {

	public PersonalIcon(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		
	}

}
