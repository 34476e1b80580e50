/*
 * Builds one match configuration from XML and can write it back out with toXML. The XML can come
 * from a file under the app's files directory in matchs/, from the bundled asset of the same path,
 * from a string, or from the child nodes of an already parsed element. Every constructor ends in
 * initData, which sets fields by matching child element names. Items sort by serial. Category
 * flags are shared state: getCategorys may fill them from the single category number, and toXML
 * writes whatever flags are set at that moment.
 */
package cn.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MatchConfigItem implements Comparable
{
	private static final String TAG = "MatchConfigItem";
	
	// Resolves every external entity to empty content so that no outside resource is loaded
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	private int m_nGameId = 0;
	private int m_nProductID = 0;
	private String m_strName = null;
	private int m_nMatchType = 0;
	private int m_nMin = 0;
	private int m_nMax = 0;
	private int m_nLastUpdate = 0;
	private boolean m_bAnonymouseFree = false;
	private int m_nHot = 0;
	private int m_nSerial = 0;
	private String m_strMatchIntro = null;
	private int m_nStatus;
	
	private boolean m_bAClass = false;
	private int m_nColor = 0;
	
	/**
	 * Holds MatchAwardItem objects. setAwardItem re-sorts the list after every add, so it stays in
	 * that class's natural order.
	 */
	private ArrayList m_AwardList = new ArrayList();
	private int m_nDestk = 0;
	
	/**
	 * Integer values parsed from the comma-separated recommendList text, kept in document order.
	 */
	private List m_RecommendList = new ArrayList();
	
	private String m_strSignupFee = null;
	private String m_strBrand = null;
	
	/**
	 * Single category number from categoryId or newCategoryId. 0 means none was read.
	 */
	private int m_nCategory = 0;
	/**
	 * Flag i is true when category i + 1 is enabled. Valid categories are 1 to MAX_CATEGORY.
	 */
	private boolean[] m_Categorys = new boolean[MAX_CATEGORY];
	
	public static final int MAX_CATEGORY = 4;
	
	/**
	 * Reads matchs/strFileName from the files directory and falls back to the asset of the same
	 * path when no such file exists. If the stream cannot be opened, the constructor returns early
	 * and every field keeps its default.
	 */
	public MatchConfigItem(Context context, String strFileName)
	{
		if (Logger.enabled) Logger.debug(TAG, "Performance | MatchConfigItem IN, " + "FileName=" + strFileName);
		
		// When the files directory is unavailable, nothing is read at all and the item stays at
		// its defaults.
		if (context.getFilesDir() != null) {
			InputStream inStream = null;
			
			// Creates the matchs directory when it is missing. The mkdirs result is only logged,
			// and reading goes on either way.
			File aeFile = new File(context.getFilesDir(), "matchs/");
			if ( !aeFile.exists() ) {
				boolean bRet = aeFile.mkdirs();
				Logger.debug(TAG, "writeToFile, mkdir=" + bRet);
			}
			
			File file = new File(context.getFilesDir(), "matchs/" + strFileName);
			if (file.exists()) {
				Logger.debug(TAG, "file exists");
				
				try {
					inStream = new FileInputStream(file);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG, "MatchConfigItem OUT, Read File Error");
					return;
				}
			} else {
				Logger.debug(TAG, "file not exists,open in assets!");
				
				AssetManager asset = context.getAssets();
				try {
					String strAssetsFile = "matchs/" + strFileName;
					inStream = asset.open(strAssetsFile);
				} catch (IOException e) {
					Logger.error(TAG, "MatchConfigItem OUT, Read asset Error");
					return;
				}
			}
			
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				db.setEntityResolver(NO_EXTERNAL_ENTITIES);
				Document doc = db.parse(inStream);
				Element root = doc.getDocumentElement();
				// Direct children of the root element are handed over. Whitespace text nodes among
				// them match no name in initData and are ignored.
				NodeList items = root.getChildNodes();
				initData(items);
			}
			catch (Exception e) {
				e.printStackTrace();
				if (Logger.enabled) Logger.error(TAG, "MatchConfigItem OUT, ERROR!!! e=" + e);
			}
			finally {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (Logger.enabled) Logger.debug(TAG, "Performance | MatchConfigItem OUT");
	}
	
	public MatchConfigItem(String strConfig)
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(NO_EXTERNAL_ENTITIES);
			// getBytes uses the platform default charset to turn the string into bytes before
			// parsing.
			Document doc = db.parse(new ByteArrayInputStream(strConfig.getBytes()));
			Element root = doc.getDocumentElement();
			NodeList items = root.getChildNodes();
			initData(items);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (Logger.enabled) Logger.error(TAG, "MatchConfigItem OUT, ERROR!!! e=" + e);
		}
		
		if (Logger.enabled) Logger.debug(TAG, "Performance | MatchConfigItem OUT");
	}
	
	/**
	 * Expects the children of a match element, for example when many matches are read from one
	 * larger document.
	 */
	public MatchConfigItem(NodeList items)
	{
		initData(items);
	}
	
	/**
	 * Returns true as soon as any category flag is set, and false for an all-false array.
	 */
	private boolean hasMoreCategorys()
	{
		boolean bRet = false;
		for (boolean bTemp : m_Categorys) {
			if (bTemp) {
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
	
	/**
	 * One pass over the siblings, dispatching on node name. A non-numeric value in any integer
	 * field throws into the outer catch, which stops the loop. Fields read earlier keep their
	 * values and later ones stay at their defaults.
	 */
	private void initData(NodeList items)
	{
		try {
			if (items != null) {
				final int nCount = items.getLength();
				for (int i = 0; i < nCount; ++i) {
					Node item = items.item(i);
					if (item != null) {
						String nodeName = item.getNodeName();
						if (nodeName != null && nodeName.length() > 0) {
							if ("gameId".equals(nodeName)) {
								m_nGameId = Integer.parseInt(XmlUtils.getText(item));
							} else if ("productId".equals(nodeName)) {
								m_nProductID = Integer.parseInt(XmlUtils.getText(item));
							} else if ("productName".equals(nodeName)) {
								m_strName = XmlUtils.getText(item);
							} else if ("categoryId".equals(nodeName)) {
								// categoryId is applied only while no category has been set, so
								// newCategoryId wins in either order. With newCategoryId 3 before
								// categoryId 2 the result is 3, and with categoryId 2 before
								// newCategoryId 3 it is also 3.
								if (m_nCategory == 0) {
									m_nCategory = Integer.parseInt(XmlUtils.getText(item));
								}
							} else if ("newCategoryId".equals(nodeName)) {
								m_nCategory = Integer.parseInt(XmlUtils.getText(item));
							} else if ("matchType".equals(nodeName)) {
								m_nMatchType = Integer.parseInt(XmlUtils.getText(item));
							} else if ("minPlayer".equals(nodeName)) {
								m_nMin = Integer.parseInt(XmlUtils.getText(item));
							} else if ("maxPlayer".equals(nodeName)) {
								m_nMax = Integer.parseInt(XmlUtils.getText(item));
							} else if ("lastUpdate".equals(nodeName)) {
								m_nLastUpdate = Integer.parseInt(XmlUtils.getText(item));
							} else if ("anonyFree".equals(nodeName)) {
								// Only the value 1 counts as free. 0, 2 or any other number gives
								// false.
								m_bAnonymouseFree = Integer.parseInt(XmlUtils.getText(item)) == 1;
							} else if ("hot".equals(nodeName)) {
								m_nHot = Integer.parseInt(XmlUtils.getText(item));
							} else if ("serial".equals(nodeName)) {
								m_nSerial = Integer.parseInt(XmlUtils.getText(item));
							} else if ("intro".equals(nodeName)) {
								m_strMatchIntro = XmlUtils.getText(item);
							} else if ("status".equals(nodeName)) {
								m_nStatus = Integer.parseInt(XmlUtils.getText(item));
							} else if ("awards".equals(nodeName)) {
								NodeList awardList = item.getChildNodes();
								if (awardList != null) {
									int nAwardCount = awardList.getLength();
									// Every child of awards is treated as an award whatever its
									// name, and its position, desc and serial children are
									// collected.
									for (int m = 0; m < nAwardCount; ++m) {
										Node awardItem = awardList.item(m);
										
										if (awardItem != null) {
											NodeList awards = awardItem.getChildNodes();
											
											String position = null;
											String desc = null;
											int serial = 0;
											
											if (awards != null) {
												int nAwards = awards.getLength();
												for (int n = 0; n < nAwards; ++n) {
													Node award = awards.item(n);
													
													if (award != null) {
														String awardName = award.getNodeName();
														if (awardName != null && awardName.length() > 0) {
															if ("position".equals(awardName)) {
																position = XmlUtils.getText(award);
															} else if ("desc".equals(awardName)) {
																desc = XmlUtils.getText(award);
															} else if ("serial".equals(awardName)) {
																serial = Integer.parseInt(XmlUtils.getText(award));
															}
														}
													}
												}
											}
											
											// Skips children that yield nothing, such as
											// whitespace text nodes between award elements. These
											// have no children, so position and desc stay null and
											// serial stays 0.
											if (position != null || desc != null || serial != 0) {
												setAwardItem(position, desc, serial);
											}
										}
									}
								}
							} else if ("desk".equals(nodeName)) {
								setDesk(Integer.parseInt(XmlUtils.getText(item)));
							} else if ("amatch".equals(nodeName)) {
								setAClass((Integer.parseInt(XmlUtils.getText(item)) == 1));
							} else if ("recommendList".equals(nodeName)) {
								String strRecommList = XmlUtils.getText(item);
								if (strRecommList != null && strRecommList.length() > 0) {
									// For example "12,7,,30" adds 12, 7 and 30, and the empty
									// piece is skipped. A non-numeric piece throws and ends
									// initData through the outer catch.
									String[] sSplits = strRecommList.split(",");
									for (String sSplit : sSplits) {
										if (sSplit != null && sSplit.length() > 0) {
											m_RecommendList.add(Integer.valueOf(sSplit));
										}
									}
								}
								
								if (Logger.enabled) Logger.debug(TAG, "init, m_RecommendList=" + m_RecommendList);
							} else if ("exes".equals(nodeName)) {
								m_strSignupFee = XmlUtils.getText(item);
							} else if ("color".equals(nodeName)) {
								setColor(Integer.parseInt(XmlUtils.getText(item)));
							}
							else if ("brand".equals(nodeName)) {
								m_strBrand = XmlUtils.getText(item);
								
								Logger.debug(TAG, "m_strBrand="+m_strBrand);
							}
							else if ("moreCategory".equals(nodeName)) {
								String strMoreCategory = XmlUtils.getText(item);
								if (strMoreCategory != null) {
									// The pipe is escaped because split takes a regex. "1|3" sets
									// flags 0 and 2. A value such as 0 or 5 falls outside the
									// array, and the inner catch skips only that entry.
									String[] splits = strMoreCategory.split("\\|");
									for (int j = 0; j < splits.length; j++) {
										try {
											int nSerial = Integer.valueOf(splits[j]);
											m_Categorys[nSerial - 1] = true;
										} catch (Exception e) {
											Logger.error(TAG, "paras moreCategory, ERROR, msg=" + e.getMessage());
											e.printStackTrace();
										}
									}
								}
								
								Logger.debug(TAG, "moreCategory=" + strMoreCategory + ", m_Categorys=" + m_Categorys);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Logger.enabled) Logger.error(TAG, "initData IN, e=" + e.getMessage());
		}
		
		if (Logger.enabled) Logger.debug(TAG, "initData IN, gameId=" + m_nGameId + ", productId=" + m_nProductID + ", name=" + m_strName + ", serial=" + m_nSerial);
	}
	
	/**
	 * Orders by serial alone. Items with equal serials compare as 0 whatever their other fields.
	 */
	public int compareTo(MatchConfigItem another)
	{
		int nRet = 0;
		if (m_nSerial > another.getSerial()) {
			nRet = 1;
		} else if (m_nSerial < another.getSerial()) {
			nRet = -1;
		}
		return nRet;
	}
	
	@Override
	public int compareTo(Object another)
	{
		// Bridges the raw Comparable to the typed method. Passing any other type throws
		// ClassCastException.
		return compareTo((MatchConfigItem) another);
	}
	
	public boolean getAnonymouseFree()
	{
		return m_bAnonymouseFree;
	}
	
	public ArrayList getAwardList()
	{
		return m_AwardList;
	}

	public String getBrand()
	{
		return m_strBrand;
	}
	
	/**
	 * When moreCategory set no flag, the single category number is turned into a flag. For example
	 * m_nCategory 2 sets flags to false, true, false, false. This is written into the stored
	 * array, so later calls and toXML see it. The array returned is the field itself, so changes
	 * to it by the caller change this item.
	 */
	public boolean[] getCategorys()
	{
		if (!hasMoreCategorys() && m_nCategory > 0 && m_nCategory <= MAX_CATEGORY) {
			m_Categorys[m_nCategory - 1] = true;
		}
		return m_Categorys;
	}
	
	public int getColor()
	{
		return m_nColor;
	}
	
	public int getDesk()
	{
		return m_nDestk;
	}
	
	public int getGameId()
	{
		return m_nGameId;
	}
	
	public int getHot()
	{
		return m_nHot;
	}
	
	public int getLastUpdate()
	{
		return m_nLastUpdate;
	}
	
	public String getMatchIntro()
	{
		return m_strMatchIntro;
	}
	
	public int getMatchType()
	{
		return m_nMatchType;
	}
	
	public int getMax()
	{
		return m_nMax;
	}
	
	public int getMin()
	{
		return m_nMin;
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public int getProductID()
	{
		return m_nProductID;
	}
	
	public List getRecommendList()
	{
		return m_RecommendList;
	}
	
	public int getSerial()
	{
		return m_nSerial;
	}
	
	public String getSignupFee()
	{
		return m_strSignupFee;
	}
	
	public int getStatus()
	{
		return m_nStatus;
	}
	
	public boolean isAClass()
	{
		return m_bAClass;
	}
	
	public void setAClass(boolean bAClass)
	{
		m_bAClass = bAClass;
	}
	
	public void setAnonymouseFree(boolean bFree)
	{
		m_bAnonymouseFree = bFree;
	}
	
	/**
	 * Adds the award and then sorts the whole list again, using MatchAwardItem's natural ordering.
	 */
	public void setAwardItem(String scoreRange, String description, int serial)
	{
		if (m_AwardList != null) {
			MatchAwardItem item = new MatchAwardItem(scoreRange, description, serial);
			m_AwardList.add(item);
			
			Collections.sort(m_AwardList);
		}
	}
	
	public void setColor(int color)
	{
		m_nColor = color;
	}
	
	public void setDesk(int deck)
	{
		m_nDestk = deck;
	}
	
	public void setHot(int hot)
	{
		m_nHot = hot;
	}
	
	public void setLastUpdate(int lastUpdate)
	{
		m_nLastUpdate = lastUpdate;
	}
	
	public void setMatchIntro(String matchIntro)
	{
		m_strMatchIntro = matchIntro;
	}
	
	public void setMatchType(int matchType)
	{
		m_nMatchType = matchType;
	}
	
	public void setMax(int max)
	{
		m_nMax = max;
	}
	
	public void setMin(int min)
	{
		m_nMin = min;
	}
	
	public void setName(String name)
	{
		m_strName = name;
	}
	
	public void setProductID(int productID)
	{
		m_nProductID = productID;
	}
	
	public void setSerial(int serial)
	{
		m_nSerial = serial;
	}

	/**
	 * Escapes & first so the entities added afterwards are not escaped again. For example a<b&c
	 * becomes a&lt;b&amp;c. String.valueOf turns null into the text null.
	 */
	private static String escapeXml(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Text values are escaped for XML, and a null string field is written as the text null.
	 * lastUpdate and status are not written, so an item rebuilt from this output has them at 0.
	 */
	public String toXML()
	{
		// The category is written as categoryId only. When the output is parsed again, that branch
		// sets m_nCategory because the fresh item starts at 0.
		String strXML = "<match>";

		strXML += "<gameId>";
		strXML += m_nGameId;
		strXML += "</gameId>";

		strXML += "<productId>";
		strXML += m_nProductID;
		strXML += "</productId>";

		strXML += "<productName>";
		strXML += escapeXml(m_strName);
		strXML += "</productName>";

		strXML += "<categoryId>";
		strXML += m_nCategory;
		strXML += "</categoryId>";

		strXML += "<matchType>";
		strXML += m_nMatchType;
		strXML += "</matchType>";

		strXML += "<minPlayer>";
		strXML += m_nMin;
		strXML += "</minPlayer>";

		strXML += "<maxPlayer>";
		strXML += m_nMax;
		strXML += "</maxPlayer>";

		strXML += "<anonyFree>";
		strXML += m_bAnonymouseFree ? 1 : 0;
		strXML += "</anonyFree>";

		strXML += "<serial>";
		strXML += m_nSerial;
		strXML += "</serial>";

		strXML += "<hot>";
		strXML += m_nHot;
		strXML += "</hot>";

		strXML += "<intro>";
		strXML += escapeXml(m_strMatchIntro);
		strXML += "</intro>";

		strXML += "<awards>";
		// Awards are written in the list's current sorted order, and each entry is cast to
		// MatchAwardItem.
		for (Iterator it = m_AwardList.iterator(); it.hasNext();) {
			MatchAwardItem item = (MatchAwardItem)it.next();
			strXML += "<award>";

			strXML += "<position>";
			strXML += escapeXml(item.getPosiString());
			strXML += "</position>";

			strXML += "<desc>";
			strXML += escapeXml(item.getDescription());
			strXML += "</desc>";

			strXML += "<serial>";
			strXML += item.getSerial();
			strXML += "</serial>";

			strXML += "</award>";
		}

		strXML += "</awards>";

		strXML += "<desk>";
		strXML += getDesk();
		strXML += "</desk>";

		strXML += "<amatch>";

		strXML += (isAClass() ? 1 : 0);
		strXML += "</amatch>";
		
		strXML += "<color>";
		strXML += getColor();
		strXML += "</color>";
		
		// Written only when non-empty, joined by commas to match the split in initData. For
		// example 12, 7 becomes 12,7.
		if (m_RecommendList.size() > 0) {
			strXML += "<recommendList>";
			for (int i = 0; i < m_RecommendList.size(); ++i) {
				if (i != 0) {
					strXML += ",";
				}
				strXML += m_RecommendList.get(i);
			}
			strXML += "</recommendList>";
		}
		// exes and brand are omitted when null, so a reparsed item keeps null instead of the text
		// null.
		if (m_strSignupFee != null) {
			strXML += "<exes>";
			strXML += escapeXml(m_strSignupFee);
			strXML += "</exes>";
		}
		
		if (m_strBrand != null) {
			strXML += "<brand>";
			strXML += escapeXml(m_strBrand);
			strXML += "</brand>";
		}
		
		// Enabled flags are written as 1-based numbers joined by pipes, the format initData
		// splits. For example flags true, false, true, false give 1|3.
		String strMoreCategory = null;
		for (int i = 0; i < m_Categorys.length; i++) {
			if (m_Categorys[i]) {
				if (strMoreCategory == null) {
					strMoreCategory = i + 1 + "";
				} else {
					strMoreCategory += "|" + (i + 1);
				}
			}
		}
		if (strMoreCategory != null) {
			strXML += "<moreCategory>";
			strXML += strMoreCategory;
			strXML += "</moreCategory>";
		}
	
		strXML += "</match>";
		
		return strXML;
	}
}
