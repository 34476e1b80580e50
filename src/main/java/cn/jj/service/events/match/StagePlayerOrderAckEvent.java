/*
 * Payload-free event whose only state is the fixed type code 10025.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 应答
 * 
 * 
 */
public class StagePlayerOrderAckEvent extends JJEvent {

	public StagePlayerOrderAckEvent() {
		super(10025);
	}
}
