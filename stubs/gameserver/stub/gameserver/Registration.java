/*
 * Stand-in for the game server's account registration (part of StubGameServer): the verify code
 * picture (four digits drawn as segments) or a mobile number's text message (its code kept, as no
 * message leaves this machine), the checks of a login name and a nickname, a new account
 * (Register, MobileRegister) and a guest's account made a named one (NoRegBindDefault,
 * NoRegBindMobile), with the result codes the app's RegisterEvent words, a mobile number bound
 * to an account and a password's recovery by it. Accounts are kept in StubGameServer's memory.
 */
package stub.gameserver;

import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.protocol.message.CommonWebAck;
import cn.jj.service.protocol.message.LobbyAckMsg;
import cn.jj.service.protocol.message.NameCheckAck;
import cn.jj.service.protocol.message.RegisterAck;
import cn.jj.service.protocol.message.VerifyCodeAck;

import com.google.protobuf.ByteString;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Random;

class Registration {
	/** RegisterEvent's codes. */
	static final int NAME_EXISTS = 10;
	static final int NICKNAME_EXISTS = 11;
	static final int BAD_NAME = 12;
	static final int BAD_CODE = 15;
	/** The segments of each digit (a b c d e f g, clockwise from the top, g the middle). */
	private static final int[] SEGMENTS = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };

	private final Random random = new Random();
	private String lastCode;

	/** The code of the last picture sent: what a player reads from it. */
	synchronized String lastCode() {
		return lastCode;
	}

	/** A new code for the connection, and its picture. */
	synchronized LobbyAckMsg.Builder verifyCode(StubGameServer.Session s) throws IOException {
		lastCode = String.format("%04d", random.nextInt(10000));
		s.verifyCode = lastCode;
		s.verifyTime = (int) (System.currentTimeMillis() / 1000);
		return LobbyAckMsg.newBuilder().setVerifyCodeAck(VerifyCodeAck.newBuilder().setTimeFound(s.verifyTime)
				.setBmp(ByteString.copyFrom(picture(lastCode))));
	}

	static LobbyAckMsg.Builder check(boolean nickname, String name, boolean taken) {
		NameCheckAck.Builder ack = NameCheckAck.newBuilder().setName(name)
				.setParam(name.length() == 0 ? BAD_NAME : taken ? NAME_EXISTS : 0);
		return nickname ? LobbyAckMsg.newBuilder().setVerifyNickNameAck(ack)
				: LobbyAckMsg.newBuilder().setVerifyLoginNameAck(ack);
	}

	/**
	 * A text message's code for a mobile number that has no account (state 0), or state 2. The
	 * code is the connection's verify code, for that number.
	 */
	synchronized int smsCode(StubGameServer.Session s, String mobile, Map<String, StubGameServer.User> users) {
		if (users.containsKey(mobile)) {
			return 2;
		}
		lastCode = String.format("%04d", random.nextInt(10000));
		s.verifyCode = lastCode;
		s.smsMobile = mobile;
		return 0;
	}

	/**
	 * The account's web requests (CommonWebReq: the type, then texts as the app's screens send
	 * them). A mobile's bind, for the player of the connection (user id first): 0 whether he may
	 * bind one (he has none), 1 whether the number may be bound (no account has it), 2 a text
	 * message's code to the number, 3 the number bound by that code. The password's recovery, for
	 * an account with a bound mobile (login name first): 4 its number, 5 a code texted to it, 6 the
	 * new password set by that code. A code's answer carries its time as fcode and the account as
	 * order; a request using the code sends number or password, fcode, code and order back.
	 */
	synchronized LobbyAckMsg.Builder webRequest(StubGameServer.Session s, ClientCommand cmd,
			Map<String, StubGameServer.User> users) {
		int type = (int) cmd.getArg(0);
		boolean recovery = type >= 4;
		StubGameServer.User u = recovery ? users.get(cmd.getText(0))
				: s.user != null && String.valueOf(s.user.id).equals(cmd.getText(0)) ? s.user : null;
		String mobile = recovery && u != null ? u.mobile : cmd.getTextCount() > 1 ? cmd.getText(1) : null;
		String refusal = null;
		String data = "{}";
		if (u == null || recovery && u.mobile == null) {
			refusal = recovery ? "帐号不存在或没有绑定手机" : "请先登录";
		} else if (type == 0 && u.mobile != null) {
			refusal = "您已经是绑定手机号用户了";
		} else if (type == 1 && users.values().stream().anyMatch(x -> mobile.equals(x.mobile))) {
			refusal = "该手机号已超过绑定限制";
		} else if (type == 4) {
			data = "{\"mobile\":\"" + u.mobile + "\"}";
		} else if (type == 2 || type == 5) {
			lastCode = String.format("%04d", random.nextInt(10000));
			s.verifyCode = lastCode;
			s.smsMobile = mobile;
			s.verifyTime = (int) (System.currentTimeMillis() / 1000);
			data = "{\"fcode\":" + s.verifyTime + ",\"orderID\":" + u.id + "}";
		} else if (type == 3 || type == 6) {
			if (!cmd.getText(3).equals(s.verifyCode) || !mobile.equals(s.smsMobile)
					|| !cmd.getText(2).equals(String.valueOf(s.verifyTime)) || !cmd.getText(4).equals(String.valueOf(u.id))) {
				refusal = "短信验证码不正确";
			} else if (type == 3) {
				u.mobile = mobile;
			} else {
				u.password = cmd.getText(1);
			}
		}
		String msg = URLEncoder.encode(refusal == null ? "" : refusal, Charset.forName("GBK"));
		return LobbyAckMsg.newBuilder().setCommonWebAck(CommonWebAck.newBuilder().setType(type)
				.setJson("{\"REV\":" + (refusal == null) + ",\"MSG\":\"" + msg + "\",\"DATA\":" + data + "}"));
	}

	/**
	 * The result of a registration (texts: login name or mobile number, nickname, password, verify
	 * code; the register screen's form adds the code's time as its first number), 0 when the
	 * account may be made.
	 */
	static int result(StubGameServer.Session s, ClientCommand cmd, boolean mobile, Map<String, StubGameServer.User> users) {
		String name = cmd.getText(0);
		String nickname = cmd.getText(1);
		if (s.verifyCode == null || !s.verifyCode.equals(cmd.getText(3))
				|| (mobile ? !name.equals(s.smsMobile) : cmd.getArg(0) != s.verifyTime)) {
			return BAD_CODE;
		}
		if (name.length() == 0) {
			return BAD_NAME;
		}
		if (users.containsKey(name)) {
			return NAME_EXISTS;
		}
		for (StubGameServer.User u : users.values()) {
			if (u.nickname.equals(nickname)) {
				return NICKNAME_EXISTS;
			}
		}
		return 0;
	}

	static LobbyAckMsg.Builder ack(String nickname) {
		return LobbyAckMsg.newBuilder().setRegisterAck(RegisterAck.newBuilder().setNickname(nickname));
	}

	/** Four digits as dark segments on a light ground. */
	private static byte[] picture(String code) throws IOException {
		BufferedImage img = new BufferedImage(88, 32, BufferedImage.TYPE_INT_RGB);
		HttpPages.fill(img, 0, 0, 88, 32, 0xf0f0e0);
		for (int i = 0; i < code.length(); i++) {
			int on = SEGMENTS[code.charAt(i) - '0'];
			int x = 6 + i * 21;
			int[][] bars = { { x, 4, 12, 3 }, { x + 12, 4, 3, 12 }, { x + 12, 16, 3, 12 }, { x, 26, 12, 3 },
					{ x - 2, 16, 3, 12 }, { x - 2, 4, 3, 12 }, { x, 15, 12, 3 } };
			for (int seg = 0; seg < 7; seg++) {
				if ((on & (1 << seg)) != 0) {
					HttpPages.fill(img, bars[seg][0], bars[seg][1], bars[seg][2], bars[seg][3], 0x202060);
				}
			}
		}
		return HttpPages.png(img);
	}
}
