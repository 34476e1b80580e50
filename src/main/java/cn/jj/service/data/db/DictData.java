/*
 * A serializable dictionary holding three integer-keyed maps: achievement names, item names, and
 * compose-item ids. The last-update time is passed to the FileBase superclass. The add methods
 * recreate a map if it is null before putting into it. The name lookups return null for an unknown
 * id.
 */
package cn.jj.service.data.db;

import java.io.Serializable;
import java.util.HashMap;

public class DictData extends FileBase implements Serializable {

	private static final long serialVersionUID = -7900890764112443687L;

	private HashMap m_MapGrow = new HashMap(); // 成就

	private HashMap m_MapWare = new HashMap(); // 道具

	private HashMap m_MapComposeWareSID = new HashMap(); // 合成道具的id

	public void addComposeWareSID(int sid, int wareID) {
		if (null == m_MapComposeWareSID) {
			m_MapComposeWareSID = new HashMap();
		}
		if (null != m_MapComposeWareSID) {
			// Uses wareID as the key and sid as the value, the reverse of the parameter order; a
			// repeated wareID overwrites the earlier sid.
			m_MapComposeWareSID.put(wareID, sid);
		}
	}

	public void addGrow(int pid, String growstring) {
		if (null == m_MapGrow) {
			m_MapGrow = new HashMap();
		}
		if (null != m_MapGrow) {
			m_MapGrow.put(pid, growstring);
		}
	}

	public void addWare(int pid, String wareString) {
		if (null == m_MapWare) {
			m_MapWare = new HashMap();
		}
		if (null != m_MapWare) {
			m_MapWare.put(pid, wareString);
		}
	}

	public DictData(int lastUpdateTime) {
		super(lastUpdateTime);
	}

	public HashMap getComposeWareSID() {
		if (null != m_MapComposeWareSID) {
			return m_MapComposeWareSID;
		}
		return null;
	}

	/**
	 * 方法 getGrowName ,取成就,根据ID(Key值)
	 */
	public String getGrowName(int pid) {
		if (null != m_MapGrow && m_MapGrow.containsKey(pid)) {
			return (String) m_MapGrow.get(pid);
		}
		return null;
	}

	/**
	 * 方法 getWareName ,取道具,根据ID(Key值)
	 */
	public String getWareName(int pid) {
		if (null != m_MapWare && m_MapWare.containsKey(pid)) {
			return (String) m_MapWare.get(pid);
		}
		return null;
	}
}
