/*
 * Holds one compose recipe: its condition, consume and result ware lists, its type codes and its
 * scalar settings. It is filled from a constructor's pipe-separated strings, from the child
 * elements of an XML file, or from a Parcel. Each list entry is a WareComposeItemWareData parsed
 * from one "|" piece of text. The file constructor reads warecompose/<fileName> from the app's
 * files directory when that file exists and from the bundled assets otherwise, then hands the root
 * element's children to initData. toXML writes the same element names that initData reads, and
 * writeToParcel and readFromParcel must keep the same field order.
 */
package cn.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * compareTo looks only at prior, so two items with equal prior compare as 0 even when their sids
 * differ.
 */
public class WareComposeItem implements Parcelable, Comparable<WareComposeItem> {
    private static final String TAG = "WareComposeItem";

    // 合成状态
    public static final int STATUS_OK = 0; // 正常
    public static final int STATUS_OFFLINE = 1; // 下架

    // 合成类型
    public static final int TYPE_MONEY = 0;
    public static final int TYPE_WARE = 1;
    public static final int TYPE_DIGITAL = 2;

    // 合成项序号
    private int m_nSid = 0;

    // 合成项条件物品列表
    private List<WareComposeItemWareData> m_Cond = new ArrayList<WareComposeItemWareData>();

    // 合成项消耗物品列表
    private List<WareComposeItemWareData> m_Consume = new ArrayList<WareComposeItemWareData>();

    // 合成类型
    private List<Integer> m_Type = new ArrayList<Integer>();

    // 合成项开关
    private int m_nStatus = STATUS_OK;

    // 合成结果物品列表
    private List<WareComposeItemWareData> m_Result = new ArrayList<WareComposeItemWareData>();

    // 合成结果别名
    private String m_strResultName = null;
    
    // 合成结果图标url
    private String m_strIconURL = null;

    // 最后更新时间戳
    private int m_nLastUpdate = 0;

    // 优先级
    private int m_nPrior = 0;
    
    // 允许同时合成多次
    private int m_bAllowMultiple = 1;

    /**
     * Parcel finds this static field by name to rebuild items; it is declared with the raw Creator
     * type.
     */
    public static final Parcelable.Creator CREATOR = new WareComposeItemCreator();

    /**
     * Each list string holds "|"-separated pieces, e.g. strCond "2:1-3:gem:100|1:500:gold:0" gives
     * two condition entries.
     */
    public WareComposeItem(int nSid, String strCond, String strConsume, String strType, String strResult,
            String strResultName, int nAllowMultiple, String strIconURL, int nPrior, int nLastUpdate, int nStatus) {
        m_nSid = nSid;
        // Condition text without any ":" is treated as no condition, so the condition list stays
        // empty.
        if (strCond != null && strCond.contains(":")) {
            String[] arrayCond = strCond.split("\\|");
            for (int i = 0; i < arrayCond.length; i++) {
                m_Cond.add(new WareComposeItemWareData(arrayCond[i], WareComposeItemWareData.MODE_COND));
            }
        }
        if (strConsume != null) {
            // The "|" is escaped because split takes a regex; an empty string still yields one
            // empty piece, which becomes an entry left at its defaults.
            String[] arrayConsume = strConsume.split("\\|");
            for (int i = 0; i < arrayConsume.length; i++) {
                m_Consume.add(new WareComposeItemWareData(arrayConsume[i], WareComposeItemWareData.MODE_CONSUME));
            }
        }
        if (strType != null) {
            String[] arrayType = strType.split("\\|");
            for (int i = 0; i < arrayType.length; i++) {
                // A non-numeric type piece makes Integer.valueOf throw NumberFormatException,
                // which is not caught here and leaves the constructor.
                m_Type.add(Integer.valueOf(arrayType[i]));
            }
        }
        if (strResult != null) {
            String[] arrayResult = strResult.split("\\|");
            for (int i = 0; i < arrayResult.length; i++) {
                m_Result.add(new WareComposeItemWareData(arrayResult[i], WareComposeItemWareData.MODE_RESULT));
            }
        }

        m_strResultName = strResultName;
        m_bAllowMultiple = nAllowMultiple;
        m_strIconURL = strIconURL;
        m_nPrior = nPrior;
        m_nLastUpdate = nLastUpdate;
        m_nStatus = nStatus;
    }

