/*
 * Stand-in for the game server's pay orders (part of StubGameServer, not the real billing): a pay or
 * charge order (PayOrder, ChargeOrder) is granted for each pay path the app asks for, by its
 * sub-type, with the parameters that path hands to its SDK, computed from the request: Alipay's
 * order info (1301), WoVAC's consume code of the game's offer of that price (1402), Huafubao's
 * merchant, order and amount (1314), Umpay's trade number (1315), the Telecom SMS long code and
 * command (1316). Each order gets a number, kept with its answer. No payment is taken here and
 * no gold is credited: every SDK stand-in answers unpaid. Another sub-type, or a WoVAC price
 * with no consume code, is refused.
 */
package stub.gameserver;

import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.protocol.message.PayOrderAck;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class PayOrders {
	/** The Telecom SMS number the command goes to (a sender the app knows, ExchangePrizeDetailViewController). */
	static final String SMS_LONG_CODE = "10659020511119";

	/** The orders granted, by their numbers. */
	private final Map<String, PayOrderAck> orders = new LinkedHashMap<String, PayOrderAck>();

	/**
	 * The answer to an order request (args: user, gold, amount in fen, pre/agent id, zone, type,
	 * sub-type; a pay order's game follows its texts): with its number and parameters, or without
	 * a number where it is refused.
	 */
	synchronized PayOrderAck order(ClientCommand cmd) {
		int amount = (int) cmd.getArg(2);
		PayOrderAck.Builder ack = PayOrderAck.newBuilder().setUserId((int) cmd.getArg(0)).setAmount(amount)
				.setTypeId((int) cmd.getArg(5)).setSubId((int) cmd.getArg(6));
		String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", orders.size() + 1);
		String param = null;
		switch (ack.getSubId()) {
		case 1301: // Alipay
			param = "partner=\"YOUR_ALIPAY_PARTNER\"&out_trade_no=\"" + id + "\"&total_fee=\""
					+ String.format("%d.%02d", amount / 100, amount % 100) + "\"";
			break;
		case 1402: // WoVAC
			param = consumeCode((int) cmd.getArg(7), amount);
			break;
		case 1314: // Huafubao
			param = "MerId=YOUR_HUAFUBAO_MER_ID&orderId=" + id + "&amount=" + amount;
			break;
		case 1315: // Umpay bank card
			param = "tradeNo=" + id;
			break;
		case 1316: // Telecom SMS
			param = "LongCode=" + SMS_LONG_CODE + "&Cmd=MJ" + amount + "#" + id;
			break;
		}
		if (param == null) {
			return ack.setMsgParam(StubGameServer.ORDER_REFUSED).build();
		}
		PayOrderAck order = ack.setOrderId(id).setParam(param).build();
		orders.put(id, order);
		return order;
	}

	/** The number of the last order granted; null: none. */
	synchronized String last() {
		String last = null;
		for (String id : orders.keySet()) {
			last = id;
		}
		return last;
	}

	/** The WoVAC consume code of a game's offer of this price (fen), as registered with Unicom; null: no such offer. */
	private static String consumeCode(int game, int amount) {
		String[] codes = game == StubGameServer.GAME_MAHJONG
				? new String[] { "130613005863", "130613005864", "130613005865", "130613005866" }
				: game == MahjongTable.GAME_TWO_PLAYER
				? new String[] { "130428000702", "130428000703", "130428000704", "130428000705" } : new String[0];
		int[] prices = { 200, 500, 1000, 1500 };
		for (int i = 0; i < codes.length; i++) {
			if (prices[i] == amount) {
				return codes[i];
			}
		}
		return null;
	}
}
