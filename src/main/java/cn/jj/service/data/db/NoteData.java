/*
 * Keeps one game's notes in memory and saves them to and from XML. The file-reading constructor
 * parses "<gameId>_note.xml" from the app's files directory and passes the root's child nodes to
 * addItem. addItem routes each note either to the single repeat slot or through addNoteItem, which
 * drops duplicate ids and trims the list to a configured size. getNoteItem and toXML both read the
 * list together with the repeat slot, and toXML writes the root-level shape that the constructor
 * reads back.
 */
package cn.jj.service.data.db;

import android.content.Context;

import cn.jj.service.JJService;
import cn.jj.service.data.config.GlobalConfigManager;
import cn.jj.service.log.Logger;
import cn.jj.service.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 消息管理类
 */
public class NoteData {
    private static final String TAG = "NoteData";

    /**
     * 消息类型：公告
     */
    public static final int TYPE_NOTE_BULLETIN = 0;
    /**
     * 消息类型：消息
     */
    public static final int TYPE_NOTE_MESSAGE = 1;
    /**
     * 消息类型：回复
     */
    public static final int TYPE_NOTE_REPLY = 2;
    /**
     * 消息类型：新消息
     */
    public static final int TYPE_NOTE_NEW = 5;

    /**
     * 上次消息更新时间
     */
    private int m_nLastUpdateTime = 0;
    /**
     * 重复消息（flag为1的消息）
     */
    private NoteItem m_RepeatItem = null;
    /**
     * 数据
     */
    private List m_Data = new ArrayList();
    /**
     * 游戏Id
     */
    private int mGameId = 0;

    /**
     * Builds an empty holder with no file access, so the list is empty and the last update time is
     * 0.
     */
    public NoteData(int a_nGameId) {
        mGameId = a_nGameId;
    }

