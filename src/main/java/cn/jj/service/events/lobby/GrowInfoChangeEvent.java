/*
 * Carries a list of changed grow ids, stored in a Bundle as an Integer list under "list" after
 * JJEvent's fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

import java.util.ArrayList;

public class GrowInfoChangeEvent extends JJEvent {

	private static final String KEY_LIST = "list";

	private ArrayList changedGrowIdList = new ArrayList();

	public GrowInfoChangeEvent() {
		super(13);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// A Bundle without "list" yields null, replacing the empty default list.
		changedGrowIdList = bundle.getIntegerArrayList(KEY_LIST);
	}

	public ArrayList getChangedGrowIdList() {
		return changedGrowIdList;
	}

	/**
	 * Elements must be Integer, because toBundle stores the list with putIntegerArrayList.
	 */
	public void setChangedGrowIdList(ArrayList changedGrowIdList) {
		this.changedGrowIdList = changedGrowIdList;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putIntegerArrayList(KEY_LIST, changedGrowIdList);
		return bundle;
	}
}
