/*
 * Adds no fields to JJEvent; it is a bare signal event of its own type.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class GetPushEvent extends JJEvent {
	public GetPushEvent() {
		super(8);
	}
}
