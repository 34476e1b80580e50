/*
 * Mutable record of one VIP level: sort key, threshold value, display name.
 */
package cn.jj.service.data.vip;

public class VIPItem
{
	public int m_nSort = 0;
	public int m_nValue = 0;
	public String m_strName = null;
}
