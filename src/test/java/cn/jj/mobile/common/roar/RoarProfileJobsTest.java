package cn.jj.mobile.common.roar;

import static cn.jj.mobile.common.roar.JobsHarness.click;
import static cn.jj.mobile.common.roar.JobsHarness.clickInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarGroupRemindView;
import cn.jj.mobile.common.roar.view.RoarPersonInforHonorView;
import cn.jj.mobile.common.roar.view.RoarPersonInforRoarView;
import cn.jj.mobile.common.roar.view.RoarPersonInforTwView;
import cn.jj.mobile.common.roar.view.RoarPersonInforView;
import cn.jj.mobile.common.roar.view.RoarRemindRoarView;
import cn.jj.mobile.common.roar.view.RoarRemindTwView;

/**
 * The remind screens and a player's profile with its tabs, from the lobby's roar entry against
 * the stand-in server. (A class of its own: the app keeps its controller and connection for a
 * whole run.)
 */
public class RoarProfileJobsTest extends JobsHarness.LoggedIn {

	@Test
	public void remindsAndAPlayersProfile() throws Exception {
		RoarActivity roar = app.openRoar(RoarActivity.STATE_DEFALT);

		// a player's profile from his post, and its tabs
		clickInList(roar, R.id.roarListView, R.id.roaritem_title_layout);
		click(roar, R.id.roar_reply_person);
		assertTrue(roar.getCurrentView() instanceof RoarPersonInforView);
		AppRun.png(roar.getWindow().getDecorView(), "roar_profile");
		assertEquals("1", ((TextView) roar.findViewById(R.id.roar_person_roar_infor_num)).getText().toString());
		click(roar, R.id.roar_person_roar);
		assertTrue(roar.getCurrentView() instanceof RoarPersonInforRoarView);
		assertEquals(1, roar.getRoarPersonItemData().size());
		roar.onBackPressed();
		click(roar, R.id.roar_person_honor);
		assertTrue(roar.getCurrentView() instanceof RoarPersonInforHonorView);
		roar.onBackPressed();
		click(roar, R.id.roar_person_tw);
		assertTrue(roar.getCurrentView() instanceof RoarPersonInforTwView);

		// the remind screens, from the list: replies to the player's roars (another player's reply
		// to his new roar comes while it shows), to his questions, his groups' news
		roar.onBackPressed();
		roar.onBackPressed();
		roar.onBackPressed();
		click(roar, R.id.btn_shuoshuo_title_write);
		((EditText) roar.findViewById(R.id.editText)).setText("谁来一起打麻将？");
		click(roar, R.id.roar_editor_title_send);
		int post = ((RoarItemData) roar.getRoarItemData().get(0)).getPostID();
		click(roar, R.id.top_btn_roar_remind);
		assertTrue(roar.getCurrentView() instanceof RoarRemindRoarView);
		app.otherPlayer(new JSONObject().put("req", "PostRequest").put("module", "reply").put("targetId", post)
				.put("nickname", "雀友").put("content", "我来！"));
		JobsHarness.idle(1500);
		ListView reminds = (ListView) roar.findViewById(R.id.roarListView);
		assertEquals("我来！", ((TextView) reminds.findViewById(R.id.roaritem_content)).getText().toString());
		AppRun.png(roar.getWindow().getDecorView(), "roar_remind");
		click(roar, R.id.roar_remind_title_tiwen);
		assertTrue(roar.getCurrentView() instanceof RoarRemindTwView);
		click(roar, R.id.roar_remind_title_group);
		assertTrue(roar.getCurrentView() instanceof RoarGroupRemindView);
	}
}
