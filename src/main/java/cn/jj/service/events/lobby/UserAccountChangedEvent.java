package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

/**
 * user account information is changed
 *
 */
public class UserAccountChangedEvent extends JJEvent {
	
	/**
	 * Adds no fields; bundle conversion is inherited from JJEvent unchanged.
	 */
	public UserAccountChangedEvent()
	{
		super(42);	
	}
	
}
