package cn.jj.mobile.common.roar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.roar.view.RoarEditorView;
import cn.jj.mobile.common.roar.view.RoarReplyBaseView;
import cn.jj.mobile.common.roar.view.RoarRoarReplyView;
import cn.jj.mobile.common.roar.view.RoarRoarView;
import cn.jj.service.data.roar.RoarData;

/** The forum's jobs, opened the way the lobby opens them, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobsApplication.class, qualifiers = "w320dp-h480dp-port")
public class RoarJobsTest {
	private final JobsHarness app = new JobsHarness();
	private RoarActivity roar;

	@Before
	public void openRoar() throws Exception {
		app.start();
		MainController.getInstance().startRoarActivity(1);
		roar = app.next(app.main, RoarActivity.class);
		JobsHarness.idle(1500);
	}

	@After
	public void close() {
		app.stop();
	}

	private void click(int id) throws Exception {
		roar.findViewById(id).performClick();
		JobsHarness.idle(1500);
	}

	private cn.jj.mobile.common.roar.common.RoarItemView firstRoar() {
		ListView list = (ListView) roar.findViewById(R.id.roarListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof cn.jj.mobile.common.roar.common.RoarItemView) {
				return (cn.jj.mobile.common.roar.common.RoarItemView) list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * One walk through the forum's jobs: the app keeps its controller, service and connection
	 * for its whole run, so the jobs follow each other as a player would do them.
	 */
	@Test
	public void listRepliesWritingAgreeAndTheOtherBoards() throws Exception {
		// the roar list, newest first, then the hot list
		assertTrue(roar.getCurrentView() instanceof RoarRoarView);
		assertEquals(2, roar.getRoarItemData().size());
		JobsShots.png(roar, "roar_list");
		click(R.id.top_btn_roar_hot);
		assertEquals(2, roar.getRoarItemData().size());

		// a post's replies
		firstRoar().findViewById(R.id.roaritem_title_layout).performClick();
		JobsHarness.idle(1500);
		assertTrue(roar.getCurrentView() instanceof RoarRoarReplyView);
		int postId = roar.getRoarPostID();
		assertEquals(postId, RoarData.getInstance().getRoarReplyInfo().getPostId());

		// a reply: an empty one refused, a written one sent and shown
		click(R.id.roar_reply_write);
		assertTrue(roar.getCurrentView() instanceof RoarEditorView);
		click(R.id.roar_editor_title_send);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) roar.findViewById(R.id.editText)).setText("同意楼主的看法");
		click(R.id.roar_editor_title_send);
		JobsHarness.idle(1500);
		assertTrue(roar.getCurrentView() instanceof RoarRoarReplyView);
		assertEquals(1, RoarData.getInstance().getRoarReplyInfo().getReplyCount());
		assertEquals("同意楼主的看法", ((RoarReplyBaseView) roar.getCurrentView()).getRoarReplyItemData().get(1).getContent());

		// agree with the post
		click(R.id.roar_reply_bottom_agree);
		assertEquals("顶：+1", ShadowToast.getTextOfLatestToast());
	}
}
