package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import rank.jj.mobile.view.RankActivity;
import rank.jj.service.data.model.RankingDetailBean;
import rank.jj.service.data.model.RankingInfoBean;
import rank.jj.service.data.model.RankingShowBean;
import rank.jj.service.data.ranking.RankingData;
import java.util.List;
import cn.jj.mobile.common.roar.view.RoarEditorView;
import cn.jj.mobile.common.roar.view.RoarHonorView;
import cn.jj.mobile.common.roar.view.RoarNewsView;
import cn.jj.mobile.common.roar.view.RoarReplyBaseView;
import cn.jj.mobile.common.roar.view.RoarRoarReplyView;
import cn.jj.mobile.common.roar.view.RoarRoarView;
import cn.jj.service.data.roar.RoarData;

/**
 * The forum's and the ranking's jobs, opened the way the lobby opens them (MainController's
 * startRoarActivity and startRankActivity), answered by the stand-in server. One walk: the app
 * keeps its controller, service and connection for its whole run, as on a device.
 */
public class RoarRankJobsTest extends JobsHarness.LoggedIn {
	private RoarActivity roar;
	private RankActivity ranking;

	@Before
	public void openRoar() throws Exception {
		roar = app.openRoar(RoarActivity.STATE_DEFALT);
		JobsHarness.idle(1500);
	}

	private ListView list() {
		return (ListView) ranking.findViewById(rank.jj.R.id.rankingListView);
	}

	private String text(int id) {
		return ((TextView) app.main.findViewById(id)).getText().toString();
	}

