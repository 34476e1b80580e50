/*
 * Payload-free event whose only state is the fixed type code 10020.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 玩家排名顺序改变
 * 
 * 
 */
public class PlayerOrderChangedEvent extends JJEvent {

	public PlayerOrderChangedEvent() {
		super(10020);
	}
}
