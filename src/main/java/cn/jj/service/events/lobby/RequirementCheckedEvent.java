/*
 * Event with no data of its own beyond the fixed code it hands to JJEvent.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class RequirementCheckedEvent extends JJEvent {
	public RequirementCheckedEvent() {
		super(72);
	}
}
