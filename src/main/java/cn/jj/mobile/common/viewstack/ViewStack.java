package cn.jj.mobile.common.viewstack;

import cn.jj.mobile.common.controller.ViewController;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps view controllers in push order: index 0 is the bottom and the last element is the top. The
 * static InFlag and OutFlag are set only for the duration of an onActive or onInactive call, so a
 * controller can read the slide direction from inside that callback.
 */
public class ViewStack {
	
	/** Flag, indicate we are doing nothing */
	public static final int ANIM_FLAG_NONE = 0;
	
	/** Flag, indicate we are doing animation to left */
	public static final int ANIM_FLAG_TO_LEFT = 1; 
	
	/** Flag, indicate we are doing animation to right */
	public static final int ANIM_FLAG_TO_RIGHT = 2;
	
	/** Record the flag of next animation aciton, before onActive() was executed */
	public static int InFlag = ANIM_FLAG_NONE;
	
	/** Record the flag of previous animation aciton, before onInactive() was executed */
	public static int OutFlag = ANIM_FLAG_NONE;
	
	private final String TAG = "ViewStack";
	
	private ArrayList m_List = null;
	
	public ViewStack() {
		m_List = new ArrayList();
	}
	
	/**
	 * Null is ignored. Removal goes by identifier, so with duplicate ids the entry nearest the top
	 * is removed, which may not be vc itself.
	 */
	private void remove(ViewController vc) {
		if (vc != null) {
			remove(vc.getIdentifier());
		}
	}
	
	/**
	 * Check if the view is in stack
	 * @param id
	 * @return
	 */
	public boolean contains(int id) {
		boolean ret = false;
		Iterator it = m_List.iterator();
		while (it.hasNext()) {
			ViewController vc = (ViewController) it.next();
			if (vc.getIdentifier() == id) {
				ret = true;				
				break;
			}
		}
		return ret;
	}

	/**
	 * Get a view controller
	 * @param id View controller id
	 * @return view controller
	 */
	public ViewController get(int id) {
		ViewController ret = null;
		Iterator iterator = m_List.iterator();
		while (iterator.hasNext()) {
			ViewController temp = (ViewController)iterator.next();
			if (temp.getIdentifier() == id) {
				ret = temp;
				break;
			}
		}
		return ret;
	}

	/**
	 * Get the second view
	 * @return the second top view
	 */
	public ViewController getSecondTop() {
		ViewController ret = null;	
		if (m_List.size() > 1) {
			ret = (ViewController) m_List.get(m_List.size() - 2);
		}
		
		if (Logger.enabled) {
			Logger.debug(TAG, "getTop OUT, size=" + m_List.size() + ", vc=" + ret);
		}
		return ret;
	}
		
	/**
	 * Get the top view
	 * @return to view
	 */
	public ViewController getTop() {
		ViewController ret = null;	
		if (m_List.size() > 0) {
			ret = (ViewController) m_List.get(m_List.size() - 1);
		}
		
		if (Logger.enabled) {
			Logger.debug(TAG, "getTop OUT, size=" + m_List.size() + ", vc=" + ret);
		}
		return ret;
	}

	/**
	 * Pop the top view and active the next one
	 * 	onInactive()/onDestroy for the popped view
	 * 	onActive() for new top view
	 * @return the top view
	 */
	public ViewController pop() {
		ViewController ret = null;
		
		// remove the top
		OutFlag = ANIM_FLAG_TO_RIGHT;
		// The popped view's onInactive and onDestroy both run while OutFlag is TO_RIGHT. It is
		// reset afterwards so later callbacks do not see a stale direction.
		remove(getTop());
		OutFlag = ANIM_FLAG_NONE;
		
		// active the new top
		ret = getTop();
		// If the stack is now empty, null is returned and no onActive is called.
		if (ret != null) {
			InFlag = ANIM_FLAG_TO_RIGHT;
			ret.onActive();
			InFlag = ANIM_FLAG_NONE;
		}
		
		return ret;
	}

	/**
	 * Push a new view to the stack.
	 * 	make the current top inactive(but not destroyed)
	 * 	push the new view
	 * 	make the new view active
	 * @param vc new view controller
	 */
	public void push(ViewController vc) {
		// make the current top inactive
		if (m_List.size() > 0) {
			// The previous top only goes inactive; it stays in the list and is not destroyed.
			OutFlag = ANIM_FLAG_TO_LEFT;
			getTop().onInactive();			
			OutFlag = ANIM_FLAG_NONE;
		}
		
		// push it
		m_List.add(vc);
		
		// make the newly pushed active
		InFlag = ANIM_FLAG_TO_LEFT;
		// vc must be non-null, because it is added to the list before onActive is called on it.
		vc.onActive();		
		InFlag = ANIM_FLAG_NONE;
	}

	/**
	 * 删除一个View
	 * @param id
	 * onInactive()/onDestroy for the popped view
	 */
	public void remove(int id) {
		ViewController targetVc = null;
		// Searches from the top down and skips null entries.
		for (int i = m_List.size()-1; i >= 0; i--) {
			ViewController vc = (ViewController) m_List.get(i);
			
			if (vc != null && vc.getIdentifier() == id) {
				targetVc = vc;
				break;
			}
		}

		// An unknown id does nothing. Both callbacks run while the controller is still in the
		// list, so getTop() inside them still returns it.
		if (targetVc != null) {
			targetVc.onInactive();
			targetVc.onDestroy();
			m_List.remove(targetVc);
		}
		
	}
	
	/**
	 * Remove all views from the stack except the bottom one
	 */
	public void removeAll() {
		// The bottom view is never removed, and an empty or single-view stack is left unchanged.
		// Each removed view gets onInactive and onDestroy.
		while (m_List.size() > 1) {
			remove(getTop());
		}
	}
	
	/**
	 * Remove all views except bottom view
	 */
	public void removeAllExceptBottom() {
	    Logger.debug(TAG, "removeAllExceptBottom IN");
	    
	    while (m_List.size() > 1) {
	        remove(getTop());
	    }
	}

	/**
	 * Get view count in stack 
	 * @return
	 */
	public int size() {
		return m_List.size();
	}	
}
