/*
 * Background thread that asks the hall server whether one game's global config has changed and, if
 * so, passes the new config to GlobalConfigManager to save. run sends the last update time stored
 * for gameId to a URL on ServerConfig's http domain, so ServerConfig.init must have run first. The
 * reply is parsed as XML, and each global_config child of its root goes to saveConfigFile; any
 * exception is logged and ends the thread.
 */
package cn.jj.service.data.config;

import cn.jj.service.JJService;
import cn.jj.service.log.Logger;
import cn.jj.service.util.DeviceInfo;
import cn.jj.service.util.HttpRequest;

import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UpdateGlobalConfigThread extends Thread {
	private static final String TAG = UpdateGlobalConfigThread.class
			.getSimpleName();
	private int gameId = 0;
	public UpdateGlobalConfigThread(int gameId) {
		this.gameId = gameId;
	}

	@Override
	public void run() {
		super.run();

		try {

			// 取出最后一次更新的时间
			String s = "{\"" + gameId + "\":\""
					+ GlobalConfigManager.getInstance().getLastUpdateTime(gameId);
			s += "\"}";
			// The host is the http_domain of server_config.xml.
			String url = "http://" + ServerConfig.getInstance().getHttpDomain() + "/mobile/hall/get_global_config.php?plat=android&promoter="
					+ DeviceInfo.getPromoter(JJService.getInstance())
					+ "&games=" + URLEncoder.encode(s);
			String ret = HttpRequest.get(url, Charset.defaultCharset());
			if (Logger.DEBUG)
				Logger.info(TAG, "Get param="+s+", ret=" + ret);
			// A null or empty reply means there is nothing to update.
			if (ret == null || ret.length() <= 0)
				return;

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// 禁止DOCTYPE声明，避免解析外部实体
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时按原方式解析
			}
			DocumentBuilder documentBuilder;
			documentBuilder = factory.newDocumentBuilder();
			Document doc = documentBuilder.parse(new InputSource(
					new StringReader(ret)));
			Element root = doc.getDocumentElement();
			NodeList datas = root.getChildNodes();
			if (Logger.DEBUG)
				Logger.debug(TAG, "nl.getLength=" + datas.getLength());
			if (datas == null)
				return;
			int len = datas.getLength();
			for (int i = 0; i < len; i++) {
				Node data = datas.item(i);
				if (data == null)
					continue;
				String nodeName = "";
				if (data.getNodeName() != null) {
					nodeName = data.getNodeName();
				}
				// Only global_config elements are saved, and their child nodes, not the element
				// itself, are handed over.
				if ("global_config".equals(nodeName)) {
					// Global Config有更新，则保存xml配置文件
					Logger.info(TAG, "Global Config Changed !!!");
					GlobalConfigManager.getInstance().saveConfigFile(
							JJService.getInstance(), gameId, data.getChildNodes());
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "msg=" + e.getMessage());
			e.printStackTrace();
		}
	}
}
