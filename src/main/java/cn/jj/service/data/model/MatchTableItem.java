/*
 * Describes one table: its ID, current and maximum player counts, join gold, type, note and player
 * list. Each is set and read through plain accessors with no checks.
 */
package cn.jj.service.data.model;

import java.util.List;

public class MatchTableItem {
	/**
	 * All numeric fields start at 0, so an item read before its setters run reports table 0 with
	 * no players.
	 */
	private int m_nTableId = 0;
	private int m_nCurPlayerNum = 0;
	private int m_nMaxPlayerNum = 0;
	private int m_nJoinGold = 0;
	private int m_nType = 0;
	private String m_strNote = null;
	/**
	 * Null until setPlayers is called; getPlayers returns the stored list, not a copy.
	 */
	private List m_Players = null;

	public int getCurPlayerNum() {
		return this.m_nCurPlayerNum;
	}

	public int getJoinGold() {
		return this.m_nJoinGold;
	}

	public int getMaxPlayerNum() {
		return this.m_nMaxPlayerNum;
	}

	public String getNote() {
		return this.m_strNote;
	}

	public List getPlayers() {
		return this.m_Players;
	}

	public int getTableId() {
		return this.m_nTableId;
	}

	public int getType() {
		return this.m_nType;
	}

	public void setCurPlayerNum(int _curPlayerNum) {
		this.m_nCurPlayerNum = _curPlayerNum;
	}

	public void setJoinGold(int _joinGold) {
		this.m_nJoinGold = _joinGold;
	}

	public void setMaxPlayerNum(int _maxPlayerNum) {
		this.m_nMaxPlayerNum = _maxPlayerNum;
	}

	public void setNote(String _note) {
		this.m_strNote = _note;
	}

	public void setPlayers(List players) {
		this.m_Players = players;
	}

	public void setTableId(int _tableId) {
		this.m_nTableId = _tableId;
	}

	public void setType(int _type) {
		this.m_nType = _type;
	}
}
