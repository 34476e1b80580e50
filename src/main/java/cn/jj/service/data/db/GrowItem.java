/*
 * Builds one grow record from XML and can write it back as XML. The XML can come from a string,
 * from a file in the app's files directory (falling back to a bundled asset under "grows/"), or
 * from an already parsed node list. Every path ends in initData, which copies the id, name,
 * explain, intro and uptime child elements into fields. toXML writes the same element names, so
 * its output can be parsed again by the string constructor.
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 成长模块 数据
 */
public class GrowItem {

    private static final String TAG = "GrowItem";

    // 成长ID
    private int m_nGrowId = 0;

    // 成长名称
    private String m_strGrowName;
    /**
     * Filled from the "explain" and "intro" elements; both stay null if the element is absent or
     * parsing stops early.
     */
    private String m_strGrowExplain;
    private String m_strGrowIntro;

    // 资源最后更新时间
    private int m_nLastUpdate        = 0;

    /**
     * Parses a whole XML document held in a string. Any error is caught and logged, leaving the
     * defaults (id 0, null strings).
     */
    public GrowItem(String strXML) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset, so the parser sees bytes in that
            // encoding.
            Document document = builder.parse(new ByteArrayInputStream(strXML.getBytes()));
            Element root = document.getDocumentElement();
            // The fields are expected as direct children of the root element; deeper elements are
            // not searched.
            NodeList list = root.getChildNodes();
            initData(list);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "GrowItem OUT, ERROR!!! e=" + e);
            }
        }
        if (Logger.enabled) {
            Logger.info(TAG, "Performance | GrowItem OUT");
        }
    }

    /**
     * @param context 上下文
     * @param strXmlFileName XML文件名称
     */
    public GrowItem(Context context, String strXmlFileName) {
        if (Logger.enabled) {
            Logger.info(TAG, "Performance | GrowItem IN, FileName=" + strXmlFileName);
        }

        InputStream inputStream = null;
        // A copy in the app's internal files directory takes precedence over the bundled asset of
        // the same name.
        File file = new File(context.getFilesDir(), strXmlFileName);
        if (file.exists()) {
            Logger.info(TAG, "file exists");
            try {
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "GrowItem OUT, Read File Error");
                // Returning here skips parsing, so the object keeps its default values.
                return;
            }
        } else {
            Logger.info(TAG, "file not exists,open in assets!");
            AssetManager am = context.getAssets();
            try {
                inputStream = am.open("grows/" + strXmlFileName);
            } catch (IOException e) {
                Logger.error(TAG, "GrowItem OUT, Read asset Error");
                return;
            }
        }

        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            NodeList list = root.getChildNodes();
            initData(list);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "GrowItem OUT, ERROR!!! e=" + e);
            }
        } finally {
            try {
                // inputStream is non-null here because each branch above either assigns it or
                // returns.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Logger.enabled) {
            Logger.info(TAG, "Performance | GrowItem OUT");
        }
    }

    /**
     * Takes the child nodes of an element that is already parsed, such as one grow entry inside a
     * larger document.
     */
    public GrowItem(NodeList nodeList) {
        initData(nodeList);
    }

    /**
     * Matches each child by node name, so text and whitespace nodes fall through the chain and are
     * ignored. A repeated element overwrites the earlier value, so the last one wins.
     */
    private void initData(NodeList nodelist) {
        // One try covers the whole loop, so a bad number stops reading. For example,
        // <id>abc</id><name>x</name> throws at id, and name stays null. Fields read before the
        // failure keep their values.
        try {
            if (nodelist != null) {
                int length = nodelist.getLength();
                for (int i = 0; i < length; i++) {
                    Node node = nodelist.item(i);
                    if (node == null) {
                        continue;
                    }

                    String strNodeName = node.getNodeName();
                    if (strNodeName == null || strNodeName.length() <= 0) {
                        continue;
                    }

                    if ("id".equals(strNodeName)) {
                        m_nGrowId = Integer.parseInt(XmlUtils.getText(node));
                    } else if ("name".equals(strNodeName)) {
                        m_strGrowName = XmlUtils.getText(node);
                    } else if ("explain".equals(strNodeName)) {
                        m_strGrowExplain = XmlUtils.getText(node);
                    } else if ("intro".equals(strNodeName)) {
                        m_strGrowIntro = XmlUtils.getText(node);
                    } else if ("uptime".equals(strNodeName)) {
                        // uptime is parsed as a plain int, the same way as id.
                        m_nLastUpdate = Integer.parseInt(XmlUtils.getText(node));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "initData IN, e=" + e.getMessage());
            }
        }
        if (Logger.enabled) {
            Logger.info(TAG, "initData IN, id=" + m_nGrowId + ", name=" + m_strGrowName+", explain = "+m_strGrowExplain+",intro = "+m_strGrowIntro);
        }
    }

    public String getGrowExplain() {
        return m_strGrowExplain;
    }
    public int getGrowId() {
        return m_nGrowId;
    }
    public String getGrowIntro() {
        return m_strGrowIntro;
    }
    public String getGrowName() {
        return m_strGrowName;
    }
    public int getLastUpdate() {
        return m_nLastUpdate;
    }

    public void setGrowExplain(String mStrGrowExplain) {
        m_strGrowExplain = mStrGrowExplain;
    }
    public void setGrowId(int mNGrowId) {
        m_nGrowId = mNGrowId;
    }
    public void setGrowIntro(String mStrGrowIntro) {
        m_strGrowIntro = mStrGrowIntro;
    }
    public void setGrowName(String mStrGrowName) {
        m_strGrowName = mStrGrowName;
    }
    public void setLastUpdate(int mNLastUpdate) {
        m_nLastUpdate = mNLastUpdate;
    }

    /**
     * Emits elements in the order id, name, explain, intro, uptime inside a <grow> root. Text
     * fields pass through escapeText so that markup characters survive a round trip through the
     * parser.
     */
    public String toXML() {
        String strXML = "";

        strXML += "<grow>";

        strXML += "<id>";
        strXML += m_nGrowId;
        strXML += "</id>";

        strXML += "<name>";
        strXML += escapeText(m_strGrowName);
        strXML += "</name>";

        strXML += "<explain>";
        strXML += escapeText(m_strGrowExplain);
        strXML += "</explain>";

        strXML += "<intro>";
        strXML += escapeText(m_strGrowIntro);
        strXML += "</intro>";

        strXML += "<uptime>";
        strXML += m_nLastUpdate;
        strXML += "</uptime>";
        strXML += "</grow>";

        return strXML;
    }

    private static String escapeText(String s) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
