/*
 * Pushed TGP data-change notice that carries a state-machine id. The id travels in JJEvent's
 * Bundle under "fsm_id".
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * TGP推送数据变化事件
 */
public class TGPDataChangeEvent extends JJEvent {
	
	private static final String KEY_FSM_ID = "fsm_id";
	private int nFSMId = 0;
	
	public TGPDataChangeEvent() {
		super(64);
	}
	
	public TGPDataChangeEvent(int fsm_id) {
		// Calling this() first sets JJEvent's fixed code before the id is stored.
		this();
		nFSMId = fsm_id;
	}
	
	@Override
	public void fromBundle(Bundle data)
	{
		super.fromBundle(data);
		
		// If "fsm_id" is missing, the id falls back to 0, the same as a new event.
		nFSMId = data.getInt(KEY_FSM_ID);
	}
	
	/**
	 * 获取状态机ID
	 */
	public int getFSMId() {
		return nFSMId;
	}
	
	/**
	 * 设置状态机ID
	 */
	public void setFSMId(int fsmId) {
		nFSMId = fsmId;
	}
	
	@Override
	public Bundle toBundle()
	{
		Bundle data = super.toBundle();
		
		data.putInt(KEY_FSM_ID, nFSMId);
		
		return data;
	}

}
