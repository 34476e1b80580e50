package rank.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.JobsApplication;
import cn.jj.mobile.common.roar.JobsHarness;
import rank.jj.mobile.view.RankActivity;
import rank.jj.service.data.ranking.RankingData;

/** The ranking's jobs, opened the way the lobby opens it, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobsApplication.class, qualifiers = "w320dp-h480dp-port")
public class RankJobsTest {
	private final JobsHarness app = new JobsHarness();
	private RankActivity rank;

	@Before
	public void openRanking() throws Exception {
		app.start();
		MainController.getInstance().startRankActivity(2);
		rank = app.next(app.main, RankActivity.class);
		JobsHarness.idle(1500);
	}

	@After
	public void close() {
		app.stop();
	}

	private ListView list() {
		return (ListView) rank.findViewById(R.id.rankingListView);
	}

	private void click(int id) throws Exception {
		rank.findViewById(id).performClick();
		JobsHarness.idle(1500);
	}

	/**
	 * One walk through the ranking's jobs: the app keeps its controller, service and connection
	 * for its whole run, so the jobs follow each other as a player would do them.
	 */
	@Test
	public void listDateTabsDetailChartFlowersMatchDetailsAndRules() throws Exception {
		// the list of today, then of yesterday
		assertEquals("today", rank.getRankingDate());
		assertEquals(5 + 1, list().getAdapter().getCount());
		click(R.id.ranking_top_btn_yesterday);
		assertEquals("lastday", rank.getRankingDate());
		assertEquals(5 + 1, list().getAdapter().getCount());

		// a player's detail with the chart of the last seven days
		list().getChildAt(1).findViewById(R.id.rankingitem_title_layout).performClick();
		JobsHarness.idle(1500);
		assertNotNull(rank.findViewById(R.id.rankingDetailListView));
		assertEquals(902, rank.getRankingUserId());
		assertEquals(7, RankingData.getInstance().getRankingDetailInfo().getRankingDetailShowList().size());

		// flowers: the count, one sent, a second one the same day refused
		click(R.id.ranking_send_flower_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("1", ((TextView) rank.findViewById(R.id.ranking_detail_flower_total_number)).getText().toString());
		JobsHarness.idle(3500);
		click(R.id.ranking_send_flower_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("每天只能赠送1次哦！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) rank.findViewById(R.id.ranking_detail_flower_total_number)).getText().toString());

		// the matches behind the player's ranking
		click(R.id.ranking_bottom_title_matchdetail);
		assertTrue(RankingData.getInstance().getRankingDetailPageInfo().getRankingMatchInfoList().size() > 0);

		// back to the list, then the rules
		rank.onBackPressed();
		JobsHarness.idle(1000);
		click(R.id.ranking_title_rule);
		assertTrue(((TextView) rank.findViewById(R.id.help_content)).getText().toString().contains("每日金币榜"));
	}
}
