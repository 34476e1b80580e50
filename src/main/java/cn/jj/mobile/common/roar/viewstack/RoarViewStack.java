/*
 * Keeps roar views in a list used as a stack, with the last element as the top. push appends a
 * view. getTop reads the last element, or null when the list is empty. pop removes the top and
 * returns the new top. Both trimming methods remove the top repeatedly until only the bottom view
 * remains.
 */
package cn.jj.mobile.common.roar.viewstack;

import cn.jj.mobile.common.roar.view.RoarBaseView;
import cn.jj.service.log.Logger;

import java.util.ArrayList;

public class RoarViewStack {
	/** TAG. */
	private final String TAG = "RoarViewStack";
	/** 用户存储View的列表. */
	private ArrayList m_List = new ArrayList();

	/**
	 * 获得栈顶的View.
	 * 
	 * @return RoarBaseView
	 */
	public RoarBaseView getTop() {
		RoarBaseView vc = null;
		if (m_List.size() > 0) {
			vc = (RoarBaseView) m_List.get(m_List.size() - 1);
		}
		if (Logger.DEBUG) {
			Logger.d(TAG, "getTop OUT, size=" + m_List.size() + ", vc=" + vc);
		}
		return vc;
	}

	/**
	 * 获得View列表.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getViewList() {
		return m_List;
	}

	/**
	 * 将最顶部的View出栈.
	 */
	public RoarBaseView pop() {
		// On an empty stack, getTop gives null, remove ignores it, and pop returns null. After the
		// only view is removed, pop also returns null.
		remove(getTop());
		return getTop();
	}

	/**
	 * 将一个View入栈.
	 * 
	 * @param vc
	 *            RoarBaseView
	 */
	public void push(RoarBaseView vc) {
		m_List.add(vc);
	}

	/**
	 * 删除一个View.
	 * 
	 * @param vc
	 *            RoarBaseView
	 */
	public void remove(RoarBaseView vc) {
		if (vc == null) {
			return;
		}
		int size = m_List.size();
		RoarBaseView temp = null;
		// Searches from the top down and compares by reference, so an equal but distinct view does
		// not match. If vc is absent, temp ends as null and nothing is removed.
		for (int i = size - 1; i >= 0; i--) {
			temp = (RoarBaseView) m_List.get(i);
			if (temp != null && temp == vc) {
				break;
			}
			temp = null;
		}
		if (temp != null) {
			m_List.remove(temp);
		}
	}

	/**
	 * 删除所有的View,除了最底部.
	 */
	public void removeAll() {
		// Stops when one view is left, so the bottom is kept; on an empty or single-view stack the
		// loop does not run. It behaves the same as removeAllExceptBottom apart from that method's
		// log line.
		while (m_List.size() > 1) {
			remove(getTop());
		}
	}
	
	/**
	 * 删除所有的View,除了最底部.
	 */
	public void removeAllExceptBottom() {
		Logger.d(TAG, "removeAllExceptBottom IN");
		while (m_List.size() > 1) {
			remove(getTop());
		}
	}

	/**
	 * 返回View的个数.
	 * 
	 * @return int
	 */
	public int size() {
		return m_List.size();
	}
}
