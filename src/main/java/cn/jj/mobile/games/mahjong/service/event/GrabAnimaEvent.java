/*
 * Declares a JJEvent subtype with no fields of its own, so instances differ only by class.
 */
package cn.jj.mobile.games.mahjong.service.event;

import cn.jj.service.events.JJEvent;

public class GrabAnimaEvent extends JJEvent {
}
