/*
 * Adds nothing to JJEvent; its implicit constructor leaves msgId at MSG_ID_UNKNOW.
 */
package cn.jj.service.events;

public class SingleAckEvent extends JJEvent {

}
