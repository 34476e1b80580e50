package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static cn.jj.mobile.common.roar.JobsHarness.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarGroupDetailView;

/**
 * A group's owner writes its notice while he alters its joining rule, from the lobby's roar entry
 * (its news) and the forum's menu, against the stand-in server. (A class of its own, as
 * RoarGroupOwnerJobsTest: the app keeps its controller and connection for a whole run.)
 */
public class RoarGroupNoticeJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void aNoticeBeingWrittenOutlivesTheRuleAltered() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_NEWS);
		JobsHarness.forumMenu(roar, 2);
		click(roar, R.id.roar_group_apply);
		click(roar, R.id.roar_group_intro_build_btn);
		((EditText) roar.findViewById(R.id.roar_group_apply_nickname_input)).setText("周末麻将会");
		((EditText) roar.findViewById(R.id.roar_group_apply_introduce_input)).setText("周末一起打");
		click(roar, R.id.roar_group_apply);
		click(roar, R.id.roar_group_top_btn_my);
		clickInList(roar, R.id.roarListView_nopull, R.id.roaritem_title_layout);
		click(roar, R.id.roar_reply_drop_down_btn);
		menuItem(3, R.dimen.roar_reply_menu_item_height, R.dimen.roar_reply_menu_seperatorLine_height);
		assertTrue(roar.getCurrentView() instanceof RoarGroupDetailView);

		// the owner writes the notice, and meanwhile sets the joining rule (the group's detail comes again)
		EditText notice = (EditText) roar.findViewById(R.id.roar_group_detail_notice_input);
		click(roar, R.id.roar_group_detail_notice_btn);
		notice.setText("周六晚八点开赛");
		click(roar, R.id.roar_group_detail_filter_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		JobsHarness.idle(1500);
		assertEquals("需身份验证", ((TextView) roar.findViewById(R.id.roar_group_detail_filter_state)).getText());

		// the notice he was writing is still there, and saved
		assertEquals("周六晚八点开赛", notice.getText().toString());
		click(roar, R.id.roar_group_detail_notice_btn);
		assertEquals("咆吧公告修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("周六晚八点开赛", notice.getHint());
	}
}
