/*
 * Loads one ECA record from XML and writes it back out in the same shape. The file constructor
 * reads eca/<name> from the app's files directory, falling back to the bundled asset at the same
 * path when no saved copy exists, parses it with DOM and hands the root's children to initData.
 * initData fills the sid, type, status and uptime ints, the result name, and three lists of
 * WareComposeItemWareData built from '|'-separated text, tagged 0 for conditions, 1 for consumes
 * and 2 for results. toXML emits the same element names under a compose root, so its output can be
 * read back through initData.
 */
package cn.jj.service.data.task.eca;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.data.db.WareComposeItemWareData;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ECAItem类，主要用来保存ECA数据信息，并提供对应的方法外部访问实例数据
 *
 */
public class ECAInfo {
	
	private static final String TAG = "ECAInfo"; //日志Tag
	
	/**
	 * Within this class entries are only appended, never removed, so repeated setCond or initData
	 * calls accumulate.
	 */
	private List m_Cond = new ArrayList(); //Condition List 转换关系数据
	
	private List m_Consume = new ArrayList(); // Consume List 转换关系数据
	
	private List m_Result = new ArrayList(); // Resluts List 转换关系数据
	
	private int m_nSid = 0; // 任务号

	
	private int m_nStatus = 0; //任务状态
	
	
	private int m_nType = 0; //任务类型
	
	
	private String m_strResultName=null; //ECA执行后的操作
	
	private int upTime; //上次修改时间
	

	/**
	 * ECAItem：构造函数
	 */
	public ECAInfo(){
	}
	
	/**
	 * ECAItem：构造函数
	 * @param childNodes：配置文件子节点列表
	 */
	public ECAInfo(NodeList childNodes) {
		initData(childNodes);
	}
	
