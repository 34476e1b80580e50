/*
 * Checks MahjongTitleUtil.getTitle on sample scores. With the first two arguments unchanged,
 * raising the third moves 四级圣手 up to 五级大师. A first argument of 50 or of -1 falls back to 新手.
 */
package cn.jj.mobile.games.mahjong.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MahjongTitleUtilTest {
	@Test
	public void titleIsTheFirstEntryWhoseThresholdsAreAllMet() {
		assertEquals("四级圣手", MahjongTitleUtil.getTitle(600000, 3500, 0, false));
		assertEquals("五级大师", MahjongTitleUtil.getTitle(600000, 3500, 900, false));
		assertEquals("一星特级大师", MahjongTitleUtil.getTitle(1000000, 1000, 1000, true));
		assertEquals("五级终身大师", MahjongTitleUtil.getTitle(1000000, 5000, 10000, false));
		assertEquals("新手", MahjongTitleUtil.getTitle(50, 0, 0, false));
		// A negative score meets no threshold, so it gets the same lowest title as 50.
		assertEquals("新手", MahjongTitleUtil.getTitle(-1, 0, 0, false));
	}
}
