/*
 * Payload-free event whose only state is the fixed type code 10028.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 切换面板
 * 
 * 
 */
public class MatchViewEvent extends JJEvent {

	public MatchViewEvent() {
		super(10028);
	}

}
