/*
 * Parses an honor XML string into a HonorData object. paraserHon builds a DOM from the string and
 * copies the root's attributes into the object. It then walks the root's direct children by tag
 * name: H sets the history note, and M and S add awards from their ID and V attributes. G and W
 * first look up a display name through JJServiceInterface; W also passes the ware's merit and a
 * running index. The private addAwards and wAwards helpers drop any entry whose name or value is
 * null. Any exception stops the parse, and the object built so far is returned.
 */
package cn.jj.mobile.common.games.util;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.HonorData;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 功能：把XML字符串转为对象
 * 
 */
public class HonorDataXMLUtil {

	private static final String TAG="HonorDataXMLUtil";

	/**
	 * Variant carrying a standby index, used only for W entries; it forwards nothing when either
	 * the name or the value is null.
	 */
	private static void addAwards(int awardID, int standbyID,String awardName, String award, HonorData honorData, String strMerit) {
		if (awardName != null && award != null)
			honorData.addAwards(awardID, standbyID, awardName, award, strMerit);
	}

	/**
	 * Passes a null merit, so M, S and G awards carry no merit text.
	 */
	private static void addAwards(int awardID, String awardName, String award, HonorData honorData) {
		addAwards(awardID, awardName, award, honorData, null);
	}

	private static void addAwards(int awardID, String awardName, String award, HonorData honorData, String strMerit) {
		if (awardName != null && award != null)
			honorData.addAwards(awardID, awardName, award, strMerit);
	}

	/**
	 * paraserHon: parse the xml to the object.
	 * 
	 * @param xml
	 *            the string of the data
	 */
	public static HonorData paraserHon(String xml) {
		// Created before parsing so the caller gets a non-null object even when parsing fails;
		// fields never reached keep their defaults.
		HonorData honorData = new HonorData();
		if (Logger.enabled)
			Logger.debug(TAG,"parserHonorData IN");		
		try {
			Element root;
			InputSource is;
			Document doc;

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// 禁止DOCTYPE，防止外部实体注入
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时照常解析
			}
			// A null xml makes the StringReader below throw a NullPointerException, which the
			// outer catch turns into an empty result.
			DocumentBuilder dBuilder;
			is = new InputSource(new StringReader(xml));

			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
			root = doc.getDocumentElement();

			if (root != null) {
				// Element.getAttribute returns an empty string for a missing attribute, hence the
				// length checks below instead of null checks alone.
				String sMaxPlayer = root.getAttribute("MaxPlayer");
				String strGameId = root.getAttribute("GameId");
				// MatchID and Rank are required: a missing or non-numeric value throws
				// NumberFormatException, which skips every later setter and all child elements.
				honorData.setM_nMatchID(Integer.parseInt(root.getAttribute("MatchID")));
				honorData.setM_strNickName(root.getAttribute("NickName"));
				honorData.setM_strHonorComment(root.getAttribute("Comment"));
				honorData.setM_strMatchName(root.getAttribute("MatchName"));
				honorData.setM_nRank(Integer.parseInt(root.getAttribute("Rank")));
				if (sMaxPlayer!=null&&sMaxPlayer.length()>0)
					honorData.setM_nMaxPlayer(Integer.parseInt(sMaxPlayer));
				// GameId is parsed only with at least four characters, e.g. "1001" is stored while
				// "12" is ignored; a long non-numeric value still throws.
				if (strGameId!=null&&strGameId.length()>=4)
					honorData.setM_nGameId(Integer.parseInt(strGameId));

				// Only direct children are visited; whitespace text nodes match none of the names
				// and are skipped.
				NodeList nodeList = root.getChildNodes();
				int nodeCount = nodeList.getLength();
				// Counts only W entries that were actually added, e.g. W children whose names
				// resolve, fail, resolve get indexes 0 and 1.
				int wIndex = 0;				
				for (int i = 0; i < nodeCount; i++) {
					Node node = nodeList.item(i);
					if (node.getNodeName().equals("H")) {
						String note = XmlUtils.getAttribute(node, "Note");
						honorData.setM_strHistoryNote(note);
					} else if (node.getNodeName().equals("M")) {
						// M and S are handled the same way: award id 0, with the raw ID attribute
						// used as the name.
						String mID = XmlUtils.getAttribute(node, "ID");
						String value = XmlUtils.getAttribute(node, "V");
						addAwards(0, mID, value, honorData);
					} else if (node.getNodeName().equals("S")) {
						String mID = XmlUtils.getAttribute(node, "ID");
						String value = XmlUtils.getAttribute(node, "V");
						addAwards(0, mID, value, honorData);
					} else if (node.getNodeName().equals("G")) {
						// A missing or non-numeric ID throws here and ends the whole loop, so
						// later children are lost.
						int mID = Integer.parseInt(XmlUtils.getAttribute(node, "ID"));
						// Entries with ID 209 are never added.
						if (mID != 209) {
							String mItemDescr = JJServiceInterface.getInstance().askGetGrowName(mID);
							if (mItemDescr!=null&&mItemDescr.length()>0){
								String value = XmlUtils.getAttribute(node, "V");
								addAwards(mID, mItemDescr, value, honorData);
							}
						}
					} else if (node.getNodeName().equals("W")) {
						int mID = Integer.parseInt(XmlUtils.getAttribute(node, "ID"));
						String mItemDescr = JJServiceInterface.getInstance().askGetWareName(mID);
						// Merit stays null when no ware info is found, and the award is still
						// added.
						WareInfo wareInfo = JJServiceInterface.getInstance().askGetWareInfo(mID);
						String strMerit = null;
						if (wareInfo!=null){
							strMerit = wareInfo.getMerit();
						}

						if (mItemDescr!= null && mItemDescr.length() > 0) {
							String value = XmlUtils.getAttribute(node, "V");
							// Each named W entry goes both to addAwards, with its index, and to
							// wAwards.
							addAwards(mID, wIndex, mItemDescr, value, honorData, strMerit);
							wAwards(mID, mItemDescr, value, honorData);
							wIndex ++;
						}
					}
				}
			}
		} catch (Exception e) {
			// The parse stops at the failing step and keeps whatever was already set.
			e.printStackTrace();
		}
		return honorData;

	}

	/**
	 * HonorData.wAwards takes the value before the name, the reverse of the addAwards order.
	 */
	private static void wAwards(int awardID, String awardName, String award, HonorData honorData) {
		if (awardName != null && award != null)
			honorData.wAwards(awardID, award, awardName);
	}
}
