/*
 * Adds no fields; it only passes 60 to the JJEvent constructor.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

/**
 * 排行榜发生变化事件
 *
 */
public class WoRankChangedEvent extends JJEvent {

	public WoRankChangedEvent() {

		super(60);

	}

}
