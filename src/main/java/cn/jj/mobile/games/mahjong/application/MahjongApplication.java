/*
 * Supplies the mahjong game's own view controllers for two view IDs, 100 for the game table and 1
 * for login input, and leaves every other ID to the base application's factory.
 */
package cn.jj.mobile.games.mahjong.application;

import cn.jj.mobile.common.application.JJApplication;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.mahjong.controller.MahjongLoginInputController;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;

public class MahjongApplication extends JJApplication
{
	/* (non-Javadoc)
	 * @see cn.jj.mobile.common.application.JJApplication#createViewController(int)
	 */
	@Override
	public ViewController createViewController(int nID)
	{
		ViewController aController = null;

		switch (nID)
		{
		case 100:
			aController = new MahjongViewController(this, m_Controller);
			break;
		case 1:
			aController = new MahjongLoginInputController(this, m_Controller);
			break;
		}
		// An ID not matched above leaves the controller null, so the parent factory resolves it.
		if (aController == null)
		{
			aController = super.createViewController(nID);
		}

		return aController;
	}
}
