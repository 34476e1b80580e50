package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.roar.JobsHarness;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView;
import cn.jj.mobile.games.mahjong.game.component.MenuView;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.net.message.LoginReq;
import cn.jj.service.net.message.ServiceMessage;

import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The table's own screens after the deal, in one walk: settings, hun help, screenshot, an emotion, a player's details, another seat's phrase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableScreensTest extends GameJobs {
	@Test
	public void settingsHunHelpScreenshotEmotionAndPlayerDetails() throws Exception {
		firstTurn(102, wildTileDeal());
		MenuView menu = (MenuView) play().m_Container.getChild("InfoLayer").getChild("MenuView");

		// settings: the menu's second item opens them over the table, their close button shuts them
		menuItem(menu, "mBtn2Rect");
		Dialog settings = dialogShown("settings");
		settings.findViewById(R.id.mahjong_play_setting_close).performClick();
		waitFor("settings closed", () -> !settings.isShowing());

		// hun help: held down, a wild tile of the hand shows what the wild tile does; let go, it goes
		Rect white = tileRect(t -> t.getId() >> 4 == 0x42, "white dragon");
		touch(MotionEvent.ACTION_DOWN, white.centerX(), white.centerY());
		Dialog hun = dialogShown("hun help");
		touch(MotionEvent.ACTION_UP, white.centerX(), white.centerY());
		waitFor("hun help closed", () -> !hun.isShowing());

		// screenshot: the table's picture is saved on the device's storage (mounted, Android's part)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menuItem(menu, "mBtn3Rect");
		waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("截图已保存到"));

		// emotion: chosen from the menu, shown at the player's seat, relayed by the server
		menuItem(menu, "mBtn1Rect");
		JJLayer emotions = play().m_Container.getChild("EmotionSelectView");
		waitFor("emotions", () -> emotions.isVisible());
		Rect item = emotions.getChild(EmotionSelectView.CHILD_TAG_EMOTION_ITEM + 0).getBound();
		touch(MotionEvent.ACTION_DOWN, item.centerX(), item.centerY());
		touch(MotionEvent.ACTION_UP, item.centerX(), item.centerY());
		// the choice (a posted click) starts the emotion's frames at once; the table's ticks end them
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (ReflectionHelpers.getField(play(), "lastEmotionAnim") == null && !looper.isIdle()) {
			looper.runOneTask();
		}
		assertNotNull(ReflectionHelpers.getField(play(), "lastEmotionAnim"));
		shot("game_table_emotion");

		// a player's details: touch the head of the seat opposite
		JJLayer infoLayer = play().m_Container.getChild("InfoLayer");
		int opposite = game.getSeatByPos(MahjongDef.POSITION_TOP);
		tap(play().m_Container.getChild("StaticInfoLayer").getChild("UserInfo_" + opposite).getBound());
		waitFor("details", () -> infoLayer.getChild("UserInfoDetail_" + opposite).isVisible());
		idle(300);
		shot("game_table_player_details");

		// another seat's phrase: a chat from the left seat's user, relayed by the server from another
		// connection at the table (the player's own, logged in again), shows beside that seat's head
		int left = game.getSeatByPos(MahjongDef.POSITION_LEFT);
		try (Socket other = new Socket("localhost", server.getPort())) {
			JobsHarness.send(other, ServiceMessage.newBuilder().setLogin(LoginReq.newBuilder().setMode(1)
					.setName("jjplayer").setPassword("123456")));
			JobsHarness.send(other, ServiceMessage.newBuilder().setCommand(ClientCommand.newBuilder().setName("Chat")
					.addArg(102).addArg(data().getPlayerInfo(left).getUserID()).addArg(0)
					.addArg(MahjongDef.EMOTION_FLAG).addArg(10001002)));
			waitFor("phrase", () -> ReflectionHelpers.getField(play(), "mChatPhraseWord") != null);
		}
		JJComponent phrase = ReflectionHelpers.getField(play(), "mChatPhraseWord");
		assertEquals("你的牌打得太好了", ReflectionHelpers.getField(phrase, "word"));
		assertEquals(play().m_Container.getChild("StaticInfoLayer").getChild("UserInfo_" + left).getRight(), phrase.getLeft());
		idle(300);
		shot("game_table_other_seats_phrase");
	}

	/** Opens the table's menu and touches one of its items (by the menu's own rectangle of it). */
	private void menuItem(MenuView menu, String item) throws Exception {
		tap(ReflectionHelpers.<Rect>getField(menu, "mMenuClosedRect"));
		waitFor("menu", () -> menu.isOpened());
		tap(ReflectionHelpers.<Rect>getField(menu, item));
		idle(300);
	}

	/** A finger going down or up, with nothing run after it. */
	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		play().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** The whole wall in order, but the player's first tile a white dragon and the last (turned for the wild tile) a green one: white dragons are wild. */
	private static int[] wildTileDeal() {
		List<Integer> wall = FourPlayerHandTest.wholeWall();
		wall.remove(Integer.valueOf(0x42));
		wall.add(0, 0x42);
		wall.remove(Integer.valueOf(0x41));
		wall.add(0x41);
		return FourPlayerHandTest.kinds(wall);
	}
}
