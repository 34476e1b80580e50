/*
 * Carries a purchase-card order result as an integer code and a note string. Both are written to
 * and read from a Bundle under the keys ret and note.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class PurchaseCardOrderEvent extends JJEvent
{
    private static final String KEY_NOTE = "note";
    private static final String KEY_RET = "ret";
    
    private int m_nRet = 0;
    private String m_strNote = null;
    
    public PurchaseCardOrderEvent()
    {
        super(24);
    }
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        
        // A bundle missing these keys leaves ret at 0 and the note null, the same as a freshly
        // built event.
        m_nRet = bundle.getInt(KEY_RET);
        m_strNote = bundle.getString(KEY_NOTE);
    }
    
    public String getNote()
    {
        return m_strNote;
    }
    
    public int getRet()
    {
        return m_nRet;
    }
    
    public void setNote(String m_strNote)
    {
        this.m_strNote = m_strNote;
    }
    
    public void setRet(int m_nRet)
    {
        this.m_nRet = m_nRet;
    }
    
    @Override
    public Bundle toBundle()
    {
        Bundle bundle = super.toBundle();
        
        bundle.putInt(KEY_RET, m_nRet);
        bundle.putString(KEY_NOTE, m_strNote);
        return bundle;
    }
}
