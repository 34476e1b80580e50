/*
 * Tests MahjongUtil's rule checks on hands written as short strings. tiles() turns a string such
 * as "12t" into Tile ids, and hu() wraps a hand in a CheckParam for checkHu. Each test asserts the
 * fans, the ting list, or the chi, peng and gang offers that come back. Hun is static state on
 * MahjongUtil, so the tests that set it rely on noHun() running after each test.
 */
package cn.jj.mobile.games.mahjong.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The local rules: hu by each layout, fans, hun, ting and the chi/peng/gang checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MahjongUtilTest {
	/** "123w 55b 1z": digits then suit w(an) t(iao) b(ing) f(eng) z(i); copies numbered in order. */
	static List<Tile> tiles(String s) {
		// Holds how many copies of each kind have been made so far, indexed by the id without its
		// copy digit, so a repeated digit gets the next copy number.
		int[] copies = new int[0x1000];
		List<Tile> l = new ArrayList<>();
		for (String p : s.split(" ")) {
			// The suit letter's place in "wtbfz" is the colour: w is 0, t 1, b 2, f 3, z 4.
			int c = "wtbfz".indexOf(p.charAt(p.length() - 1));
			for (char ch : p.substring(0, p.length() - 1).toCharArray()) {
				// The colour goes in bits 8 and up and the digit minus one in bits 4 to 7; for the
				// 1 of "12t" that is 1<<8 | 0<<4 = 0x100, which with copy 1 becomes 0x101.
				int id = c << 8 | (ch - '1') << 4;
				// The pre-increment makes the first copy of a kind 1 and the second 2, so "33w"
				// gives 0x021 and 0x022.
				l.add(new Tile(id | ++copies[id]));
			}
		}
		return l;
	}

	/** Self-drawn hu with the last tile of the hand as the winning tile; null when it does not win. */
	static HuResult hu(String hand, int winMode) {
		CheckParam c = new CheckParam();
		c.reset();
		List<Tile> l = tiles(hand);
		// checkHu gets a LinkedList copy, while l still supplies the last tile as the hu tile.
		c.setTiles(new LinkedList<>(l));
		c.setHuTile(l.get(l.size() - 1));
		c.setWinMode(winMode);
		c.setMinFan(8);
		c.setGameId(1002);
		List r = MahjongUtil.checkHu(c, false);
		return r.isEmpty() ? null : (HuResult) r.get(0);
	}

	@After
	public void noHun() {
		// Hun lives in MahjongUtil's static state; clearing it after each test keeps the hun that
		// two tests set out of the hu checks of later tests.
		MahjongUtil.setHun(null);
		MahjongUtil.setFixedHun(true);
	}

	@Test
	public void huByEachLayoutScoresItsFan() {
		// Three runs of wan make up 清龙, and with 123t and the 55b pair that is four sets and a
		// pair, counted as five hands.
		HuResult normal = hu("123w 456w 789w 123t 55b", MahjongDef.WIN_MODE_ZIMO);
		assertEquals(5, normal.getHandCount());
		assertEquals(1, normal.getFansType(MahjongDef.FAN_QINGLONG)); // 清龙
		assertEquals(29, normal.getMaxFans());
		assertEquals(1, hu("1133w 2277t 5599b 11f", MahjongDef.WIN_MODE_ZIMO).getFansType(MahjongDef.FAN_7DUI)); // 七对
		assertEquals(1, hu("19w 19t 19b 1234f 123z 1w", MahjongDef.WIN_MODE_ZIMO).getFansType(MahjongDef.FAN_131)); // 十三幺
		assertEquals(1, hu("147w 258t 369b 1234f 12z", MahjongDef.WIN_MODE_ZIMO).getFansType(MahjongDef.FAN_QUANBUKAO)); // 全不靠
		assertEquals(1, hu("147w 258t 369b 123w 11f", MahjongDef.WIN_MODE_ZIMO).getFansType(MahjongDef.FAN_ZHUHELONG)); // 组合龙
		// 124t forms no set, so checkHu returns an empty list and hu() gives null.
		assertNull(hu("123w 456w 789w 124t 55b", MahjongDef.WIN_MODE_ZIMO));
		assertEquals("\u6e05\u9f99", MahjongUtil.getFanNameById(MahjongDef.FAN_QINGLONG, 1002));
	}

	/** The thirteen kinds and a 5w instead of a repeat of one of them: no thirteen orphans, no hu. */
	@Test
	public void aMiddleTileInsteadOfTheRepeatIsNoThirteenOrphans() {
		assertNull(hu("19w 19t 19b 1234f 123z 5w", MahjongDef.WIN_MODE_ZIMO));
	}

	/** Won on a discard of the 1w, the triplet of 1w is not concealed: one concealed triplet, no 双暗刻. */
	@Test
	public void aTripletCompletedByTheDiscardIsNoConcealedTriplet() {
		// With winMode 0, the 111w triplet is completed by the hu tile and is not concealed, which
		// leaves 999t as the only concealed one; under ZIMO both count.
		assertEquals(0, hu("123b 789b 11z 999t 111w", 0).getFansType(MahjongDef.FAN_2ANKE));
		assertEquals(1, hu("123b 789b 11z 999t 111w", MahjongDef.WIN_MODE_ZIMO).getFansType(MahjongDef.FAN_2ANKE));
	}

	@Test
	public void hunStandsInForAMissingTile() {
		MahjongUtil.setFixedHun(false);
		MahjongUtil.setHun(new Tile(0x051)); // 6万
		// isHun matches by kind, not copy: 0x054 differs from 0x051 only in its copy digit, while
		// 0x041 has another value.
		assertTrue(MahjongUtil.isHun(new Tile(0x054)));
		assertFalse(MahjongUtil.isHun(new Tile(0x041)));
		// The last tile, 6w (0x051), is the hun; it fills 12t out to a run, which gives five
		// hands.
		HuResult r = hu("123w 789w 111t 12t 55b 6w", MahjongDef.WIN_MODE_ZIMO);
		assertEquals(5, r.getHandCount());
		// One hun cannot join 1t and 4t into a set, so this hand does not win.
		assertNull(hu("123w 789w 111t 14t 55b 6w", MahjongDef.WIN_MODE_ZIMO));
		Tile t = new Tile(0x051);
		// useHun turns the hun tile into the kind named by the colour-and-value hash, here value 2
		// of tiao.
		MahjongUtil.useHun(t, MahjongUtil.getHashCode(Tile.COLOR_TIAO, 2));
		assertEquals(Tile.COLOR_TIAO, t.getColor());
		assertEquals(2, t.getValue());
	}

	@Test
	public void tingListsDiscardAndWinningTilesWithTilesLeft() {
		MahjongUtil.setFixedHun(false);
		MahjongUtil.setHun(new Tile(0x051));
		// One 3t (0x121) is already shown, so three of its four copies remain.
		MahjongData d = new MahjongData(1002, 1);
		d.addShowTile(new Tile(0x121));
		// With fourteen tiles, letting go of the 1z leaves 12t waiting on 3t.
		List<Tile> hand = tiles("123w 456w 789w 12t 55b 1z");
		List<Integer> ids = new ArrayList<>();
		for (Tile t : hand) {
			ids.add(t.getId());
		}
		d.setTiles(ids);
		CheckParam c = new CheckParam();
		c.reset();
		c.setTiles(new LinkedList<>(hand));
		c.setMinFan(8);
		c.setGameId(1002);
		List ting = MahjongUtil.checkTing(c, d);
		assertEquals(1, ting.size());
		TingResult rs = (TingResult) ting.get(0);
		assertEquals(Tile.COLOR_JIAN, rs.getDiscardColor());
		TingResult.TingBean three = (TingResult.TingBean) rs.getBeanList().get(0);
		assertEquals(Tile.COLOR_TIAO, three.getHuTileColor());
		assertEquals(2, three.getHuTileValue());
		// Four copies of 3t less the one shown gives 3.
		assertEquals(3, three.getRemain());
		assertTrue(three.getFans() >= 8);
	}

	@Test
	public void chiPengGangOffers() {
		// 0x024 has colour 0 (wan) and value 2, which makes it 3w.
		Tile three = new Tile(0x024);
		// 12w and 45w offer 123, 234 and 345 with the 3w, and 9t takes no part.
		assertEquals(3, MahjongUtil.checkChi(tiles("12w 45w 9t"), three).size());
		assertEquals(1, MahjongUtil.checkChi(tiles("12w 9t"), three).size());
		assertEquals(1, MahjongUtil.checkPeng(tiles("33w 45w"), three).size());
		assertEquals(0, MahjongUtil.checkPeng(tiles("3w 45w"), three).size());
		// Three 3w in hand plus the offered 3w make an exposed gang.
		MahjongHand exposed = (MahjongHand) MahjongUtil.checkGang(tiles("333w 45w"), three, false, true).get(0);
		assertEquals(MahjongDef.HAND_TYPE_MINGGANG, exposed.getType());
		// Four 3w already in hand and no outside tile make a concealed gang.
		MahjongHand hidden = (MahjongHand) MahjongUtil.checkGang(tiles("1w 3333w 5w"), null, true, false).get(0);
		assertEquals(MahjongDef.HAND_TYPE_ANGANG, hidden.getType());
		List shown = new ArrayList();
		MahjongHand pung = new MahjongHand();
		for (Tile t : tiles("333w")) {
			pung.addTile(t);
		}
		pung.setType(MahjongDef.HAND_TYPE_KE);
		pung.setSpecialTile((Tile) pung.getTiles().get(0));
		// This overload looks among the shown hands for a triplet of the tile's kind; with none
		// shown it returns null.
		MahjongHand added = MahjongUtil.checkGang(shown, three);
		assertNull(added);
		shown.add(pung);
		// Once the 333w pung is shown, the fourth 3w adds to it and gives four tiles marked as a
		// bu gang.
		added = MahjongUtil.checkGang(shown, three);
		assertEquals(4, added.getTiles().size());
		assertTrue(added.isBuGang());
	}

	@Test
	public void requestBits() {
		int flag = MahjongDef.REQUEST_TYPE_CHI | MahjongDef.REQUEST_TYPE_PENG | MahjongDef.REQUEST_TYPE_WIN | MahjongDef.REQUEST_TYPE_DISCARD_TILE;
		assertTrue(MahjongUtil.requestChi(flag) && MahjongUtil.requestPeng(flag));
		assertTrue(MahjongUtil.requestWin(flag) && MahjongUtil.requestDiscard(flag));
		assertFalse(MahjongUtil.requestGang(flag) || MahjongUtil.requestCall(flag));
		assertTrue(MahjongUtil.isGangHidden(MahjongDef.GANG_TYPE_HIDDEN) && MahjongUtil.isGangPatch(MahjongDef.GANG_TYPE_PUBLIC_PATCH));
		assertTrue(MahjongUtil.isGangPublic(MahjongDef.GANG_TYPE_PUBLIC_DIRECT) && MahjongUtil.isGangDirect(MahjongDef.GANG_TYPE_PUBLIC_DIRECT));
	}
}
