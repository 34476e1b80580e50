/*
 * Builds a game's data for match 7001 with blank player infos and a chosen own seat, registers it,
 * points the start parameter at that match and creates a view controller. The tests then check
 * that controller's seat-to-position mapping in both directions, and that looking up player info
 * by position returns the very object stored for that seat.
 */
package cn.jj.mobile.games.mahjong.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.param.StartGameParam;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.service.data.game.GameDataContainter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Seats and the table's screen positions (1 self, 2 the next seat, 0 opposite, 3 the previous
 * seat; in the two-player game 0 is the other seat), both ways, for each own seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class)
public class SeatPositionTest {
	/**
	 * Replaced on each table() call, so assertions compare against the latest table's player
	 * infos.
	 */
	private MahjongData data;

	private MahjongViewController table(int gameId, int players, int selfSeat) {
		data = new MahjongData(gameId, 7001);
		for (int seat = 0; seat < players; seat++) {
			data.setPlayerInfo(seat, new MahjongPlayerInfo());
		}
		data.setSelfSeat(selfSeat);
		// The data, the container entry and the start parameter all share match id 7001, and are
		// set before the controller is built.
		GameDataContainter.addGameData(7001, data);
		StartGameParam param = new StartGameParam();
		param.m_nStartType = 2;
		param.m_nMatchId = 7001;
		MainController.getInstance().setStartGameParam(param);
		return new MahjongViewController(RuntimeEnvironment.getApplication(), MainController.getInstance());
	}

	@Test
	public void fourPlayersEachOwnSeat() {
		for (int self = 0; self < 4; self++) {
			MahjongViewController vc = table(1002, 4, self);
			// Expected seat per position, for example self 1 gives {3, 1, 2, 0}: opposite is seat
			// 3, next is seat 2, previous is seat 0.
			int[] seatAt = { (self + 2) % 4, self, (self + 1) % 4, (self + 3) % 4 };
			for (int pos = 0; pos < 4; pos++) {
				assertEquals("self " + self + " pos " + pos, seatAt[pos], vc.getSeatByPos(pos));
				assertEquals("self " + self + " seat " + seatAt[pos], pos, vc.getPositionBySeat(seatAt[pos]));
				// assertSame checks that the same object is returned, not an equal copy.
				assertSame(data.getPlayerInfo(seatAt[pos]), vc.getMahjongPlayerInfo(pos));
			}
		}
	}

	@Test
	public void twoPlayers() {
		// Own seat 1 at a two-player table, so position 0 is the other seat, 0.
		MahjongViewController vc = table(1017, 2, 1);
		assertEquals(0, vc.getSeatByPos(0));
		assertEquals(1, vc.getSeatByPos(1));
		assertEquals(0, vc.getPositionBySeat(0));
		assertEquals(1, vc.getPositionBySeat(1));
		assertSame(data.getPlayerInfo(0), vc.getMahjongPlayerInfo(0));
		// Position 2 has no seat at a two-player table, and seat -1 maps to position -1.
		assertEquals(null, vc.getMahjongPlayerInfo(2));
		assertEquals(-1, vc.getPositionBySeat(-1));
	}
}
