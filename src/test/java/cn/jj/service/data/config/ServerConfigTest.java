/*
 * Writes a server_config.xml into the app's files directory, calls init on the ServerConfig
 * singleton, and checks what it reads back. Host and port are split out of "host:port" strings,
 * the server list becomes a host-to-port map, and the match config URL is built from the http
 * domain. A filter gives its servers only for a matching field value. Each test rewrites the file
 * before init, so the singleton's values come from that test's file. init deletes a file whose
 * last_update is below three.
 */
package cn.jj.service.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerConfigTest {
	/**
	 * A full config at last_update 5, so it passes the version check; server_list separates
	 * entries with "|", and the one filter applies to the field "imsi" for values starting with
	 * 46001.
	 */
	private static final String CONFIG = "<server_config>"
			+ "<last_update>5</last_update>"
			+ "<default_server>localhost:7001</default_server>"
			+ "<default_domain>game.localhost:7002</default_domain>"
			+ "<server_list>a.localhost:81|b.localhost:82</server_list>"
			+ "<http_domain>web.localhost</http_domain>"
			+ "<match_config_url>mc/</match_config_url>"
			+ "<server_filter><field>imsi</field><regex>^46001</regex>"
			+ "<server>unicom.localhost:7101</server><domain>unicom-d.localhost:7102</domain></server_filter>"
			+ "</server_config>";

	/**
	 * Overwrites server_config.xml in the files directory as UTF-8 and returns the file, so a test
	 * can check afterwards whether init removed it.
	 */
	private File write(Context ctx, String xml) throws Exception {
		File f = new File(ctx.getFilesDir(), "server_config.xml");
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(xml.getBytes("UTF-8"));
		fos.close();
		return f;
	}

	@Test
	public void readsServersDomainsAndUrlsFromTheSavedFile() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		write(ctx, CONFIG);
		ServerConfig sc = ServerConfig.getInstance();
		sc.init(ctx);

		assertEquals("localhost", sc.getServerIP());
		assertEquals(7001, sc.getServerIPPort());
		assertEquals("game.localhost", sc.getServerDomain());
		assertEquals(7002, sc.getServerDomainPort());
		Map servers = sc.getServers();
		assertEquals(2, servers.size());
		// The map's ports are Integer values, so 82 is compared against a boxed port, not a
		// string.
		assertEquals(82, servers.get("b.localhost"));
		assertEquals("http://web.localhost/mc/", sc.getMatchConfigURL());
	}

	@Test
	public void filterGivesItsServerAndDomainOnlyWhenTheRegexMatches() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		write(ctx, CONFIG);
		ServerConfig sc = ServerConfig.getInstance();
		sc.init(ctx);

		// "460011234" matches ^46001, so both the filter's server and its domain come back, each
		// mapped to its own port.
		Map hit = sc.filterServerIP("imsi", "460011234");
		assertEquals(7101, hit.get("unicom.localhost"));
		assertEquals(7102, hit.get("unicom-d.localhost"));
		// A value the regex rejects, or a field the filter does not name, gives an empty map
		// rather than null.
		assertTrue(sc.filterServerIP("imsi", "460021234").isEmpty());
		assertTrue(sc.filterServerIP("model", "460011234").isEmpty());
	}

	@Test
	public void aSavedFileOlderThanVersionThreeIsDropped() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// last_update 2 is below three, so init deletes the file.
		File f = write(ctx, "<server_config><last_update>2</last_update></server_config>");
		ServerConfig.getInstance().init(ctx);
		assertFalse(f.exists());
	}
}
