/*
 * A payload-free event; only the value given to the base constructor identifies it.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class NotifyMsgUpdate extends JJEvent
{
    public NotifyMsgUpdate()
    {
        super(19);
    }
}
