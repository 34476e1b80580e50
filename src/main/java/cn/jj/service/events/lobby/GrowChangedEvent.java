/*
 * Adds no fields to JJEvent; it is a bare signal event of its own type.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class GrowChangedEvent extends JJEvent {
	public GrowChangedEvent() {
		super(12);
	}
}
