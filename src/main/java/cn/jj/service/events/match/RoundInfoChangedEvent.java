/*
 * Payload-free event whose only state is the fixed type code 10023.
 */
package cn.jj.service.events.match;

import cn.jj.service.events.JJEvent;

public class RoundInfoChangedEvent extends JJEvent {

	public RoundInfoChangedEvent() {
		super(10023);
	}

}
