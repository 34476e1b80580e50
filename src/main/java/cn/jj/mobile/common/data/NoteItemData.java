/*
 * Wraps a stored NoteItem in a mutable object, copying its id, title, content, creation time, read
 * flag and type. It also adds an open flag of its own.
 */
package cn.jj.mobile.common.data;

import cn.jj.service.data.db.NoteItem;

public class NoteItemData 
{
	
	public NoteItemData(NoteItem item)
	{
		// Field initializers declared further down run before this body, so the copied values are
		// not overwritten. With a null item every field keeps its default: id 0, null title and
		// content, time 0, unread, type 0.
		if (item != null)
		{
			m_nId = item.getId();
			m_strTitle = item.getTitle();
			m_strContent = item.getContent();
			m_nCreateTime = item.getCreateTime();
			m_bRead = item.getRead();
			m_nType = item.getType();
		}
	}
	
	private int m_nId = 0;

	public int getId() {
		return m_nId;
	}

	public void setId(int id) {
		this.m_nId = id;
	}

	private String m_strTitle = null;

	public String getTitle() {
		return m_strTitle;
	}

	public void setTitle(String title) {
		this.m_strTitle = title;
	}

	private String m_strContent = null;

	public String getContent() {
		return m_strContent;
	}

	public void setContent(String content) {
		this.m_strContent = content;
	}

	private int m_nCreateTime = 0;

	public int getCreateTime() {
		return m_nCreateTime;
	}

	public void setCreateTime(int createTime) {
		this.m_nCreateTime = createTime;
	}

	private boolean m_bRead = false;

	public boolean getRead() {
		return m_bRead;
	}

	public void setRead(boolean read) {
		this.m_bRead = read;
	}
	
	// 标示是否打开
	private boolean m_bOpen = false;
	
	
	/**
	 * The open flag is the only field not copied from NoteItem, so it starts false for every new
	 * instance.
	 */
	public boolean getOpen()
	{
		return m_bOpen;
	}

	public void setOpen(boolean open)
	{
		m_bOpen = open;
	}
	
	private int m_nType;
	public int getType()
	{
		return m_nType;
	}
	
	public void setType(int type)
	{
		m_nType = type;
	}
}
