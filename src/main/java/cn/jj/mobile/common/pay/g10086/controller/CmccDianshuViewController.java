/*
 * Builds its CmccDianshuView screen on first demand and hands the fixed id 53 to the base
 * controller.
 */
package cn.jj.mobile.common.pay.g10086.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.view.CmccDianshuView;

public class CmccDianshuViewController extends ViewController {
	public CmccDianshuViewController(Context a_Context, MainController a_Parent) {
		super(a_Context, a_Parent, 53);
	}

	@Override
	protected void createView() {
		// The null check makes repeated createView calls reuse the existing view instead of
		// building a new one.
		if (m_View == null) {
			m_View = new CmccDianshuView(m_Context, this);
		}
	}
}
