/*
 * Result event holding a success flag, a message, an integer code and two flower counts. It has
 * setters for building it and a Bundle round trip through toBundle and fromBundle using five
 * private keys.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class CPRankGetFlowerEvent extends JJEvent{
	
	public CPRankGetFlowerEvent() {
		super(55);
	}
	
	/**
	 * Starts true on a new instance, but fromBundle replaces it with false when the bundle lacks
	 * the "suc" key, because Bundle.getBoolean defaults to false.
	 */
	private boolean success = true;
	private String msg;
	private int code;
	/**
	 * Both counts start at 0 and also read as 0 when their keys are absent from a bundle.
	 */
	private int today_flowers = 0;
	private int total_flowers = 0;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getTodayFlowers() {
		return today_flowers;
	}
	public void setTodayFlowers(int today_flowers) {
		this.today_flowers = today_flowers;
	}
	public int getTotalFlowers() {
		return total_flowers;
	}
	public void setTotalFlowers(int total_flowers) {
		this.total_flowers = total_flowers;
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		// Calling the superclass first lets JJEvent restore its own state before these five fields
		// are overwritten.
		super.fromBundle(bundle);
		this.success = bundle.getBoolean(KEY_SUC);
		this.msg = bundle.getString(KEY_MSG);
		this.code = bundle.getInt(KEY_CODE);
		this.today_flowers = bundle.getInt(KEY_TODAY_FLOWERS);
		this.total_flowers = bundle.getInt(KEY_TOTAL_FLOWERS);
	}
	
	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putBoolean(KEY_SUC, success);
		bundle.putString(KEY_MSG, msg);
		bundle.putInt(KEY_CODE, code);
		bundle.putInt(KEY_TODAY_FLOWERS, today_flowers);
		bundle.putInt(KEY_TOTAL_FLOWERS, total_flowers);
		return bundle;
	}
	
	private static final String KEY_SUC = "suc";
	private static final String KEY_MSG = "msg";
	private static final String KEY_CODE = "code";
	private static final String KEY_TODAY_FLOWERS = "today_flowers";
	private static final String KEY_TOTAL_FLOWERS = "total_flowers";
}
