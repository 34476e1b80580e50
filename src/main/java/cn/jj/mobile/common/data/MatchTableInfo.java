/*
 * Keeps one shared record of the current round's tables: a table count, a note string and a map
 * from table id to MatchTableItem. getInstance creates the instance on first call, and reset
 * clears all three values so the next round starts empty.
 */
package cn.jj.mobile.common.data;

import cn.jj.service.data.model.MatchTableItem;
import cn.jj.service.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MatchTableInfo {
	private static MatchTableInfo instance = null;

	/**
	 * 该轮有多少桌
	 */
	private int m_nTableCount = 0;

	/**
	 * 说明
	 */
	private String m_strTableNode = null;

	private Map m_Tables = null;

	private MatchTableInfo() {
		m_Tables = new HashMap();
	}

	public static MatchTableInfo getInstance() {
		if (instance == null) {
			instance = new MatchTableInfo();
		}
		return instance;
	}

	public void addTable(MatchTableItem table) {
		Logger.debug("SelectTable", "addTable, id=" + table.getTableId());
		// The map is keyed by table id, so adding a table whose id is already present replaces the
		// earlier entry.
		m_Tables.put(table.getTableId(), table);
	}

	public MatchTableItem getTable(int nTableId) {
		return (MatchTableItem) m_Tables.get(nTableId);
	}

	public int getTableCount() {
		return m_nTableCount;
	}

	public String getTableNote() {
		return m_strTableNode;
	}

	public void reset() {
		m_nTableCount = 0;
		m_strTableNode = null;
		m_Tables.clear();
	}

	public void setTableCount(int nTableCount) {
		m_nTableCount = nTableCount;
	}

	public void setTableNote(String strTableNote) {
		m_strTableNode = strTableNote;
	}
}