    public NoteData(Context a_Activity, int a_nGameId) {
        mGameId = a_nGameId;
        // Each game id gets its own file, so game 7 reads "7_note.xml".
        String a_strFileName = mGameId + "_note.xml";
        Logger.info(TAG, "NoteData ,a_strFileName=" + a_strFileName);

        FileInputStream fs = null;
        try {
            File folder = a_Activity.getFilesDir();
            File a_NoteFile = new File(folder, a_strFileName);
            if (!a_NoteFile.exists()) {
                // A missing file is created empty so the stream can open. Parsing an empty file
                // then throws below; that is caught and logged, and the object stays empty.
                a_NoteFile.createNewFile();
            }
            fs = new FileInputStream(a_NoteFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(TAG, "NoteData OUT, Read File Error,e="+ex+",e.message="+ex.getMessage());
            // On failure the object keeps its default empty state.
            return;
        }

        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document dc = db.parse(fs);
            Element el = dc.getDocumentElement();
            // Only direct children of the root element are examined, so notes must sit at the top
            // level, as toXML writes them.
            NodeList nl = el.getChildNodes();
            addItem(nl);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "NoteData OUT, ERROR!!! e=" + e);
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
        // Because each note overwrites this flag, the return value reflects the last note element
        // read rather than any note.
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
                        // An "lut" element overwrites the time outright, even with a lower value.
                        // A non-numeric value throws, and since the try wraps the whole loop, all
                        // later nodes are skipped.
                        m_nLastUpdateTime = Integer.parseInt(XmlUtils.getText(node));
                    } else if ("note".equals(strNodeName)) {
                        NoteItem item = new NoteItem(node);
                        if (item != null) {
                            // flag为1的消息单独保存，不放入列表
                            if (item.getFlag() == 1) {
                                // Only one repeat item is held, so a later flag-1 note replaces an
                                // earlier one. It bypasses the duplicate-id check in addNoteItem.
                                m_RepeatItem = item;
                                bFlagHasNew = true;
                            } else {
                                bFlagHasNew = addNoteItem(item);
                            }
                            // This raises the last update time to the note's creation time when
                            // that is newer, including for rejected duplicates.
                            setLastUpdateTime(item.getCreateTime());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "addItem IN, e=" + e.getMessage());
            }
        }

        return bFlagHasNew;
    }

    /**
     * 添加消息条目
     * @param a_item 消息条目
     * @return boolean 操作是否成功
     */
    public boolean addNoteItem(NoteItem a_item) {
        Logger.info(TAG, "addNoteItem in,item=" + a_item);
        if (a_item != null) {
            // addNoteID returning false marks the id as already known, and the item is then not
            // stored.
            if (CommonNoteManager.getInstance().addNoteID(a_item.getId())) {
                boolean bOk = m_Data.add(a_item);
                if (bOk) {
                    // The cap is looked up for the service's current game id, not for mGameId.
                    int nMax = GlobalConfigManager.getInstance().getNoteNum(
                            JJService.getInstance().getGameId());
                    if (null != m_RepeatItem) {
                        // The repeat item uses one slot of the cap even though it is kept outside
                        // the list.
                        nMax--;
                    }
                    if (Logger.enabled) {
                        Logger.info(TAG, "addNoteItem IN, nMax=" + nMax
                            + ", Data size=" + m_Data.size());
                    }
                    // Oldest entries sit at index 0 and are dropped first. With a cap of 10 and a
                    // repeat item present, nMax is 9, so a list of 10 loses one entry. If nMax is
                    // 0 or less, the list is emptied.
                    while (m_Data.size() > nMax) {
                        Logger.info(TAG, "addNoteItem IN, Remove");
                        m_Data.remove(0);
                    }
                }

                return bOk;
            } else {
                Logger.info(TAG, "This note is already existed");
                return false;
            }
        }

        return false;
    }

    /**
     * 清除所有消息条目
     */
    public void clean() {
        // The last update time is left unchanged, so later updates still compare against it.
        m_RepeatItem = null;
        if (m_Data != null && m_Data.size() > 0) {
            m_Data.clear();
        }
    }

    /**
     * 获取游戏Id
     * @return int
     */
    public int getGameId() {
        return mGameId;
    }

    /**
     * 获取上次更新时间
     * @return int
     */
    public int getLastUpdateTime() {
        return m_nLastUpdateTime;
    }

    /**
     * 获取消息条目
     * @return List
     */
    public List getNoteItem() {
        // Callers get a new list, so changing it does not touch m_Data.
        List itemList = new ArrayList();
        itemList.addAll(m_Data);
        if (m_RepeatItem != null) {
            // 按创建时间把重复消息插入列表
            boolean bFlagInsert = false;
            for (int i = 0, size = m_Data.size(); i < size; i++) {
                NoteItem item = (NoteItem) m_Data.get(i);
                // The repeat item goes before the first entry older than it. With creation times
                // [30,20,10] and a repeat item at 25, it is inserted at index 1, giving
                // [30,25,20,10].
                if (item != null && m_RepeatItem.getCreateTime() > item.getCreateTime()) {
                    itemList.add(i, m_RepeatItem);
                    bFlagInsert = true;
                    break;
                }
            }
            if (!bFlagInsert) {
                // If no entry is older, or the list is empty, the repeat item goes at the end.
                itemList.add(m_RepeatItem);
            }
            return itemList;
        }

        return itemList;
    }

    /**
     * 更新游戏Id
     * @param a_nId 游戏Id
     */
    public void setGameId(int a_nId) {
        mGameId = a_nId;
    }

    /**
     * 更新上次更新时间
     * @param a_nLastUpdateTime 上次更新时间
     */
    public void setLastUpdateTime(int a_nLastUpdateTime) {
        // The time only moves forward, so an older time passed here is ignored.
        if (a_nLastUpdateTime > m_nLastUpdateTime) {
            m_nLastUpdateTime = a_nLastUpdateTime;
        }
    }

    /**
     * 设置重复消息
     * @param a_RepeatItem NoteItem
     */
    public void setRepeatItem(NoteItem a_RepeatItem) {
        Logger.info(TAG, "setRepeatItem in");
        m_RepeatItem = a_RepeatItem;
    }

    /**
     * 生成Xml
     * @return String Xml
     */
    public String toXML() {
        Logger.info(TAG, "Performance | toXML IN");
        String str = "";
        // The root is "notes", and "lut" is its first child, the form the constructor parses.
        str += "<" + "notes" + ">";
        str += "<" + "lut" + ">";
        str += m_nLastUpdateTime;
        str += "</" + "lut" + ">";

        Iterator it = m_Data.iterator();
        while (it.hasNext()) {
            NoteItem item = (NoteItem) it.next();
            if (item != null) {
                str += item.toXML();
            }
        }

        // The repeat item is written after the list entries, and it is written only if one is set.
        if (m_RepeatItem != null) {
            str += m_RepeatItem.toXML();
        }
        str += "</" + "notes" + ">";
        if (Logger.enabled) {
            Logger.info(TAG, "Performance | toXML OUT");
        }

        return str;
    }
}
