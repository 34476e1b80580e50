/*
 * Holds an update offer: a version code, a download URL, a hash string, a file size, comment text
 * and a compulsory flag, and moves all six between the object and a Bundle. toBundle first lets
 * JJEvent fill the bundle, then adds each field under its own key. fromBundle reads them back the
 * same way, so both methods must keep the key list in step.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class AutoUpdateEvent extends JJEvent {
	
	private int versionCode;
	private String url;
	private String hashCode;
	private int fileSize;
	private String comment;
	private boolean compulsory;
	
	public AutoUpdateEvent() {
		super(3);
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		this.versionCode = bundle.getInt(KEY_VERSION_CODE);
		this.url = bundle.getString(KEY_URL);
		this.hashCode = bundle.getString(KEY_HASHCODE);
		this.fileSize = bundle.getInt(KEY_FILE_SIZE);
		this.comment = bundle.getString(KEY_COMMENT);
		// Absent entries come back as 0, null or false, so a bundle without the compulsory key
		// reads compulsory as false.
		this.compulsory = bundle.getBoolean(KEY_COMPULSORY);
	}

	public String getComment() {
		return comment;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getHashCode() {
		return hashCode;
	}

	public String getUrl() {
		return url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isCompulsory() {
		return compulsory;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCompulsory(boolean compulsory) {
		this.compulsory = compulsory;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_VERSION_CODE, versionCode);
		bundle.putString(KEY_URL, url);
		bundle.putString(KEY_HASHCODE, hashCode);
		bundle.putInt(KEY_FILE_SIZE, fileSize);
		bundle.putString(KEY_COMMENT, comment);
		bundle.putBoolean(KEY_COMPULSORY, compulsory);
		return bundle;
	}
	
	/**
	 * Keys must differ from each other within the bundle; changing one means bundles written with
	 * the old key no longer restore that field.
	 */
	private static final String KEY_VERSION_CODE = "code";
	private static final String KEY_URL = "url";
	private static final String KEY_HASHCODE = "hashCode";
	private static final String KEY_FILE_SIZE = "fileSize";
	private static final String KEY_COMMENT = "comment";
	private static final String KEY_COMPULSORY = "compulsory";
}
