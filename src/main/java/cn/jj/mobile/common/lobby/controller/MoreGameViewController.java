/*
 * Backs the more-games screen: it builds the view once and turns each click into a download or a
 * page visit through JJUtil.
 */
package cn.jj.mobile.common.lobby.controller;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.view.MoreGameView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;

public class MoreGameViewController extends ViewController {

	public MoreGameViewController(Context context, MainController parent) {
		super(context, parent, 46);
	}

	@Override
	protected void createView() {
		if (m_View == null) {
			m_View = new MoreGameView(m_Context, this);
		}
	}

	/**
	 * Each single-game click handler opens its own fixed download link.
	 */
	public void onClickDouniwan() {
		JJUtil.download("http://www.game-portal.example/download/download.php?place=133");
	}

	/**
	 * Two game ids map to fixed download links; every other id takes its link from the service's
	 * global config.
	 */
	public void onClickGame(int gameID) {
		if (gameID == 600001) {
			JJUtil.download("http://www.game-portal.example/download/download.php?place=86");
		} else if (gameID == 1011) {
			JJUtil.download("http://www.game-portal.example/download/download.php?place=74");
		} else
			JJUtil.download(JJServiceInterface.getInstance().
					askGetGlobalConfigDownloadUrl(gameID));
	}

	public void onClickHallDownload () {
		JJUtil.download("http://www.game-portal.example/download/download.php?place=199");
	}

	public void onClickMoreInfo() {
		// A JJUtil check decides which of the two pages is opened.
		if (JJUtil.isHao123()) {
			JJUtil.visitUri("http://m.hao123.com/n/v/jjyouxi?z=2&set=4&tn=jddz");
		} else {
			JJUtil.visitUri("http://m.game-portal.example");
		}
	}

	public void onClickShuiguodadao() {
		JJUtil.download("http://www.game-portal.example/download/download.php?place=129");
	}

	public void onClickTkThreecard() {
		JJUtil.download("http://www.game-portal.example/download/download.php?place=161");
	}

}
