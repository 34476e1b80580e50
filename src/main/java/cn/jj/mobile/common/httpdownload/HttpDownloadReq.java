/*
 * Carries one download's source URL, target directory, file name and callback; the worker sets ret
 * to the saved file's absolute path on success or null on failure.
 */
package cn.jj.mobile.common.httpdownload;

/**
 * 功能：HTTP下载请求
 * 
 */
public class HttpDownloadReq {
	
	private String url = null;
	private String path = null;
	private String name = null;
	private HttpDownloadCB cb = null;
	private String ret = null;	//下载结果
	
	
	public HttpDownloadReq(String url, String path, String name, HttpDownloadCB cb) {
		this.url = url;
		this.path = path;
		this.name = name;
		this.cb = cb;
	}


	public HttpDownloadCB getCB() {
		return cb;
	}


	public String getName() {
		return name;
	}


	public String getPath() {
		return path;
	}


	public String getRet() {
		return ret;
	}


	public String getUrl() {
		return url;
	}


	public void setRet(String ret) {
		this.ret = ret;
	}

}
