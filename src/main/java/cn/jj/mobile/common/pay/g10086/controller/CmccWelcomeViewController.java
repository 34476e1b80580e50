/*
 * Builds a CmccWelcomeView once under the fixed id 41. Its one action, changeToWelcomeView, logs
 * the call and asks the parent to switch to view 0.
 */
package cn.jj.mobile.common.pay.g10086.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.view.CmccWelcomeView;
import cn.jj.service.log.Logger;

public class CmccWelcomeViewController extends ViewController {
	public CmccWelcomeViewController(Context a_Context, MainController a_Parent) {
		super(a_Context, a_Parent, 41);
	}

	public static final String Tag = "CMWelcomeViewController";

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = new CmccWelcomeView(m_Context, this);
		}
	}

	public void changeToWelcomeView() {
		Logger.log(Tag, "changeToWelcomeView in");
		m_Parent.askChangeView(0);
	}

}
