/*
 * Collects dirty rectangles for redrawing into a fixed pool of 30 reused Rects, and falls back to
 * a whole-screen refresh when the pool overflows or a caller asks for it. Producers call
 * queueRefresh. A consumer drains the queue with getRefreshRegions, which copies it into a second
 * reused array, ends the list with an empty Rect and resets the state. Changes lock on the
 * refreshQ array. Access goes through the lazily created singleton.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Rect;
import android.os.Build;

import cn.jj.mobile.games.util.JJDimenGame;

import java.util.ArrayList;
import java.util.List;

public class RefreshQueue {
	//记录、优化脏区信息
	public static final boolean DEBUG = false;

	public static final String TAG = "RefreshQueue";

	private static final int MAX_SIZE = 30;

	private static RefreshQueue self = null;

	private boolean bWholeDirty = false;

	private int nCount = 0;

	/**
	 * Both arrays are filled with Rects up front, so queueing and draining copy coordinates
	 * instead of allocating.
	 */
	private Rect refreshQ[] = new Rect[MAX_SIZE];

	private Rect refreshRegions[] = new Rect[MAX_SIZE];

	private List m_FixRefreshQ = new ArrayList();

	protected RefreshQueue() {
		nCount = 0;
		for (int i = 0; i < MAX_SIZE; i++) {
			refreshQ[i] = new Rect();
			refreshRegions[i] = new Rect();
		}
	}
	
	public static void RFLog( String tag, String msg ){
	}

	public static RefreshQueue getInstanse() {
		if (self == null)
			self = new RefreshQueue();
		return self;
	}
	
	/**
	 * Stores a copy so the caller can reuse its Rect.
	 */
	public void addFixRefresh( Rect r ){
		synchronized (refreshQ) {
			m_FixRefreshQ.add( new Rect(r) );
		}
	}
	
	public void cleanFixRefresh(){
		synchronized (refreshQ) {
			m_FixRefreshQ.clear();
		}
	}

	/**
	 * For example, after two queued rects, slots 0 and 1 hold copies and slot 2 is emptied as a
	 * terminator. The same array object is returned on every call, so the next call overwrites it.
	 */
	public Rect[] getRefreshRegions() {
		synchronized (refreshQ) {
			// On this device model, every drain is treated as a whole-screen refresh.
			if (Build.MODEL.equals("M040")) {
				bWholeDirty = true;
			}
			if (bWholeDirty) {
				refreshRegions[0].set(0, 0, JJDimenGame.m_nHWScreenWidth, JJDimenGame.m_nHWScreenHeight);
				refreshRegions[1].setEmpty();
			} else {

				for (int i = 0; i < nCount; i++) {
					refreshRegions[i].top = refreshQ[i].top;
					refreshRegions[i].left = refreshQ[i].left;
					refreshRegions[i].bottom = refreshQ[i].bottom;
					refreshRegions[i].right = refreshQ[i].right;
				}
				// With all 30 slots filled there is no room for a terminator, so readers must also
				// stop at the array length.
				if ( nCount < MAX_SIZE ) {
					refreshRegions[nCount].setEmpty();
				}
			}
			bWholeDirty = false;
			nCount = 0;
			return refreshRegions;
		}
	}

	public boolean isWholeDirty() {
		return bWholeDirty;
	}

	/**
	 * Thirty calls fill slots 0 to 29. The 31st call drops its rect and sets the whole-dirty flag,
	 * and after that every rect is ignored until the next drain.
	 */
	public void queueRefresh(Rect newRect) {
		synchronized (refreshQ) {
			if (nCount >= MAX_SIZE) {
				bWholeDirty = true;
				return;
			}
			if (bWholeDirty) {
				return;
			}
			refreshQ[nCount].top = newRect.top;
			refreshQ[nCount].left = newRect.left;
			refreshQ[nCount].bottom = newRect.bottom;
			refreshQ[nCount].right = newRect.right;

			nCount++;
		}
	}

	public void setWholeDirty(boolean wholeDirty) {
		synchronized (refreshQ) {
			bWholeDirty = wholeDirty;
		}
	}

	public int size() {
		return nCount;
	}
}
