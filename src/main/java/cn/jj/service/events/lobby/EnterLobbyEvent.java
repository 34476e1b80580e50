/*
 * Event with no fields of its own, built from the fixed value 6 passed to JJEvent.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class EnterLobbyEvent extends JJEvent {
	
	public EnterLobbyEvent() {
		super(6);
	}

}
