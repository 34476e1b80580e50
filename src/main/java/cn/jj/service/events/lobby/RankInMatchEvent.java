/*
 * Moves a player's rank and score for one game through a Bundle: toBundle writes the four ints
 * under fixed keys and fromBundle reads them back.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * A player's rank and score in the match ranking of a game, as the ranking reply gives them.
 */
public class RankInMatchEvent extends JJEvent {
	/**
	 * Shared by toBundle and fromBundle; a key changed on one side only makes that field read back
	 * as 0.
	 */
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_GAME_ID = "gameId";
	private static final String KEY_RANK = "rank";
	private static final String KEY_SCORE = "score";

	private int userId;
	private int gameId;
	private int rank;
	private int score;

	public RankInMatchEvent() {
		super(MSG_ID_RANK_IN_MATCH);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// Base fields first; Bundle.getInt returns 0 for an absent key, so a bundle without these
		// keys yields zeros.
		super.fromBundle(bundle);
		userId = bundle.getInt(KEY_USER_ID);
		gameId = bundle.getInt(KEY_GAME_ID);
		rank = bundle.getInt(KEY_RANK);
		score = bundle.getInt(KEY_SCORE);
	}

	@Override
	public Bundle toBundle() {
		// Starts from the base bundle so the event's own fields travel with the four ints.
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_USER_ID, userId);
		bundle.putInt(KEY_GAME_ID, gameId);
		bundle.putInt(KEY_RANK, rank);
		bundle.putInt(KEY_SCORE, score);
		return bundle;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
