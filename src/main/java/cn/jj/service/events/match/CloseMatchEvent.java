/*
 * Carries one match id through a Bundle. Passes 10003 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * 结束比赛事件
 * 
 */

public class CloseMatchEvent extends JJEvent {

	private int matchID;
	/**
	 * Key for the match id, used by both Bundle methods. A Bundle written under any other key
	 * reads back id 0.
	 */
	private static final String KEY_CLOSE_MATCH = "close";
	public CloseMatchEvent()
	{
		super(10003);
	}
	

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		matchID = b.getInt(KEY_CLOSE_MATCH);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putInt(KEY_CLOSE_MATCH, matchID);
		return b;
	}


	public int getMatchID() {
		return matchID;
	}


	public void setMatchID(int matchID) {
		this.matchID = matchID;
	}

}
