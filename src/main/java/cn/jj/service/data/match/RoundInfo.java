/*
 * Holds one round's match details and fills them from an XML string. parseXML reads five integer
 * attributes of the root element. It then gathers the name and value attributes of the root's
 * direct l children into one flat list. It walks that list two entries at a time, setting the
 * score type name, score base, round type name or note when a known label sits at either end of a
 * pair. IOException, SAXException and ParserConfigurationException are printed and swallowed, so
 * the object comes back holding whatever was set before the failure.
 */
package cn.jj.service.data.match;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import cn.jj.service.log.Logger;

/**
 * 玩家局信息，属性与XML对应
 */
public class RoundInfo {

    /** 常规局模式 */
    public static final int ROUND_TYPE_NORMAL = 1;

    public static final int ROUND_TYPE_ROUND = 2;

    private static final String TAG = "RoundInfo";

    /** 第几场比赛 */
    private int boutID;

    /** 游戏ID */
    private int gameID;

    /** 局ID */
    private int roundID = 1;

    /** 局描述 */
    private String roundNote = "";

    /** 局模式 */
    private int roundType;

    /** 局制名称 */
    private String roundTypeName = "";

    /** 游戏基数 */
    private int scoreBase;

    /** 积分方式名称 */
    private String scoreTypeName = "";

    /** 桌子ID */
    private int tableID;

    public int getBoutID() {
        return boutID;
    }

    /**
     * 获取游戏ID
     */
    public int getGameID() {
        if (Logger.isVerbose) Logger.debug(TAG, "getGameID gameID=" + gameID);
        return gameID;
    }

    public int getRoundID() {
        return roundID;
    }

    public String getRoundNote() {
        return roundNote;
    }

    public int getRoundType() {
        return roundType;
    }

    public String getRoundTypeName() {
        return roundTypeName;
    }

    public int getScoreBase() {
        return scoreBase;
    }

    public String getScoreTypeName() {
        return scoreTypeName;
    }

    public int getTableID() {
        return tableID;
    }

    /**
     * 解析XML
     * 
     * @param szXML
     */
    public RoundInfo parseXML(String szXML) {
        // Logs the complete raw XML at debug level, before any parsing step can fail.
        if (Logger.isDebug) Logger.debug(TAG, "parseXML IN, szXML=" + szXML);
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        Document doc = null;
        Element element = null;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            // 禁止DOCTYPE以防外部实体注入；解析器不支持时至少不展开实体
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                dbf.setExpandEntityReferences(false);
            }
            db = dbf.newDocumentBuilder();

            // Parses from the in-memory string; malformed XML, or a DOCTYPE where the feature
            // above is honoured, raises SAXException, which is caught at the end.
            doc = db.parse(new InputSource(new StringReader(szXML)));
            element = doc.getDocumentElement();

            String strID = element.getAttribute("id");
            // A missing or non-numeric attribute makes Integer.parseInt throw
            // NumberFormatException; it is not caught below, so it propagates to the caller and
            // leaves already assigned fields changed.
            this.roundID = Integer.parseInt(strID);

            String szType = element.getAttribute("type");
            this.roundType = Integer.parseInt(szType);

            String strBoutID = element.getAttribute("BoutID");
            this.boutID = Integer.parseInt(strBoutID);

            String strTableID = element.getAttribute("TableID");
            this.tableID = Integer.parseInt(strTableID);

            String strGameID = element.getAttribute("GameID");
            this.gameID = Integer.parseInt(strGameID);

            // Collects label and value strings in document order; the loop below reads consecutive
            // entries as pairs.
            List<String> list = new LinkedList<String>();

            NodeList nodelist = element.getChildNodes();
            if (nodelist != null) {
                int length = nodelist.getLength();

                for (int i = 0; i < length; ++i) {

                    Node node = nodelist.item(i);

                    if (node != null) {
                        String strNodeName = node.getNodeName();

                        // Only direct children named l are read; text nodes between elements and
                        // deeper descendants are skipped.
                        if ("l".equals(strNodeName)) {
                            NamedNodeMap attrs = node.getAttributes();
                            if (attrs != null) {
                                int nAttrsLength = attrs.getLength();
                                // A NamedNodeMap has no guaranteed order, so an l element's name
                                // and value may be added in either order; the pair checks below
                                // test the label on both sides. Each l must carry both attributes
                                // for later pairs to stay aligned.
                                for (int j = 0; j < nAttrsLength; j++) {
                                    Node attr = attrs.item(j);
                                    if (attr != null) {
                                        if ("value".equals(attr.getNodeName())) list
                                                .add(attr.getNodeValue());
                                        if ("name".equals(attr.getNodeName())) list
                                                .add(attr.getNodeValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Pairs are (0,1), (2,3) and so on. With 4 entries size is 3 and i takes 0 and 2. With
            // 5 entries size is 4, i again takes 0 and 2, and the last entry is ignored. With an
            // empty list size is -1 and the loop does not run.
            int size = list.size() - 1;
            for (int i = 0; i < size; i += 2) {
                String str1 = list.get(i);
                String str2 = list.get(i + 1);
                // Labels are tested in a fixed order and the first hit wins. For a pair read as
                // 游戏基数 and 100, or 100 and 游戏基数, scoreBase becomes 100. A pair matching no label
                // is skipped, and a later pair with the same label overwrites an earlier one.
                if ("积分方式".equals(str1)) {
                    this.scoreTypeName = str2;
                } else if ("积分方式".equals(str2)) {
                    this.scoreTypeName = str1;
                } else if ("游戏基数".equals(str1)) {
                    // A non-numeric base value throws NumberFormatException here, which also
                    // propagates out of the method.
                    this.scoreBase = Integer.parseInt(str2);
                } else if ("游戏基数".equals(str2)) {
                    this.scoreBase = Integer.parseInt(str1);
                } else if ("局制名称".equals(str1)) {
                    this.roundTypeName = str2;
                } else if ("局制名称".equals(str2)) {
                    this.roundTypeName = str1;
                } else if ("Note".equals(str1)) {
                    this.roundNote = str2;
                } else if ("Note".equals(str2)) {
                    this.roundNote = str1;
                }
            }
        } catch (IOException e) {
            // Checked failures are only printed; the return value looks the same after a failed
            // parse as after a successful one.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Returns this instance so the call can be chained, as in new RoundInfo().parseXML(xml).
        return this;
    }

    public void setBoutID(int boutID) {
        this.boutID = boutID;
    }

    /**
     * 设置游戏ID
     * 
     * @param gameID
     */
    public void setGameID(int gameID) {
        if (Logger.isVerbose) Logger.debug(TAG, "setGameID gameID=" + gameID);

        this.gameID = gameID;
    }

    public void setRoundID(int roundID) {
        this.roundID = roundID;
    }

    public void setRoundNote(String roundNote) {
        this.roundNote = roundNote;
    }

    public void setRoundType(int roundType) {
        this.roundType = roundType;
    }

    public void setRoundTypeName(String roundTypeName) {
        this.roundTypeName = roundTypeName;
    }

    public void setScoreBase(int scoreBase) {
        this.scoreBase = scoreBase;
    }

    public void setScoreTypeName(String scoreTypeName) {
        this.scoreTypeName = scoreTypeName;
    }

    public void setTableID(int tableID) {
        this.tableID = tableID;
    }
}
