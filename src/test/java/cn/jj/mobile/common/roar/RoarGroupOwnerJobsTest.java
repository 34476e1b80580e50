package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static cn.jj.mobile.common.roar.JobsHarness.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarGroupDetailView;
import cn.jj.mobile.common.roar.view.RoarGroupMainMyView;
import cn.jj.mobile.common.roar.view.RoarGroupRemindUntreatedView;
import cn.jj.mobile.common.roar.view.RoarGroupRemindView;

/**
 * A group's owner at work, from the lobby's roar entry (its news) and the forum's menu, against the
 * stand-in server: he creates a group (only one), invites a player, removes another who joined (his
 * joining reminds the owner), alters the notice and the joining rule, lets in a player who asked
 * (the untreated requests), and dissolves the group. (A class of its own: the app keeps its controller and connection for a whole run.)
 */
public class RoarGroupOwnerJobsTest extends JobsHarness.LoggedIn {

	private static void groupMenu(RoarActivity roar, int item) throws Exception {
		click(roar, R.id.roar_reply_drop_down_btn);
		menuItem(item, R.dimen.roar_reply_menu_item_height, R.dimen.roar_reply_menu_seperatorLine_height);
	}

	@Test
	public void createInviteRemoveNoticeFilterAndDissolve() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_NEWS);
		JobsHarness.forumMenu(roar, 2);
		assertTrue(roar.getCurrentView() instanceof RoarGroupMainMyView);

		// his own group (a second one is refused), its board, a player invited; another joins it
		click(roar, R.id.roar_group_apply);
		click(roar, R.id.roar_group_intro_build_btn);
		((EditText) roar.findViewById(R.id.roar_group_apply_nickname_input)).setText("周末麻将会");
		((EditText) roar.findViewById(R.id.roar_group_apply_introduce_input)).setText("周末一起打");
		click(roar, R.id.roar_group_apply);
		click(roar, R.id.roar_group_apply);
		click(roar, R.id.roar_group_intro_build_btn);
		assertEquals("每人只能创建一个咆吧", ShadowToast.getTextOfLatestToast());
		roar.onBackPressed();
		click(roar, R.id.roar_group_top_btn_my);
		int own = ((RoarGroupItemData) roar.getGroupItemData().get(0)).getGroupId();
		app.otherPlayer(new JSONObject().put("req", "GroupMemberFilterReq").put("groupId", own));
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_title_layout);
		groupMenu(roar, 1);
		((EditText) roar.findViewById(R.id.roar_group_ask_uid_input)).setText("903");
		click(roar, R.id.roar_group_ask_uid_btn);
		assertEquals("请求已发送，请等待验证！", ShadowToast.getTextOfLatestToast());
		roar.onBackPressed();

		// the members (menu item 2): the owner removes the one who joined
		groupMenu(roar, 2);
		ListView members = (ListView) roar.findViewById(R.id.roar_group_member_list);
		assertEquals(2, members.getAdapter().getCount());
		clickInList(roar, R.id.roar_group_member_list, R.id.roaritem_memberremove_layout);
		assertEquals("已移除该成员", ShadowToast.getTextOfLatestToast());
		assertEquals(1, members.getAdapter().getCount());
		roar.onBackPressed();

		// the group's detail (item 3): the notice, edited and saved
		groupMenu(roar, 3);
		assertTrue(roar.getCurrentView() instanceof RoarGroupDetailView);
		click(roar, R.id.roar_group_detail_notice_btn);
		((EditText) roar.findViewById(R.id.roar_group_detail_notice_input)).setText("周六晚八点开赛");
		click(roar, R.id.roar_group_detail_notice_btn);
		assertEquals("咆吧公告修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("周六晚八点开赛", ((EditText) roar.findViewById(R.id.roar_group_detail_notice_input)).getHint());
		AppRun.png(roar.getWindow().getDecorView(), "roar_group_detail");

		// the joining rule: asked first
		click(roar, R.id.roar_group_detail_filter_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		JobsHarness.idle(1500);
		assertEquals("需身份验证", ((TextView) roar.findViewById(R.id.roar_group_detail_filter_state)).getText());

		// a player asks to join: his request waits among the untreated (board menu item 4); agreed, he is a member
		app.otherPlayer(new JSONObject().put("req", "GroupMemberFilterReq").put("groupId", own).put("applyMsg", "想加入"));
		roar.onBackPressed();
		groupMenu(roar, 4);
		assertTrue(roar.getCurrentView() instanceof RoarGroupRemindUntreatedView);
		AppRun.png(roar.getWindow().getDecorView(), "roar_group_untreated");
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		JobsHarness.idle(1500);
		assertEquals("申请加咆吧请求已成功处理！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((HeaderViewListAdapter) ((ListView) roar.findViewById(R.id.roarListView)).getAdapter()).getWrappedAdapter().getCount());
		roar.onBackPressed();
		groupMenu(roar, 2);
		assertEquals(2, ((ListView) roar.findViewById(R.id.roar_group_member_list)).getAdapter().getCount());
		roar.onBackPressed();
		groupMenu(roar, 3);

		// dissolved: back at his groups, none left
		click(roar, R.id.roar_group_detail_destory_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobsHarness.idle(1500);
		assertTrue(ShadowToast.showedToast("该咆吧已成功解散！"));
		assertTrue(roar.getCurrentView() instanceof RoarGroupMainMyView);
		assertEquals(0, roar.getGroupItemData().size());

		// the joining reached him: the roar entry opens on the group's reminds
		RoarActivity reminds = app.openRoar(RoarActivity.STATE_DEFALT);
		assertTrue(reminds.getCurrentView() instanceof RoarGroupRemindView);
		AppRun.png(reminds.getWindow().getDecorView(), "roar_group_remind");
	}
}