	@Test
	public void forumThenRanking() throws Exception {
		// the roar list, newest first, then the hot list
		assertTrue(roar.getCurrentView() instanceof RoarRoarView);
		assertEquals(2, roar.getRoarItemData().size());
		AppRun.png(roar.getWindow().getDecorView(), "roar_list");
		click(roar, R.id.top_btn_roar_hot);
		assertEquals(2, roar.getRoarItemData().size());

		// a post's replies
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		assertTrue(roar.getCurrentView() instanceof RoarRoarReplyView);
		int postId = roar.getRoarPostID();
		assertEquals(postId, RoarData.getInstance().getRoarReplyInfo().getPostId());

		// a reply: an empty one refused, a written one sent and shown
		click(roar, R.id.roar_reply_write);
		assertTrue(roar.getCurrentView() instanceof RoarEditorView);
		click(roar, R.id.roar_editor_title_send);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) roar.findViewById(R.id.editText)).setText("同意楼主的看法");
		click(roar, R.id.roar_editor_title_send);
		JobsHarness.idle(1500);
		assertTrue(roar.getCurrentView() instanceof RoarRoarReplyView);
		assertEquals(1, RoarData.getInstance().getRoarReplyInfo().getReplyCount());
		assertEquals("同意楼主的看法", ((RoarReplyBaseView) roar.getCurrentView()).getRoarReplyItemData().get(1).getContent());
		AppRun.png(roar.getWindow().getDecorView(), "roar_reply_rows");

		// agree with the post
		click(roar, R.id.roar_reply_bottom_agree);
		assertEquals("顶：+1", ShadowToast.getTextOfLatestToast());

		// another player wins a hand (+24) against three computer seats (-8 each)
		roar.finish();
		JobsHarness.idle(500);
		app.winsAHand("mahjong", "888888");

		// the news (the lobby's roar entry), the first category's: a comment on the first item stays under it
		roar = app.openRoar(RoarActivity.STATE_NEWS);
		JobsHarness.idle(1500);
		assertTrue(roar.getCurrentView() instanceof RoarNewsView);
		assertEquals(2, roar.getRoarItemData().size());
		AppRun.png(roar.getWindow().getDecorView(), "roar_news");
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		click(roar, R.id.roar_reply_write_btn);
		((EditText) roar.findViewById(R.id.editText)).setText("期待新赛季");
		click(roar, R.id.roar_editor_title_send);
		JobsHarness.idle(1500);
		assertEquals(1, RoarData.getInstance().getRoarReplyInfo().getReplyCount());
		AppRun.png(roar.getWindow().getDecorView(), "roar_news_reply");
		roar.onBackPressed();
		JobsHarness.idle(500);
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout, 1);
		assertEquals(0, RoarData.getInstance().getRoarReplyInfo().getReplyCount());

		// the honor room, from the forum's menu (item 4): the other player's win with its match's diploma
		roar.onBackPressed();
		JobsHarness.idle(500);
		JobsHarness.forumMenu(roar, 4);
		assertTrue(roar.getCurrentView() instanceof RoarHonorView);
		assertEquals(1, roar.getRoarItemData().size());
		assertEquals("四人麻将积分赛", ((RoarItemData) roar.getRoarItemData().get(0)).getMatchName());
		AppRun.png(roar.getWindow().getDecorView(), "roar_honors");

		// the ranking, from the lobby's entry
		roar.finish();
		MainController.getInstance().startRankActivity(RankActivity.STATE_PROFESSION);
		ranking = app.next(app.main, RankActivity.class);
		JobsHarness.idle(1500);
		// the profession list of today (the lobby opens list 2): the winner alone, 10 credits for his first place
		assertEquals("today", ranking.getRankingDate());
		assertEquals("麻将排行榜", ((TextView) ranking.findViewById(rank.jj.R.id.ranking_title_name_txt)).getText().toString());
		AppRun.png(ranking.getWindow().getDecorView(), "rank_list");
		assertEquals(1 + 1, list().getAdapter().getCount());

		// the winner's detail with the chart of the last seven days, today's score last
		list().getChildAt(0).findViewById(rank.jj.R.id.rankingitem_title_layout).performClick();
		JobsHarness.idle(1500);
		assertNotNull(ranking.findViewById(rank.jj.R.id.rankingDetailListView));
		assertEquals(10002, ranking.getRankingUserId());
		List<RankingShowBean> chart = RankingData.getInstance().getRankingDetailInfo().getRankingDetailShowList();
		assertEquals(7, chart.size());
		assertEquals(10, chart.get(6).getScore());
		AppRun.png(ranking.getWindow().getDecorView(), "rank_detail");

		// flowers: the count, one sent, a second one the same day refused
		click(ranking, rank.jj.R.id.ranking_send_flower_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("1", ((TextView) ranking.findViewById(rank.jj.R.id.ranking_detail_flower_total_number)).getText().toString());
		JobsHarness.idle(3500);
		click(ranking, rank.jj.R.id.ranking_send_flower_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("每天只能赠送1次哦！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) ranking.findViewById(rank.jj.R.id.ranking_detail_flower_total_number)).getText().toString());

		// the matches behind the player's ranking: his one hand, first at its table
		click(ranking, rank.jj.R.id.ranking_bottom_title_matchdetail);
		List<RankingDetailBean> matches = RankingData.getInstance().getRankingDetailPageInfo().getRankingMatchInfoList();
		assertEquals(1, matches.size());
		assertEquals(24, matches.get(0).getScore());
		assertEquals(1, matches.get(0).getRank());

		// the player's own record, from the detail's menu (his name): his id, no flower button
		click(ranking, rank.jj.R.id.ranking_menu_nickname_layout);
		assertEquals(ranking.getUserID(), ranking.getRankingUserId());
		assertEquals(android.view.View.GONE, ranking.findViewById(rank.jj.R.id.ranking_send_flower_btn).getVisibility());

		// back to the list, yesterday's (no hands), then the rules
		ranking.onBackPressed();
		JobsHarness.idle(1000);
		click(ranking, rank.jj.R.id.ranking_top_btn_yesterday);
		assertEquals("lastday", ranking.getRankingDate());
		assertEquals(0 + 1, list().getAdapter().getCount());
		click(ranking, rank.jj.R.id.ranking_title_rule);
		assertTrue(((TextView) ranking.findViewById(rank.jj.R.id.help_content)).getText().toString().contains("每日金币榜"));

		// the daily gold list (today's) ranks all four seats by the gold won, the winner first; the A champion
		// list (yesterday's, as the other lists were left, then today's) by the first places
		ranking.onBackPressed();
		JobsHarness.idle(1000);
		click(ranking, rank.jj.R.id.ranking_menubar_daily_btn);
		assertEquals(4 + 1, list().getAdapter().getCount());
		assertEquals(24, ((RankingInfoBean) RankingData.getInstance().getRankingPageInfo().getRankingInfoList().get(0)).getScore());
		// its refresh asks for its own date again (today), not the other lists' (yesterday)
		click(ranking, rank.jj.R.id.ranking_title_refresh);
		assertEquals(4 + 1, list().getAdapter().getCount());
		click(ranking, rank.jj.R.id.ranking_menubar_achampion_btn);
		click(ranking, rank.jj.R.id.ranking_top_btn_today);
		List<RankingInfoBean> rows = RankingData.getInstance().getRankingPageInfo().getRankingInfoList();
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).getChcount());

		// the app's player wins a hand on another device (+24, as the other player): his personal centre, from
		// the main menu, shows one hand won and his place in the ranking, second after the other player
		app.last.pause().stop().destroy(); // the ranking closed
		app.winsAHand("jjplayer", "123456");
		click(app.main, R.id.login_frame_personal_layout);
		assertEquals("胜1/负0", text(R.id.personal_info_win_times));
		assertEquals("2", text(R.id.personal_info_rank_rank));
		assertEquals("24", text(R.id.personal_info_rank_score));
	}
}
