/*
 * Callback a download request receives when its transfer ends, with STATUS_OK or STATUS_FAIL.
 */
package cn.jj.mobile.common.httpdownload;

/**
 * 功能：下载回调
 * 
 */
public interface HttpDownloadCB {
	
	static final int STATUS_OK = 0;
	static final int STATUS_FAIL = 1;
	
	public void onDownloadOver(HttpDownloadReq req, int status);
}