    public WareComposeItem(Context context, String fileName) {
        InputStream in = null;
        // With no files directory nothing is read and every field keeps its initial value.
        if (context.getFilesDir() != null) {
            File path = new File(context.getFilesDir(), "warecompose/");

            // The mkdirs result is only logged; a failure here does not stop the read below.
            if (!path.exists()) { // 不存在就尝试创建
                Logger.debug(TAG, "writeToFile, mkdir=" + path.mkdirs());
            }

            File mFile = new File(context.getFilesDir(), "warecompose/" + fileName);
            // A copy in the files directory takes precedence over the asset with the same name.
            if (mFile.exists()) {
                Logger.debug(TAG, "file exists");
                try {
                    in = new FileInputStream(mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "MatchConfigItem OUT, Read File Error");
                    // On an open failure the constructor returns early and the item keeps its
                    // default values.
                    return;
                }
            } else {
                Logger.debug(TAG, "file not exists,open in assets!");
                AssetManager manager = context.getAssets();
                try {
                    in = manager.open("warecompose/" + fileName);
                } catch (IOException e) {
                    Logger.error(TAG, "MatchConfigItem OUT, Read asset Error");
                    return;
                }
            }

            try {
                // The root element's child list includes whitespace text nodes, which initData
                // passes over because their names match no field.
                initData(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getChildNodes());
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.DEBUG_COMPOSE) {
                    Logger.error(TAG, "ComposeItem OUT, ERROR!!! e=" + e);
                }
            } finally {
                // This closes whichever stream was opened, whether parsing succeeded or not.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public WareComposeItem(Parcel in) {
        readFromParcel(in);
    }

    public WareComposeItem(NodeList listNodes) {
        initData(listNodes);
    }

    /**
     * Lists are appended to and never cleared, so a repeated element adds more entries. The first
     * exception ends the loop and keeps the fields set before it.
     */
    private void initData(NodeList listNodes) {
        if (listNodes != null) {
            try {
                int nChildCount = listNodes.getLength();
                for (int i = 0; i < nChildCount; i++) {
                    Node node = listNodes.item(i);
                    if (node == null) {
                        continue;
                    }
                    String nodeName = node.getNodeName();
                    if (nodeName == null || nodeName.length() <= 0) {
                        continue;
                    }
                    if ("sid".equals(nodeName)) {
                        m_nSid = Integer.parseInt(XmlUtils.getNodeText(node));
                    } else if ("cond".equals(nodeName)) {
                        String strCond = XmlUtils.getNodeText(node);
                        // This applies the same ":" rule as the string constructor, so condition
                        // text without it adds nothing.
                        if (strCond != null && strCond.contains(":")) {
                            String[] arrayCond = strCond.split("\\|");
                            for (int j = 0; j < arrayCond.length; j++) {
                                m_Cond.add(new WareComposeItemWareData(arrayCond[j],
                                        WareComposeItemWareData.MODE_COND));
                            }
                        }
                    } else if ("consume".equals(nodeName)) {
                        String strConsume = XmlUtils.getNodeText(node);
                        // Consume and result text is split without a null check; any exception
                        // here is caught below and stops the remaining nodes.
                        String[] arrayConsume = strConsume.split("\\|");
                        for (int j = 0; j < arrayConsume.length; j++) {
                            m_Consume.add(new WareComposeItemWareData(arrayConsume[j],
                                    WareComposeItemWareData.MODE_CONSUME));
                        }
                    } else if ("type".equals(nodeName)) {
                        String strType = XmlUtils.getNodeText(node);
                        if (strType != null && strType.length() > 0) {
                            String[] arrayType = strType.split("\\|");
                            for (int j = 0; j < arrayType.length; j++) {
                                m_Type.add(Integer.valueOf(arrayType[j]));
                            }
                        }
                    } else if ("status".equals(nodeName)) {
                        m_nStatus = Integer.parseInt(XmlUtils.getNodeText(node));
                    } else if ("uptime".equals(nodeName)) {
                        m_nLastUpdate = Integer.parseInt(XmlUtils.getNodeText(node));
                    } else if ("result".equals(nodeName)) {
                        String strResult = XmlUtils.getNodeText(node);
                        String[] arrayResult = strResult.split("\\|");
                        for (int j = 0; j < arrayResult.length; j++) {
                            m_Result.add(new WareComposeItemWareData(arrayResult[j], WareComposeItemWareData.MODE_RESULT));
                        }
                    } else if ("resultname".equals(nodeName)) {
                        m_strResultName = XmlUtils.getNodeText(node);
                    } else if ("prior".equals(nodeName)) {
                        m_nPrior = Integer.parseInt(XmlUtils.getNodeText(node));
                    } else if ("multiple".equals(nodeName)) {
                        m_bAllowMultiple = Integer.parseInt(XmlUtils.getNodeText(node));
                    } else if ("img".equals(nodeName)) {
                        m_strIconURL = XmlUtils.getNodeText(node);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.DEBUG_COMPOSE) {
                    Logger.error(TAG, "initData IN, e=" + e.getMessage());
                }
            }
            if (Logger.DEBUG_COMPOSE) {
                Logger.debug(TAG, "initData OUT, m_nSid=" + getSid() + ", m_Cond=" + getCond() + ", m_Consume="
                        + getConsume() + ", m_Type=" + getType() + ", m_nStatus=" + getStatus() + ", m_Result="
                        + getResult() + ", m_strResultName=" + getResultName() + ", m_nLastUpdate=" + getLastUpdate()
                        + ", m_nPrior=" + getPrior());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Items sort in ascending prior, e.g. prior 1 against prior 5 gives -1, so the prior-1 item
     * comes first.
     */
    public int compareTo(WareComposeItem other) {
        return getPrior() > other.getPrior() ? 1 : (getPrior() < other.getPrior() ? -1 : 0);
    }
    
    public boolean containType(int nType) {
        // nType is autoboxed, so this calls contains(Object) with equals on Integer values.
        return m_Type.contains(nType);
    }

    public List<WareComposeItemWareData> getCond() {
        // The live list is returned, so changes made by a caller alter this item and what toXML
        // and writeToParcel output.
        return m_Cond;
    }

    public List<WareComposeItemWareData> getConsume() {
        return m_Consume;
    }

    public String getIconURL() {
        // This logs on every call, including each call made from toXML.
        Logger.debug(TAG, "getIconURL m_strIconURL=" + m_strIconURL);
        return m_strIconURL;
    }

    public int getLastUpdate() {
        return m_nLastUpdate;
    }

    public int getPrior() {
        return m_nPrior;
    }

    public List<WareComposeItemWareData> getResult() {
        return m_Result;
    }

    public String getResultName() {
        return m_strResultName;
    }

    public int getSid() {
        return m_nSid;
    }

    public int getStatus() {
        return m_nStatus;
    }

    public List<Integer> getType() {
        return m_Type;
    }
    
    public int isAllowMultiple() {
        return m_bAllowMultiple;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        m_nSid = in.readInt();
        // The class loader lets the Parcel rebuild each element through
        // WareComposeItemWareData.CREATOR.
        m_Cond = in.readArrayList(WareComposeItemWareData.class.getClassLoader());
        m_Consume = in.readArrayList(WareComposeItemWareData.class.getClassLoader());
        // The type list holds Integers written by writeList, which come back without needing that
        // loader.
        m_Type = in.readArrayList(WareComposeItemWareData.class.getClassLoader());
        m_Result = in.readArrayList(WareComposeItemWareData.class.getClassLoader());
        m_strResultName = in.readString();
        m_bAllowMultiple = in.readInt();
        m_strIconURL = in.readString();
        m_nStatus = in.readInt();
        m_nPrior = in.readInt();
        m_nLastUpdate = in.readInt();
    }

    public void setIconURL(String strIconURL) {
        m_strIconURL = strIconURL;
    }

    /**
     * Builds the text that initData reads back. Lists are joined with "|" to match its split.
     * Uptime is not written, so a reloaded item has last update 0. Ware, name and icon text
     * are escaped for XML.
     */
    public String toXML() {
        // Output looks like
        // "<compose><sid>7</sid><cond>2:1-3:gem:100</cond>...<multiple>1</multiple></compose>",
        // built by repeated string concatenation.
        String strRet = "<compose>";

        strRet += "<sid>";
        strRet += getSid();
        strRet += "</sid>";

        strRet += "<cond>";
        int nIndex = 0;
        for (WareComposeItemWareData wareData : getCond()) {
            if (nIndex != 0) {
                strRet += "|";
            }
            // Ware text is joined with "|" only between entries, so a single entry gets no
            // separator and an empty list gives an empty element.
            strRet += escapeText(wareData.toXML());
            nIndex++;
        }
        strRet += "</cond>";

        strRet += "<consume>";
        nIndex = 0;
        for (WareComposeItemWareData wareData : getConsume()) {
            if (nIndex != 0) {
                strRet += "|";
            }
            strRet += escapeText(wareData.toXML());
            nIndex++;
        }
        strRet += "</consume>";

        strRet += "<type>";
        nIndex = 0;
        for (int type : getType()) {
            if (nIndex != 0) {
                strRet += "|";
            }
            strRet += type;
            nIndex++;
        }
        strRet += "</type>";

        strRet += "<status>";
        strRet += getStatus();
        strRet += "</status>";

        strRet += "<result>";
        nIndex = 0;
        for (WareComposeItemWareData wareData : getResult()) {
            if (nIndex != 0) {
                strRet += "|";
            }
            strRet += escapeText(wareData.toXML());
            nIndex++;
        }
        strRet += "</result>";

        strRet += "<resultname>";
        // A null result name is written as the text "null" through String.valueOf in escapeText.
        strRet += escapeText(getResultName());
        strRet += "</resultname>";

        strRet += "<img>";
        strRet += escapeText(getIconURL());
        strRet += "</img>";

        strRet += "<prior>";
        strRet += getPrior();
        strRet += "</prior>";
        
        strRet += "<multiple>";
        strRet += m_bAllowMultiple;
        strRet += "</multiple>";

        strRet += "</compose>";

        return strRet;
    }

    private static String escapeText(String s) {
        // "&" is replaced first so that the "&" inside the "&lt;" and "&gt;" added afterwards is
        // not escaped a second time.
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // flags is not used; the field order here is the contract that readFromParcel follows.
        out.writeInt(m_nSid);
        out.writeList(m_Cond);
        out.writeList(m_Consume);
        out.writeList(m_Type);
        out.writeList(m_Result);
        out.writeString(m_strResultName);
        out.writeInt(m_bAllowMultiple);
        out.writeString(m_strIconURL);
        out.writeInt(m_nStatus);
        out.writeInt(m_nPrior);
        out.writeInt(m_nLastUpdate);
    }

    private static class WareComposeItemCreator implements Parcelable.Creator<WareComposeItem> {
        /**
         * The Parcel framework calls this through CREATOR; it delegates to the Parcel constructor.
         */
        public WareComposeItem createFromParcel(Parcel in) {
            return new WareComposeItem(in);
        }

        public WareComposeItem[] newArray(int size) {
            return new WareComposeItem[size];
        }
    }
}
