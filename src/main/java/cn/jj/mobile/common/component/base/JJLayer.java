/*
 * Holds an ordered list of JJComponents and passes paint, tick, touch and state changes to them.
 * The list order is the paint order, so later children appear on top, and touches walk the list in
 * reverse, so the top child is tried first. Every method that walks the list holds its lock, and
 * doTick recycles and removes children that are no longer alive.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.jj.service.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class JJLayer {
	private String strTag = null;
	
	protected List m_Childs = new LinkedList();
	
	private boolean bAlive = true;
	
	private boolean bVisible = true;
	
	private boolean bOnSurface = true;

	public JJLayer(String tag) {
		strTag = tag;
	}

	public void addChild() {
	}

	/**
	 * An index at or past the end appends; a negative index makes LinkedList.add throw
	 * IndexOutOfBoundsException.
	 */
	public void addChild(int index, JJComponent child) {
		if (child == null) {
			return;
		}
		synchronized (m_Childs) {
			if (index >= m_Childs.size()) {
				m_Childs.add(child);
			} else {
				m_Childs.add(index, child);
			}
			child.setParent(this);
			child.addDirtyRegion();
		}
	}

	public void addChild(JJComponent child) {
		if (child == null) {
			return;
		}
		synchronized (m_Childs) {
			m_Childs.add(child);
			child.setParent(this);
			child.addDirtyRegion();
		}
	}

	/**
	 * 开始绘制层的内容 层的内容由许多控件(JJComponent)组成
	 * 
	 * @param canvas
	 *            待绘制的画布
	 * @param clipRect
	 *            待绘制的区域，有效区域范围放入在区域数组的前面部分，数组剩余的部分为空区域
	 */
	public final void callPaint(Canvas canvas, Rect[] clipRect) {
		// The scan of clipRect stops at the first empty Rect. A visible child is drawn once if it
		// meets any of the Rects before it, and save/restore keeps its canvas changes from
		// reaching the next child.
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				if (child.isVisible()) {
					for (int i = 0; i < clipRect.length
							&& !clipRect[i].isEmpty(); ++i) {
						if (Rect.intersects(clipRect[i], child.getBound())) {
							canvas.save();
							child.doDraw(canvas);
							canvas.restore();
							break;
						}
					}
				}
			}
		}
	}

	public void doTick(long systemTime) {
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				child.doTick(systemTime);
				// A child is checked just after its own tick, so a child that ends itself in
				// doTick is removed in the same pass.
				if (!child.isAlive()) {
					child.recyle();
					it.remove();
				}
			}
		}
	}

	public boolean doTouch(TouchEvent event) {
		int x = event.getX();
		int y = event.getY();
		int action = event.getAction();
		synchronized (m_Childs) {
			// Moves the iterator to the end first so that the loop below can walk from the top
			// child downwards.
			ListIterator it = m_Childs.listIterator();
			for (; it.hasNext();) {
				it.next();
			}
			for (; it.hasPrevious();) {
				JJComponent child = (JJComponent) it.previous();
				if (!child.isVisible()) {
					continue;
				}
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (Logger.enabled) {
						Logger.debug(getTag(), "doTouch ACTION_DOWN, child="
								+ child.getTag() + ", touchenable="
								+ child.isTouchEnable() + ", visible="
								+ child.isVisible() + ", bound="
								+ child.getBound());
					}
					// On down, only a child containing the point is asked. If it is touch-enabled
					// and returns false, the break leaves the switch and the next child below is
					// tried; a child that is not touch-enabled but contains the point still ends
					// the search with true.
					if (child.getBound().contains(x, y)) {
						if (child.isTouchEnable()
								&& !child.doTouch(new TouchEvent(action, x, y))) {
							break;
						}
						if (Logger.enabled) {
							Logger
									.debug(getTag(),
											"doTouch ACTION_DOWN OK, child="
													+ child.getTag());
						}
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					// Up and move are not tested against bounds: every visible, enabled child is
					// offered the event from the top down until one accepts it.
					if (child.isTouchEnable()
							&& child.doTouch(new TouchEvent(action, x, y))) {
						if (Logger.enabled) {
							Logger.debug(getTag(),
									"doTouch ACTION_MOVE / ACTION_UP OK, child="
											+ child.getTag());
						}
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	public JJComponent getChild(String tag) {
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				// Returns the first matching child in paint order; a null tag matches nothing.
				if (child.getTag() != null && child.getTag().equals(tag)) {
					return child;
				}
			}
		}
		return null;
	}

	public String getTag() {
		return strTag;
	}

	/**
	 * 判断该层是否处于活动状态
	 * 
	 * @return
	 */
	public boolean isAlive() {
		return bAlive;
	}

	public boolean isOnSurface() {
		return bOnSurface;
	}

	/**
	 * 判断该层是否可见
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return bVisible;
	}

	/**
	 * Recycles each child and empties the list; the layer object itself stays usable.
	 */
	public void recyle() {
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				((JJComponent) it.next()).recyle();
				it.remove();
			}
		}
	}

	/**
	 * 刷新该Layer层
	 */
	public void refresh() {
		if (!isVisible()) {
			return;
		}

		// Dirties only the visible children, and only while the layer itself is visible.
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				if (child.isVisible()) {
					child.addDirtyRegion();
				}
			}
		}
	}

	/**
	 * 删除该层的某个Child
	 * 
	 * @param tag
	 */
	public void removeChild(String tag) {
		// Removes every child with the tag, but unlike doTick it does not call recyle() on them.
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				if (child.getTag() != null && child.getTag().equals(tag)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * 设置该层的活动状态
	 * 
	 * @param alive
	 */
	public void setAlive(boolean alive) {
		// The flag is also set on each child, so the children's own doTick removal follows the
		// layer's state.
		bAlive = alive;
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				child.setAlive(alive);
			}
		}
	}

	public void setOnSurface(boolean onSurface) {
		bOnSurface = onSurface;
		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				child.setOnSurface(onSurface);
			}
		}
	}

	/**
	 * Set the visibility of current layer. When it changes from invisible to
	 * visible, mark all the child as dirty, therefore it will show up in next
	 * paint. When it changes from visible to invisible, mark all the child as
	 * dirty, therefore In next paint, only its parent will be draw, thereby it
	 * will disappears.
	 * 
	 * @param visible
	 *            how you want the layer to be.
	 */
	public void setVisible(boolean visible) {
		// The flag is not passed on to the children; they are only reset and dirtied so that the
		// next paint shows or clears them.
		bVisible = visible;

		synchronized (m_Childs) {
			for (Iterator it = m_Childs.iterator(); it.hasNext();) {
				JJComponent child = (JJComponent) it.next();
				// setVisible之前设置状态
				child.resetState();
				child.addDirtyRegion();
			}
		}
	}
}
