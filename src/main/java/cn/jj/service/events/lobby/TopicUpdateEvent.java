package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

/**
 * hall topic update event.
 *
 */
public class TopicUpdateEvent extends JJEvent {
}
