/*
 * Payload-free event whose only state is the fixed type code 10011 handed to JJEvent.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 历史消息开始
 * 
 * 
 */
public class HistoryMsgBeginEvent extends JJEvent {

	public HistoryMsgBeginEvent() {
		super(10011);
	}
}
