/*
 * Carries no data of its own; it is told apart by the value 20 given to the base class.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

public class NotifyNoteUpdate extends JJEvent
{
    public NotifyNoteUpdate()
    {
        super(20);
    }
}
