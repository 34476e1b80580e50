/*
 * Defines an event with no payload by passing 30001 to the JJEvent constructor.
 */
package cn.jj.service.events.net;

import cn.jj.service.events.JJEvent;

public class NetLazyEvent extends JJEvent
{
	public NetLazyEvent()
	{
		super(30001);
	}
}
