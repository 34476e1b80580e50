/*
 * Keeps lobby messages keyed by ID in insertion order and hands out the newest five. Each read
 * also trims the older entries from the shared map.
 */
package cn.jj.service.data.lobby;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 大厅消息管理
 * 
 * 
 */
public class LobbyMessage
{
    private static LobbyMessage instance;
    private static final int MAX_COUNT = 5;
    /**
     * Static, yet created in the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static Map msgs;
    private int lastId = 0;

    private LobbyMessage()
    {
        msgs = new LinkedHashMap();
    }

    public static LobbyMessage getInstance()
    {
        if (null == instance) {
            instance = new LobbyMessage();
        }
        return instance;
    }

    public void addMessage(int a_nId, String a_strMsg)
    {
        lastId = a_nId;
        if (msgs != null) {
            synchronized (msgs) {
                // Reusing an ID replaces the text but keeps the entry's original place in the
                // insertion order.
                msgs.put(new Integer(a_nId), a_strMsg);
            }
        }
    }

    public int getLastId()
    {
        return lastId;
    }

    public List getLastMessage()
    {
        List list = new LinkedList();
        if (msgs != null) {
            synchronized (msgs) {
                int index = 0;
                int size = msgs.size();
                for (Iterator it = msgs.keySet().iterator(); it.hasNext();) {

                    Integer key = (Integer) it.next();

                    // With 7 entries, size - MAX_COUNT is 2, so indexes 0 and 1 are removed and
                    // the last five are returned oldest first.
                    if (index < size - MAX_COUNT) {
                        it.remove();
                    }
                    else {
                        list.add(msgs.get(key));
                    }
                    index++;
                }
            }
        }
        return list;
    }

}
