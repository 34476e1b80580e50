/*
 * Describes the state of a file download: bytes received, whether it finished, the saved path, a
 * caller-chosen type, a failure reason and an error code. The class defines NETERROR, FILEERROR
 * and CLIENTERROR as named reason values. Producers set the fields with setters. toBundle writes
 * size, completion, path, type and reason under fixed keys, and fromBundle restores those on the
 * receiving side.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class DownloadFileProgressEvent extends JJEvent {
	
	public static final int NETERROR = 1;
	public static final int FILEERROR = 2;
	public static final int CLIENTERROR = 3;
	
	/**
	 * Held as an int, so a size can be at most Integer.MAX_VALUE, about 2 GB.
	 */
	private int downloadedFileSize = 0;
	private boolean isComplete = false;
	private String downloadPath = null;
	
	private int type; // 可以标记数据包的类型
	private int failReason = 0;
	private int errorCode = 0;

	public DownloadFileProgressEvent() {
		super(5);
	}

	public int getDownloadedFileSize() {
		return downloadedFileSize;
	}

	public void setDownloadedFileSize(int length) {
		this.downloadedFileSize = length;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}
	
	public int getFailReason() {
		return failReason;
	}

	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setDownloadType(int type) {
		this.type = type;
	}
	public int getDownloadType() {
		return type;
	}

	public void setDownloadPath(String downloaadPath) {
		this.downloadPath = downloaadPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys give 0, false and null, matching a fresh instance.
		downloadedFileSize = bundle.getInt(KEY_DOWNLOAD_FILE_SIZE);
		isComplete = bundle.getBoolean(KEY_COMPLETE);
		downloadPath = bundle.getString(KEY_DOWNLOAD_PATH);
		type = bundle.getInt(KEY_TYPE);
		failReason = bundle.getInt(KEY_FAIL_REASON);
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_DOWNLOAD_FILE_SIZE, downloadedFileSize);
		bundle.putBoolean(KEY_COMPLETE, isComplete);
		bundle.putString(KEY_DOWNLOAD_PATH, downloadPath);
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt(KEY_FAIL_REASON, failReason);
		return bundle;
	}

	private static final String KEY_COMPLETE = "complete";
	private static final String KEY_DOWNLOAD_FILE_SIZE = "filesize";
	/**
	 * The path uses the key "path", while CommonDownloadFileProgressEvent uses "filepath", so
	 * bundles from the two events are not interchangeable.
	 */
	private static final String KEY_DOWNLOAD_PATH = "path";
	private static final String KEY_TYPE = "type";
	private static final String KEY_FAIL_REASON = "reason";
}
