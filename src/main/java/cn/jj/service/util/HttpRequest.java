package cn.jj.service.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * A plain HTTP GET: the body decoded with the given charset, or null on any failure or a status
 * other than 200.
 */
public class HttpRequest {
	private static final int TIMEOUT = 15000;

	public static String get(String url, Charset charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteAccumulator ba = new ByteAccumulator();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				ba.append(buf, 0, n);
			}
			is.close();
			return new String(ba.getBytes(), charset);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
