/*
 * Controller for the real-object exchange rules screen, opened from the detail screen's
 * onClickRuler; its view is created on the first createView call and reused afterwards.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.util.JJGameSpcAPI;

public class ExchangePrizeRealObjectRuler extends ViewController {
	public ExchangePrizeRealObjectRuler(Context context, MainController parent) {
		super(context, parent, 27);
	}

	@Override
	protected void createView() {
		if (null == m_View) {
			m_View = JJGameSpcAPI.createExchangePrizeRealObjectRulerView(m_Context, this);

		}
	}

}
