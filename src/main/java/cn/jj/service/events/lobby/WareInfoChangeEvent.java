/*
 * Moves a list of changed ware items, a ware id and a boolean flag across a Bundle. Each WareItem
 * travels as the string from its toXML and is rebuilt with the WareItem String constructor. Passes
 * 46 to JJEvent.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.data.db.WareItem;
import cn.jj.service.events.JJEvent;

import java.util.ArrayList;

/**
 * 通知上层道具信息变更
 *
 */
public class WareInfoChangeEvent extends JJEvent {

	private static final String KEY_LIST = "list";
	private static final String KEY_WARE_ID = "wid";
	private static final String KEY_GETTED = "getted";
	/**
	 * Raw list whose elements must be WareItem, because toBundle casts each one.
	 */
	private ArrayList m_WareItemList;
	private int wareId;
	private boolean m_bGetted;
	
	public WareInfoChangeEvent()
	{
		super(46);
		m_WareItemList = new ArrayList();
	}
	
	public boolean IsGetted()
	{
		return m_bGetted;
	}
	
	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		// Entries are appended to the current list rather than replacing it, so calling fromBundle
		// on a non-empty event keeps the old items ahead of the new ones.
		ArrayList str = b.getStringArrayList(KEY_LIST);
		for(int i=0;i<str.size();i++)
			m_WareItemList.add(new WareItem ((String)str.get(i)));
		
		wareId = b.getInt(KEY_WARE_ID);
		m_bGetted = b.getBoolean(KEY_GETTED);
	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		ArrayList<String> xml = new ArrayList<String>();
		for(int i=0;i<m_WareItemList.size();i++)
			xml.add(((WareItem)(m_WareItemList.get(i))).toXML());
		b.putStringArrayList(KEY_LIST, xml);
		b.putInt(KEY_WARE_ID, wareId);
		b.putBoolean(KEY_GETTED, m_bGetted);
		return b;
	}

	public ArrayList getChangedWareList() {
		return m_WareItemList;
	}

	public void setChangedWareList(ArrayList warelist) {
		m_WareItemList = warelist;
	}

	public int getWareId() {
		return wareId;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}
	
	public void setIsGetted(boolean param)
	{
		m_bGetted = param;
	}
}
