/*
 * Keeps usage statistics in memory: how often each product was used, a list of favourite product
 * ids, a prompt deadline, a login count, and a tick with day, week and month counters. The
 * constructor loads these from an XML file in the app's files directory. Callers then change them
 * through the add, record, set and init methods. toXML writes them back using the same element
 * names the constructor reads. Call sort() before getUsedProduct() if the ids should come back
 * ordered by descending use count.
 */
package cn.jj.service.data.db;

import android.content.Context;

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

public class StatisticsData
{
    private static final String TAG = "StatisticsData";

    /**
     * Minimum use count for getUsedProduct to report a product: a record with count 19 is left
     * out, and one with 20 is included.
     */
    private static final int USED_LIMIT = 20;

    // 常用的产品
    private ArrayList m_FavourList = new ArrayList();
    /**
     * Persisted as the prompttime element; 0 means unset and is then left out of toXML.
     */
    private long m_lMJJPromptDeadline	= 0;
    /**
     * Persisted as logincount; as with the deadline, a value of 0 is not written.
     */
    private int m_nLoginCount           = 0;
    /**
     * Holds UsedProductRecord objects. recordUsedProduct keeps at most one per productId, but the
     * constructor adds one for each valid used element without checking for repeats.
     */
    private ArrayList m_listUsedCount   = new ArrayList();

    // 沃商店的数据统计
    private long m_lWoTick      = 0;
    /**
     * The day, week and month counters travel together: addWoDayCount bumps all three. toXML
     * writes them only while m_lWoTick is non-zero, so counts changed while the tick is 0 are not
     * saved.
     */
    private int m_nWoDayCount   = 0;
    private int m_nWoWeekCount  = 0;
    private int m_nWoMonthCount = 0;

