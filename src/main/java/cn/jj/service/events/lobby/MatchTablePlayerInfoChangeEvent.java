/*
 * Carries a tourney id and a table id between processes. toBundle writes them into an Android
 * Bundle and fromBundle reads them back, each after the base class has handled its own entries.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class MatchTablePlayerInfoChangeEvent extends JJEvent
{
    public MatchTablePlayerInfoChangeEvent()
    {
        super(17);
    }
    
    public MatchTablePlayerInfoChangeEvent(int tourneyId, int tableId)
    {
        // Chains to the no-argument constructor, so the base class receives the same value, 17, as
        // an event built with no ids.
        this();
        this.tourneyId = tourneyId;
        this.tableId = tableId;
    }
    private static final String KEY_TOURNEY_ID = "tourney_id";
    private static final String KEY_TABLE_ID = "table_id";
    
    private int tourneyId = 0;
    private int tableId = 0;
    
    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);
        tourneyId = bundle.getInt(KEY_TOURNEY_ID);
        tableId = bundle.getInt(KEY_TABLE_ID);
        
    }
    
    public int getTableId()
    {
        return tableId;
    }
    
    public int getTourneyId()
    {
        return tourneyId;
    }
    
    @Override
    public Bundle toBundle()
    {
        Bundle bundle = super.toBundle();
        bundle.putInt(KEY_TOURNEY_ID, tourneyId);
        bundle.putInt(KEY_TABLE_ID, tableId);
        return bundle;
    }
}
