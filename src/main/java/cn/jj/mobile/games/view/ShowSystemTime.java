package cn.jj.mobile.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.jj.mobile.common.service.JJServiceInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The clock of the lobby's title bar: the server time (JJ time) as hours and minutes, refreshed by
 * the lobby's minute tick.
 */
public class ShowSystemTime extends TextView {

	public ShowSystemTime(Context context) {
		super(context);
		setSystemTime();
	}

	public ShowSystemTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSystemTime();
	}

	public void setSystemTime() {
		long lTime = JJServiceInterface.getInstance().askGetJJTime();
		if (lTime <= 0) {
			lTime = System.currentTimeMillis();
		}
		setText(new SimpleDateFormat("HH:mm").format(new Date(lTime)));
	}
}
