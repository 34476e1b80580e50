package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.JJService;
import cn.jj.service.data.config.GlobalConfigManager;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 消息队列管理类
 */
public class MsgData {
    private static final String TAG = "MsgData";

    /**
     * 上次消息更新时间
     */
    private int m_nLastUpdateTime = 0;
    /**
     * 数据
     */
    private List m_Data = new ArrayList();


    /**
     * 构造函数
     * @param a_Activity    Context
     * @param a_strFileName 文件名
     */
    public MsgData(Context a_Activity, String a_strFileName) {
        // Reads the notes file from the app's files directory. The root element's children are
        // expected to be lut and note elements, the layout toXML writes. If the file cannot be
        // opened or parsed, the object stays empty and its last update time stays 0.
        if (Logger.enabled) {
            Logger.info(TAG, "MsgData IN, a_strFileName=" + a_strFileName);
        }

        FileInputStream fs = null;
        try {
            File folder = a_Activity.getFilesDir();
            File a_NoteFile = new File(folder, a_strFileName);
            fs = new FileInputStream(a_NoteFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(TAG, "initMsg OUT, Read File Error");
            return;
        }

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document dc = db.parse(fs);
            Element el = dc.getDocumentElement();
            NodeList nl = el.getChildNodes();
            addItem(nl);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "MsgData OUT, e=" + e);
            }
        } finally {
            try {
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加消息列表
     * @param nl NodeList
     * @return 是否有新消息
     */
    private boolean addItem(NodeList nl) {
        boolean bFlagHasNew = false;
        try {
            if (nl != null) {
                if (Logger.enabled) {
                    Logger.info(TAG, "addItem IN, nl=" + nl + ", length="
                        + nl.getLength());
                }

                int length = nl.getLength();
                for (int i = 0; i < length; i++) {
                    Node node = nl.item(i);
                    if (node == null) {
                        continue;
                    }

                    String strNodeName = node.getNodeName();

                    if (Logger.enabled) {
                        Logger.info(TAG, "addItem IN, strNodeName=" + strNodeName);
                    }

                    if (strNodeName == null || strNodeName.length() <= 0) {
                        continue;
                    }

                    if ("lut".equals(strNodeName)) {
                        // This sets the time directly rather than through setLastUpdateTime, so a
                        // stored lut can lower it. A non-numeric value throws, which ends the
                        // whole loop: later notes are skipped and checkMax is not run.
                        m_nLastUpdateTime = Integer.parseInt(XmlUtils.getText(node));
                    } else if ("note".equals(strNodeName)) {
                        NoteItem item = new NoteItem(node);
                        if (item != null) {
                            bFlagHasNew = true;
                            // Removing by id first means a note whose id is already held replaces
                            // the older copy instead of adding a second entry.
                            delItem(item.getId());
                            this.addItem(item);
                            // 类型为10、2、101、201的消息不更新上次更新时间
                            int type = item.getType();
                            // Notes of these types are still stored, but they never advance the
                            // last update time.
                            if ((type != NoteItem.TYPE_OFFICIAL) && (type != NoteItem.TYPE_ROAR_REPLY) && (type != NoteItem.TYPE_ROAR_REPLY_WJ)
                                    && (type != NoteItem.TYPE_ROAR_REPLY_TW)) {
                                setLastUpdateTime(item.getCreateTime());
                            }
                        }
                    }
                }

                // Trims once more after the whole batch. addItem(NoteItem) has already trimmed
                // after each insert.
                checkMax();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "addItem OUT, e=" + e.getMessage());
            }
        }

        return bFlagHasNew;
    }

    /**
     * 消息条目是否超出最大值
     */
    private void checkMax() {
        // m_Data is kept newest first, so removing at index nMax drops the oldest entries beyond
        // the limit. A limit of 0 empties the list.
        int nMax = GlobalConfigManager.getInstance().getMsgNum(
                JJService.getInstance().getGameId());
        while (m_Data.size() > nMax) {
            m_Data.remove(nMax);
        }
    }

    /**
     * 添加消息条目
     * @param a_item 消息条目
     * @return boolean 操作是否成功
     */
    public boolean addItem(NoteItem a_item) {
        // Keeps m_Data ordered by create time, newest first. The item goes before the first entry
        // that is strictly older, so it lands after entries with the same time. For example, times
        // 30, 20, 10 plus a new 20 give 30, 20, new 20, 10.
        boolean bFlagInset = false;
        for (int i = 0; i < m_Data.size(); i++) {
            NoteItem item = (NoteItem) m_Data.get(i);
            if ((item != null) && (item.getCreateTime() < a_item.getCreateTime())) {
                m_Data.add(i, a_item);
                bFlagInset = true;
                break;
            }
        }

        if (!bFlagInset) {
            m_Data.add(a_item);
        }

        checkMax();
        // Always returns true, whether or not checkMax has just trimmed the inserted item.
        return true;
    }

    /**
     * 添加消息条目
     * @param a_xml xml
     * @return boolean 是否有新消息
     */
    public boolean addItem(String a_xml) {
        boolean bFlagHasNew = false;
        try {
            if (a_xml != null) {
                DocumentBuilder db = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                Document dc = db.parse(new InputSource(new StringReader(a_xml)));
                Element el = dc.getDocumentElement();
                NodeList nl = el.getChildNodes();
                if (nl != null) {
                    int length = nl.getLength();
                    for (int i = 0; i < length; i++) {
                        Node node = nl.item(i);
                        if (node == null) {
                            continue;
                        }

                        String strNodeName = node.getNodeName();
                        if (Logger.enabled) {
                            Logger.info(TAG, "addItem IN, xml strNodeName=" + strNodeName);
                        }

                        if ((strNodeName != null) && (strNodeName.length() > 0)) {
                            // Only children named notes are read, so the notes element has to sit
                            // one level under the root. The file read by the constructor instead
                            // has notes as its root.
                            if ("notes".equals(strNodeName)) {
                                boolean b = addItem(node.getChildNodes());
                                // The result is true if any notes batch in the document reported a
                                // new item.
                                if (!bFlagHasNew) {
                                    bFlagHasNew = b;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "addItem OUT, ERROR!!! e=" + ex);
            }
        }

        return bFlagHasNew;
    }

    /**
     * 清除所有消息条目
     */
    public void clean() {
        // The last update time is kept, so later updates still compare against it.
        m_Data.clear();
    }

    /**
     * 删除消息条目
     * @param a_nId 消息Id
     */
    public void delItem(int a_nId) {
        for (int i = 0; i < m_Data.size(); i++) {
            NoteItem item = (NoteItem) m_Data.get(i);
            if ((item != null) && (item.getId() == a_nId)) {
                // Only the first entry with this id is removed.
                m_Data.remove(item);
                break;
            }
        }
    }

    /**
     * 获取消息条目
     * @return List
     */
    public List getItems() {
        // Returns the internal list itself, so changes made through it change this object.
        return m_Data;
    }

    /**
     * 获取上次更新时间
     * @return int
     */
    public int getLastUpdateTime() {
        return m_nLastUpdateTime;
    }

    /**
     * 获取未读消息数量
     * @return int
     */
    public int getUnReadMsgNum() {
        int nNum = 0;
        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (!item.getRead()) {
                nNum++;
            }
        }

        return nNum;
    }

    /**
     * 获取类型为2的未读消息数量
     * @return int
     */
    public int getUnReadRoarMsgRoarNum() {
        int nNum = 0;
        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (2 == item.getType() && !item.getRead()) {
                nNum++;
            }
        }
        
        if (Logger.enabled) {
            Logger.error(TAG, "getUnReadRoarMsgRoarNum outer nNum=" + nNum);
        }

        return nNum;
    }

    /**
     * 获取类型为101的未读消息数量
     * @return int
     */
    public int getUnReadRoarMsgWjNum() {
        int nNum = 0;
        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (101 == item.getType() && !item.getRead()) {
                nNum++;
            }
        }
        if (Logger.enabled) {
            Logger.error(TAG, "getUnReadRoarMsgWjNum outer nNum=" + nNum);
        }

        return nNum;
    }
    
    /**
     * 获取类型为201的未读消息数量
     * @return int
     */
    public int getUnReadRoarMsgTwNum() {
        int nNum = 0;
        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (item != null && 201 == item.getType() && !item.getRead()) {
                nNum++;
            }
        }
        if (Logger.enabled) {
            Logger.error(TAG, "getUnReadRoarMsgTwNum outer nNum=" + nNum);
        }

        return nNum;
    }
    

    /**
     * 更新上次更新时间
     * @param a_nLastUpdateTime 上次更新时间
     */
    public void setLastUpdateTime(int a_nLastUpdateTime) {
        // The time only moves forward; an older or equal value is ignored.
        if (a_nLastUpdateTime > m_nLastUpdateTime) {
            m_nLastUpdateTime = a_nLastUpdateTime;
        }
    }

    /**
     * 生成Xml
     * @return String Xml
     */
    public String toXML() {
        // The output layout matches what the constructor reads: a notes root, lut first, then the
        // items in list order, newest first.
        String str = "";
        str += "<" + "notes" + ">";

        str += "<" + "lut" + ">";
        str += m_nLastUpdateTime;
        str += "</" + "lut" + ">";

        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            str += item.toXML();
        }

        str += "</" + "notes" + ">";

        return str;
    }

    /**
     * 设置消息已读
     * @param a_nID 消息Id
     */
    public void updateMsgToRead(int a_nID) {
        // There is no break, so every entry with this id is marked read, unlike delItem.
        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (item != null && item.getId() == a_nID) {
                item.setRead(true);
            }
        }
    }
}
