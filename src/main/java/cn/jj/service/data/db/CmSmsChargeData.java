/*
 * Keeps SMS charge records in a synchronized list; each record holds a type, a key and the time it
 * was added. Records are added with the current clock time, looked up or removed by key, and swept
 * out by delTimeOutItem once at least five minutes have passed. isTypeExist looks for the first
 * record of a given type, removes it, and returns whether a removal happened.
 */
package cn.jj.service.data.db;

import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CmSmsChargeData {
	private static final String TAG = "CmSmsChargeData";
	/**
	 * Timeout in milliseconds: 300000 ms is five minutes.
	 */
	private static final int CMSMSCHARGE_TIME_OUT = 300000;
	/**
	 * 短信充值记录
	 */
	private List mCmSmsChargeData = null;

	public CmSmsChargeData() {
		mCmSmsChargeData = Collections.synchronizedList(new ArrayList());
	}

	public boolean addCmSmsChargeItem(int type, String key) {

		if (null != mCmSmsChargeData) {
			return mCmSmsChargeData.add(new CmSmsChargeItem(type, key,
					System.currentTimeMillis()));
		}

		return false;
	}

	/**
	 * delCmSmsChargeItem 按key删除充值记录
	 */
	public boolean delCmSmsChargeItem(String key) {
		if (Logger.enabled)
			Logger.debug(TAG, "delCmSmsChargeItem in");

		CmSmsChargeItem item = null;
		if (null != mCmSmsChargeData) {
			Iterator itor = mCmSmsChargeData.iterator();
			while (itor.hasNext()) {
				item = (CmSmsChargeItem) itor.next();
				// key must not be null, because equals is called on it for each record.
				if (null != item && key.equals(item.getKey())) {
					break;
				}
				// item is reset after each non-matching entry, so it is non-null after the loop
				// only when some key matched.
				item = null;
			}
		}
		if (null != item) {
			return mCmSmsChargeData.remove(item);
		}
		return false;

	}

	/**
	 * delTimeOutItem 超时删除，达到CMSMSCHARGE_TIME_OUT 都会被删除
	 */
	public void delTimeOutItem(long curTime) {
		if (null == mCmSmsChargeData) {
			return;
		}
		CmSmsChargeItem item = null;

		Iterator itor = mCmSmsChargeData.iterator();
		while (itor.hasNext()) {
			item = (CmSmsChargeItem) itor.next();

			// An item added at time 1000 is removed once curTime is 301000 or later.
			if (item != null && (curTime - item.getTime()) >= CMSMSCHARGE_TIME_OUT) {
				// Removing through the iterator keeps the traversal valid; calling list.remove
				// inside this loop would throw ConcurrentModificationException.
				itor.remove();
			}
		}
	}

	public List getCmSmsChargeData() {
		return mCmSmsChargeData;
	}

	public CmSmsChargeItem getCmSmsChargeItem(String key) {
		if (Logger.enabled)
			Logger.debug(TAG, "getCmSmsChargeItem in");

		if (null != mCmSmsChargeData) {
			Iterator itor = mCmSmsChargeData.iterator();
			while (itor.hasNext()) {
				CmSmsChargeItem sms = (CmSmsChargeItem) itor.next();
				if (null != sms && key.equals(sms.getKey())) {
					return sms;
				}
			}
		}
		return null;
	}

	public boolean isTypeExist(int type) {

		CmSmsChargeItem item = null;
		if (null != mCmSmsChargeData) {
			Iterator itor = mCmSmsChargeData.iterator();
			while (itor.hasNext()) {
				item = (CmSmsChargeItem) itor.next();
				if (null != item) {
					if (type == item.getType()) {
						break;
					}
				}
				item = null;

			}
		}
		if (null != item) {
			return mCmSmsChargeData.remove(item);
		}
		return false;

	}

	/**
	 * Replaces the list outright; if it is set to null, the add, delete and lookup methods return
	 * false or null and the sweep does nothing.
	 */
	public void setCmSmsChargeData(List cmSmsChargeData) {

		mCmSmsChargeData = cmSmsChargeData;
	}
}
