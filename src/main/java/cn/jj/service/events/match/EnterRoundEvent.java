/*
 * Adds no fields; it only passes 10005 to the JJEvent constructor.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 进入一局游戏的事件
 *
 */
public class EnterRoundEvent extends JJEvent {

	public EnterRoundEvent() {
		super(10005);
	}

}