    /**
     * Reads the named file under the app's files directory. A missing or unreadable file is caught
     * by the outer handler and leaves every field at its default, so a first run starts with empty
     * lists and zero counters.
     */
    public StatisticsData (Context a_Context, String a_strFileName)
    {
        File f = new File(a_Context.getFilesDir(), a_strFileName);
        try
        {
            FileInputStream fis = new FileInputStream(f);
            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // 使用JAXP方式加载XML文档到内存中
                Document doc = db.parse(fis);
                Element root = doc.getDocumentElement();

                // 获取根节点下的子节点
                NodeList nodeList = root.getChildNodes();
                if (null != nodeList)
                {
                    final int listLength = nodeList.getLength();
                    // Only direct children of the root are visited; each is matched by element
                    // name, and names that match no branch are ignored.
                    for (int i = 0; i < listLength; i++)
                    {
                        Node node = nodeList.item(i);
                        if (null == node)
                        {
                            continue;
                        }

                        final String nodeName = node.getNodeName();
                        if (Logger.DEBUG)
                        	Logger.debug(TAG, "StatisticsData IN, node name=" + nodeName);

                        if (null != nodeName)
                        {
                            if ("used".equals(nodeName))
                            {
                                UsedProductRecord record = null;

                                // id and count stay 0 when their child element is missing, which
                                // makes the check below drop the record.
                                int id      = 0;
                                int count   = 0;

                                NodeList list = node.getChildNodes();
                                final int LENGTH = list.getLength();
                                for (int j = 0; j < LENGTH; j++)
                                {
                                    Node itemNode = list.item(j);
                                    if (null == itemNode)
                                    {
                                        continue;
                                    }

                                    final String itemNodeName = itemNode.getNodeName();
                                    if (Logger.DEBUG)
                                    	Logger.debug(TAG, "StatisticsData IN, itemNodeName=" + itemNodeName);

                                    if (null != itemNodeName)
                                    {
                                        if ("id".equals(itemNodeName))
                                        {
                                            // A non-numeric value makes Integer.valueOf throw
                                            // NumberFormatException. The inner handler catches it,
                                            // which stops the whole load: fields set from earlier
                                            // nodes keep their values and later nodes are not
                                            // read.
                                            id = Integer.valueOf(XmlUtils.getText(itemNode));
                                        }
                                        else if ("count".equals(itemNodeName))
                                        {
                                            count = Integer.valueOf(XmlUtils.getText(itemNode));
                                        }
                                    }
                                }
                                // Example: <used><id>7</id><count>3</count></used> adds a record
                                // for 7 with count 3, while id 0 or count 0 adds nothing.
                                if (0 != id
                                    && count > 0)
                                {
                                    record = new UsedProductRecord(this, id, count);
                                    m_listUsedCount.add(record);
                                }
                            }
                            // If one favour element holds several id children, only the last is
                            // kept; the same id in several favour elements is added each time.
                            if ("favour".equals(nodeName))
                            {
                                int id      = 0;

                                NodeList list = node.getChildNodes();
                                final int LENGTH = list.getLength();
                                for (int j = 0; j < LENGTH; j++)
                                {
                                    Node itemNode = list.item(j);
                                    if (null == itemNode)
                                    {
                                        continue;
                                    }

                                    final String itemNodeName = itemNode.getNodeName();
                                    if (Logger.DEBUG)
                                    	Logger.debug(TAG, "StatisticsData IN, itemNodeName=" + itemNodeName);

                                    if (null != itemNodeName)
                                    {
                                        if (itemNodeName.equals("id"))
                                        {
                                            id = Integer.valueOf(XmlUtils.getText(itemNode));
                                        }
                                    }
                                }
                                if (0 != id)
                                {
                                    m_FavourList.add(id);
                                }
                            }
                            // Each remaining name maps to one scalar field; a repeated element
                            // overwrites the earlier value.
                            if ("prompttime".equals(nodeName))
                            {
                                m_lMJJPromptDeadline = Long.valueOf(XmlUtils.getText(node));
                            }
                            else if ("logincount".equals(nodeName))
                            {
                                m_nLoginCount = Integer.valueOf(XmlUtils.getText(node));
                            }
                            else if("wotick".equals(nodeName))
                            {
                                m_lWoTick = Long.valueOf(XmlUtils.getText(node));
                            }
                            else if("woday".equals(nodeName))
                            {
                                m_nWoDayCount = Integer.valueOf(XmlUtils.getText(node));
                            }
                            else if("woweek".equals(nodeName))
                            {
                                m_nWoWeekCount = Integer.valueOf(XmlUtils.getText(node));
                            }
                            else if("womonth".equals(nodeName))
                            {
                                m_nWoMonthCount = Integer.valueOf(XmlUtils.getText(node));
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (Logger.DEBUG)
                	Logger.error(TAG, "StatisticsData OUT, ERROR!!! e=" + e);
            }
            finally
            {
                // Runs even after a parse error; an IOException from close is caught by the outer
                // handler.
                fis.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error(TAG, "StatisticsData OUT, Read File Error");
        }
    }

    /**
     * Appends without checking for an existing entry, so adding the same id twice stores it twice
     * and delFavour then removes only one copy.
     */
    public void addFavour(int a_nProductId)
    {
        if (Logger.DEBUG)
        	Logger.debug(TAG, "addFavour IN, a_nProductId=" + a_nProductId);

        m_FavourList.add(a_nProductId);
    }

    /**
     * Adds the same amount to the day, week and month counters without resetting any of them.
     * Resetting is done through initWoData, setWoWeekCount or setWoMonthCount.
     */
    public void addWoDayCount(int nAddCount)
    {
        Logger.debug("WoSDK", "addWoDayCount, count=" + nAddCount);
        m_nWoDayCount += nAddCount;
        m_nWoWeekCount += nAddCount;
        m_nWoMonthCount += nAddCount;
        Logger.debug("WoSDK", "addWoDayCount, m_nWoDayCount=" + m_nWoDayCount + ", m_nWoWeekCount=" + m_nWoWeekCount
            + ", m_nWoMonthCount=" + m_nWoMonthCount);
    }

    public void delFavour(int a_nProductId)
    {
        if (Logger.DEBUG)
        	Logger.debug(TAG, "delFavour IN, a_nProductId=" + a_nProductId);

        // The Integer cast picks List.remove(Object), which removes the first element equal to the
        // id; without the cast, remove(int) would treat the id as an index.
        m_FavourList.remove((Integer)a_nProductId);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change what toXML
     * writes.
     */
    public List getFavours()
    {
        return m_FavourList;
    }

    public int getLoginCount()
    {
        return m_nLoginCount;
    }

    public long getMJJPromptDeadline()
    {
        return m_lMJJPromptDeadline;
    }

    /**
     * Returns the ids whose count is at least USED_LIMIT, in current list order. For example,
     * counts 25, 19, 20 for ids 1, 2, 3 give [1, 3]; call sort() first to get them by descending
     * count.
     */
    public ArrayList getUsedProduct()
    {
        ArrayList list = new ArrayList();
        UsedProductRecord record = null;

        Iterator iterator = m_listUsedCount.iterator();
        while (iterator.hasNext())
        {
            record = (UsedProductRecord) iterator.next();
            if (record.count >= USED_LIMIT)
            {
                list.add(record.productId);
            }
        }

        if (Logger.DEBUG)
        	Logger.debug(TAG, "getUsedProduct OUT, list=" + list);

        return list;
    }

    public int getWoDayCount()
    {
        return m_nWoDayCount;
    }

    public int getWoMonthCount()
    {
        return m_nWoMonthCount;
    }

    public long getWoTick()
    {
        return m_lWoTick;
    }

    public int getWoWeekCount()
    {
        return m_nWoWeekCount;
    }

    /**
     * Sets the tick and the day count only; the week and month counters keep their values. A
     * non-zero tick also makes isWoRecord true and turns on the wo elements in toXML.
     */
    public void initWoData(long lTick, int nCount)
    {
        Logger.debug("WoSDK", "initWoData, tick=" + lTick + ", count=" + nCount);
        m_lWoTick = lTick;
        m_nWoDayCount = nCount;
    }

    /**
     * contains autoboxes the id to Integer, which matches the Integer elements stored by addFavour
     * and the constructor.
     */
    public boolean isFavour(int a_nProductId)
    {
        boolean bRet = m_FavourList.contains(a_nProductId);

        if (Logger.DEBUG)
        	Logger.debug(TAG, "isFavour IN, a_nProductId=" + a_nProductId + ", bRet=" + bRet);

        return bRet;
    }

    /**
     * A tick of 0 means no wo data has been initialized or loaded.
     */
    public boolean isWoRecord()
    {
        return (m_lWoTick != 0);
    }

    /**
     * Searches linearly by productId. The first use of a product creates a record with count 1 and
     * later uses increment it, so this path gives each id one record.
     */
    public void recordUsedProduct(int a_iProductId)
    {
        if (Logger.DEBUG)
        	Logger.debug(TAG, "recordUsedProduct IN, a_nProductId=" + a_iProductId);

        UsedProductRecord record = null;

        Iterator iter = m_listUsedCount.iterator();
        while (iter.hasNext())
        {
            UsedProductRecord tmp = (UsedProductRecord) iter.next();
            if (tmp.productId == a_iProductId)
            {
                record = tmp;
                break;
            }
        }

        if (null == record)
        {
            record = new UsedProductRecord(this, a_iProductId, 1);
            m_listUsedCount.add(record);
        }
        else
        {
            record.count = record.count + 1;
        }
    }

    public void setLoginCount(int a_nLoginCount)
    {
        m_nLoginCount = a_nLoginCount;
    }

    public void setWoMonthCount(int nMonthCount)
    {
        m_nWoMonthCount = nMonthCount;
    }

    public void setWoWeekCount(int nWeekCount)
    {
        m_nWoWeekCount = nWeekCount;
    }

    /**
     * Bubble sort in place by count, highest first. Records with equal counts keep their relative
     * order, because only a strictly smaller count moves.
     */
    public void sort()
    {
        UsedProductRecord recordA = null;
        UsedProductRecord recordB = null;

        if (Logger.DEBUG)
        {
            for (Iterator itr = m_listUsedCount.iterator(); itr.hasNext();)
            {
                recordA = (UsedProductRecord) itr.next();
            	Logger.debug(TAG, "sort IN, Before Id=" + recordA.productId + ", Count=" + recordA.count);
            }
        }

        if (null != m_listUsedCount)
        {
            final int SIZE = m_listUsedCount.size();

            if (SIZE > 1)
            {
                for (int i = 0; i < SIZE - 1; i++)
                {
                    for (int j = 0; j < SIZE - 1 - i; j++)
                    {
                        recordA = (UsedProductRecord) m_listUsedCount.get(j);
                        recordB = (UsedProductRecord) m_listUsedCount.get(j + 1);
                        // The swap removes recordA, which is found by identity since each record
                        // object is in the list once, so recordB shifts to j; recordA is then
                        // reinserted at j+1. Example: counts [3, 5] become [5], then [5, 3].
                        if (recordA.count < recordB.count)
                        {
                            m_listUsedCount.remove(recordA);
                            m_listUsedCount.add((j + 1), recordA);
                        }
                    }
                }
            }
        }

        if (Logger.DEBUG)
        {
            for (Iterator itr = m_listUsedCount.iterator(); itr.hasNext();)
            {
                recordA = (UsedProductRecord) itr.next();
            	Logger.debug(TAG, "sort OUT, After Id=" + recordA.productId + ", Count=" + recordA.count);
            }
        }
    }

    /**
     * Builds the document by string concatenation, inserting only numbers without escaping. Fields
     * equal to 0 are omitted; since the constructor defaults them to 0, reloading gives the same
     * values, except that the wo counters are dropped whenever m_lWoTick is 0.
     */
    public String toXML()
    {
        String strXml = "<root>";

        if (null != m_listUsedCount)
        {
            UsedProductRecord record = null;
            for (Iterator iterator = m_listUsedCount.iterator(); iterator.hasNext();)
            {
                record = (UsedProductRecord) iterator.next();

                // Each record becomes a used element wrapping its id and count, the shape the
                // constructor's used branch reads back.
                strXml += "<used>";
                strXml += record.toXML();
                strXml += "</used>";
            }
        }

        if (null != m_FavourList)
        {
            for (Iterator itr = m_FavourList.iterator(); itr.hasNext();)
            {
                Integer nProductId = (Integer) itr.next();

                strXml += "<favour>";

                strXml += "<id>";
                strXml += nProductId;
                strXml += "</id>";

                strXml += "</favour>";
            }
        }

        if (m_lMJJPromptDeadline != 0)
        {
            strXml += "<prompttime>";
            strXml += m_lMJJPromptDeadline;
            strXml += "</prompttime>";
        }

        if (m_nLoginCount != 0)
        {
            strXml += "<logincount>";
            strXml += m_nLoginCount;
            strXml += "</logincount>";
        }

        // 沃商店的数据统计
        if (m_lWoTick != 0)
        {
            // The four wo elements are written together, gated only by the tick.
            strXml += "<wotick>";
            strXml += m_lWoTick;
            strXml += "</wotick>";

            strXml += "<woday>";
            strXml += m_nWoDayCount;
            strXml += "</woday>";

            strXml += "<woweek>";
            strXml += m_nWoWeekCount;
            strXml += "</woweek>";

            strXml += "<womonth>";
            strXml += m_nWoMonthCount;
            strXml += "</womonth>";
        }

        strXml += "</root>";
        if (Logger.DEBUG)
        	Logger.debug(TAG, "toXML IN, xml=" + strXml);

        return strXml;
    }

    public void updateMJJPromptDeadline(long lDeadline)
    {
        m_lMJJPromptDeadline = lDeadline;
    }

    /** How often a product (match) was used; written as its id and count elements. */
    private static class UsedProductRecord {
        int productId;
        int count;

        UsedProductRecord(StatisticsData data, int productId, int count) {
            this.productId = productId;
            this.count = count;
        }

        /**
         * Emits only the inner id and count elements; StatisticsData.toXML wraps them in a used
         * element.
         */
        String toXML() {
            return "<id>" + productId + "</id><count>" + count + "</count>";
        }
    }
}
