package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarEditorView;
import cn.jj.mobile.common.roar.view.RoarPersonInforView;
import cn.jj.mobile.common.roar.view.RoarRoarView;
import cn.jj.service.data.roar.RoarData;

/**
 * Writing in the forum, from the lobby's roar entry against the stand-in server: a new roar, a
 * disagree, and deleting one's own post from one's profile. (A class of its own: the app keeps its
 * controller and connection for a whole run.)
 */
public class RoarWriteJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void writeDisagreeAndDeleteOwnPost() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_DEFALT);
		AppRun.png(roar.getWindow().getDecorView(), "roar_list");

		// a new roar, at the top of the list
		click(roar, R.id.btn_shuoshuo_title_write);
		assertTrue(roar.getCurrentView() instanceof RoarEditorView);
		((EditText) roar.findViewById(R.id.editText)).setText("新人报到，请多关照");
		AppRun.png(roar.getWindow().getDecorView(), "roar_editor");
		click(roar, R.id.roar_editor_title_send);
		assertTrue(roar.getCurrentView() instanceof RoarRoarView);
		assertEquals(3, roar.getRoarItemData().size());
		assertEquals("新人报到，请多关照", ((RoarItemData) roar.getRoarItemData().get(0)).getContent());

		// disagree with it
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		AppRun.png(roar.getWindow().getDecorView(), "roar_replies");
		click(roar, R.id.roar_reply_bottom_disagree);
		assertEquals("踩：+1", ShadowToast.getTextOfLatestToast());
		assertEquals(1, RoarData.getInstance().getLordInfo().getDisagreeNum());

		// the own profile lists the own post; deleting it
		roar.onBackPressed();
		click(roar, R.id.top_btn_roar_myfile);
		assertTrue(roar.getCurrentView() instanceof RoarPersonInforView);
		click(roar, R.id.roar_person_roar);
		assertEquals(1, roar.getRoarPersonItemData().size());
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_title_layout);
		click(roar, R.id.roar_reply_bottom_see_ta);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		roar.onBackPressed();
		roar.onBackPressed();
		click(roar, R.id.top_btn_roar_new);
		assertEquals(2, roar.getRoarItemData().size());
	}
}
