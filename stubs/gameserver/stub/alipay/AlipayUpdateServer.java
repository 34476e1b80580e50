/*
 * Stand-in for Alipay's plug-in server (the address the app's server_config.xml names as
 * alipay_url): the app asks it, with a form field requestData holding JSON such as
 * {"action":"update","data":{"platform":"android",...}}, whether a payment plug-in is to be
 * downloaded. It offers none ({"needUpdate":"false"}), so a player without the plug-in cannot pay.
 * It keeps the last request and listens on localhost only.
 *
 * Start it from a test with new AlipayUpdateServer(port).start() (port 0: any free port, see
 * getPort), or on its own with java stub.alipay.AlipayUpdateServer [port] (default 17003).
 */
package stub.alipay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class AlipayUpdateServer {
	public static final int DEFAULT_PORT = 17003;
	private final HttpServer server;
	private volatile String lastRequest;

	public AlipayUpdateServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String form = new String(in.readAllBytes(), "UTF-8");
				lastRequest = URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8");
			}
			byte[] body = "{\"needUpdate\":\"false\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	public AlipayUpdateServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The JSON of the last request (the form field requestData), or null. */
	public String getLastRequest() {
		return lastRequest;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new AlipayUpdateServer(port).start();
		System.out.println("stand-in Alipay plug-in server on localhost:" + port);
	}
}
