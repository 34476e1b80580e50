/*
 * Shared constants for the Alipay charge code: a table of integer triples, a server address, and
 * the JSON keys and update action that getAlipayURL uses to build its request.
 */
package cn.jj.mobile.common.pay.alipay;

public class AlipayDefine {
	public static final int[][] CHARGE_PARAM = { { 100, 100000, 7000 }, { 30, 30000, 1800 }, { 3, 3000, 0 }, { 10, 10000, 0 }, { 300, 300000, 21000 },
			{ 500, 500000, 37500 } };
	public static final String server_url = "https://msp.alipay.com/x.htm";
	public static final String action = "action";
	public static final String platform = "platform";
	public static final String VERSION = "version";
	public static final String data = "data";
	public static final String partner = "partner";
	public static final String actionUpdate = "update";
}
