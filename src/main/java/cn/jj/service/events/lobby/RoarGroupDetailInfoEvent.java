/*
 * Result of a group detail query: a code, a message, a success flag and a raw List of entries.
 * None of these are placed in a Bundle; they are read and written only through the accessors.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

import java.util.ArrayList;
import java.util.List;

public class RoarGroupDetailInfoEvent extends JJEvent {
	public final static int CODE_OK = 0;
	public final static int ERROR_CODE_101 = 101;
	public final static int ERROR_CODE_201 = 201;
	public final static int ERROR_CODE_301 = 301;
	public final static int ERROR_CODE_401 = 401;

	private int code;
	private String msg;
	List RoarGroupInfoList;

	private boolean success;

	public RoarGroupDetailInfoEvent() {
		// The list starts empty rather than null, and success starts true, so an event that nobody
		// fills in reads as a successful, empty result.
		RoarGroupInfoList = new ArrayList();
		success = true;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every other
	 * holder of this event.
	 */
	public List getRoarGroupDetailInfoList() {
		return RoarGroupInfoList;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCode(int i) {
		code = i;
	}

	public void setMsg(String s) {
		msg = s;
	}

	public void setRoarGroupDetailInfoList(List list) {
		// Keeps the caller's reference as given; passing null makes getRoarGroupDetailInfoList
		// return null afterwards.
		RoarGroupInfoList = list;
	}

	public void setSuccess(boolean flag) {
		success = flag;
	}
}
