/*
 * Initialises the DataAdapter singleton against the Robolectric application before each test and
 * drives it only through the DataService interface. The tests cover login history, which is
 * grouped by login mode and keeps the last mode used. They also cover match configs saved from XML
 * and read back as a ProductInfo whose awards are ordered by serial. Other checks cover configs
 * and names that ship with the app, and GamePlayer equality by user id. The adapter is a singleton
 * that stores to files, so each test removes the products it saves and later tests see the same
 * product set.
 */
package cn.jj.service.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jj.service.api.DataService;
import cn.jj.service.data.model.GamePlayer;
import cn.jj.service.data.model.LoginAccountItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.protocol.message.RoundPlayerInfo;
import cn.jj.service.protocol.message.TablePlayerInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The service's local store: login history and match configs kept in the files directory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataAdapterTest {
	/**
	 * The store under test, typed as the service interface so only its public contract is
	 * exercised.
	 */
	private DataService data;

	@Before
	public void init() {
		Context ctx = RuntimeEnvironment.getApplication();
		data = DataAdapter.getInstance();
		data.init(ctx);
	}

	@Test
	public void loginHistoryIsKeptPerModeUntilRemoved() {
		data.addLoginHistory("alice", "pa", true, false, 0, null, null);
		data.addLoginHistory("bob", "pb", true, false, 0, null, null);
		// A mode-6 entry with no password but with access and refresh tokens; it is kept apart
		// from the two mode-0 entries.
		data.addLoginHistory("13800000000", null, false, false, 6, "tok", "ref");

		List users = data.getLoginHistory(0);
		assertEquals(2, users.size());
		LoginAccountItem first = (LoginAccountItem) users.get(0);
		// The order of the two mode-0 entries is not fixed by this check; it only requires that
		// the first entry's name matches its password.
		assertEquals("pa".equals(first.getPassword()) ? "alice" : "bob", first.getName());
		assertTrue(data.isRecord("bob", 0));
		assertFalse(data.isRecord("bob", 6));
		// The last addLoginHistory call used mode 6, so that is the last login mode, even though
		// two mode-0 entries came earlier.
		assertEquals(6, data.getLastLoginMode());
		assertEquals("tok", data.getRandomPwdLoginHistoryItem("13800000000").getAccesstoken());

		// Removing by name and mode leaves bob as the only mode-0 entry.
		data.removeLoginHistory("alice", 0);
		assertFalse(data.isRecord("alice", 0));
		assertEquals(1, data.getLoginHistory(0).size());
	}

	@Test
	public void savedMatchConfigIsReadBackAsProductWithOrderedAwards() {
		// The awards are listed with serial 2 before serial 1, so reading them back must reorder
		// them: the entry at index 0 has to be position "1" with "50 gold".
		String xml = "<root><gameId>1002</gameId><productId>501</productId><productName>Quick</productName>"
				+ "<matchType>2</matchType><minPlayer>4</minPlayer>"
				+ "<awards><award><position>2-3</position><desc>10 gold</desc><serial>2</serial></award>"
				+ "<award><position>1</position><desc>50 gold</desc><serial>1</serial></award></awards></root>";
		data.saveMatchConfigItem(new MatchConfigItem(xml));

		// Looked up by the productId in the XML, 501.
		ProductInfo product = data.getProduct(501);
		assertEquals("Quick", product.getProductName());
		assertEquals(1002, product.getGameID());
		assertEquals(4, product.getMinPlayers());
		MatchAwardItem top = (MatchAwardItem) product.getAwardSchema().get(0);
		assertEquals("1", top.getPosiString());
		assertEquals("50 gold", top.getDescription());

		data.removeMatchItem(501);
		// After removal the lookup gives null, not an empty product.
		assertNull(data.getProduct(501));
		// the configs of the stand-in server's tourneys ship with the app
		assertEquals(1002, data.getProduct(1003).getGameID());
		// so do the names of its grows and wares
		assertEquals("积分", data.getGrowName(1));
		assertEquals("参赛卡", data.getWareName(1002));
	}

	@Test
	public void aSavedMatchConfigWithAnAmpersandReadsBack() {
		// The &amp; entities must be decoded to a plain ampersand in both the product name and the
		// award description.
		String xml = "<root><gameId>1002</gameId><productId>502</productId><productName>Rock &amp; Roll</productName>"
				+ "<awards><award><position>1</position><desc>50 gold &amp; a cup</desc><serial>1</serial></award></awards></root>";
		data.saveMatchConfigItem(new MatchConfigItem(xml));

		ProductInfo product = data.getProduct(502);
		assertEquals("Rock & Roll", product.getProductName());
		assertEquals("50 gold & a cup", ((MatchAwardItem) product.getAwardSchema().get(0)).getDescription());
		// Removed so that later tests do not see product 502.
		data.removeMatchItem(502);
	}

	/** A table's player, once his score changes, is still found by his user id, as the round's record of him. */
	@Test
	public void aPlayerWhoseScoreChangesIsFoundByHisUserId() {
		// Put in the HashSet with score 100, then changed to 120; the set can find it only if
		// hashCode and equals are unaffected by the score.
		GamePlayer player = new GamePlayer(TablePlayerInfo.newBuilder().setUserId(7).setSeat(1).setScore(100).build());
		Set<GamePlayer> players = new HashSet<GamePlayer>();
		players.add(player);
		player.setScore(120);
		// A player built from a RoundPlayerInfo with the same user id 7 must be equal to the one
		// built from the TablePlayerInfo.
		assertTrue(players.contains(new GamePlayer(RoundPlayerInfo.newBuilder().setUserId(7).setScore(120).build())));
		// Removing the original object also relies on its hash being the same as when it was
		// inserted.
		assertTrue(players.remove(player));
	}
}
