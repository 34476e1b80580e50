/*
 * A StateListDrawable that remembers each Drawable given to addState, so that recycle() can
 * recycle the JJDrawable ones and forget them all.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义SelectorDrawable，支持回收通过addState添加的Drawable。
 */
public class JJSelectorDrawable extends StateListDrawable {
	/**
	 * Every Drawable passed to addState, in the order added, including any that are not
	 * JJDrawable.
	 */
	private List childs = new ArrayList();
	
	@Override
	public void addState(int[] stateSet, Drawable drawable) {
		super.addState(stateSet, drawable);
		childs.add(drawable);
	}

	/**
	 * 内存回收
	 */
	public void recycle() {
		// Only JJDrawable children are recycled; clearing the list afterwards keeps a second call
		// from recycling them again.
		for (Iterator it = childs.iterator(); it.hasNext();) {
			Drawable child = (Drawable) it.next();
			if (child instanceof JJDrawable) {
				((JJDrawable)child).recycle();
			}
		}
		childs.clear();
	}
}
