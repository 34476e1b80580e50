/*
 * Checks encodings both ways without a network. Messages built by LobbyMessageFactory are read
 * back as ClientCommand names, numeric arguments, byte data and texts. JSON strings are parsed by
 * AckParser and HbaseAckParser into ack classes chosen by their "ack" field. An unknown ack name
 * or unparsable text gives null, and parseMsgId on unparsable text gives 0.
 */
package cn.jj.service.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.protocol.hbase.HbaseAckParser;
import cn.jj.service.protocol.hbase.HbaseTechStatisticsAck;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.http.RoarFeedbackAck;
import cn.jj.service.protocol.http.RoarGroupInfoAck;
import cn.jj.service.protocol.http.RoarGroupInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The encodings the server and the app agree on: request arguments, and the JSON replies' classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolTest {

	@Test
	public void requestArgumentsSurviveTheBytesInTheirOrderByKind() throws Exception {
		// The ticket bytes go into the command's data list, not into its numeric arguments.
		byte[] ticket = { 7, 8, 9 };
		// Serialised and parsed again, so the check covers the bytes and not just the builder.
		ClientCommand start = ServiceMessage.parseFrom(
				LobbyMessageFactory.createStartMatchMsg(101, 1002, ticket).toByteArray()).getCommand();
		assertEquals("StartMatch", start.getName());
		// Numeric arguments are longs, in the order passed: 101 at index 0, then 1002.
		assertEquals(101L, start.getArg(0));
		assertEquals(1002L, start.getArg(1));
		assertArrayEquals(ticket, start.getData(0).toByteArray());

		ClientCommand revive = LobbyMessageFactory.createReviveMsg(5, 6, true).getCommand();
		// The boolean true becomes the numeric argument 1 at index 2, after 5 and 6.
		assertEquals(1L, revive.getArg(2));

		// eleven or twelve arguments: the extras follow in order
		ClientCommand pay = LobbyMessageFactory.createPayOrderMsg(1, 2, 3, 4, 5, 6, 7, "138", "dev", 1002, 11, 12)
				.getCommand();
		assertEquals(10, pay.getArgCount()); // the eight numbers, then the two extras
		// The last extra, 12, sits at index 9, after the eight numbers and the extra 11.
		assertEquals(12L, pay.getArg(9));
		// Strings go to a separate text list in their order: "138" at index 0, "dev" at index 1.
		assertEquals("dev", pay.getText(1));
	}

	@Test
	public void jsonRepliesBecomeTheirAckClassesWithNestedObjectsAndLists() {
		// The nested "permission" object becomes its own object with an allow of 3.
		RoarFeedbackAck feedback = (RoarFeedbackAck) AckParser.parse(
				"{\"ack\":\"RoarFeedbackAck\",\"msgId\":120,\"success\":true,\"permission\":{\"allow\":3}}");
		assertTrue(feedback.isSuccess());
		assertEquals(120, feedback.getMsgId());
		assertEquals(3, feedback.getPermission().getAllow());

		// The "groupList" array of objects becomes a list of RoarGroupInfoItem.
		RoarGroupInfoAck groups = (RoarGroupInfoAck) AckParser.parse("{\"ack\":\"RoarGroupInfoAck\",\"page\":2,"
				+ "\"groupList\":[{\"groupId\":4,\"groupName\":\"g\",\"filter\":1}]}");
		assertEquals(2, groups.getPage());
		RoarGroupInfoItem item = groups.getGroupList().get(0);
		assertEquals(4, item.getGroupId());
		assertEquals(1, item.getFilter());

		assertNull(AckParser.parse("{\"ack\":\"LobbyRequest\"}")); // not an ack
		assertNull(AckParser.parse("not json"));
		// When the text is not JSON, parseMsgId falls back to 0.
		assertEquals(0, AckParser.parseMsgId("not json"));
	}

	@Test
	public void statisticsReplyGivesTheHandCounts() {
		// userId is a JSON string and stays a String, while gameId, totalHand and winHand are
		// numbers.
		HbaseTechStatisticsAck ack = (HbaseTechStatisticsAck) HbaseAckParser.parse("{\"ack\":\"TechStatistics\","
				+ "\"success\":true,\"userId\":\"10001\",\"gameId\":1002,\"totalHand\":20,\"winHand\":6}");
		assertTrue(ack.isSuccess());
		assertEquals("10001", ack.getUserId());
		assertEquals(20, ack.getTotalHand());
		assertEquals(6, ack.getWinHand());
		// An ack name this parser does not know gives null.
		assertNull(HbaseAckParser.parse("{\"ack\":\"Other\"}"));
	}
}
