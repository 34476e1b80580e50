/*
 * Adds no fields; it only passes 71 to the JJEvent constructor.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

/**
 * 通知上层用户道具变更的事件
 *
 */
public class UserWareChangedEvent extends JJEvent {
	
	public UserWareChangedEvent()
	{
		super(71);
	}
}
