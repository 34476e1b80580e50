/*
 * Plain holder for one exchangeable prize: its id, name, remaining count, whether it can be
 * exchanged now, and icon URL.
 */
package cn.jj.mobile.common.data;

//奖品
public class ExchangePrizeItem
{ 
	public int			m_nWareId		= 0;				// 唯一Id
	public String		m_strName	    = null;			// 名称
	public int			m_nCount		= 0;	        	// 剩余数量
	public boolean		m_bCanExchange   = false;        // 是否可以兑换
	public String       iconUrl         = null;

}
