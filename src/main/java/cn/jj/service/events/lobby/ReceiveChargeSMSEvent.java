/*
 * Carries a received charge SMS as its originating number and its text. Both strings pass through
 * a Bundle under the keys num and content.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class ReceiveChargeSMSEvent extends JJEvent
{
	private static final String KEY_NUM = "num";
	private static final String KEY_CONTENT = "content";
	
	private String m_originalNum = null;
	private String m_SMSContent = null;
	
	public ReceiveChargeSMSEvent()
	{
		super(28);
	}
	
	@Override
	public void fromBundle(Bundle bundle)
	{
		super.fromBundle(bundle);
		
		// Absent keys leave the number or the content null, so callers should expect null from
		// either getter.
		m_originalNum = bundle.getString(KEY_NUM);
		m_SMSContent = bundle.getString(KEY_CONTENT);
	}
	
	public String getOriginalNum()
	{
		return m_originalNum;
	}
	
	public String getSMSContent()
	{
		return m_SMSContent;
	}
	
	public void setOriginalNum(String strNum)
	{
		m_originalNum = strNum;
	}
	
	public void setSMSContent(String strContent)
	{
		m_SMSContent = strContent;
	}
	
	@Override
	public Bundle toBundle()
	{
		Bundle bundle = super.toBundle();
		
		bundle.putString(KEY_NUM, m_originalNum);
		bundle.putString(KEY_CONTENT, m_SMSContent);
		
		return bundle;
	}
}
