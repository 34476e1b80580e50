/*
 * Payload-free event whose only state is the fixed type code 10012 handed to JJEvent.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 历史消息结束
 * 
 * 
 */
public class HistoryMsgEndEvent extends JJEvent {

	public HistoryMsgEndEvent() {
		super(10012);
	}
}
