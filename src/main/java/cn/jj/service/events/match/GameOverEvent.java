/*
 * Adds no fields; it only passes 10008 to the JJEvent constructor.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

/**
 * 游戏完全结束事件
 *
 */
public class GameOverEvent extends JJEvent {

	public GameOverEvent() {
		super(10008);
	}

}
