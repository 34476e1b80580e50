/*
 * Runs the rank module under Robolectric with a bare Application. It checks four things: the view
 * stack pops back to the previous view and can be cut down to its bottom; common replies are
 * parsed through a request registered by message id, and only once; custom replies are picked by
 * their msgtype; and rule files and update times are kept per game id. RankDataAdapter is one
 * shared instance, so each rules test calls init for every game id it uses before writing.
 */
package rank.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rank.jj.mobile.view.RankBaseView;
import rank.jj.mobile.viewstack.RankViewStack;
import rank.jj.service.data.db.RankDataAdapter;
import rank.jj.service.data.model.RankingRuleBean;
import rank.jj.service.msg.commonprotocol.CPRankListAck;
import rank.jj.service.msg.commonprotocol.CPRankListReq;
import rank.jj.service.msg.commonprotocol.CPRankUtil;
import rank.jj.service.msg.customprotocol.CPSomebodyRankMatchDetailAck;
import rank.jj.service.msg.customprotocol.CustomCPRankUtil;

/** The rank module's rules: its view stack, the two reply parsers and the rule files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankRulesTest {

	@Test
	public void viewStackPopsToThePreviousViewAndKeepsTheBottom() {
		Context c = RuntimeEnvironment.getApplication();
		RankBaseView bottom = new RankBaseView(c), middle = new RankBaseView(c), top = new RankBaseView(c);
		RankViewStack stack = new RankViewStack();
		stack.push(bottom);
		stack.push(middle);
		stack.push(top);
		assertSame(top, stack.getTop());
		// pop drops the top view and returns the view now on top, here middle, not the one it
		// removed.
		assertSame(middle, stack.pop());
		stack.push(top);
		// Removing a view below the top leaves the top view where it is.
		stack.remove(middle);
		assertSame(top, stack.getTop());
		// Three views become one: only the first view pushed stays.
		stack.removeAllExceptBottom();
		assertEquals(1, stack.size());
		assertSame(bottom, stack.getTop());
	}

	@Test
	public void commonReplyIsParsedByItsPendingRequestOnce() {
		CPRankListReq req = new CPRankListReq();
		// The reply below carries msgid 1, and the test expects that to be this request's id, so
		// the parse can find the request.
		CPRankUtil.addWaitMsg(req.getMsgId(), req);
		String reply = "{\"msgid\":1,\"result\":{\"attr\":{\"curpage\":2,\"count\":5,\"type\":20},"
				+ "\"datas\":[{\"userid\":7,\"score\":90,\"nick\":\"a\",\"loginid\":\"a\",\"rank\":11,\"chcount\":0,\"trend\":1,\"self\":0}]}}";
		// The ack's page, count and type come from result.attr (curpage 2, count 5, type 20), and
		// its entries come from result.datas.
		CPRankListAck ack = (CPRankListAck) CPRankUtil.param(reply);
		assertTrue(ack.isSuccess());
		assertEquals(2, ack.getCurPage());
		assertEquals(5, ack.getAllCount());
		assertEquals(20, ack.getType());
		assertEquals(1, ack.getDatas().size());
		assertEquals(11, ((CPRankListAck.Data) ack.getDatas().get(0)).rank);
		// the pending request is gone: the same reply again has nothing to parse into
		assertNull(CPRankUtil.param(reply));

		// The request is registered again because the first parse used it up. An error object in
		// place of result gives a failed ack that carries the code and message.
		CPRankUtil.addWaitMsg(req.getMsgId(), req);
		CPRankListAck err = (CPRankListAck) CPRankUtil.param("{\"msgid\":1,\"error\":{\"code\":301,\"msg\":\"busy\"}}");
		assertFalse(err.isSuccess());
		assertEquals(301, err.getCode());
		assertEquals("busy", err.getMsg());
		// Text that is not JSON gives null rather than throwing.
		assertNull(CPRankUtil.param("not json"));
	}

	@Test
	public void customReplyOfMatchDetailIsParsed() {
		// No request is registered here, so the reply is matched by its msgtype, toplistdetail,
		// alone.
		CPSomebodyRankMatchDetailAck ack = (CPSomebodyRankMatchDetailAck) CustomCPRankUtil.param(
				"{\"msgtype\":\"toplistdetail\",\"result\":{\"page\":1,\"count\":3,\"type\":\"s\",\"date\":\"20261217\","
				+ "\"detail\":[{\"score\":12,\"pid\":5,\"rank\":2,\"platform\":\"m\",\"time\":\"20261217 10:20:00\",\"name\":\"x\",\"ware\":\"7:2\"}]}}");
		assertTrue(ack.isSuccess());
		assertEquals(1, ack.getCurPage());
		assertEquals(3, ack.getAllCount());
		assertEquals("s", ack.getType());
		CPSomebodyRankMatchDetailAck.Detail detail = (CPSomebodyRankMatchDetailAck.Detail) ack.getDatas().get(0);
		assertEquals(2, detail.rank);
		// The JSON key ware ends up in the field warelist.
		assertEquals("7:2", detail.warelist);
		assertFalse(CustomCPRankUtil.param("{\"msgtype\":\"toplistdetail\",\"error\":{\"code\":1,\"msg\":\"no\"}}").isSuccess());
		// An unknown msgtype gives null.
		assertNull(CustomCPRankUtil.param("{\"msgtype\":\"other\"}"));
	}

	@Test
	public void rulesAndTheirUpdateTimeAreSavedPerGame() {
		Context c = RuntimeEnvironment.getApplication();
		RankDataAdapter.getInstance().init(c, 0, 3, 1017);
		RankingRuleBean rule = new RankingRuleBean();
		rule.setRuleid(1);
		rule.setRuleName("r");
		rule.setRuleDesc("d");
		RankDataAdapter.getInstance().saveRankRuleItem(rule, 1017);
		RankDataAdapter.getInstance().setRankRuleLastUpdate(50, 1017);
		// The path is the game id's folder, then rank, then a name built from the game id and the
		// rule id: game 1017 with rule 1 gives 1017/rank/1017_rankrule_1.xml.
		File saved = new File(c.getFilesDir(), "1017/rank/1017_rankrule_1.xml");
		assertTrue(saved.exists());
		assertEquals(50, RankDataAdapter.getInstance().readRankRuleLastUpdate(1017));
		// an older time is not stored
		RankDataAdapter.getInstance().setRankRuleLastUpdate(40, 1017);
		assertEquals(50, RankDataAdapter.getInstance().readRankRuleLastUpdate(1017));
	}

	@Test
	public void anotherGamesOlderUpdateTimeIsSavedUnderItsOwnId() {
		Context c = RuntimeEnvironment.getApplication();
		RankDataAdapter.getInstance().init(c, 0, 3, 1017);
		RankDataAdapter.getInstance().init(c, 0, 3, 1002);
		RankDataAdapter.getInstance().setRankRuleLastUpdate(50, 1017);
		// 15 is older than the 50 stored for 1017, yet it is still stored, because times are
		// compared within one game id only.
		RankDataAdapter.getInstance().setRankRuleLastUpdate(15, 1002);
		assertEquals(15, RankDataAdapter.getInstance().getRankRuleLastUpdate(1002));
		assertEquals(50, RankDataAdapter.getInstance().getRankRuleLastUpdate(1017));
		assertEquals(15, RankDataAdapter.getInstance().readRankRuleLastUpdate(1002));
	}
}
