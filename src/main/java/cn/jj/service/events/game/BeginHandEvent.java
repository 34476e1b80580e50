/*
 * Event with no data of its own, created with the fixed value 20002 for JJEvent.
 */
package cn.jj.service.events.game;

import cn.jj.service.events.JJEvent;

public class BeginHandEvent extends JJEvent {

	public BeginHandEvent() {
		super(20002);
	}
	

}
