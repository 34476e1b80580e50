/*
 * Reports download progress for a file: bytes so far, a percentage, a completion flag, the saved
 * path, a caller-chosen type, a failure reason and a game ID. Its fields are public, so code can
 * set them directly as well as through the setters. toBundle and fromBundle copy all seven under
 * fixed keys. The integer constants give named values for reasons and states, which the code
 * filling the event assigns.
 */
package cn.jj.service.events.lobby;

import android.os.Bundle;

import cn.jj.service.events.JJEvent;

public class CommonDownloadFileProgressEvent extends JJEvent {
	

	
	public  int m_downloadedFileSize = 0;
	/**
	 * Stored as a double and written with putDouble, so fractional values such as 42.5 survive the
	 * bundle round trip unchanged.
	 */
	public  double m_percent = 0.0;
	public  boolean m_isComplete = false;
	public  String m_downloadPath = null;
	public  int m_type; // 可以标记数据包的类型
	public  int m_failReason = 0;
	public  int m_GameId = 0; //游戏Id
	
	/**
	 * NETERROR and FILEERROR share the values 1 and 2 with DownloadFileProgressEvent, while 3
	 * means UPDATING here but CLIENTERROR there, so a number only has meaning together with the
	 * class that carries it.
	 */
	public static final int NETERROR = 1;
	public static final int FILEERROR = 2;
	public static final int UPDATING = 3;
	public static final int UPDATE_FINISH = 4;
	public static final int UPDATING_FAIL = 5;
    public static final int UPDATE_PAUSE = 6;
    public static final int UPDATE_CANCEL = 7;
    public static final int UPDATE_FAILED = 8;
	public static final int UPDATE_STATE = 9;
	public static final int UPDATE_START = 10;
	
	public int getGameId() {
		return m_GameId;
	}
	public void setGameId(int m_GameId) {
		this.m_GameId = m_GameId;
	}
	public CommonDownloadFileProgressEvent() {
		super(51);
	}
	
	public int getDownloadedFileSize() {
		return m_downloadedFileSize;
	}
	
	public void setDownloadedFileSize(int m_length) {
		this.m_downloadedFileSize = m_length;
	}
	
	public double getPercent() {
		return m_percent;
	}
	
	public void setM_percent(double m_percent) {
		this.m_percent = m_percent;
	}
	
	public int getFailReason() {
		return m_failReason;
	}
	
	public void setFailReason(int m_failReason) {
		this.m_failReason = m_failReason;
	}
	
	
	public void setDownloadType(int m_type) {
		this.m_type = m_type;
	}
	public int getDownloadType() {
		return m_type;
	}
	
	
	public void setDownloadPath(String downloaadPath) {
		this.m_downloadPath = downloaadPath;
	}
	public String getDownloadPath() {
		return m_downloadPath;
	}
	
	
	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		bundle.putInt(KEY_DOWNLOAD_FILE_SIZE, m_downloadedFileSize);
		bundle.putDouble(KEY_PERCENT, m_percent);
		bundle.putBoolean(KEY_COMPLETE, m_isComplete);
		bundle.putString(KEY_FILE_PATH, m_downloadPath);
		bundle.putInt(KEY_TYPE, m_type);
		bundle.putInt(KEY_REASON, m_failReason);
		bundle.putInt(KEY_GAME_ID, m_GameId);
		return bundle;
	}
	

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		m_downloadedFileSize = bundle.getInt(KEY_DOWNLOAD_FILE_SIZE);
		m_percent = bundle.getDouble(KEY_PERCENT);
		// Missing keys fall back to Bundle defaults: 0, 0.0, false and null.
		m_isComplete = bundle.getBoolean(KEY_COMPLETE);
		m_downloadPath = bundle.getString(KEY_FILE_PATH);
		m_type = bundle.getInt(KEY_TYPE);
		m_failReason = bundle.getInt(KEY_REASON);
		m_GameId = bundle.getInt(KEY_GAME_ID);
	}
	
	private static final String KEY_COMPLETE = "complete";
	private static final String KEY_DOWNLOAD_FILE_SIZE = "filesize";
	private static final String KEY_PERCENT = "percent";
	private static final String KEY_FILE_PATH = "filepath";
	private static final String KEY_TYPE = "type";
	private static final String KEY_REASON = "reason";
	private static final String KEY_GAME_ID = "gameid";
}
