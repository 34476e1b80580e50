/*
 * Event with type code 10024 holding one int that is set only through its constructor and read
 * back by getLeave. The value is 0 when the no-argument constructor is used.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 获得奖励
 * 
 * 
 */
public class StageBontResultEvent extends JJEvent {
	private static final String KEY_LEAVE = "leave";
	private int m_nLeave = 0;

	public StageBontResultEvent() {
		super(10024);
	}

	public StageBontResultEvent(int nLeave) {
		this();
		m_nLeave = nLeave;
	}

	public int getLeave() {
		return m_nLeave;
	}
}
