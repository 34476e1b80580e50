/*
 * Controller for the charge contact-us screen: it passes its parent and the fixed identifier 67 to
 * ViewController, then builds a ChargeContactUsView the first time a view is needed.
 */
package cn.jj.mobile.common.pay;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.view.ChargeContactUsView;

public class ChargeContactUsViewController extends ViewController {

	public ChargeContactUsViewController(Context a_Context,
			MainController a_Parent, int a_nIdentifier) {
		super(a_Context, a_Parent, 67);
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = new ChargeContactUsView(m_Context);
		}
	}
}
