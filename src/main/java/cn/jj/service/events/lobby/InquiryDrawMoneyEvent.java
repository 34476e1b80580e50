/*
 * Holds a draw-money inquiry result: a success flag, a message and four counts named gold,
 * achieve, online and all. parse fills them from a JSON reply whose counts sit in a nested "DATA"
 * object. toBundle and fromBundle instead keep all six values at the top level of a Bundle,
 * reusing the JSON key names.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.log.Logger;
import cn.jj.service.events.JJEvent;

import org.json.JSONObject;

public class InquiryDrawMoneyEvent extends JJEvent {

	private boolean success = false;
	private String msg = "";

	private int gold = 0;
	private int achieve = 0;
	private int online = 0;
	private int all = 0;

	private static final String KEY_REV = "REV";
	private static final String KEY_MSG = "MSG";
	private static final String KEY_DATA = "DATA";
	private static final String KEY_GOLD = "gold";
	private static final String KEY_ACHIEVE = "achieve";
	private static final String KEY_ONLINE = "online";
	private static final String KEY_ALL = "all";

	public InquiryDrawMoneyEvent() {
		super(57);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing Bundle keys give false, null and zeros.
		success = bundle.getBoolean(KEY_REV);
		msg = bundle.getString(KEY_MSG);

		gold = bundle.getInt(KEY_GOLD);
		achieve = bundle.getInt(KEY_ACHIEVE);
		online = bundle.getInt(KEY_ONLINE);
		all = bundle.getInt(KEY_ALL);
	}

	public int getAchieve() {
		return achieve;
	}

	public int getAll() {
		return all;
	}

	public int getGold() {
		return gold;
	}

	public String getMsg() {
		return msg;
	}

	public int getOnline() {
		return online;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Keys absent from the JSON leave their fields unchanged. On a parse or type error the
	 * exception is printed and success is cleared; other fields set before it stay set.
	 */
	public void parse(String content) {
		// The whole reply text is logged before any parsing.
		Logger.log("parse, content=" + content);

		try {
			JSONObject j = new JSONObject(content);

			// Example: {"REV":true,"DATA":{"gold":5}} sets success to true and gold to 5, and
			// leaves msg, achieve, online and all as they were.
			if (j.has(KEY_REV))
				success = j.getBoolean(KEY_REV);

			if (j.has(KEY_MSG))
				msg = j.getString(KEY_MSG);

			if (j.has(KEY_DATA)) {
				JSONObject jData = j.getJSONObject(KEY_DATA);
				if (jData.has(KEY_GOLD))
					gold = jData.getInt(KEY_GOLD);
				if (jData.has(KEY_ACHIEVE))
					achieve = jData.getInt(KEY_ACHIEVE);
				if (jData.has(KEY_ONLINE))
					online = jData.getInt(KEY_ONLINE);
				if (jData.has(KEY_ALL))
					all = jData.getInt(KEY_ALL);
			}

		} catch (Exception ex) {
			success = false;
			ex.printStackTrace();
		}
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		// The four counts go in flat here, not under "DATA", so fromBundle reads them by their own
		// keys.
		bundle.putBoolean(KEY_REV, success);
		bundle.putString(KEY_MSG, msg);
		bundle.putInt(KEY_GOLD, gold);
		bundle.putInt(KEY_ACHIEVE, achieve);
		bundle.putInt(KEY_ONLINE, online);
		bundle.putInt(KEY_ALL, all);
		return bundle;
	}
}
