/*
 * Adds no fields; it only passes 10002 to the JJEvent constructor.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 游戏加倍时间的事件
 *
 */
public class BaseRaiseTimeEvent extends JJEvent {

	public BaseRaiseTimeEvent() {
		super(10002);
	}

}
