/*
 * Holds the reply to a money-draw request: a success flag, a message and four integer amounts
 * named gold, achieve, online and all. parse fills them from a JSON string with REV and MSG at the
 * top and the amounts inside DATA. toBundle and fromBundle then carry the same six values through
 * a Bundle, reusing the JSON key names.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.log.Logger;
import cn.jj.service.events.JJEvent;

import org.json.JSONObject;

public class DrawMoneyEvent extends JJEvent {
	private static final String KEY_DATA = "DATA";
	private static final String KEY_REV = "REV";
	private static final String KEY_MSG = "MSG";
	private static final String KEY_GOLD = "gold";
	private static final String KEY_ACHIEVE = "achieve";
	private static final String KEY_ONLINE = "online";
	private static final String KEY_ALL = "all";
		
	private boolean success = false;
	private String msg = "";
	private int gold = 0;
	private int achieve = 0;
	private int online = 0;
	private int all = 0;

	public DrawMoneyEvent() {
		super(58);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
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

	public void parse(String content) {
		// The raw reply is logged before parsing, so it appears in the log even when parsing
		// fails.
		Logger.log("DrawMoneyEvent", "parse, content=" + content);
		// For {"REV":true,"MSG":"ok","DATA":{"gold":5,"all":9}} the result is success true, msg
		// "ok", gold 5 and all 9, while achieve and online keep their previous values, 0 on a new
		// instance. A parse error is printed and leaves the fields set before it unchanged. Unlike
		// in CommonWebAckEvent, the message is not URL-decoded.
		try {
			JSONObject json = new JSONObject(content);
			if (json.has(KEY_REV)) {
				success = json.getBoolean(KEY_REV);
			}
			if (json.has(KEY_MSG)) {
				msg = json.getString(KEY_MSG);
			}
			if (json.has(KEY_DATA)) {
				JSONObject data = json.getJSONObject(KEY_DATA);
				if (data.has(KEY_GOLD)) {
					gold = data.getInt(KEY_GOLD);
				}
				if (data.has(KEY_ACHIEVE)) {
					achieve = data.getInt(KEY_ACHIEVE);
				}
				if (data.has(KEY_ONLINE)) {
					online = data.getInt(KEY_ONLINE);
				}
				if (data.has(KEY_ALL)) {
					all = data.getInt(KEY_ALL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_REV, success);
		bundle.putString(KEY_MSG, msg);
		bundle.putInt(KEY_GOLD, gold);
		bundle.putInt(KEY_ACHIEVE, achieve);
		bundle.putInt(KEY_ONLINE, online);
		bundle.putInt(KEY_ALL, all);
		return bundle;
	}
}
