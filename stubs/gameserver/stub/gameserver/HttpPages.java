/*
 * Stand-in for the game server's web side (part of StubGameServer): plain HTTP on the same
 * localhost port, for the addresses the app builds from its server setting (http_domain,
 * img_host of config/server_config.xml). It answers the global config fetch of
 * UpdateGlobalConfigThread (an XML whose global_config element carries the settings when the
 * app's copy is older than this server's), the images the app downloads (topic pictures):
 * a plain PNG of one colour each, and the update check (the newest version of the app that this
 * server offers, none unless one is given, and its file).
 */
package stub.gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Iterator;

import javax.imageio.ImageIO;

class HttpPages {
	/** The version of the global config kept here; the app sends the one it holds. */
	static final long CONFIG_VERSION = 2;
	/** The portal's download page of a game, by its place. */
	private static final String DOWNLOAD = "http://www.game-portal.example/download/download.php?place=";
	/**
	 * The settings: quick start picks among the fastMatch products (those of tourneys 103, 102);
	 * the winner of the promotion match (product 1006) may be the day's star; the WeChat account
	 * the about screen shows; a player whom another app starts anonymously plays the beginners'
	 * match (product 1003); the portal's download page of each other game more games offers.
	 */
	private static final String CONFIG = "<lastUpdate>" + CONFIG_VERSION + "</lastUpdate><fastMatch>1003,1002</fastMatch>"
			+ "<anonymousM>1003</anonymousM>"
			+ "<dailyStar>1006</dailyStar>"
			+ "<topList>1</topList><topDetail>1</topDetail><microletter>mahjong_example</microletter>"
			+ "<lord>" + DOWNLOAD + "11</lord><poker>" + DOWNLOAD + "12</poker><mahjong>" + DOWNLOAD + "13</mahjong>"
			+ "<tpmahjong>" + DOWNLOAD + "14</tpmahjong><hllord>" + DOWNLOAD + "15</hllord><pklord>" + DOWNLOAD + "16</pklord>";

	/** The newest version of the app offered (0: none), its note, whether it must be had, its file. */
	private volatile int updateVersion;
	private volatile String updateComment;
	private volatile boolean updateCompulsory;
	private volatile byte[] updateApk;

	void offerUpdate(int version, String comment, boolean compulsory, byte[] apk) {
		updateComment = comment;
		updateCompulsory = compulsory;
		updateApk = apk;
		updateVersion = version;
	}

	/** Answers one request; its first word (GET, POST) has been read already. */
	void answer(InputStream in, OutputStream out) throws IOException {
		String target = readLine(in).trim().split(" ")[0];
		String host = null;
		for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
			host = header.regionMatches(true, 0, "Host:", 0, 5) ? header.substring(5).trim() : host;
		}
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		if (path.endsWith("/get_global_config.php")) {
			reply(out, "text/xml; charset=utf-8", globalConfig(target).getBytes("UTF-8"));
		} else if (path.endsWith("/get_update.php")) {
			reply(out, "text/xml; charset=utf-8", update(target, host).getBytes("UTF-8"));
		} else if (path.endsWith("/mahjong_" + updateVersion + ".apk") && updateApk != null) {
			reply(out, "application/vnd.android.package-archive", updateApk);
		} else if (path.endsWith(".png")) {
			reply(out, "image/png", image(path));
		} else {
			out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			out.flush();
		}
	}

	/** The query's games parameter, {"gameId":"lastUpdate"}, tells which version the app has. */
	private static String globalConfig(String target) throws IOException {
		long held = 0;
		int at = target.indexOf("games=");
		if (at >= 0) {
			try {
				JSONObject games = new JSONObject(URLDecoder.decode(target.substring(at + 6).split("&")[0], "UTF-8"));
				Iterator<String> keys = games.keys();
				held = keys.hasNext() ? Long.parseLong(games.optString(keys.next(), "0")) : 0;
			} catch (JSONException | NumberFormatException e) {
				held = 0;
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><config>"
				+ (held < CONFIG_VERSION ? "<global_config>" + CONFIG + "</global_config>" : "") + "</config>";
	}

	/** The newest version, described with its file when it is newer than the app's (the query's version). */
	private String update(String target, String host) {
		int at = target.indexOf("version=");
		int held = at < 0 ? 0 : Integer.parseInt(target.substring(at + 8).split("&")[0]);
		if (updateVersion <= held) {
			return "<update><version>" + held + "</version></update>";
		}
		return "<update><version>" + updateVersion + "</version><url>http://" + host + "/mahjong_" + updateVersion
				+ ".apk</url><size>" + updateApk.length + "</size><comment>" + updateComment + "</comment><compulsory>"
				+ (updateCompulsory ? 1 : 0) + "</compulsory></update>";
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
		fill(img, 0, 0, img.getWidth(), img.getHeight(), Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		return png(img);
	}

	static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				img.setRGB(i, j, rgb);
			}
		}
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	private static void reply(OutputStream out, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
