/*
 * Payload-free event whose only state is the fixed type code 10019.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 玩家信息
 * 
 * 
 */
public class PlayerInfoEvent extends JJEvent {

	public PlayerInfoEvent() {
		super(10019);
	}
}
