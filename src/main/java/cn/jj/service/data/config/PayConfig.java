/*
 * Keeps the payment configuration in one shared instance, created lazily: a bitmask of enabled
 * payment channels, an update time, a notice text and a list of PayConfigItem entries, each
 * holding PayItem entries. init reads pay_config.xml from the app's files directory, or
 * config/payconfig.xml from the assets when that file is absent. It hands the root element's
 * children to initFromNodeList, which passes config children to parseConfigNodeList and then to
 * parsePayItem. saveConfigFile parses a supplied node list and either writes the result back
 * through saveToXML or rereads the saved state. Each isDisplay method tests one bit of type.
 */
package cn.jj.service.data.config;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.JJService;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.PayItem;
import cn.jj.service.log.Logger;
import cn.jj.service.util.DirectChannelChecker;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PayConfig {
	private static PayConfig m_Instance = null;

	private static final String FILE_NAME = "pay_config.xml";

	private static final String TAG = "PayConfig";

	/**
	 * Bitmask of channel flags. reset sets it to the DirectChannelChecker default before each
	 * parse, and a type element overwrites it.
	 */
	private int type;

	private int uptime;

	private String payNotice;

	/**
	 * Holds PayConfigItem objects. getPayConfigItemList hands out this same list, so changes a
	 * caller makes to it change this state.
	 */
	private List configList;

	private PayConfig() {
		this.type = 0;
		this.uptime = 0;
		this.payNotice = "";
		this.configList = new ArrayList();
	}

	public static PayConfig getInstance() {
		if (m_Instance == null) {
			m_Instance = new PayConfig();
		}
		return m_Instance;
	}

	// Returns true only if every node was parsed without an error.
	private boolean initFromNodeList(Context context, NodeList nodeList) {
		// Stays false when the loop breaks on an exception. Nodes after the failing one are not
		// read, but fields set by earlier nodes keep their new values.
		boolean bRet = false;
		int i = 0;
		int ncount = nodeList.getLength();
		while (true) {
			// An empty node list returns true and leaves every field unchanged.
			if (i >= ncount) {
				bRet = true;
				break;
			}
			Node node = nodeList.item(i);
			if (node == null) {
				i++;
				continue;
			}
			try {
				String NodeName = node.getNodeName();
				if ("type".equals(NodeName)) {
					// Integer.valueOf throws NumberFormatException on non-numeric text, which ends
					// the loop and makes the method return false.
					this.type = Integer.valueOf(XmlUtils.getNodeValue(node));
					Logger.debug("PayConfig", "initFromNodeList, type=" + type);
				} else if ("config".equals(NodeName)) {
					// Errors inside the config children are caught in parseConfigNodeList, so they
					// never make this method return false.
					parseConfigNodeList(node.getChildNodes());
				} else if ("uptime".equals(NodeName)) {
					this.uptime = Integer.valueOf(XmlUtils.getNodeValue(node));
					Logger.debug("PayConfig", "initFromNodeList, uptime=" + uptime);
				} else if ("paynotice".equals(NodeName)) {
					this.payNotice = XmlUtils.getNodeValue(node);
				}
				i++;
			} catch (Exception e) {
				Logger.error("PayConfig", "initFromNodeList, msg=" + e.getMessage());
				e.printStackTrace();
				break;
			}
		}
		Logger.debug("PayConfig", "initFromNodeList bRet=" + bRet);
		return bRet;
	}

	private void parseConfigNodeList(NodeList nodeList) {
		// Clearing first means a second config node, or a later parse, replaces the items rather
		// than adding to them.
		this.configList.clear();
		int nCount = nodeList.getLength();
		for (int i = 0; i < nCount; i++) {
			Node node = nodeList.item(i);
			if (node == null) {
				continue;
			}
			try {
				String nodeName = node.getNodeName();
				if ("PayConfigItem".equals(nodeName)) {
					// A missing or non-numeric payid ends the loop at this item, while items
					// already added stay in the list.
					int nId = Integer.valueOf(XmlUtils.getAttribute(node, "payid"));
					String strNote = XmlUtils.getAttribute(node, "note");
					Logger.debug("PayConfig", "parseConfigNodeList, payId=" + nId + ",note=" + strNote);
					LinkedList payItemList = parsePayItem(node.getChildNodes());
					PayConfigItem item = new PayConfigItem();
					item.setId(nId);
					item.setNote(strNote);
					item.setPayItemlist(payItemList);
					this.configList.add(item);
				}
			} catch (Exception e) {
				Logger.error("PayConfig", "parseConfigNodeList, msg=" + e.getMessage());
				e.printStackTrace();
				break;
			}
		}
	}

	private LinkedList parsePayItem(NodeList nodeList) {
		// Only children named PayItem are read, so text and whitespace nodes between elements are
		// skipped.
		LinkedList list = new LinkedList();
		int nCount = nodeList.getLength();
		for (int i = 0; i < nCount; i++) {
			Node node = nodeList.item(i);
			if (node == null) {
				continue;
			}
			try {
				String nodeName = node.getNodeName();
				if ("PayItem".equals(nodeName)) {
					// All five numeric attributes must parse. One bad value drops this item and
					// every item after it, and the items before it are kept.
					int nGold = Integer.valueOf(XmlUtils.getAttribute(node, "gold"));
					int nCost = Integer.valueOf(XmlUtils.getAttribute(node, "cost"));
					int nIconId = Integer.valueOf(XmlUtils.getAttribute(node, "iconId"));
					int nSchemeId = Integer.valueOf(XmlUtils.getAttribute(node, "schemeId"));
					int dwEndMID = Integer.valueOf(XmlUtils.getAttribute(node, "dwEndMID"));
					String strNote = XmlUtils.getAttribute(node, "note");
					Logger.debug("PayConfig", "parseConfigNodeList, gold=" + nGold + ",cost=" + nCost + ",iconId = " + nIconId
							+ ",schemeId=" + nSchemeId + ",note=" + strNote);
					
					PayItem payItem = new PayItem();
					payItem.setGold(nGold);
					payItem.setCost(nCost);
					payItem.setIconId(nIconId);
					payItem.setSchemeId(nSchemeId);
					payItem.setNote(strNote);
					payItem.setEndMid(dwEndMID);
					list.add(payItem);
				}
			} catch (Exception e) {
				Logger.error("PayConfig", "parseConfigNodeList, msg=" + e.getMessage());
				e.printStackTrace();
				break;
			}
		}
		return list;
	}

	private void reset() {
		// Only type is reset here. uptime, payNotice and configList keep their current values.
		this.type = DirectChannelChecker.getInstance().getPayType();
	}

	private void saveToXML(Context context) {
		// Writes the elements in the order that initFromNodeList reads them. The item markup comes
		// from PayConfigItem.toXML, and only the notice is escaped here.
		String strXML = "";
		strXML += "<" + "pay_config" + ">";
		strXML += "<" + "type" + ">";
		strXML += type;
		strXML += "</" + "type" + ">";
		strXML += "<" + "config" + ">";
		Iterator<PayConfigItem> itor = this.configList.iterator();
		while (itor.hasNext()) {
			strXML += itor.next().toXML();
		}
		strXML += "</" + "config" + ">";
		strXML += "<" + "uptime" + ">";
		strXML += uptime;
		strXML += "</" + "uptime" + ">";
		strXML += "<" + "paynotice" + ">";
		strXML += escapeXml(this.payNotice);
		strXML += "</" + "paynotice" + ">";
		strXML += "</" + "pay_config" + ">";
		Logger.debug("PayConfig", "saveToXML IN, xml=" + strXML);
		
		
		File file = new File(context.getFilesDir(), FILE_NAME);
		// The old file is deleted before the new one is created. An IOException is only printed,
		// which can leave the file missing or partly written.
		if (file.exists()) {
			file.delete();
		}
		
		try {
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			// getBytes uses the platform default charset.
			out.write(strXML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String escapeXml(String s) {
		// A null notice comes back as null, and string concatenation then writes it as the text
		// "null".
		if (s == null) {
			return null;
		}
		// & is replaced first so that the & in the entities added for < and > is not escaped a
		// second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public PayConfigItem getPayConfigItem(int nId) {
		// Linear search that returns the first item with a matching id, or null when none matches.
		Iterator<PayConfigItem> itor = this.configList.iterator();
		while (itor.hasNext()) {
			PayConfigItem newItem = itor.next();
			if (newItem.getId() == nId) {
				return newItem;
			}
		}
		return null;
	}

	public List getPayConfigItemList() {
		return this.configList;
	}

	public int getPayConfigUptime() {
		return this.uptime;
	}

	public String getPayNotice() {
		return this.payNotice;
	}

	public int getType() {
		return type;
	}

	public void init(Context context) {
		// Resetting first lets type fall back to the channel default when the file has no type
		// element.
		reset();
		InputStream pInputStream = null;
		File file = new File(context.getFilesDir(), FILE_NAME);
		// A saved file in the files directory takes precedence over the bundled asset.
		if (file.exists()) {
			try {
				pInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				 return;
			}
		} else {
			Logger.debug("PayConfig", "file not exists,open in assets!");
			AssetManager assetManager = context.getAssets();
			try {
				pInputStream = assetManager.open("config/payconfig.xml");
			} catch (IOException e) {
				Logger.error("PayConfig", "init OUT, Read asset Error");
				return;
			}
		}
		
		try {
			DocumentBuilder documentBulder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = documentBulder.parse(pInputStream);
			if (null != document) {
				Element root = document.getDocumentElement();
				if (null != root) {
					NodeList nodeList = root.getChildNodes();
					initFromNodeList(context, nodeList);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// Both failed opens return earlier, so the stream is non-null here and is closed
			// whatever the parse outcome.
			try {
				pInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public boolean isDisplayAlipay() {
		// Example: type 0x6 makes both this check (bit 0x4) and isDisplaySZF (bit 0x2) true.
		return (this.type & 0x4) == 4;
	}

	public boolean isDisplayEgame() {
		return (type & 0x8) == 8;
	}

	public boolean isDisplayEgameNormal() {
		return (this.type & 0x200) == 512;
	}

	public boolean isDisplayEgameSMS() {
		return (this.type & 0x100) == 256;
	}

	public boolean isDisplayG10086SMS() {
		Logger.debug("PayConfig", "isDisplayG10086SMS in,type=" + type);
		return (type & 0x4000) == 16384;
	}

	public boolean isDisplayOther() {
		return (this.type & 0x2000) == 8192;
	}

	public boolean isDisplaySZF() {
		return (this.type & 0x2) == 2;
	}

	public boolean isDisplaySZFCMCC() {
		return (this.type & 0x40) == 64;
	}

	public boolean isDisplaySZFUnicom() {
		return (this.type & 0x80) == 128;
	}

	public boolean isDisplayTeleCom() {
		return (type & 0x1000) == 4096;
	}

	public boolean isDisplayUMPayEBank() {
		return (this.type & 0x800) == 2048;
	}

	public boolean isDisplayUmPaySMS() {
		return (this.type & 0x400) == 1024;
	}

	public boolean isDisplayWoVACSMS() {
		return (this.type & 0x20) == 32;
	}

	public void saveConfigFile(Context context, NodeList nodeList) {
		// A null context does nothing.
		if ((null != context)) {
			boolean bFlag = false;
			reset();
			bFlag = initFromNodeList(context, nodeList);
			if (bFlag) {
				saveToXML(context);
			} else {
				// After a failed parse, the saved file is read again so its values overwrite those
				// the partial parse left behind.
				init(context);
			}
		}
	}
	
	/**
	 * Writes the current in-memory state with the application context, without any parsing.
	 */
	public void saveFile() {
		Context context = JJService.getInstance().getApplicationContext();
		saveToXML(context);
	}

	public void setNote(String a_strNote) {
		Logger.debug("PayConfig", "setNote, a_strNote = " + a_strNote);
		this.payNotice = a_strNote;
	}

	public void setPayType(int a_nPayType) {
		Logger.debug("PayConfig", "setPayType, a_nPayType = " + a_nPayType);
		this.type = a_nPayType;
	}

	public void setUpTime(int lut) {
		Logger.debug("PayConfig", "setUpTime, lut = " + lut);
		this.uptime = lut;
	}

	public void updatePayConfig(List configItemList) {
		// Merges by id: an existing item with the same id gets its note and pay item list
		// replaced, and a new id is appended. The result is only kept in memory until saveFile
		// writes it.
		boolean bExist = false;
		Logger.debug("PayConfig", "updatePayConfig IN");
		Iterator<PayConfigItem> itor1 = configItemList.iterator();
		while (itor1.hasNext()) {
			PayConfigItem newItem = itor1.next();
			Logger.debug("PayConfig", "updatePayConfig,newItem ID = " + newItem.getId());
			bExist = false;
			Iterator<PayConfigItem> itor2 = this.configList.iterator();
			while (itor2.hasNext()) {
				PayConfigItem oldItem = itor2.next();
				if (oldItem.getId() == newItem.getId()) {
					bExist = true;
					Logger.debug("PayConfig", "updatePayConfig,update, ID = " + oldItem.getId());
					oldItem.setNote(newItem.getNote());
					oldItem.setPayItemlist((LinkedList) newItem.getPayItemlist());
					break;
				}
			}
			if (!bExist) {
				this.configList.add(newItem);
			}
		}
	}

	public void updatePayTypeFromHTTP(Context context, NodeList nodeList) {
		// Unlike saveConfigFile, type is not reset, nothing is saved and the success flag is
		// ignored.
		initFromNodeList(context, nodeList);
	}
}
