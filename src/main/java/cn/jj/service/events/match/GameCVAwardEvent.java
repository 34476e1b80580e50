/*
 * Carries a win count through a Bundle under key "win". The count reads back as 0 if the key is
 * missing. Passes 10006 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * CV奖励事件，携带获胜次数
 * 
 */

public class GameCVAwardEvent extends JJEvent {

	private static final String KEY_WIN = "win";
	
	private int m_nWin;
	
	public GameCVAwardEvent() {
		super(10006);
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		m_nWin = b.getInt(KEY_WIN);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putInt(KEY_WIN, m_nWin);
		return b;
	}

	public int getWinCount() {
		return m_nWin;
	}

	public void setWinCount(int win) {
		m_nWin = win;
	}
}
