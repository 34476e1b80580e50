/*
 * Holds the answer to a web request: a success flag, a message, a code, an order ID, a phone
 * number and a type saying which request it answers. parse fills the fields from a JSON reply that
 * has REV and MSG at the top level and the rest inside a nested DATA object. toBundle and
 * fromBundle then carry the result through a Bundle. parse never sets type, which must be set with
 * setType.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CommonWebAckEvent extends JJEvent {

	/** 通用ACK事件 */
	private boolean success = false;
	private String msg = "";
	private int fcode = 0;
	private int orderid = 0;
	private String phoneNumber = null;
	
	/**
	 * Starts at 0, the value of TYPE_CHECK_BIND_USER, so an event whose type is never set reads as
	 * that request.
	 */
	private int type = 0;
	
	public CommonWebAckEvent(){
		super(61);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		success = bundle.getBoolean(KEY_REV);
		msg = bundle.getString(KEY_MSG);
		fcode = bundle.getInt(KEY_FCODE);
		type = bundle.getInt(KEY_TYPE);
		orderid = bundle.getInt(KEY_ORDERID);
		phoneNumber = bundle.getString(KEY_MOBILE);
	}

	public int getFcode() {
		return fcode;
	}
 
	public String getMsg() {
		return msg;
	}
	
	public int getOrderID() {
		return orderid;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public int getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}
	
	/**
	 * Only keys present in the JSON change fields; the others keep their earlier values. Any
	 * exception, such as malformed JSON, a DATA value that is not an object or an unsupported
	 * charset, is printed and stops parsing, leaving the fields set before the failure in place.
	 * For {"REV":true,"MSG":"a+b","DATA":{"orderID":7}} the result is success true, msg "a b" and
	 * orderid 7.
	 */
	public void parse(String content){
		try {
			JSONObject json = new JSONObject(content);
			if (json.has(KEY_REV)) {
				success = json.getBoolean(KEY_REV);
			}
			if (json.has(KEY_MSG)) {
				msg = json.getString(KEY_MSG);
				// The message is URL-decoded as GBK, so %XX escapes become characters and plus
				// signs become spaces.
				msg = URLDecoder.decode(msg, "GBK");
			}
			if (json.has(KEY_DATA)) {
				JSONObject data = json.getJSONObject(KEY_DATA);
				if(data.has(KEY_FCODE)){
					fcode = data.getInt(KEY_FCODE);
				}
				if(data.has(KEY_ORDERID)){
					orderid = data.getInt(KEY_ORDERID);
				}
				if(data.has(KEY_MOBILE)){
					phoneNumber = data.getString(KEY_MOBILE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		// The bundle reuses the JSON key names REV and MSG, while type has no JSON counterpart.
		bundle.putBoolean(KEY_REV, success);
		bundle.putString(KEY_MSG, msg);
		bundle.putInt(KEY_FCODE, fcode);
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt(KEY_ORDERID, orderid);
		bundle.putString(KEY_MOBILE, phoneNumber);
		return bundle;
	}
	private static final String KEY_TYPE = "type";
	private static final String KEY_REV = "REV";
	private static final String KEY_MSG = "MSG";
	private static final String KEY_DATA = "DATA";
	private static final String KEY_FCODE = "fcode";
	private static final String KEY_ORDERID = "orderID";
	private static final String KEY_MOBILE = "mobile";
	
	public static final int TYPE_CHECK_BIND_OUT_OF_LIMIT = 1;
	public static final int TYPE_CHECK_BIND_USER = 0; //检查用户是否绑定
	public static final int TYPE_GET_BINDMOBILESMSCODE_REQ = 2;
	public static final int TYPE_DO_BIND_MOBILE_REQ = 3;
	public static final int TYPE_CHECK_LOGIN_NAMEREQ = 4;
	public static final int TYPE_GET_RESETPWD_SMSCODE_REQ = 5;
	public static final int TYPE_RESETPWD_REQ = 6;
	public static final int TYPE_GET_JOIN_MATCH_CARD = 7;

}
