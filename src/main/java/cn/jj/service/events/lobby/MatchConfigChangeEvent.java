/*
 * Carries a list of changed ids together with a game id. Both go into a Bundle under "list" and
 * "gameId".
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

import java.util.ArrayList;

public class MatchConfigChangeEvent extends JJEvent {
	private ArrayList changedGrowIdList = new ArrayList();

	private static final String KEY_LIST = "list";

	private static final String GAME_ID = "gameId";
	
	private int m_nGameId = 0;

	public MatchConfigChangeEvent() {
		super(15);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Without these keys the list becomes null and the game id 0.
		changedGrowIdList = bundle.getIntegerArrayList(KEY_LIST);
		m_nGameId = bundle.getInt(GAME_ID);
	}

	/**
	 * Returns the field changedGrowIdList under the product-id name.
	 */
	public ArrayList getChangedProductIdList() {
		return changedGrowIdList;
	}
	
	public int getGameId(){
		return m_nGameId;
	}

	/**
	 * Sets the list and the game id together, so one cannot change without the other.
	 */
	public void setChangedProductIdList(ArrayList changedGrowIdList, int nGameId) {
		this.changedGrowIdList = changedGrowIdList;
		m_nGameId = nGameId;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putIntegerArrayList(KEY_LIST, changedGrowIdList);
		bundle.putInt(GAME_ID, m_nGameId);
		return bundle;
	}
}
