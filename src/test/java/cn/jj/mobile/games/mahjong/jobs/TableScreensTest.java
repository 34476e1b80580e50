package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView;
import cn.jj.mobile.lobby.view.AppRun;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The table's own screens, after the deal: settings, hun help, screenshot, emotions, a player's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableScreensTest extends GameJobs {
	@Test
	public void settingsScreenshotEmotionAndPlayerDetails() throws Exception {
		sit(102);
		JJComponent menu = play().m_Container.getChild("InfoLayer").getChild("MenuView");

		// settings: the menu's second item opens them over the table, their close button shuts them
		menuItem(menu, "mBtn2Rect");
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		settings.findViewById(R.id.mahjong_play_setting_close).performClick();
		idle(200);
		assertFalse(settings.isShowing());

		// screenshot: the table's picture is saved on the device's storage (mounted, Android's part)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menuItem(menu, "mBtn3Rect");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("截图已保存到"));

		// emotion: chosen from the menu, shown at the player's seat, relayed by the server
		menuItem(menu, "mBtn1Rect");
		JJLayer emotions = (JJLayer) play().m_Container.getChild("EmotionSelectView");
		assertTrue(emotions.isVisible());
		Rect item = emotions.getChild(EmotionSelectView.CHILD_TAG_EMOTION_ITEM + 0).getBound();
		touch(item.centerX(), item.centerY());
		// the choice (a posted click) starts the emotion's frames at once; the table's ticks end them
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (ReflectionHelpers.getField(play(), "lastEmotionAnim") == null && !looper.isIdle()) {
			looper.runOneTask();
		}
		assertNotNull(ReflectionHelpers.getField(play(), "lastEmotionAnim"));
		tableShot("game_table_emotion");

		// a player's details: touch the head of the seat opposite
		JJLayer infoLayer = play().m_Container.getChild("InfoLayer");
		int opposite = game.getSeatByPos(0);
		tapAt(play().m_Container.getChild("StaticInfoLayer").getChild("UserInfo_" + opposite).getBound());
		assertTrue(infoLayer.getChild("UserInfoDetail_" + opposite).isVisible());
		idle(300);
		tableShot("game_table_player_details");
	}

	/** Opens the table's menu and touches one of its items (by the menu's own rectangle of it). */
	private void menuItem(JJComponent menu, String item) throws Exception {
		tapAt(ReflectionHelpers.<Rect>getField(menu, "mMenuClosedRect"));
		idle(300);
		tapAt(ReflectionHelpers.<Rect>getField(menu, item));
		idle(300);
	}

	/** Sits at a table of the tourney; its surface comes up as soon as the table is shown. */
	private void sit(int tourneyId) throws Exception {
		signUp(tourneyId);
		game = (MahjongViewController) MainController.getInstance().getViewStack().getTop();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 6000 && play() == null; i++) {
			if (looper.isIdle()) {
				idle(10);
			} else {
				looper.runOneTask();
			}
		}
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Rect getSurfaceFrame() {
				return new Rect(0, 0, 854, 480);
			}
		};
		for (SurfaceHolder.Callback callback : shadowOf(play()).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		waitFor("deal", () -> data() != null && data().getTiles().size() >= 13);
	}

	/** A finger on the table: down and up in the middle of the rectangle. */
	private void tapAt(Rect r) throws Exception {
		touch(r.centerX(), r.centerY());
		idle(100);
	}

	private void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		play().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		play().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tableShot(String name) throws Exception {
		Bitmap bmp = ReflectionHelpers.getField(play(), "tmpBitmap");
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
