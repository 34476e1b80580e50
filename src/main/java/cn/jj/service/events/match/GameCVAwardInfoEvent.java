/*
 * Carries a task name and tip through a Bundle under keys "name" and "tip", plus an award list
 * held only in memory. Passes 10007 to JJEvent.
 */
package cn.jj.service.events.match;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

import java.util.ArrayList;

/**
 * CV奖励信息事件
 * 
 */

public class GameCVAwardInfoEvent extends JJEvent {
	private static final String KEY_TASK_NAME = "name";
	private static final String KEY_TASK_TIP = "tip";
	private static final String KEY_LIST = "list";
	
	private String m_strTaskName = null;
	private String m_strTaskTip = null;
	/**
	 * Neither toBundle writes this list nor fromBundle reads it. An event rebuilt from a Bundle
	 * keeps the empty list made in the constructor unless setCVAwardList is called.
	 */
	private ArrayList m_AwardList = null;
	

	public GameCVAwardInfoEvent() {
		super(10007);
		m_AwardList = new ArrayList();
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		m_strTaskName = b.getString(KEY_TASK_NAME);
		m_strTaskTip = b.getString(KEY_TASK_TIP);

	}

	@Override
	public Bundle toBundle() {
		Bundle b = super.toBundle();
		b.putString(KEY_TASK_NAME, m_strTaskName);
		b.putString(KEY_TASK_TIP, m_strTaskTip);
		return b;
	}

	public String getTaskName(){
		return m_strTaskName;
	}
	
	public String getTaskTip(){
		return m_strTaskTip;
	}
	
	public void setCVAwardList(ArrayList AwardList) {
		m_AwardList = AwardList;
	}
	
	public ArrayList getCVAwardList(){
		return m_AwardList;
	}

}
