/*
 * Holds a list of entries for a more-games result, and defines no Bundle conversion of its own.
 */
package cn.jj.service.events.lobby;

import cn.jj.service.events.JJEvent;

import java.util.LinkedList;
import java.util.List;

public class GetMoreGameEvent extends JJEvent {

	private List datas = new LinkedList();

	public GetMoreGameEvent() {
		super(53);
	}

	public List getDatas() {
		return datas;
	}

	/**
	 * The given list is stored as is, so later changes by the caller show through getDatas.
	 */
	public void setDatas(List datas) {
		this.datas = datas;
	}

}
