/*
 * Keeps views in a list used as a stack whose last element is the top; views are removed by
 * instance, and getViewList hands out the list itself, so changes made through it change the
 * stack.
 */
package rank.jj.mobile.viewstack;

import java.util.ArrayList;

import rank.jj.mobile.view.RankBaseView;
import rank.jj.service.log.JJLog;

/**
 * 管理view各頁之ViewGroup
 *
 */
public class RankViewStack {
	private final String TAG = "RankViewStack";
	
	private ArrayList m_List = null;
	
	
	public RankViewStack() {
		m_List = new ArrayList();
	}

	/**
	 * 取得頂端view
	 * 
	 * @return RankBaseView
	 */
	public RankBaseView getTop() {
		RankBaseView viewTop = null;
		if (m_List.size() > 0) {
			viewTop = (RankBaseView) m_List.get(m_List.size() - 1);
		}
		
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "getTop OUT, size=" + m_List.size() + ", vc=" + viewTop);
		}
		
		return viewTop;
	}
	
	/**
	 * 取得viewGroupStack
	 * 
	 * @return
	 */
	public ArrayList getViewList() {
		return m_List;
	}

	/**
	 * 取出頂端view
	 * 
	 * @return RankBaseView
	 */
	public RankBaseView pop() {
		RankBaseView vcTop = getTop();
		remove(vcTop);
		// Returns the new top, not the view just removed, and gives null once the stack is empty.
		return getTop();
	}

	/**
	 * 加入頂端view
	 * 
	 * @param a_ViewGroup
	 *            RankBaseView
	 */
	public void push(RankBaseView a_ViewGroup) {
		m_List.add(a_ViewGroup);
	}

	/**
	 * 移除指定RankBaseView
	 * 
	 * @param a_vg
	 *            RankBaseView
	 */
	public void remove(RankBaseView a_vg) {
		RankBaseView vcTmp = null;
		if (a_vg != null) {
			// Searches from the top down for the same instance; vcTmp is cleared on each miss, so
			// it is non-null after the loop only on a match.
			for (int i = m_List.size() - 1; i >= 0; i--) {
				vcTmp = (RankBaseView) m_List.get(i);
				if (vcTmp != null && vcTmp == a_vg) {
					break;
				}
				vcTmp = null;
			}

			if (vcTmp != null) {
				m_List.remove(vcTmp);
			}
		}
	}
	
	/**
	 * 移除所有
	 */
	public void removeAll() {
		// Stops at one view, so the bottom view stays, just as in removeAllExceptBottom.
		while (m_List.size() > 1) {
			remove(getTop());
		}
	}	
	
	/**
	 * 移除所有(不包含最底)
	 */
	public void removeAllExceptBottom() {
		JJLog.i(TAG, "removeAllExceptBottom IN");
		while (m_List.size() > 1) {
			remove(getTop());
		}
	}	
	
	/**
	 * 取得目前JJViewGroup總數
	 * 
	 * @return int
	 */
	public int size() {
		return m_List.size();
	}
	
}
