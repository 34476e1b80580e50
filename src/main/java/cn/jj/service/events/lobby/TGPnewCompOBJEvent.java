/*
 * Notice for a completed TGP task, carrying the task id and a prompt type that is
 * OBJ_PROMPT_TYPE_COMPLETED (1) or OBJ_PROMPT_TYPE_RECEIVE_AWARDS (2). Both ints are added to
 * JJEvent's Bundle under fixed keys and read back from those keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

/**
 * TGP完成任务事件
 */
public class TGPnewCompOBJEvent extends JJEvent{
	
	/**
	 * 提示类型：任务已完成
	 */
	public static final int OBJ_PROMPT_TYPE_COMPLETED = 1;
	/**
	 * 提示类型：任务奖励待领取
	 */
	public static final int OBJ_PROMPT_TYPE_RECEIVE_AWARDS = 2;
	
	private static final String KEY_OBJ_ID = "obj_id";
	private static final String KEY_OBJ_PROMPT_TYPE = "obj_prompt_type";
	private int nOBJId = 0;
	/**
	 * Starts at 0, which matches neither prompt constant until setPromptType is called or a Bundle
	 * supplies a value.
	 */
	private int nPromptType;
	
	public TGPnewCompOBJEvent() {
		super(65);
	}
	
	/**
	 * Sets only the task id; the prompt type stays 0 here.
	 */
	public TGPnewCompOBJEvent(int nid) {
		this();
		nOBJId = nid;
	}
	
	@Override
	public void fromBundle(Bundle data)
	{
		super.fromBundle(data);
		
		nOBJId = data.getInt(KEY_OBJ_ID);
		// A missing key gives 0, so a Bundle without a prompt type also yields the value that
		// matches neither constant.
		nPromptType = data.getInt(KEY_OBJ_PROMPT_TYPE);
	}
		
	/**
	 * 获取完成的任务ID
	 */
	public int getOBJId() {
		return nOBJId;
	}
	
	/**
	 * 获取任务提示类型
	 */
	public int getPromptType() {
		return nPromptType;
	}
	
	/**
	 * 设置完成的任务ID
	 */
	public void setOBJId(int objId) {
		nOBJId = objId;
	}
	
	/**
	 * 设置任务提示类型
	 */
	public void setPromptType(int nType) {
		nPromptType = nType;
	}
	
	@Override
	public Bundle toBundle()
	{
		Bundle data = super.toBundle();
		
		data.putInt(KEY_OBJ_ID, nOBJId);
		data.putInt(KEY_OBJ_PROMPT_TYPE, nPromptType);
		
		return data;
	}

	
}
