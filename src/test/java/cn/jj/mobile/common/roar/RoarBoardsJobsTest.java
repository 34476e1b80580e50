package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarCjwtReplyView;
import cn.jj.mobile.common.roar.view.RoarCjwtView;
import cn.jj.mobile.common.roar.view.RoarGftwView;

/**
 * The questions (the forum's menu, from the lobby's roar entry) and their common problems, against
 * the stand-in server. (A class of its own: the app keeps its controller and connection for a
 * whole run.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w320dp-h480dp-port")
public class RoarBoardsJobsTest {
	private final JobsHarness app = new JobsHarness();

	@After
	public void close() {
		app.stop();
	}

	@Test
	public void questionsAndCommonProblems() throws Exception {
		app.start();
		RoarActivity roar = app.openRoar(7);
		JobsHarness.forumMenu(roar, 5);
		assertTrue(roar.getCurrentView() instanceof RoarGftwView);
		assertEquals(2, roar.getRoarItemData().size());
		// the common problems: the questions the service answers, and one opened
		click(roar, R.id.top_btn_iknow_common_problem);
		assertTrue(roar.getCurrentView() instanceof RoarCjwtView);
		assertEquals(1, roar.getRoarItemData().size());
		assertEquals("如何报名参加比赛？", ((RoarItemData) roar.getRoarItemData().get(0)).getContent());
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		assertTrue(roar.getCurrentView() instanceof RoarCjwtReplyView);
	}
}
