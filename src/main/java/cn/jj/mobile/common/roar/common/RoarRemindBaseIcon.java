package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A remind button of the roar title bars: its word and, in a corner, the count of unread
 * reminds it stands for (hidden at 0). Subclasses name the count.
 */
public abstract class RoarRemindBaseIcon extends FrameLayout {

	protected final Button m_Button;
	private final TextView m_NumText;

	public RoarRemindBaseIcon(Context context, AttributeSet attrs, String word) {
		super(context, attrs);
		m_Button = new Button(context);
		m_Button.setText(word);
		m_Button.setClickable(false);
		m_Button.setFocusable(false);
		addView(m_Button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_NumText = new TextView(context);
		m_NumText.setTextColor(Color.WHITE);
		m_NumText.setBackgroundColor(Color.RED);
		m_NumText.setVisibility(GONE);
		addView(m_NumText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		updateRoarMsgNum();
	}

	/** The unread count this button shows. */
	protected abstract int getRoarMsgNum();

	public void updateRoarMsgNum() {
		int num = isInEditMode() ? 0 : getRoarMsgNum();
		m_NumText.setText(String.valueOf(num));
		m_NumText.setVisibility(num > 0 ? VISIBLE : GONE);
	}
}
