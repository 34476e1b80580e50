/*
 * Checks two rules under Robolectric with a bare Application: the order kept by RoarViewStack when
 * screens are pushed, popped and removed, and how askSendRoarUserInfoReq places its two arguments
 * in the request it sends.
 */
package cn.jj.mobile.common.roar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jj.mobile.common.roar.view.RoarBaseView;
import cn.jj.mobile.common.roar.viewstack.RoarViewStack;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.net.http.CommonHttpRequest;
import cn.jj.service.protocol.http.AckParser;

/** The rules the roar screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoarRulesTest {

	@Test
	public void viewStackPopsToThePreviousScreenAndKeepsTheFirst() {
		Context c = RuntimeEnvironment.getApplication();
		RoarBaseView list = new RoarBaseView(c), replies = new RoarBaseView(c), editor = new RoarBaseView(c);
		RoarViewStack stack = new RoarViewStack();
		stack.push(list);
		stack.push(replies);
		stack.push(editor);
		assertSame(editor, stack.getTop());
		// Pop returns the screen now on top (replies), not the editor it removed, so list and
		// replies are left.
		assertSame(replies, stack.pop());
		// A view that was never pushed is removed without effect: the count stays at 2.
		stack.remove(new RoarBaseView(c));
		assertEquals(2, stack.size());
		stack.push(editor);
		// RemoveAll keeps the bottom screen (list), and a pop with only that one left yields null.
		stack.removeAll();
		assertSame(list, stack.getTop());
		assertNull(stack.pop());
	}

	@Test
	public void userInfoRequestCarriesTheReceiverId() throws Exception {
		// The request sent next is expected to take the id one past the one a fresh
		// CommonHttpRequest reports, and it is looked up by that id.
		int msgId = new CommonHttpRequest().getMsgId() + 1;
		JJServiceInterface.getInstance().askSendRoarUserInfoReq(10001, 10002);
		JSONObject sent = new JSONObject(AckParser.toJson(AckParser.takeRequest(msgId)));
		assertEquals(10001, sent.getInt("receiverId"));
		assertEquals(10002, sent.getInt("type"));
	}
}
