/*
 * Holds a head image reference as an integer id and a source string. These round-trip through a
 * Bundle under "head_id" and "src" on top of JJEvent's fields.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class GetHeadImgEvent extends JJEvent {

	private int headId = 0;

	private String headSrc = null;

	private static final String KEY_HEAD_ID = "head_id";
	private static final String KEY_HEAD_SRC = "src";

	public GetHeadImgEvent() {
		super(62);
	}

	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// An absent id reads as 0 and an absent source as null, so 0 and null together mean
		// nothing was supplied.
		headId = bundle.getInt(KEY_HEAD_ID);
		headSrc = bundle.getString(KEY_HEAD_SRC);
	}

	public int getHeadId() {
		return headId;
	}

	public String getHeadSrc() {
		return headSrc;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public void setHeadSrc(String headSrc) {
		this.headSrc = headSrc;
	}

	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_HEAD_ID, headId);
		bundle.putString(KEY_HEAD_SRC, headSrc);
		return bundle;
	}

}
