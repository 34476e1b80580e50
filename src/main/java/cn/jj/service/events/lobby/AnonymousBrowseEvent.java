/*
 * Event without extra fields, built only from the fixed value 48 passed to JJEvent.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class AnonymousBrowseEvent extends JJEvent {

	public AnonymousBrowseEvent() {
		super(48);
	}

}
