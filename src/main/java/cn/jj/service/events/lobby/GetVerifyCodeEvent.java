/*
 * Carries a verification image as raw bytes, with a separate length and a time value. All three
 * are copied into and out of a Bundle alongside JJEvent's own data.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetVerifyCodeEvent extends JJEvent {

	private int timefound;
	private byte[] bmp;
	private int len;

	private static final String KEY_TIME = "time";
	private static final String KEY_BMP = "bmp";
	private static final String KEY_LEN = "len";

	public GetVerifyCodeEvent() {
		super(11);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);

		timefound = bundle.getInt(KEY_TIME);
		// A missing "bmp" key gives a null array, while "len" reads as 0.
		bmp = bundle.getByteArray(KEY_BMP);
		len = bundle.getInt(KEY_LEN);
	}

	/**
	 * Returns the stored array itself, so writes to it change this event's image.
	 */
	public byte[] getBmp() {
		return bmp;
	}

	public int getLen() {
		return len;
	}

	public int getTimefound() {
		return timefound;
	}

	public void setBmp(byte[] bmp) {
		this.bmp = bmp;
	}

	/**
	 * len is stored independently of bmp.length; nothing here keeps the two in step.
	 */
	public void setLen(int len) {
		this.len = len;
	}

	public void setTimefound(int timefound) {
		this.timefound = timefound;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_TIME, timefound);
		bundle.putByteArray(KEY_BMP, bmp);
		bundle.putInt(KEY_LEN, len);
		return bundle;
	}
}
