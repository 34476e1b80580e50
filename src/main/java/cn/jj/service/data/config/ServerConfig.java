/*
 * Loads server endpoints and routing rules from server_config.xml into one lazily created shared
 * instance. A copy in the app's files directory is preferred; otherwise the bundled asset under
 * config/ is read. init parses each child of the root element: plain values go into fields,
 * server_filter elements become ServerFilter entries, and server_list fills the ordered servers
 * map. The getters expose these values, some joined onto httpDomain as http URLs. saveConfigFile
 * writes a replacement document that the next init reads instead of the asset, and until init runs
 * the getters return null or zero.
 */
package cn.jj.service.data.config;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ServerConfig {
	// 创建xml配置文件的版本号
	private static final int VERSION = 3;

	private static ServerConfig instance = null;

	private final static String FILE_NAME = "server_config.xml";

	// Server Config 属性值
	private String autoUpdateURL;
	private String growDictURL;
	private String wareDictURL;
	private String httpDomain;
	private String analyticsUrl;
	private String matchConfigURL;
	private String shuoshuoURL;
	private String hallUrl;
	private String hallsetUrl;
	private String myjjURL;
	private String imgHost;
	private String alipayURL;
	private long lastUpdateTime;
	/**
	 * ServerFilter entries in document order; set to a new empty list at the start of every init
	 * call.
	 */
	private List serverFilters;
	private String serverIP;
	private int serverIPPort;
	private String serverDomain;
	private int serverDomainPort;

	/**
	 * Host to port from server_list, kept in listed order; unlike serverFilters it is only cleared
	 * when a server_list element is parsed, so a document without one keeps the previous entries.
	 */
	private Map servers = new LinkedHashMap();

	private ServerConfig() {

	}

	/**
	 * Creates the instance on first call; its fields stay unset until init is called on it.
	 */
	public static ServerConfig getInstance() {
		if (instance == null)
			instance = new ServerConfig();
		return instance;
	}

	/**
	 * Collects targets from every filter whose field equals filterName and whose regex finds a
	 * match anywhere in filterBy, mapping the filter's server to its port and its domain to its
	 * port. Returns an empty map before init or when nothing matches; a later matching filter
	 * naming the same host overwrites the earlier port.
	 */
	public Map filterServerIP(String filterName, String filterBy) {
		Map m = new LinkedHashMap();
		if (serverFilters != null) {
			int size = serverFilters.size();
			for (int i = 0; i < size; i++) {
				ServerFilter filter = (ServerFilter) serverFilters.get(i);
				if (filterName.equals(filter.getField())) {
					java.util.regex.Pattern p = java.util.regex.Pattern
							.compile(filter.getRegex());
					java.util.regex.Matcher m1 = p.matcher(filterBy);
					if (m1.find()) {
						m.put(filter.getServer(), filter.getServerPort());
						m.put(filter.getDomain(), filter.getDomainPort());
					}
				}
			}
		}

		return m;
	}

	public String getAlipayURL() {
		return alipayURL;
	}

	public String getAnalyticsUrl() {
		return analyticsUrl;
	}

	public String getAutoUpdateURL() {
		return "http://" + httpDomain + "/" + autoUpdateURL;
	}

	public String getGrowDictURL() {
		return "http://" + httpDomain + "/" + growDictURL;
	}

	public String getHallSetUrl() {
		return hallsetUrl;
	}

	public String getHallUrl() {
		return hallUrl;
	}

	public String getHttpDomain() {
		return httpDomain;
	}

	public String getImgHost() {
		return imgHost;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getMatchConfigURL() {
		return "http://" + httpDomain + "/" + matchConfigURL;
	}

	public String getMyJJURL() {
		return myjjURL;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public int getServerDomainPort() {
		return serverDomainPort;
	}

	public String getServerIP() {
		return serverIP;
	}

	public int getServerIPPort() {
		return serverIPPort;
	}

	public Map getServers() {
		return servers;
	}

	public String getShuoShuoURL() {
		return shuoshuoURL;
	}

	public String getWareDictURL() {
		return "http://" + httpDomain + "/" + wareDictURL;
	}

	/**
	 * Each element is parsed inside its own try, so a malformed element is skipped and values set
	 * by earlier elements stay.
	 */
	public void init(Context ctx) {
		serverFilters = new ArrayList();
		// 先检测内部存储区是否有配置文件
		File file = new File(ctx.getFilesDir(), FILE_NAME);
		InputStream is = null;
		// A copy written by saveConfigFile takes precedence over the bundled asset.
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			// 取配置文件
			AssetManager am = ctx.getAssets();
			try {
				is = am.open("config/" + FILE_NAME);
			} catch (IOException e) {
				// With no readable file, init returns with the earlier field values kept, except
				// serverFilters, which is now empty.
				return;
			}
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();
			NodeList datas = root.getChildNodes();
			if (datas == null)
				return;
			int len = datas.getLength();
			for (int i = 0; i < len; i++) {
				Node data = datas.item(i);
				if (data == null)
					continue;
				try {
					if ("last_update".equals(data.getNodeName())) {
						String temp = XmlUtils.getText(data);
						lastUpdateTime = Long.parseLong(temp);
						// 判断当前config的version如果小于3，则要重新取本地的配置文件
						if (lastUpdateTime < VERSION) {
							// Removing the outdated saved copy makes the recursive init read the
							// asset; returning here stops parsing the old document, and the
							// finally block still closes its stream.
							if (file.exists()) {
								file.delete();
							}
							init(ctx);
							return;
						}
					} else if ("default_domain".equals(data.getNodeName())) {
						String temp = XmlUtils.getText(data);
						if (temp != null) {
							// The value is host:port, e.g. "d.example:8080" gives host "d.example"
							// and port 8080; without a colon indexOf returns -1, substring throws,
							// and the per-element catch skips the element.
							int pos = temp.indexOf(":");
							serverDomain = temp.substring(0, pos);
							serverDomainPort = Integer.parseInt(temp
									.substring(pos + 1));
						}
					} else if ("default_server".equals(data.getNodeName())) {
						String temp = XmlUtils.getText(data);
						if (temp != null) {
							int pos = temp.indexOf(":");
							serverIP = temp.substring(0, pos);
							serverIPPort = Integer
									.parseInt(temp.substring(pos + 1));
						}
					} else if ("http_domain".equals(data.getNodeName())) {
						httpDomain = XmlUtils.getText(data);
					} else if ("auto_update_url".equals(data.getNodeName())) {
						autoUpdateURL = XmlUtils.getText(data);
					} else if ("grow_dict_url".equals(data.getNodeName())) {
						growDictURL = XmlUtils.getText(data);
					} else if ("ware_dict_url".equals(data.getNodeName())) {
						wareDictURL = XmlUtils.getText(data);
					} else if ("match_config_url".equals(data.getNodeName())) {
						matchConfigURL = XmlUtils.getText(data);
					} else if ("shuoshuo_url".equals(data.getNodeName())) {
						shuoshuoURL = XmlUtils.getText(data);
					} else if (data.getNodeName().equals("myjj_url")) {
						myjjURL = XmlUtils.getText(data);
					} else if ("alipay_url".equals(data.getNodeName())) {
						alipayURL = XmlUtils.getText(data);
					} else if ("img_host".equals(data.getNodeName())) {
						imgHost = XmlUtils.getText(data);
					} else if ("hall_url".equals(data.getNodeName())) {
						hallUrl = XmlUtils.getText(data);
					} else if ("hallset_url".equals(data.getNodeName())) {
						hallsetUrl = XmlUtils.getText(data);
					} else if ("analytics_url".equals(data.getNodeName())) {
						analyticsUrl = XmlUtils.getText(data);
					} else if ("server_filter".equals(data.getNodeName())) {
						try {
							NodeList dfs = data.getChildNodes();
							ServerFilter filter = new ServerFilter(this);
							int flen = dfs.getLength();
							// All children of one server_filter fill a single ServerFilter; a
							// malformed child is skipped, and the filter is still added with the
							// remaining values.
							for (int ii = 0; ii < flen; ii++) {
								Node df = dfs.item(ii);
								if (df == null)
									continue;
								try {
									if ("field".equals(df.getNodeName())) {
										filter.setField(XmlUtils.getText(df));
									} else if ("regex".equals(df.getNodeName())) {
										filter.setRegex(XmlUtils.getText(df));
									} else if ("server"
											.equals(df.getNodeName())) {
										String temp = XmlUtils.getText(df);
										if (temp != null) {
											int pos = temp.indexOf(":");
											filter.setServer(temp.substring(0, pos));
											filter.setServerPort(Integer.parseInt(temp
													.substring(pos + 1)));
										}
									} else if ("domain"
											.equals(df.getNodeName())) {
										String temp = XmlUtils
												.getText(df);
										if (temp != null) {
											int pos = temp.indexOf(":");
											filter.setDomain(temp.substring(0, pos));
											filter.setDomainPort(Integer.parseInt(temp
													.substring(pos + 1)));
										}
									}
								} catch (Exception e) {
									continue;
								}
							}

							serverFilters.add(filter);
						} catch (Exception e) {
							continue;
						}
					} else if ("server_list".equals(data.getNodeName())) {
						// Splits on "|" then ":": "a.example:80|b.example:81" gives a.example→80
						// and b.example→81; an item without a port throws, leaving the items
						// already added in the map.
						servers.clear();
						String temp = XmlUtils.getText(data);
						if (temp != null) {
							String[] ss = temp.split("\\|");
							for (String str : ss) {
								String[] ss1 = str.split("\\:");
								servers.put(ss1[0], Integer.valueOf(ss1[1]));
							}
						}
					}
				} catch (Exception e) {
					continue;
				}

			}
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes whichever stream was opened, including after the recursive return above.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存配置文件
	 * 
	 * @param ctx
	 * @param xmldata
	 *            新的配置文件内容，用String接收
	 */
	public void saveConfigFile(Context ctx, String xmldata) {
		// Replaces the copy that init prefers over the asset; the string is encoded with the
		// platform default charset, and an IOException is only printed.
		File file = new File(ctx.getFilesDir(), FILE_NAME);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(xmldata.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A server_filter entry: when the field named by field matches regex, the given server and
	 * domain (host and port each) are the ones to use.
	 */
	private static class ServerFilter {
		private String field;
		private String regex;
		private String server;
		private int serverPort;
		private String domain;
		private int domainPort;

		ServerFilter(ServerConfig config) {
		}

		String getField() {
			return field;
		}

		void setField(String field) {
			this.field = field;
		}

		String getRegex() {
			return regex;
		}

		void setRegex(String regex) {
			this.regex = regex;
		}

		String getServer() {
			return server;
		}

		void setServer(String server) {
			this.server = server;
		}

		int getServerPort() {
			return serverPort;
		}

		void setServerPort(int serverPort) {
			this.serverPort = serverPort;
		}

		String getDomain() {
			return domain;
		}

		void setDomain(String domain) {
			this.domain = domain;
		}

		int getDomainPort() {
			return domainPort;
		}

		void setDomainPort(int domainPort) {
			this.domainPort = domainPort;
		}
	}
}
