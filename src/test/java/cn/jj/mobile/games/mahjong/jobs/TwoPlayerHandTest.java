package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.game.component.DoubleWin;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.lobby.view.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** A two-player hand (game 1017, tourney 104) against the stand-in server, from the lobby's list on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoPlayerHandTest extends GameJobs {
	/**
	 * The player's fourteen tiles win (1-9 of characters, a pair and 5-6-7 of bamboo); the other
	 * seat waits for a 7 of bamboo (1-9 of dots, two east, 8-9 of bamboo) and draws a north, the
	 * player then a 4 of characters (kinds as in FourPlayerHandTest).
	 */
	static final int[] WINNING = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x10, 0x10, 0x14, 0x15,
			0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x30, 0x30, 0x17, 0x18,
			0x16, 0x33, 0x03 };

	@Test
	public void aDoubledHandPlaysOnToTheResult() throws Exception {
		server.deal(WINNING);
		signUpAndSit(104);
		assertEquals(2, data().getPlayerCount());
		waitForTurn(DRAW | MahjongDef.REQUEST_TYPE_DOUBLE);
		shot("game_1017_double");
		// Beside the hu button, the discard button stands for the double.
		tapButton("OperateLayer", "btn_discard");
		waitForTurn(DISCARD);
		assertEquals(1, data().getPlayerInfo(0).getDoubleCount());
		// Ten doubles show x1024: its 0 is drawn too.
		DoubleWin ten = new DoubleWin("DoubleWin", 0);
		ten.setDoubleNumber(10);
		Bitmap drawn = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		ten.doDraw(new Canvas(drawn));
		Rect zero = ReflectionHelpers.<Rect[]>getField(ten, "m_DigitalRect")[1];
		assertTrue(Color.alpha(drawn.getPixel(zero.centerX(), zero.centerY())) > 0);
		tapTile((Tile) data().getTiles().get(0));
		// The other seat lets go of the north and calls: its tiles are shown face up.
		waitForTurn(DRAW | MahjongDef.REQUEST_TYPE_DOUBLE);
		Object[] others = ReflectionHelpers.getField(play(), "m_OtherUserTiles");
		assertEquals(13, ((List<?>) ReflectionHelpers.getField(others[1], "m_PlayerTiles")).size());
		shot("game_1017_shown");
		tapButton("OperateLayer", "hu_btn");
		waitForResult("ResultView_0", "game_1017_result");
		assertEquals(1, data().getPlayerInfo(0).getWin());
	}
}
