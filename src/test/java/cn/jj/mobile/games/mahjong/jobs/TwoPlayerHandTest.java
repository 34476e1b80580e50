package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;

import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.lobby.view.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A two-player hand (game 1017, tourney 104) against the stand-in server, from the lobby's list on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoPlayerHandTest extends GameJobs {
	/**
	 * The player's fourteen tiles win (1-9 of characters, a pair and 5-6-7 of bamboo); the other
	 * seat holds bamboo, dots and winds (kinds as in FourPlayerHandTest).
	 */
	static final int[] WINNING = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x10, 0x10, 0x14, 0x15,
			0x11, 0x12, 0x17, 0x18, 0x20, 0x21, 0x23, 0x24, 0x26, 0x27, 0x30, 0x31, 0x32,
			0x16 };

	@Test
	public void aWinningHandIsDoubledAndPlayGoesOn() throws Exception {
		server.deal(WINNING);
		signUpAndSit(104);
		assertEquals(2, data().getPlayerCount());
		waitForTurn(FourPlayerHandTest.DRAW | 128);
		shot("game_1017_double");
		// Beside the hu button, the discard button stands for the double.
		tapButton("OperateLayer", "btn_discard");
		waitForTurn(FourPlayerHandTest.DISCARD);
		assertEquals(2, data().getPlayerInfo(0).getDoubleCount());
		tapTile((Tile) data().getTiles().get(0));
		waitFor("the other seat's turn", () -> data().getPlayerInfo(1).getDiscardTile() != null);
		shot("game_1017_next_turn");
	}
}
