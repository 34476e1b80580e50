package cn.jj.mobile.common.roar;

import cn.jj.mobile.games.mahjong.application.MahjongApplication;

/**
 * The app for the roar and rank job tests. A device never calls onTerminate; Robolectric does at
 * the end of every test, where the app's exit would end the test run (System.exit).
 */
public class JobsApplication extends MahjongApplication {
	@Override
	public void onTerminate() {
	}
}
