package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.DetailImgShowController;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarRoarSearchView;
import cn.jj.service.data.roar.RoarData;

/**
 * A post's picture in the image viewer, and the search by a word and by a player's name, from the
 * lobby's roar entry against the stand-in server. (A class of its own: the app keeps its
 * controller and connection for a whole run.)
 */
public class RoarSearchJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void pictureViewerAndSearch() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_DEFALT);

		// a post's picture opens the image viewer
		clickInList(roar, R.id.roarListView, R.id.roar_newspic);
		DetailImgShowController viewer = app.next(roar, DetailImgShowController.class);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.img_detail_pager)).getAdapter().getCount());
		viewer.finish();

		// the list's search row: posts by a word, then a player's posts by his name
		clickInList(roar, R.id.roarListView, R.id.roar_group_search_input);
		assertTrue(roar.getCurrentView() instanceof RoarRoarSearchView);
		click(roar, R.id.roar_roar_search);
		((EditText) roar.findViewById(R.id.roar_search_input)).setText("麻将");
		click(roar, R.id.roar_do_search);
		assertEquals(2, RoarData.getInstance().getSearchRoarPageInfo().getRoarInfoList().size());
		((EditText) roar.findViewById(R.id.roar_search_input)).setText("东风");
		click(roar, R.id.roar_people_search);
		assertEquals(1, RoarData.getInstance().getSearchRoarPageInfo().getRoarInfoList().size());

		// a word no post holds: the prompt with its icon
		((EditText) roar.findViewById(R.id.roar_search_input)).setText("九莲宝灯");
		click(roar, R.id.roar_do_search);
		assertEquals("未找到相关结果，试试别的关键字吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildCount());
	}
}
