package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarGroupDetailView;
import cn.jj.mobile.common.roar.view.RoarGroupMainMyView;
import cn.jj.mobile.common.roar.view.RoarGroupMainRankView;
import cn.jj.mobile.common.roar.view.RoarGroupMemberView;
import cn.jj.mobile.common.roar.view.RoarGroupReplyView;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.roar.RoarData;

/**
 * The groups, from the lobby's roar entry and the forum's menu, against the stand-in server: the list, joining one, my
 * groups, a group's board, its detail and members, and leaving it. (A class of its own: the app keeps its
 * controller and connection for a whole run.)
 */
public class RoarGroupJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void joinBoardDetailAndMembers() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_NEWS);
		JobsHarness.forumMenu(roar, 2);
		assertTrue(roar.getCurrentView() instanceof RoarGroupMainMyView);
		assertEquals(0, roar.getGroupItemData().size());

		// the groups by popularity; joining one
		click(roar, R.id.roar_group_top_btn_rank);
		assertTrue(roar.getCurrentView() instanceof RoarGroupMainRankView);
		assertEquals(1, roar.getGroupItemData().size());
		AppRun.png(roar.getWindow().getDecorView(), "roar_groups");
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_icon);
		AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(apply).getView()).setText("我也爱打麻将");
		apply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);

		// my groups now hold it; its board takes a post
		click(roar, R.id.roar_group_top_btn_my);
		assertEquals(1, roar.getGroupItemData().size());
		assertEquals("麻将爱好者", ((RoarGroupItemData) roar.getGroupItemData().get(0)).getGroupName());
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_title_layout);
		assertTrue(roar.getCurrentView() instanceof RoarGroupReplyView);
		((EditText) roar.findViewById(R.id.roar_reply_bottom_input)).setText("大家好");
		click(roar, R.id.roar_reply_bottom_send);
		assertEquals("大家好", ((RoarInfoBean) RoarData.getInstance().getRoarPageInfo().getRoarInfoList().get(0)).getContent());
		AppRun.png(roar.getWindow().getDecorView(), "roar_group_board");
		roar.onBackPressed();

		// the group's detail and members, from the popular list
		click(roar, R.id.roar_group_top_btn_rank);
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_title_layout);
		assertTrue(roar.getCurrentView() instanceof RoarGroupDetailView);
		click(roar, R.id.roar_group_detail_member_layout);
		assertTrue(roar.getCurrentView() instanceof RoarGroupMemberView);
		// the owner, the member before, and the player who joined
		assertEquals(3, ((android.widget.ListView) roar.findViewById(R.id.roar_group_member_list)).getAdapter().getCount());

		// the player leaves the group from the popular list: my groups no longer hold it
		roar.onBackPressed();
		roar.onBackPressed();
		JobsHarness.idle(500);
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_icon);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertEquals("退吧成功！", ShadowToast.getTextOfLatestToast());
		click(roar, R.id.roar_group_top_btn_my);
		assertEquals(0, roar.getGroupItemData().size());
	}
}
