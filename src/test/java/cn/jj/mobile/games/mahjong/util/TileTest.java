/*
 * Tests Tile's packed id, its ordering and its drawables, and MahjongData's count of unseen tiles.
 * An id holds the colour in its high digit, the value in the middle digit and the copy in the low
 * digit, so 0x123 is colour 1, value 2, copy 3.
 */
package cn.jj.mobile.games.mahjong.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import org.robolectric.RuntimeEnvironment;
import cn.jj.mahjong.R;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tile ids, their order and images, and the tile counts MahjongData keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileTest {
	@Test
	public void idPacksColourValueAndCopy() {
		Tile t = new Tile(0x123);
		assertEquals(Tile.COLOR_TIAO, t.getColor());
		assertEquals(2, t.getValue());
		assertEquals(2, t.getIndex());
		assertEquals("[id=0x123, 3条]", t.toString());
		assertTrue(new Tile(0x501).isFlower() && new Tile(0x631).isFlower());
		assertTrue(new Tile(0x301).isWind() && new Tile(0x421).isJian());
	}

	@Test
	public void sortsBySuitThenValueThenCopy() {
		List<Tile> l = new ArrayList<>(Arrays.asList(new Tile(0x401), new Tile(0x012), new Tile(0x101),
				new Tile(0x011), new Tile(0x081)));
		// Tile's natural order here matches the numeric order of ids: 17, 18, 129, 257 and 1025
		// are 0x011, 0x012, 0x081, 0x101 and 0x401.
		Collections.sort(l);
		int[] ids = new int[l.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = l.get(i).getId();
		}
		assertEquals("[17, 18, 129, 257, 1025]", Arrays.toString(ids));
	}

	@Test
	public void imageByModeAndFace() {
		assertEquals(R.drawable.mahjong_tile_big_wan_1, new Tile(0x001).getResId(Tile.MODE_BIG));
		assertEquals(R.drawable.mahjong_tile_small_left_zi_baiban, new Tile(0x421).getResId(Tile.MODE_SMALL_LEFT));
		assertEquals(R.drawable.mahjong_tile_small_top_flower_dong, new Tile(0x631).getResId(Tile.MODE_SMALL_TOP));
		// Neither value 9 of colour 4 nor mode 5 has a drawable, and getResId gives 0 for both.
		assertEquals(0, new Tile(0x491).getResId(Tile.MODE_BIG));
		assertEquals(0, new Tile(0x001).getResId(5));
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// The small image is sampled at about half the big one's coordinates; the same colour
		// there shows both draw the same face, while the wan face differs.
		int big = BitmapFactory.decodeResource(res, R.drawable.mahjong_tile_big_bing_5).getPixel(27, 39);
		int small = BitmapFactory.decodeResource(res, R.drawable.mahjong_tile_small_bottom_bing_5).getPixel(13, 19);
		int wan = BitmapFactory.decodeResource(res, R.drawable.mahjong_tile_big_wan_5).getPixel(27, 39);
		assertEquals(big, small);
		assertNotEquals(big, wan);
	}

	@Test
	public void remainingTilesCountWhatWasShown() {
		MahjongData d = new MahjongData(1002, 1);
		assertEquals(4, d.getRemainTile(Tile.COLOR_BING, 4));
		d.addShowTile(new Tile(0x241));
		d.addShowTile(new Tile(0x242));
		// Showing copy 0x242 a second time still counts once: two copies of value 4 are shown, so
		// 2 remain, and value 5 is untouched.
		d.addShowTile(new Tile(0x242));
		assertEquals(2, d.getRemainTile(Tile.COLOR_BING, 4));
		assertEquals(4, d.getRemainTile(Tile.COLOR_BING, 5));
	}
}
