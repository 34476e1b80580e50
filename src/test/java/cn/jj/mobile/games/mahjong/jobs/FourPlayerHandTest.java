package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.mobile.games.mahjong.game.view.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A four-player hand (game 1002) against the stand-in server, from the start message on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameJobs.App.class)
public class FourPlayerHandTest extends GameJobs {
	@Test
	public void startPlaceAndDealReachTheTable() throws Exception {
		Play play = signUpAndSit();
		assertTrue(play.isVisiable());
		assertEquals(4, data().getPlayerCount());
		assertEquals(data().getSelfSeat(), data().getBanker());
		assertTrue(data().getTiles().size() >= 13);
	}
}
