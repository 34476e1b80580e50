/*
 * Describes a game being started, identified by tourney, match, stage, game and product ids. The
 * five ints travel in JJEvent's Bundle under short keys and are read back the same way. Only the
 * gameID accessors log, and only when debug logging is on. The public fields can also be set
 * directly.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.log.Logger;
import cn.jj.service.events.JJEvent;

public class StartGameEvent extends JJEvent {

	private static final String KEY_GAME_ID = "gid";
	private static final String KEY_MATCH_ID = "mid";
	private static final String KEY_PRODUCT_ID = "pid";
	private static final String KEY_STAGE_ID = "sid";
	private static final String KEY_TOURNEY_ID = "tid";
	public static final String TAG = "StartGameEvent";
	/**
	 * A direct write to this public field skips the debug log that setGameID emits.
	 */
	public int gameID;
	public int matchID;
	public int productID;
	public int stageID;
	public int tourneyID;

	public StartGameEvent() {
		super(39);
	}

	public void fromBundle(Bundle data) {
		super.fromBundle(data);
		// Each missing key gives 0 for its id.
		tourneyID = data.getInt("tid");
		matchID = data.getInt("mid");
		stageID = data.getInt("sid");
		gameID = data.getInt("gid");
		productID = data.getInt("pid");
	}

	public int getGameID() {
		// Checking debugEnabled first avoids building the log string when debug output is off.
		if (Logger.debugEnabled)
			Logger.debug("StartGameEvent", "getGameID gameID=" + gameID);
		return gameID;
	}

	public int getMatchID() {
		return matchID;
	}

	public int getProductID() {
		return productID;
	}

	public int getStageID() {
		return stageID;
	}

	public int getTourneyID() {
		return tourneyID;
	}

	public void setGameID(int i) {
		if (Logger.debugEnabled)
			Logger.debug("StartGameEvent", "setGameID gameID=" + i);
		gameID = i;
	}

	public void setMatchID(int i) {
		matchID = i;
	}

	public void setProductID(int i) {
		productID = i;
	}

	public void setStageID(int i) {
		stageID = i;
	}

	public void setTourneyID(int i) {
		tourneyID = i;
	}

	public Bundle toBundle() {
		Bundle data = super.toBundle();
		// The keys written here must stay the same as those read in fromBundle for the ids to
		// survive a round trip.
		data.putInt("tid", tourneyID);
		data.putInt("mid", matchID);
		data.putInt("sid", stageID);
		data.putInt("gid", gameID);
		data.putInt("pid", productID);
		return data;
	}
}
