/*
 * Queues download requests and processes them in arrival order on a background worker started by
 * the first addReq. addReq appends to a concurrent queue and either starts the worker or wakes it
 * through the shared WAIT monitor. The worker polls the queue and idles on WAIT for up to five
 * seconds whenever it is empty. For each request it writes the file under the app's files
 * directory, records the absolute path or null in the request and calls its callback on the worker
 * thread. Nothing resets run, so later addReq calls only notify the running worker.
 */
package cn.jj.mobile.common.httpdownload;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 功能：下载管理，异步有序的下载
 * 
 */
public class HttpDownloadManager {
	
	private static final String TAG = "HttpDownloadManager";
	
	private static HttpDownloadManager instance = null;
	/**
	 * Raw queue holding HttpDownloadReq objects; getReq casts each polled element.
	 */
	private ConcurrentLinkedQueue queue = null;
	private boolean run = false;
	/**
	 * Shared monitor: addReq notifies it, and the worker's timed wait bounds the delay when a
	 * notify arrives before the worker starts waiting.
	 */
	static final Integer WAIT = Integer.valueOf(0);
	
	private HttpDownloadManager() {
		queue = new ConcurrentLinkedQueue();
	}
	
	public static HttpDownloadManager getInstance(){
		if(instance == null)
			instance = new HttpDownloadManager();
		return instance;
	}
	
	public void addReq(HttpDownloadReq req) {
		Logger.debug(TAG, "addReq, run="+run);
		// Added before checking run, so a newly started worker finds the request on its first
		// poll.
		queue.add(req);
		if (!run) {
			startDownload();
		} else {
			synchronized (WAIT) {
				WAIT.notify();
			}
			
		}
	}
	
	final HttpDownloadReq getReq() {
		// poll returns null on an empty queue, which makes the worker wait.
		return (HttpDownloadReq)queue.poll();
	}
	
	private void startDownload() {
		Logger.debug(TAG, "startDownload");
		run = true;
		// 异步线程
		new Thread(new DownloadWorker(this)).start();
	}
	
	final void createFile(File file) {
		if (file != null) {
			String full = file.getAbsolutePath();
			Logger.debug(TAG, "createFile, full=" + full);

			// Only the parent directories are created here; FileOutputStream creates the file
			// itself during the download.
			String[] ret = FileUtil2.splitPath(full);
			Logger.debug(TAG, "createFile, ret[0]=" + ret[0] + ", ret[1]="
					+ ret[1]);

			if (ret[0] != null) {
				File dir = new File(ret[0]);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Logger.debug(TAG, "createFile exists=" + dir.exists());
			}
		}
	}


	/**
	 * Downloads the queued requests in order, each into path + name under the files directory,
	 * and tells each request's callback; waits on WAIT when the queue is empty.
	 */
	private static class DownloadWorker implements Runnable {
		private final HttpDownloadManager m_Manager;

		DownloadWorker(HttpDownloadManager manager) {
			m_Manager = manager;
		}

		public void run() {
			while (m_Manager.run) {
				HttpDownloadReq req = m_Manager.getReq();
				if (req == null) {
					synchronized (WAIT) {
						try {
							// Waits at most 5000 ms, then polls again even without a notify.
							WAIT.wait(5000);
						} catch (InterruptedException e) {
							// An interrupt ends the worker thread.
							return;
						}
					}
					continue;
				}
				// path and name split the image's path, which the readers (FileUtil2.isFileExist,
				// DynamicImageManager) look up in the app's files directory.
				File dir = MainController.getInstance().getContext().getFilesDir();
				// A null path saves directly under the files directory; e.g. path "img" and name
				// "a.png" give files/img/a.png.
				File file = new File(req.getPath() == null ? dir : new File(dir, req.getPath()), req.getName());
				m_Manager.createFile(file);
				// Any failure, including a non-200 reply, gives STATUS_FAIL and a null result.
				int status = download(req.getUrl(), file) ? HttpDownloadCB.STATUS_OK : HttpDownloadCB.STATUS_FAIL;
				req.setRet(status == HttpDownloadCB.STATUS_OK ? file.getAbsolutePath() : null);
				// Callbacks run on the worker thread, not the main thread.
				if (req.getCB() != null) {
					req.getCB().onDownloadOver(req, status);
				}
			}
		}

		private static void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					Logger.error(TAG, "close failed, msg=" + e.getMessage());
				}
			}
		}

		private boolean download(String url, File file) {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Any status other than 200, e.g. 404, fails before the output file is opened.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// Closed explicitly so an error while flushing on close is caught and reported as
				// failure; the second close in finally is harmless.
				out.close();
				in.close();
				return true;
			} catch (IOException e) {
				// MalformedURLException is an IOException, so a bad URL also lands here and
				// returns false.
				Logger.error(TAG, "download " + url + " failed, msg=" + e.getMessage());
				return false;
			} finally {
				closeQuietly(out);
				closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