	/**
	 * public ECAItem：构造函数
	 * @param a_Context：上下文
	 * @param a_strFileName：ECA文件名
	 */
	public ECAInfo(Context a_Context,String a_strFileName){
		
		Logger.info(TAG, "ECAInfo,a_strFileName = " + a_strFileName);
		// Without a files directory the record keeps its defaults: zero ints, null result name and
		// empty lists.
		if(null == a_Context.getFilesDir()){
			return;
		}
		// Ensures eca/ exists; a failed mkdirs is only logged and reading still goes ahead.
		File path = new File(a_Context.getFilesDir(), "eca/");
		if (!path.exists()) {
			boolean value = path.mkdirs();
			Logger.info(TAG, "writeToFile, mkdir=" + value);
		}
		File file = new File(a_Context.getFilesDir(), "eca/"+a_strFileName);
		InputStream instream = null;
		// A saved copy in the files directory takes precedence; the asset is read only when none
		// exists, and if that open fails the constructor returns with defaults.
		if (!file.exists()) {
			//file not exists , open in assets
			Logger.info(TAG, "file not exists,open in assets!");
			AssetManager assManager = a_Context.getAssets();
			try {
				instream = assManager.open("eca/"+ a_strFileName);
			} catch (IOException e) {
				Logger.error(TAG, "ECAInfo OUT, Read asset Error");
				return;
			}
		} else {
			//file exists
			Logger.info(TAG, "file exists");
			try {
				instream = new FileInputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "ECAInfo OUT, Read File Error");
				return;
			}
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// 禁止DOCTYPE声明，防止外部实体注入
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时沿用默认配置
			}
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(instream);
			Element rootElement = doc.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			// Reached only after a complete parse; any parse error skips initData entirely.
			initData(childNodes);
		} catch (Exception e) {
			e.printStackTrace();
			if (Logger.DEBUG) {
				Logger.error(TAG, "ECAInfo OUT, ERROR!!! e=" + e);
			}
		} finally {
			try {
				// instream is non-null here because both open failures returned before this try.
				instream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * private void initData：初始化ECA数据
	 * @param childNodes：配置文件子节点列表
	 */
	private void initData(NodeList childNodes) {
		// One try wraps the whole loop, so the first exception, such as a NumberFormatException
		// from a non-numeric sid, type, status or uptime, ends the scan: earlier values stay set
		// and every later child is left unread.
		try {

			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if (node == null) {
					continue;
				}
				String nodeName = node.getNodeName();
				if (nodeName == null || nodeName.length() <= 0) {
					continue;
				}
				// Text nodes and any children whose names match none of these cases pass through
				// without effect.
				if ("sid".equals(nodeName)) {
					m_nSid = Integer.parseInt(XmlUtils.getNodeText(node));
					continue;
				}
				if ("cond".equals(nodeName)) {
					String strText = XmlUtils.getNodeText(node);
					// A condition string with no ':' at all is skipped whole; otherwise it is
					// split on '|' with no per-piece check, so x:1|y yields two entries, the
					// second without a ':'.
					if (strText == null || !strText.contains(":")) {
						continue;
					}
					String[] listCond = strText.split("\\|");
					for (String sCond : listCond) {
						WareComposeItemWareData data = new WareComposeItemWareData(
								sCond, 0);
						m_Cond.add(data);
					}
				} else if ("consume".equals(nodeName)) {
					String strText = XmlUtils.getNodeText(node);
					// Unlike cond there is no ':' check, so any non-null text, even one with no
					// '|', yields at least one entry.
					String[] listCond = strText.split("\\|");
					for (String sCond : listCond) {
						WareComposeItemWareData data = new WareComposeItemWareData(
								sCond, 1);
						m_Consume.add(data);
					}
				} else if ("type".equals(nodeName)) {
					m_nType = Integer.parseInt(XmlUtils.getNodeText(node));
				} else if ("status".equals(nodeName)) {
					m_nStatus = Integer.parseInt(XmlUtils.getNodeText(node));
				} else if ("uptime".equals(nodeName)) {
					upTime = Integer.parseInt(XmlUtils.getNodeText(node));
				} else if ("result".equals(nodeName)) {
					String strText = XmlUtils.getNodeText(node);
					String[] listCond = strText.split("\\|");
					for (String sCond : listCond) {
						WareComposeItemWareData data = new WareComposeItemWareData(
								sCond, 2);
						m_Result.add(data);
					}
				} else if ("resultname".equals(nodeName)) {
					m_strResultName = XmlUtils.getNodeText(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Logger.DEBUG) {
				Logger.error(TAG, "initData IN, e=" + e.getMessage());
			}
		}
		if (Logger.DEBUG) {
			Logger.info(TAG, "initData OUT, m_nSid=" + getSid() + ", m_Cond="
					+ getCond() + ", m_Consume=" + getConsume() + ", m_Type="
					+ getType() + ", m_nStatus=" + getStatus() + ", m_Result="
					+ getResult() + ", m_strResultName=" + getResultName()
					+ ", m_nLastUpdate=" + getUpTime());
		}
	} 
	
	/**
	 * getCond：返回 Condition List 成员
	 * @return Condition List：List m_Cond
	 */
	public List getCond() {
		return m_Cond;
	}

	/**
	 * getConsume：返回 Consume List 成员
	 * @return Consume List：List m_Consume
	 */
	public List getConsume() {
		return m_Consume;
	}

	/**
	 * getResult：返回 Result List 成员
	 * @return  Result List：List m_Result
	 */
	public List getResult() {
		return m_Result;
	}

	/**
	 * getResultName：返回 Result Name成员
	 * @return Result Name：String m_strResultName
	 */
	public String getResultName() {
		return m_strResultName;
	}

	/**
	 * getSid：返回 Sid 成员
	 * @return Sid：int m_nSid
	 */
	public int getSid() {
		return m_nSid;
	}

	/**
	 * getStatus：返回 Status 成员
	 * @return Status:int m_nStatus
	 */
	public int getStatus() {
		return m_nStatus;
	}
	
	
	/**
	 * getType：返回 Type成员
	 * @return Type:int m_nType
	 */
	public int getType() {
		return m_nType;
	}
	
	public int getUpTime() {
		return upTime;
	}

	/**
	 * setCond:初始化 Condition List 成员
	 * @param a_strCond：原始 Condition List string
	 */
	public void setCond(String a_strCond) {
		// Same guard as the cond branch of initData; entries are appended to the existing list
		// rather than replacing it.
		if (a_strCond == null || !a_strCond.contains(":")) {
			return;
		}
		String[] arrCond = a_strCond.split("\\|");
		for (String sCond : arrCond) {
			WareComposeItemWareData data = new WareComposeItemWareData(sCond,
					0);
			m_Cond.add(data);
		}
	}

	/**
	 * setConsume:初始化 Consume List 成员
	 * @param a_strConsume：原始 Consume List string
	 */
	public void setConsume(String a_strConsume) {
		// No null or ':' check: a null argument throws NullPointerException from split, and each
		// call appends more entries.
		String[] arrCond = a_strConsume.split("\\|");
		for (String sCond : arrCond) {
			WareComposeItemWareData data = new WareComposeItemWareData(sCond,
					1);
			m_Consume.add(data);
		}
	}

	/**
	 * setResult:初始化 Result List 成员
	 * @param a_strResult：原始 Result List string
	 */
	public void setResult(String a_strResult) {
		String[] arrCond = a_strResult.split("\\|");
		for (String sCond : arrCond) {
			WareComposeItemWareData data = new WareComposeItemWareData(sCond,
					2);
			m_Result.add(data);
		}
	}

	/**
	 * setResultName：设置 Result Name成员
	 * @param a_strResultName：Result Name
	 */
	public void setResultName(String a_strResultName) {
		m_strResultName = a_strResultName;
	}

	/**
	 * setSid：设置 Sid 成员
	 * @param a_nSid： Sid
	 */
	public void setSid(int a_nSid) {
		m_nSid = a_nSid;
	}

	/**
	 * setStatus：设置 Status 成员
	 * @param a_nStatus： Status
	 */
	public void setStatus(int a_nStatus) {
		m_nStatus = a_nStatus;
	}

	/**
	 * setType：设置 Type 成员
	 * @param a_nType： Type
	 */
	public void setType(int a_nType) {
		m_nType = a_nType;
	}

	
	public void setUpTime(int upTime) {
		this.upTime = upTime;
	}

	/**
	 * toXML：将数据转换成XML格式数据
	 * @return XML 数据串
	 */
	public String toXML() {
		// Example: sid 7 with two conditions whose toXML gives A and B starts as
		// <compose><sid>7</sid><cond>A|B</cond>, and an empty list gives <cond></cond>.
		int nCount = 0;
		String strXml = "<compose>";
		strXml += "<sid>";
		strXml += getSid();
		strXml += "</sid>";

		// condition list
		strXml += "<cond>";
		nCount = 0;
		for (WareComposeItemWareData data : (List<WareComposeItemWareData>)getCond()) {
			if (nCount != 0) {
				strXml += "|";
			}
			strXml += escapeText(data.toXML());
			nCount++;
		}
		strXml += "</cond>";

		// consume list
		strXml += "<consume>";
		nCount = 0;
		for (WareComposeItemWareData data : (List<WareComposeItemWareData>)getConsume()) {
			if (nCount != 0) {
				strXml += "|";
			}
			strXml += escapeText(data.toXML());
			nCount++;
		}
		strXml += "</consume>";

		// type
		strXml += "<type>";
		strXml += getType();
		strXml += "</type>";

		// status
		strXml += "<status>";
		strXml += getStatus();
		strXml += "</status>";

		// result list
		strXml += "<result>";
		nCount = 0;
		for (WareComposeItemWareData data : (List<WareComposeItemWareData>)getResult()) {
			if (nCount != 0) {
				strXml += "|";
			}
			strXml += escapeText(data.toXML());
			nCount++;
		}
		strXml += "</result>";

		// result name
		strXml += "<resultname>";
		// A null result name is written as the text null, because escapeText goes through
		// String.valueOf.
		strXml += escapeText(getResultName());
		strXml += "</resultname>";

		// uptime
		strXml += "<uptime>";
		strXml += getUpTime();
		strXml += "</uptime>";

		strXml += "</compose>";

		return strXml;
	}

	private static String escapeText(String s) {
		// & is replaced first so the &lt; and &gt; produced next are not turned into &amp;lt; and
		// &amp;gt;; quotes are left unchanged, which XML element text allows.
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
