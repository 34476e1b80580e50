package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarCjwtReplyView;
import cn.jj.mobile.common.roar.view.RoarCjwtView;
import cn.jj.mobile.common.roar.view.RoarGftwView;
import cn.jj.mobile.common.roar.view.RoarWjView;
import cn.jj.mobile.lobby.view.AppRun;

/**
 * The questions (the forum's menu, from the lobby's roar entry), the players' posts and the common problems, against
 * the stand-in server. (A class of its own: the app keeps its controller and connection for a
 * whole run.)
 */
public class RoarBoardsJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void questionsAndCommonProblems() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_NEWS);
		JobsHarness.forumMenu(roar, 5);
		assertTrue(roar.getCurrentView() instanceof RoarGftwView);
		assertEquals(2, roar.getRoarItemData().size());
		AppRun.png(roar.getWindow().getDecorView(), "roar_questions");
		// the players' posts, from their tab
		click(roar, R.id.top_btn_iknow_wj);
		assertTrue(roar.getCurrentView() instanceof RoarWjView);
		assertEquals("今天在快速赛上见到了天胡！", ((RoarItemData) roar.getRoarItemData().get(0)).getContent());
		// the common problems: the questions the service answers, and one opened
		click(roar, R.id.top_btn_iknow_common_problem);
		assertTrue(roar.getCurrentView() instanceof RoarCjwtView);
		assertEquals(1, roar.getRoarItemData().size());
		assertEquals("如何报名参加比赛？", ((RoarItemData) roar.getRoarItemData().get(0)).getContent());
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		assertTrue(roar.getCurrentView() instanceof RoarCjwtReplyView);
	}
}
