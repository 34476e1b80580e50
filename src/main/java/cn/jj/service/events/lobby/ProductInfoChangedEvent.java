/*
 * Reports that products changed, either as a delete (TYPE_DEL) or as a modify (TYPE_MODIFY, the
 * default). The affected tourney ids are collected through addTourneyId and passed through a
 * Bundle as an integer array list.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoChangedEvent extends JJEvent
{
    private static final String KEY_LIST = "list";
    private static final String KEY_TYPE = "type";
    public static final int TYPE_DEL = 1;
    public static final int TYPE_MODIFY = 2;
    
    
    private int m_nType = TYPE_MODIFY;
    private ArrayList m_TourneyIdList = new ArrayList();
    
    public ProductInfoChangedEvent()
    {
        super(23);
    }
    
    public ProductInfoChangedEvent(int nType)
    {
        this();
        m_nType = nType;
    }
    
    public void addTourneyId( int nTourneyId )
    {
        // Each id is boxed to Integer so the list can be stored with putIntegerArrayList;
        // duplicates are kept.
        m_TourneyIdList.add( Integer.valueOf(nTourneyId) );
    }
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);

        m_nType = bundle.getInt(KEY_TYPE);
        // Replaces the list outright with the one from the bundle instead of merging, so ids added
        // earlier are dropped.
        m_TourneyIdList = bundle.getIntegerArrayList(KEY_LIST);
    }
    
    public List getTourneyIdList()
    {
        return m_TourneyIdList;
    }

    public int getType()
    {
        return m_nType;
    }
    
    public void setType(int nType)
    {
        m_nType = nType;
    }
    
    @Override
    public Bundle toBundle()
    {
        Bundle bundle = super.toBundle();

        bundle.putInt(KEY_TYPE, m_nType);
        bundle.putIntegerArrayList( KEY_LIST, m_TourneyIdList);
        
        return bundle;
    }
}
