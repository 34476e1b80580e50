package cn.jj.service.data.model;

import java.util.Iterator;
import java.util.List;

public class MatchTableInfo {
	private int m_nTourneyId = 0;
	private int m_nTableCount = 0;
	private int m_nStarTableCount = 0;
	private String m_strTableNode = null;
	private List m_Tables = null;

	/**
	 * @return the starTableCount
	 */
	public int getStarTableCount() {
		return this.m_nStarTableCount;
	}

	/**
	 * @return the tableCount
	 */
	public int getTableCount() {
		// Stored separately from the table list; nothing keeps it equal to getTables().size().
		return this.m_nTableCount;
	}

	/**
	 * Linear scan returning the first item with a matching id. Returns null when the list is unset
	 * or holds no match.
	 */
	public MatchTableItem getTableItem(int tableId) {
		if (this.m_Tables != null) {
			Iterator iter = m_Tables.iterator();
			while (iter.hasNext()) {
				// Elements must be non-null MatchTableItem objects, or the cast or the call
				// throws.
				MatchTableItem tableItem = (MatchTableItem) iter.next();
				if (tableItem.getTableId() == tableId) {
					return tableItem;
				}
			}
		}
		return null;
	}

	/**
	 * @return the tableNote
	 */
	public String getTableNote() {
		return this.m_strTableNode;
	}

	/**
	 * @return the table list
	 */
	public List getTables() {
		return this.m_Tables;
	}

	/**
	 * @return the tourneyId
	 */
	public int getTourneyId() {
		return this.m_nTourneyId;
	}

	/**
	 * @param _starTableCount
	 *            the starTableCount to set
	 */
	public void setStarTableCount(int _starTableCount) {
		this.m_nStarTableCount = _starTableCount;
	}

	/**
	 * @param _tableCount
	 *            the tableCount to set
	 */
	public void setTableCount(int _tableCount) {
		this.m_nTableCount = _tableCount;
	}

	/**
	 * @param _tableNote
	 *            the tableNote to set
	 */
	public void setTableNote(String _tableNote) {
		this.m_strTableNode = _tableNote;
	}

	/**
	 * @param _tables
	 *            the table list to set
	 */
	public void setTables(List _tables) {
		this.m_Tables = _tables;
	}

	/**
	 * @param _tourneyId
	 *            the tourneyId to set
	 */
	public void setTourneyId(int _tourneyId) {
		this.m_nTourneyId = _tourneyId;
	}
}
