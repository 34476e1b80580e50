package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.game.view.Play;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.util.Tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A four-player hand (game 1002) against the stand-in server, from the start message on. Tile kinds
 * in the deals: 0x00-0x08 one to nine of characters (wan), 0x1_ bamboo (tiao), 0x2_ dots (bing),
 * 0x30-0x33 east, south, west, north, 0x40-0x42 red, green, white dragon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourPlayerHandTest extends GameJobs {
	/**
	 * The player holds two north, three east, 2, 4, 5 and 7 of characters; seat 1 (the one before
	 * the player) lets go of a 3 of characters, seat 2 of an east, seat 3 (the next) of a north, each
	 * its loneliest tile; then the seats' draws, the player's after a peng the last north.
	 */
	static final int[] CLAIMS = { 0x33, 0x33, 0x30, 0x30, 0x30, 0x01, 0x03, 0x04, 0x06, 0x20, 0x21, 0x24, 0x24,
			0x02, 0x12, 0x13, 0x15, 0x16, 0x20, 0x21, 0x23, 0x24, 0x07, 0x08, 0x26, 0x27,
			0x30, 0x11, 0x12, 0x14, 0x15, 0x17, 0x18, 0x21, 0x22, 0x25, 0x26, 0x05, 0x06,
			0x33, 0x10, 0x11, 0x13, 0x14, 0x16, 0x17, 0x22, 0x23, 0x26, 0x27, 0x00, 0x01,
			0x42, 0x40, 0x40, 0x41, 0x02, 0x33 };

	/**
	 * The player is ready once the west goes (1-9 of characters, a pair, 5-6 of bamboo); seat 3 (the
	 * next) lets go of a 7 of bamboo.
	 */
	static final int[] READY = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x10, 0x10, 0x14, 0x15,
			0x33, 0x20, 0x21, 0x23, 0x24, 0x26, 0x27, 0x11, 0x12, 0x17, 0x18, 0x20, 0x21,
			0x30, 0x22, 0x23, 0x25, 0x26, 0x11, 0x12, 0x17, 0x18, 0x24, 0x25, 0x10, 0x11,
			0x16, 0x00, 0x01, 0x03, 0x04, 0x06, 0x07, 0x21, 0x22, 0x12, 0x31, 0x26, 0x27,
			0x32, 0x40, 0x41, 0x42, 0x16 };

	/**
	 * The player wins at once (1-9 of characters, 1-3 of bamboo, a pair of 1 of dots); seat 3 (the
	 * next) waits on a green dragon, its first draw.
	 */
	static final int[] TWO_WINS = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x10, 0x11, 0x12, 0x20,
			0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x32, 0x32, 0x33, 0x33,
			0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x40, 0x40, 0x42, 0x42,
			0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x14, 0x15, 0x16, 0x31, 0x31, 0x31, 0x41,
			0x20, 0x41 };

	@Test
	public void startPlaceAndDealReachTheTable() throws Exception {
		Play play = signUpAndSit(102);
		assertTrue(play.isVisiable());
		assertEquals(4, data().getPlayerCount());
		assertEquals(data().getSelfSeat(), data().getBanker());
		assertTrue(data().getTiles().size() >= 13);
	}

	@Test
	public void aTouchedTileIsDiscardedAndTheOtherSeatsPlay() throws Exception {
		firstTurn(102, READY);
		shot("game_1002_turn");
		Tile west = tile(0x32);
		tapTile(west);
		waitForTurn(DRAW);
		shot("game_1002_next_turn");
		assertEquals(west.getId(), ((Tile) discards(0).get(0)).getId());
		for (int seat = 1; seat < 4; seat++) {
			assertEquals(1, discards(seat).size());
		}
		assertFalse(data().getTiles().contains(west));
	}

	@Test
	public void pengOfANorthThenItsFourthAddedAsAGang() throws Exception {
		firstDiscard();
		waitForTurn(CLAIM);
		shot("game_1002_claim");
		tapButton("OperateLayer", "btn_peng");
		waitForTurn(DISCARD);
		assertEquals(1, data().getPlayerInfo(0).getHands().size());
		tapTile(tile(0x20));
		waitForTurn(CLAIM); // seat 2's east
		tapButton("OperateLayer", "btn_cancel");
		waitForTurn(DRAW); // the last north
		tapButton("OperateLayer", "btn_gang");
		waitForTurn(DRAW);
		List<?> hands = data().getPlayerInfo(0).getHands();
		assertEquals(1, hands.size());
		assertEquals(4, ((MahjongHand) hands.get(0)).getTiles().size());
	}

	/**
	 * The player pengs seat 3's north, lets go of a dot, and takes seat 2's east with one tap on 杠
	 * (the peng's frames may still play over the buttons).
	 */
	@Test
	public void gangOfTheEastRightAfterThePengTakesOneTap() throws Exception {
		firstDiscard();
		waitForTurn(CLAIM);
		tapButton("OperateLayer", "btn_peng");
		waitForTurn(DISCARD);
		tapTile(tile(0x20));
		tapButton("OperateLayer", "btn_gang");
		waitForTurn(DRAW);
		List<?> hands = data().getPlayerInfo(0).getHands();
		assertEquals(2, hands.size());
		assertEquals(0x30, kind((Tile) ((MahjongHand) hands.get(1)).getTiles().get(0)));
		assertEquals(4, ((MahjongHand) hands.get(1)).getTiles().size());
	}

	/** The player holds four south and lets them stand as a concealed gang. */
	@Test
	public void concealedGangOfFourSouth() throws Exception {
		firstTurn(102, 0x31, 0x31, 0x31, 0x31, 0x00, 0x03, 0x06, 0x10, 0x13, 0x16, 0x20, 0x23, 0x26);
		tapButton("OperateLayer", "btn_gang");
		waitForTurn(DRAW);
		MahjongHand gang = (MahjongHand) data().getPlayerInfo(0).getHands().get(0);
		assertEquals(4, gang.getTiles().size());
		assertEquals(MahjongDef.HAND_TYPE_ANGANG, gang.getType()); // concealed
		assertEquals(10, data().getTiles().size());
	}

	@Test
	public void aPassLetsTheNextSeatsPlayOnAndGangTakesTheEast() throws Exception {
		firstDiscard();
		waitForTurn(CLAIM);
		tapButton("OperateLayer", "btn_cancel");
		waitForTurn(CLAIM);
		assertEquals(0x30, kind(data().getOperateTile()));
		assertEquals(1, discards(3).size());
		tapButton("OperateLayer", "btn_gang");
		waitForTurn(DRAW);
		MahjongHand gang = (MahjongHand) data().getPlayerInfo(0).getHands().get(0);
		assertEquals(4, gang.getTiles().size());
	}

	@Test
	public void chiOfTheSeatBeforesThreeOfCharactersChosenOfTwo() throws Exception {
		firstDiscard();
		waitForTurn(CLAIM);
		tapButton("OperateLayer", "btn_cancel");
		waitForTurn(CLAIM);
		tapButton("OperateLayer", "btn_cancel");
		waitForTurn(CLAIM);
		assertEquals(0x02, kind(data().getOperateTile()));
		// the chi shown, 2-3-4 and 3-4-5: the player takes the second
		shot("game_1002_chi_choice");
		tapButton("HandOperateViewLayer", "HandSelectView_1");
		waitForTurn(DISCARD);
		assertEquals(3, ((MahjongHand) data().getPlayerInfo(0).getHands().get(0)).getTiles().size());
		assertEquals(0x01, kind(tile(0x01)));
		assertTrue(data().getTiles().stream().noneMatch(t -> kind((Tile) t) == 0x04));
	}

	@Test
	public void huOnTheNextSeatsDiscardEndsInTheResult() throws Exception {
		firstTurn(102, READY);
		tapTile(tile(0x32));
		waitForTurn(CLAIM);
		shot("game_1002_hu");
		tapButton("OperateLayer", "hu_btn");
		waitForResult("ResultView_0", "game_1002_result");
		assertEquals(1, data().getPlayerInfo(0).getWin());
	}

	@Test
	public void afterTingTheWinIsClaimedForThePlayer() throws Exception {
		firstTurn(102, READY);
		tapButton("OperateLayer", "btn_call");
		Tile west = tile(0x32);
		tapTile(west); // raises it among the tiles that leave the hand ready
		tapTile(west);
		waitFor("ready", () -> data().isCall());
		waitForResult("ResultView_0", "game_1002_result");
		assertEquals(1, data().getPlayerInfo(0).getWin());
	}

	@Test
	public void aTurnLeftToTheClockIsPlayedByTheTableUntilTrustIsTurnedOff() throws Exception {
		firstTurn(102, CLAIMS);
		JJComponent trust = play().m_Container.getChild("OperateLayer").getChild("BTN_TRUST");
		waitFor("trust", () -> trust.isVisible() && discards(0).size() == 1);
		shot("game_1002_trust");
		tapButton("OperateLayer", "BTN_TRUST");
		waitFor("trust off", () -> !trust.isVisible());
		waitFor("the table's ack", () -> data().getPlayerInfo(0).getTrustType() == 0 && data().getRequestSeat() == 0);
		// The table waits for the player's answer to its request again.
		int request = data().getRequestId();
		assertEquals(0, data().getRequestSeat());
		idle(2000);
		assertEquals(request, data().getRequestId());
		assertEquals(0, data().getPlayerInfo(0).getTrustType());
	}

	/** Tourney 101's hands end at the second win: the player wins first, the others play on until seat 3 wins. */
	@Test
	public void twoWinsEndTheHand() throws Exception {
		firstTurn(101, TWO_WINS);
		tapButton("OperateLayer", "hu_btn");
		waitForResult("ResultTwoWinView", "game_1002_two_wins");
		assertEquals(Arrays.asList(0, 3), data().getWinSeats());
		assertEquals(1, data().getPlayerInfo(3).getWin());
	}

	/** No seat wins before the wall runs out (on this wall, shuffled by 32); the player leaves its turns to the clock. */
	@Test
	public void anEmptyWallEndsTheHandWithNoWinner() throws Exception {
		List<Integer> wall = wholeWall();
		Collections.shuffle(wall, new Random(32));
		server.deal(kinds(wall));
		signUpAndSit(102);
		waitForResult("ResultView_0", "game_1002_result");
		assertEquals(0, data().getRemainTileCount());
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(0, data().getPlayerInfo(seat).getWin());
		}
	}

	/** Every tile's kind, four of each, in the order of the kinds. */
	static List<Integer> wholeWall() {
		List<Integer> wall = new ArrayList<Integer>();
		for (int color = 0; color < 5; color++) {
			for (int value = 0; value < (color < 3 ? 9 : color == 3 ? 4 : 3); value++) {
				for (int copy = 0; copy < 4; copy++) {
					wall.add(color << 4 | value);
				}
			}
		}
		return wall;
	}

	static int[] kinds(List<Integer> wall) {
		int[] kinds = new int[wall.size()];
		for (int i = 0; i < kinds.length; i++) {
			kinds[i] = wall.get(i);
		}
		return kinds;
	}

	/** Signs up with the claims deal and lets go of the white dragon. */
	void firstDiscard() throws Exception {
		firstTurn(102, CLAIMS);
		tapTile(tile(0x42));
	}

	List<?> discards(int seat) {
		return data().getPlayerInfo(seat).getDiscardTile();
	}
}
