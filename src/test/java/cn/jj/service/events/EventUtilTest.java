/*
 * Sends events along the same path as service-to-client delivery. EventUtil wraps an event in a
 * JJRemoteEvent, which is written to a Parcel and rebuilt by its CREATOR, and EventUtil then
 * parses it back. The checks are that the concrete class and the fields survive, and that a Bundle
 * without a known event id gives null.
 */
package cn.jj.service.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.pb.PBMsgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Events cross from the service to the client as a Bundle inside a parcelable JJRemoteEvent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventUtilTest {
	/**
	 * Writes, rewinds and reads back. setDataPosition(0) is needed because reading starts at the
	 * current position, which after writing is at the end. The parcel is recycled before parsing,
	 * so only the rebuilt JJRemoteEvent is parsed.
	 */
	private static JJEvent roundTrip(IJJEvent event) {
		Parcel parcel = Parcel.obtain();
		EventUtil.buildJJRemoteEvent(event).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		JJRemoteEvent remote = (JJRemoteEvent) JJRemoteEvent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return EventUtil.parseJJRemoteEvent(remote);
	}

	@Test
	public void eventsComeBackAsTheirOwnClassWithTheirFields() {
		LoginResultEvent login = new LoginResultEvent();
		login.setSuccess(true);
		login.setAttachMsg("welcome");
		login.setMode(6);
		login.setAccessToken("a");
		login.setRefreshToken("r");
		JJEvent back = roundTrip(login);
		assertTrue(back instanceof LoginResultEvent);
		LoginResultEvent result = (LoginResultEvent) back;
		assertTrue(result.isSuccess());
		assertEquals("welcome", result.getAttachMsg());
		assertEquals(6, result.getMode());
		assertEquals("r", result.getRefreshToken());

		// A PBMsgEvent carries raw bytes, which must come back element by element.
		byte[] body = { 1, 2, 3 };
		JJEvent pb = roundTrip(new PBMsgEvent(body));
		assertTrue(pb instanceof PBMsgEvent);
		assertArrayEquals(body, ((PBMsgEvent) pb).getBody());
	}

	@Test
	public void aBundleWithoutAKnownIdGivesNoEvent() {
		// An empty Bundle has no event id key, so parsing gives null instead of throwing.
		JJRemoteEvent remote = new JJRemoteEvent();
		remote.setData(new Bundle());
		assertNull(EventUtil.parseJJRemoteEvent(remote));
	}
}
