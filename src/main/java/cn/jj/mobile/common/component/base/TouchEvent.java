/*
 * Holds a touch action code and integer x and y coordinates, all fixed at construction.
 */
package cn.jj.mobile.common.component.base;

public class TouchEvent {
	private int m_nX = 0;
	private int m_nY = 0;
	private int m_nAction = 0;

	public TouchEvent(int action, int x, int y) {
		m_nAction = action;
		m_nX = x;
		m_nY = y;
	}

	public int getAction() {
		return m_nAction;
	}

	public int getX() {
		return m_nX;
	}

	public int getY() {
		return m_nY;
	}
}
