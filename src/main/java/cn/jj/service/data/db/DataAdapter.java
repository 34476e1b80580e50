/*
 * Keeps the app's local game data on disk and in memory behind DataService. It holds a serialized
 * name dictionary for wares and grows, and per-item XML files for wares, grows, match configs,
 * compose recipes and ECA entries. It also holds XML markers with the highest update number seen
 * for each data set, the login history, and per-user message and statistics files. init(Context)
 * must run first: it loads or rebuilds the dictionary, then compares the stored version code with
 * the app's. On a change it wipes downloaded data and re-reads the counters from what remains,
 * otherwise it just reloads the stored counters. Per-user data is loaded by the init*(userId)
 * methods with a positive id and flushed and dropped with a non-positive one, and the message
 * mutators rewrite the whole file after each change.
 */
package cn.jj.service.data.db;

import java.io.FilenameFilter;
import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.service.JJService;
import cn.jj.service.api.DataService;
import cn.jj.service.data.config.GlobalConfigManager;
import cn.jj.service.data.model.GrowInfo;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.data.task.eca.ECAInfo;
import cn.jj.service.data.task.tgp.TGPDataManager;
import cn.jj.service.log.Logger;
import cn.jj.service.net.NetManager;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.lobby.LobbyRequest;
import cn.jj.service.util.AppUtil;
import cn.jj.service.util.FileUtil2;
import cn.jj.service.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataAdapter implements DataService {
    public static final String ASSETS_PATH = "assets/";
    /**
     * Serialized DictData of ware and grow names in the app's private files directory; init reads
     * it back instead of re-parsing the bundled XML on every start.
     */
    private static final String DICT_FILE = "dict.dat";
    /**
     * Compared with the version stored inside the DictData object; any other value makes initDict
     * rebuild the dictionary, so raising this constant forces one rebuild on the next start.
     */
    private static final int DICT_FILE_VERSION = 1;
    public static final String ECA_ASSETS_PATH = "eca/";
    public static final String ECA_FILE = "eca_";
    /**
     * Marker holding the highest ECA update number seen, as
     * <root><lastUpdate>N</lastUpdate></root>, stored under eca/ next to ECA item files named like
     * "eca_7.xml" for serial 7; every lut marker in this class uses the same layout.
     */
    private static final String ECA_LAST_UPDATE_FILE = ECA_FILE + "lut.xml";
    public static final String FILE_SUFFIX_XML = ".xml";
    public static final String GET_MORE_GAME_DATA_XML = "moregamedata.xml";
    public static final String GROWS_ASSETS_PATH = "grows/";
    /**
     * Grow intro files sit in the files directory root as "grow_<id>.xml", e.g. grow 12 gives
     * "grow_12.xml"; the grow marker below shares this prefix.
     */
    public static final String GROW_INTRO_FILE = "grow_";
    private static final String GROW_INTRO_LAST_UPDATE_FILE = GROW_INTRO_FILE + "intro_lut.xml";
    /**
     * Holds the time of the first canUpdate call in milliseconds, as
     * <root><install_time>N</install_time></root>.
     */
    private static final String INSTALL_TIME_FILE = "install_time.xml";
    private static final String LAST_LAGIN_ACCOUNT = "last_login_account.xml";
    private static final String LOGIN_HISTORY_FILE = "login_data.dat";
    private static final int LOGIN_HISTORY_FILE_VERSION = 1;
    /**
     * Login history XML in the files directory root; every login method builds a fresh
     * LoginHistory from this name and writes it back after changes, so nothing about logins is
     * cached in this class.
     */
    private static final String LOGIN_HISTORY_XML = "login_history.xml";
    public static final String MATCH_ASSETS_PATH = "matchs/";
    /**
     * Appended to a product id to name its match config file, e.g. product 1234 gives
     * "1234_mc.xml".
     */
    public static final String MATCH_CONFIG_FILE = "_mc.xml";
    /**
     * Appended to a game id to name that game's match config marker, e.g. game 1001 gives
     * "1001_match_config_lut.xml".
     */
    private static final String MATCH_CONFIG_LAST_UPDATE_FILE = "_match_config_lut.xml";
    public static final String MOREGAME_PATH = "moregame/";
    /**
     * Per-user suffixes, each prefixed with the user id, e.g. user 5 gives "5_msg.xml"; the two
     * group files hold JSON but are written through writeXMLFile like the XML ones.
     */
    private static final String MSG_FILE = "_msg.xml";
    private static final String MSG_ROAR_FILE = "_roarmsg.xml";
    private static final String MSG_ROAR_GROUP_DIS_FILE = "_roargroupdismsg.json";
    private static final String MSG_ROAR_GROUP_FILE = "_roargroupmsg.json";
    private static final String STATISTICS_CONFIG_FILE = "_sta.xml";
    private static final String TAG = "DataAdapter";
    public static final String TGP_CORE_ASSETS_PATH = "tgpcore/";
    public static final String TGP_VIEW_ASSETS_PATH = "tgpview/";
    /**
     * Task view config files are named "ObjView_<taskId>.xml".
     */
    private static final String TGP_VIEW_CONFIG_FILE = "ObjView_";
    /**
     * Stores the app version code seen at the last init; a mismatch with the running app makes
     * init clear the downloaded data.
     */
    private static final String VERSION_FILE = "version.xml";
    public static final String WARECOMPOSE_ASSETS_PATH = "warecompose/";
    public static final String WARES_ASSETS_PATH = "wares/";
    private static final String WARE_COMPOSE_INTRO_FILE = "warecompose_";
    /**
     * Compose marker; its name starts with the compose prefix and ends in .xml, so code that lists
     * compose files must skip it by name.
     */
    private static final String WARE_COMPOSE_LAST_UPDATE_FILE = WARE_COMPOSE_INTRO_FILE + "lut.xml";
    public static final String WARE_INTRO_FILE = "ware_";
    /**
     * Ware marker, kept inside wares/ rather than in the files directory root.
     */
    private static final String WARE_INTRO_LAST_UPDATE_FILE = WARE_INTRO_FILE + "intro_lut.xml";
    /**
     * Created lazily by getInstance and typed as the interface, so callers only see DataService.
     */
    private static DataService m_Instance = null;
    /**
     * Created anew at the end of every init, replacing any earlier instance.
     */
    private CmSmsChargeData mCmSmsChargeData;
    /**
     * Name dictionary loaded or rebuilt by initDict; null until init runs, which the name getters
     * treat as having no answer.
     */
    private DictData m_DictData = null;
    /**
     * Game id to last match config update number, both boxed Integers; filled for a fixed list of
     * games by readMatchConfigLastUpdate() and raised only by setMatchConfigLastUpdate.
     */
    private HashMap matchLUP = new HashMap();
    /**
     * Highest ware update number known; like the grow, compose and ECA counters it only rises
     * through its setter and is replaced only when a marker is read back.
     */
    private int m_nWareLastUpdate = 0;
    /**
     * TaskConfigItem objects built from the bundled tgpview assets; an empty list means not built
     * yet.
     */
    private List listTaskConfig = new ArrayList();
    private int m_nWareComposeLastUpdate = 0;
    /**
     * Compose type 0, 1 or 2 mapped to a sorted list of active WareComposeItem; an empty map means
     * not built yet.
     */
    private Map m_WareComposeItemList = new HashMap();
    private int m_nGrowLastUpdate = 0;
    private StatisticsData m_StatisticsData = null;
    /**
     * Each per-user data object is paired with the file name it was loaded from, so flushing on
     * logout writes back to the same user's file.
     */
    private String m_strStatisticsFileName = null;
    private MsgData m_MsgData = null;
    private String m_strMsgFileName = null;
    private MsgData m_RoarMsgData = null;
    private String m_strRoarMsgFileName = null;
    private RoarGroupData m_RoarGroupMsgData = null;
    private String m_strRoarGroupMsgFileName = null;
    private RoarGroupDisData m_RoarGroupDisMsgData = null;
    private String m_strRoarGroupDisMsgFileName = null;

    /**
     * Set by init; every file and asset access goes through it, so init must come before any other
     * data call.
     */
    private Context m_Context = null;
    private boolean m_bReInit = false;
    private int m_nTempGameID = 0;
    /**
     * Only saveECALastUpdate sets this, so it starts at 0 in each run.
     */
    private int m_nECALastUpdate = 0;

    private DataAdapter() {
    }

    /**
     * Close failures are swallowed so cleanup in finally blocks never replaces the result or the
     * first exception; null is ignored, which lets callers pass a stream that was never opened.
     */
    private void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Deletes a file by name relative to the files directory root; a null name, no context or an
     * absent file does nothing, and a failed delete is not reported.
     */
    private void delFile(String a_strFileName) {
        if (Logger.enabled) {
            Logger.log(TAG, "Performance | delFile IN, a_strFileName="+a_strFileName);
        }
        if (a_strFileName != null && m_Context != null) {
            File file = new File(m_Context.getFilesDir(), a_strFileName);
            if (file.exists()) {
                file.delete();
            }
        }
        Logger.log(TAG, "Performance | delFile OUT");
    }

    /**
     * Creates the single instance on first call without touching any context; init(Context) must
     * follow before the instance serves data.
     */
    public static DataService getInstance() {
        if (m_Instance == null) {
            m_Instance = new DataAdapter();
        }
        return m_Instance;
    }

    /**
     * Loads the name dictionary from dict.dat, or rebuilds it when the file is missing,
     * unreadable, of another class or of another version. A rebuild reads grows first and wares
     * only if grows succeeded, and saves dict.dat only when both succeeded. A failed rebuild
     * leaves a partly filled dictionary in memory and is tried again at the next init.
     */
    private void initDict() {
        boolean b = false;
        Object obj = readFromFile(DICT_FILE);
        if (obj == null) {
            b = true;
        } else {
            try {
                // A stored object of another class throws ClassCastException here, before the
                // field is assigned, and the catch turns that into a rebuild.
                m_DictData = (DictData) obj;
                if (m_DictData == null || m_DictData.getVersion() != DICT_FILE_VERSION) {
                    b = true;
                } else {
                    b = false;
                }

            } catch (Exception e) {
                b = true;
                Logger.error(TAG, "initDict ERROR!!!");
            }
        }

        if (b) {
            m_DictData = new DictData(DICT_FILE_VERSION);
            b = initGrow(m_DictData);
            if (b) {
                b = initWare(m_DictData);
            }

            if (b) {
                writeToFile(m_DictData, DICT_FILE);
            }
        }
    }

    /**
     * Fills the dictionary from the bundled asset config/grow.xml, reading <Item> children of the
     * root, each with <ID> and <Name>; e.g. <Item><ID>12</ID><Name>X</Name></Item> gives
     * addGrow(12, "X"). Returns true whenever the asset opened and parsed, even if some items were
     * skipped. Returns false for a null dictionary or when opening or parsing fails.
     */
    private boolean initGrow(DictData a_DictData) {
        boolean bRet = false;

        if (a_DictData != null) {
            InputStream is = null;
            try {
                AssetManager am = m_Context.getAssets();
                is = am.open("config" + "/grow.xml");
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);

                Element root = dom.getDocumentElement();
                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            // a broken item is skipped, the rest is still read
                            try {
                                String strName = node.getNodeName();
                                // Whitespace between elements shows up as text nodes named
                                // "#text", which simply fail the Item check below.
                                strName = strName == null ? "" : strName;
                                if ("Item".equals(strName)) {
                                    int nID = 0;
                                    String strTempName = null;
                                    NodeList nl = node.getChildNodes();
                                    Node n = null;
                                    if (nl != null) {
                                        int nLen = nl.getLength();
                                        for (int j = 0; j < nLen; j++) {
                                            n = nl.item(j);
                                            if (n != null) {
                                                // an unreadable field is ignored
                                                try {
                                                    strName = n.getNodeName();
                                                    strName = strName == null ? ""
                                                            : n.getNodeName();
                                                    if ("ID".equals(strName)) {
                                                        // A non-numeric ID throws here and is caught below,
                                                        // leaving nID at 0 so the item is dropped unless a
                                                        // later ID child parses.
                                                        nID = Integer
                                                                .valueOf(XmlUtils
                                                                        .getNodeText(n));
                                                    } else if ("Name"
                                                            .equals(strName)) {
                                                        strTempName = XmlUtils
                                                                .getNodeText(n);
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }

                                    // Items without a positive ID are not stored; a missing Name
                                    // still stores the ID, with a null name.
                                    if (nID > 0) {
                                        a_DictData.addGrow(nID, strTempName);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                bRet = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(is);
            }

            if (Logger.enabled) {
                Logger.log(TAG, "initGrow OUT, bRet=" + bRet);
            }
        }

        return bRet;
    }

    /**
     * Clears downloaded grow intro files from the files directory root, the marker included, since
     * its name also starts with the grow prefix. It then reloads the grow counter, which now comes
     * from the bundled grows/ marker.
     */
    private void initGrowData() {
        if (m_Context.getFilesDir() != null) {
            File[] files = m_Context.getFilesDir().listFiles(
                    new GrowFileFilter(this));
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        delFile(GROW_INTRO_LAST_UPDATE_FILE);

        readGrowLastUpdate();
    }

    /**
     * Opens the login history and writes it straight back, so after init the file exists and holds
     * whatever toXML produces, whether or not the history was empty.
     */
    private void initLoginData() {
        boolean bInit = false;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (Logger.enabled) {
            Logger.log(TAG, "loginHistory is :" + loginHistory.isEmpty());
        }
        if (!loginHistory.isEmpty()) {
            writeXMLFile(LOGIN_HISTORY_XML, loginHistory.toXML());
        } else {
            bInit = true;
            Logger.log(TAG, "bInit =" + bInit);
            if (Logger.enabled) {
                Logger.log(TAG, "loginHistory =" + loginHistory.toXML());
            }
            writeXMLFile(LOGIN_HISTORY_XML, loginHistory.toXML());
        }
    }

    /**
     * Deletes all match config files and per-game markers from the files directory root and every
     * plain file under matchs/, markers there included. It then reloads the per-game counters, so
     * after a version change each game starts from whatever readMatchConfigLastUpdate(int) now
     * finds.
     */
    private void initMatchConfig() {
        Logger.log(TAG, "initMatchConfig IN");
        if (m_Context.getFilesDir() != null) {
            File[] files = m_Context.getFilesDir().listFiles(
                    new MatchConfigFileFilter(this));
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), MATCH_ASSETS_PATH);
            if (file.exists()) {
                File[] files = file.listFiles(new MatchFileFilter(this));
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
        readMatchConfigLastUpdate();
    }

    /**
     * Rebuilds the task config list from the names under the tgpview asset folder; each name is
     * handed to TaskConfigItem and kept only when its OBJ id is non-zero. A failing entry is
     * skipped, and a failing listing leaves the list empty, so getTaskConfigList tries again on
     * its next call.
     */
    private void initTaskConfigList() {
        Logger.log(TAG, "initTaskConfigList IN");
        listTaskConfig.clear();
        TaskConfigItem taskConfigItem = null;

        AssetManager am = m_Context.getAssets();
        try {
            String[] files = am.list("tgpview");
            Logger.log(TAG, "initTaskConfigList,composefiles size = "
                    + files.length);
            for (int i = 0, nLength = files.length; i < nLength; i++) {
                try {
                    Logger.log(TAG, "initTaskConfigList,i = " + i + ", "
                            + files[i]);
                    taskConfigItem = new TaskConfigItem(m_Context, files[i]);
                    if (taskConfigItem.getOBJId() != 0) {
                        listTaskConfig.add(taskConfigItem);
                        Logger.log(TAG,
                                "initTaskConfigList,add to listTaskConfig");
                    }
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Adds ware names from the raw resource that AppUtil.getResourceId("R.raw.ware") finds,
     * reading <ware> children of the root with <id> and <name>; e.g.
     * <ware><id>3</id><name>Y</name></ware> gives addWare(3, "Y"). When no such resource exists
     * (an id of 0 or less) it returns true with nothing added, so initDict still saves the
     * dictionary.
     */
    private boolean initWare(DictData a_DictData) {
        boolean bRet = false;

        if (a_DictData != null) {
            InputStream is = null;
            int nWareRawID = AppUtil.getResourceId("R.raw.ware");
            if (nWareRawID > 0) {
                is = m_Context.getResources().openRawResource(nWareRawID);
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document dom = db.parse(is);

                    Element root = dom.getDocumentElement();
                    NodeList dataList = root.getChildNodes();
                    if (dataList != null) {
                        int nLength = dataList.getLength();
                        Node node = null;
                        for (int i = 0; i < nLength; i++) {
                            node = dataList.item(i);
                            if (node != null) {
                                // a broken item is skipped, the rest is still read
                                try {
                                    if ("ware".equals(node.getNodeName())) {
                                        int nID = 0;
                                        String strTempName = null;
                                        NodeList nl = node.getChildNodes();
                                        Node n = null;
                                        if (nl != null) {
                                            for (int j = 0, nLen = nl.getLength(); j < nLen; j++) {
                                                n = nl.item(j);
                                                if (n != null) {
                                                    // an unreadable field is ignored
                                                    try {
                                                        // Element names here are lower case, unlike the
                                                        // capitalised names that initGrow reads from
                                                        // config/grow.xml.
                                                        if ("id".equals(n.getNodeName())) {
                                                            nID = Integer
                                                                    .valueOf(XmlUtils
                                                                            .getNodeText(n));
                                                        } else if ("name".equals(n
                                                                .getNodeName())) {
                                                            strTempName = XmlUtils
                                                                    .getNodeText(n);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }

                                        // As with grows, only positive ids are stored, and a
                                        // missing name stores null.
                                        if (nID > 0) {
                                            a_DictData.addWare(nID, strTempName);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    bRet = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeStream(is);
                }
            } else {
                bRet = true;
            }

            if (Logger.enabled) {
                Logger.log(TAG, "initWare OUT, bRet=" + bRet);
            }
        }

        return bRet;
    }

    /**
     * Deletes compose files from the files directory root and every plain file under warecompose/,
     * including the stored compose marker. It then reloads the compose counter, which falls back
     * to the bundled warecompose/ marker.
     */
    private void initWareComposeData() {
        if (m_Context.getFilesDir() != null) {
            File[] files = m_Context.getFilesDir().listFiles(
                    new WareComposeFileFilter(this));
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), WARECOMPOSE_ASSETS_PATH);
            if (file.exists()) {
                File[] files = file.listFiles(new WareComposeDirFilter(this));
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
        readWareComposeLastUpdate();
    }

    /**
     * Builds the three compose lists and puts them into the map before filling them, so the map is
     * non-empty even if nothing loads. Downloaded files under warecompose/ are read first, then
     * bundled warecompose assets whose names were not already seen, so a downloaded file overrides
     * the bundled file of the same name. Only items with status 0 are listed, one item can land in
     * several lists through containType, and each list is finally sorted by WareComposeItem's own
     * ordering.
     */
    private void initWareComposeItemList() {
        Logger.log(TAG, "initWareComposeItemList IN");
        cleanWareComposeItemList();
        List moneyList = new ArrayList();
        m_WareComposeItemList.put(0, moneyList);
        List wareList = new ArrayList();
        m_WareComposeItemList.put(1, wareList);
        List digitalList = new ArrayList();
        m_WareComposeItemList.put(2, digitalList);

        List filenames = new ArrayList();
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), WARECOMPOSE_ASSETS_PATH);
            if (file.exists()) {
                File[] files = file.listFiles(new WareComposeItemFilter(this));
                if (files != null) {
                    WareComposeItem wareComposeItem = null;
                    for (File f : files) {
                        // The compose marker also passes WareComposeItemFilter, so it is excluded
                        // by name here and again in the asset loop.
                        if (!f.getName().equals(WARE_COMPOSE_LAST_UPDATE_FILE)) {
                            wareComposeItem = new WareComposeItem(m_Context,
                                    f.getName());
                            if (wareComposeItem.getStatus() == 0) {
                                if (wareComposeItem.containType(0)) {
                                    moneyList.add(wareComposeItem);
                                }
                                if (wareComposeItem.containType(1)) {
                                    wareList.add(wareComposeItem);
                                }
                                if (wareComposeItem.containType(2)) {
                                    digitalList.add(wareComposeItem);
                                }
                            }
                            // The name is recorded even for inactive items, so an inactive
                            // downloaded file still hides the bundled file of the same name; e.g.
                            // a local warecompose_4.xml whose status is not 0 means neither copy
                            // is listed.
                            filenames.add(f.getName());
                        }
                    }
                }
            }
        }
        Logger.log(TAG, "initWareComposeItemList ** add File ,moneys = "
                + moneyList.size() + ",wares = " + wareList.size()
                + ",digitals=" + digitalList.size());

        AssetManager am = m_Context.getAssets();
        try {
            String[] files = am.list("warecompose");
            Logger.log(TAG, "composefiles size = " + files.length);
            for (int i = 0, nLength = files.length; i < nLength; i++) {
                try {
                    Logger.log(TAG, "i = " + i + ", " + files[i]);
                    boolean exited = false;
                    // Linear search over the downloaded names; the asset listing gives bare names,
                    // which compare directly with the f.getName() values stored above.
                    for (Iterator iterator = filenames.iterator(); iterator
                            .hasNext();) {
                        String filename = (String) iterator.next();
                        if (filename.equals(files[i])) {
                            exited = true;
                            break;
                        }
                    }
                    if (exited
                            || files[i].equals(WARE_COMPOSE_LAST_UPDATE_FILE)) {
                        Logger.log(TAG, "existed,continue!");
                        continue;
                    }
                    WareComposeItem wareComposeItem = new WareComposeItem(
                            m_Context, files[i]);
                    if (wareComposeItem.getStatus() == 0) {
                        if (wareComposeItem.containType(0)) {
                            moneyList.add(wareComposeItem);
                        }
                        if (wareComposeItem.containType(1)) {
                            wareList.add(wareComposeItem);
                        }
                        if (wareComposeItem.containType(2)) {
                            digitalList.add(wareComposeItem);
                        }
                    }
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {

        }

        // Sorting runs after both sources are merged, so downloaded and bundled items interleave
        // by the items' own order, not by source.
        Collections.sort(moneyList);
        Collections.sort(wareList);
        Collections.sort(digitalList);

        Logger.log(TAG, "initWareComposeItemList OUT, moneys = "
                + moneyList.size() + ",wares = " + wareList.size()
                + ",digitals=" + digitalList.size());
    }

    /**
     * Runs on a version change: adds the names of bundled ware assets with a positive id to the
     * dictionary and saves dict.dat. It then removes downloaded ware intro files from the files
     * directory root and from wares/, removes the ware marker in both places, and reloads the ware
     * counter, which then comes from the bundled wares/ marker. A failing asset listing or a ware
     * that throws stops the import of the remaining names, but the save and cleanup still run.
     */
    private void initWareData() {
        Logger.log(TAG, "initWareData IN");

        AssetManager am = m_Context.getAssets();
        try {
            String[] files = am.list("wares");
            Logger.log(TAG, "file size = " + files.length);
            WareItem wareItem = null;
            for (int i = 0, nLength = files.length; i < nLength; i++) {
                wareItem = new WareItem(m_Context, files[i]);
                if (wareItem.getWareId() > 0) {
                    Logger.log(TAG,
                            "ware id = " + wareItem.getWareId() + ",name = "
                                    + wareItem.getWareName());
                    m_DictData.addWare(wareItem.getWareId(),
                            wareItem.getWareName());
                }
            }

        } catch (Exception e) {

        }

        // Saved even when the import stopped early, so names added before the failure are kept.
        writeToFile(m_DictData, DICT_FILE);

        if (m_Context.getFilesDir() != null) {
            File[] files = m_Context.getFilesDir().listFiles(
                    new WareFileFilter(this));
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        // The marker is removed from the root here and from wares/ by the FileUtil2 call below,
        // covering both places it may sit.
        delFile(WARE_INTRO_LAST_UPDATE_FILE);
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), WARES_ASSETS_PATH);
            if (file.exists()) {
                File[] files = file.listFiles(new WareDirFilter(this));
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
        FileUtil2.deleteFile(m_Context, WARES_ASSETS_PATH, WARE_INTRO_LAST_UPDATE_FILE);
        readWareLastUpdate();
    }

    /**
     * Deserializes one object from a private app file; returns null for a null name or when
     * opening or reading fails, a missing file included, which initDict treats as a reason to
     * rebuild.
     */
    private Object readFromFile(String a_strFileName) {
        Object obj = null;

        if (Logger.enabled) {
            Logger.log(TAG, "readFromFile IN, a_strFileName=" + a_strFileName);
        }

        if (a_strFileName != null) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = m_Context.openFileInput(a_strFileName);
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.error(TAG, "readFromFile ERROR!!! File="
                            + a_strFileName);
                }
                e.printStackTrace();
            } finally {
                // Closing the object stream also closes the file stream under it, so the second
                // close has nothing left to do.
                closeStream(ois);
                closeStream(fis);
            }
        }

        return obj;
    }

    /**
     * Reads the grow counter from the marker in the files directory root, or from the bundled
     * grows/ marker when no stored one exists. Returns 0 without touching m_nGrowLastUpdate when
     * neither can be opened. On a parse or number error the field keeps its previous value, and
     * that value is returned.
     */
    private int readGrowLastUpdate() {
        File file = new File(m_Context.getFilesDir(), GROW_INTRO_LAST_UPDATE_FILE);
        InputStream is = null;
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "readGrowLastUpdate OUT, Read File Error");
                return 0;
            }
        } else {
            AssetManager am = m_Context.getAssets();
            try {
                is = am.open(GROWS_ASSETS_PATH + GROW_INTRO_LAST_UPDATE_FILE);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "readGrowLastUpdate OUT, Read Asset Error");
                return 0;
            }
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(is);

            Element root = dom.getDocumentElement();

            NodeList dataList = root.getChildNodes();
            if (dataList != null) {
                int nLength = dataList.getLength();
                Node node = null;
                String strName = null;

                for (int i = 0; i < nLength; i++) {
                    node = dataList.item(i);
                    if (node != null) {
                        strName = node.getNodeName();
                        // Only the <lastUpdate> child of the root counts; if several appear, the
                        // last one wins.
                        if ("lastUpdate".equals(strName)) {
                            m_nGrowLastUpdate = Integer.valueOf(XmlUtils
                                    .getNodeText(node));
                            if (Logger.enabled) {
                                Logger.log(TAG,
                                        "readGrowLastUpdate IN, m_nLastUpdate="
                                                + m_nGrowLastUpdate);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled) {
                Logger.error(TAG, "readWareLastUpdate OUT, ERROR!!! e=" + e);
            }
        } finally {
            closeStream(is);
        }

        return m_nGrowLastUpdate;
    }

    /**
     * Returns the counter stored in "<gameId>_match_config_lut.xml" as read through
     * FileUtil2.readFile, or 0 when no text comes back or it cannot be parsed. Unlike the ware and
     * grow readers it sets no field; storing the result is left to the caller.
     */
    private int readMatchConfigLastUpdate(int gameId) {
        int nLastUpdate = 0;
        String strContent = FileUtil2.readFile(m_Context, gameId + MATCH_CONFIG_LAST_UPDATE_FILE, MATCH_ASSETS_PATH);
        if (strContent != null) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db
                        .parse(new ByteArrayInputStream(strContent.getBytes()));

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            if ("lastUpdate".equals(strName)) {
                                nLastUpdate = Integer.valueOf(XmlUtils
                                        .getNodeText(node));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.enabled) {
                    Logger.error(TAG, "readMatchConfigLastUpdate OUT, gameId="
                            + gameId + ", ERROR!!! e=" + e);
                }
            }
        }
        if (Logger.enabled) {
            Logger.log(TAG, "readMatchConfigLastUpdate IN, gameId=" + gameId + ", lup=" + nLastUpdate);
        }
        return nLastUpdate;
    }

    /**
     * Refreshes matchLUP for a fixed list of seven game ids; a game outside this list has no key
     * until setMatchConfigLastUpdate adds one, and reads as 0 until then.
     */
    private void readMatchConfigLastUpdate() {
        for (int gameId : new int[]{1, 1001, 1009, 1002, 1017, 1019, 1035}) {
            matchLUP.put(gameId, readMatchConfigLastUpdate(gameId));
        }
    }

    /**
     * Makes sure wares/ exists under the files directory, then reads the ware counter from
     * wares/ware_intro_lut.xml there or, failing that, from the same path in the assets. Returns 0
     * without changing the field when neither opens; otherwise returns the field, unchanged on a
     * parse error. With no files directory it just returns the current value.
     */
    private int readWareLastUpdate() {
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), WARES_ASSETS_PATH);
            if (!file.exists()) {
                Logger.log(TAG, "writeToFile, mkdir=" + file.mkdirs());
            }
            InputStream is = null;
            file = new File(m_Context.getFilesDir(), WARES_ASSETS_PATH + WARE_INTRO_LAST_UPDATE_FILE);
            if (file.exists()) {
                try {
                    is = new FileInputStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "readWareLastUpdate OUT, Read File Error");
                    return 0;
                }
            } else {
                AssetManager am = m_Context.getAssets();
                try {

                    is = am.open(WARES_ASSETS_PATH + WARE_INTRO_LAST_UPDATE_FILE);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "readWareLastUpdate OUT, Read asset Error");
                    return 0;
                }
            }
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            if ("lastUpdate".equals(strName)) {
                                m_nWareLastUpdate = Integer.valueOf(XmlUtils
                                        .getNodeText(node));
                                if (Logger.enabled) {
                                    Logger.log(TAG,
                                            "readWareLastUpdate IN, m_nLastUpdate="
                                                    + m_nWareLastUpdate);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.enabled) {
                    Logger.error(TAG,
                            "readWareLastUpdate OUT, ERROR!!! e=" + e);
                }
            } finally {
                closeStream(is);
            }
        }
        return m_nWareLastUpdate;
    }

    /**
     * Writes the grow marker at the files directory root, where readGrowLastUpdate looks first, in
     * the layout it parses; e.g. 57 gives <root><lastUpdate>57</lastUpdate></root>.
     */
    private void saveGrowLastUpdate() {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<lastUpdate>").append(m_nGrowLastUpdate)
                .append("</lastUpdate>");
        sb.append("</root>");
        writeXMLFile(GROW_INTRO_LAST_UPDATE_FILE, sb.toString());
    }

    /**
     * Stores a game's counter under matchs/ in the layout readMatchConfigLastUpdate(int) parses;
     * e.g. game 1001 at 88 writes <root><lastUpdate>88</lastUpdate></root> as
     * 1001_match_config_lut.xml.
     */
    private void saveMatchConfigLastUpdate(int gameId, int lastUpdate) {
        FileUtil2.writeFile(m_Context, MATCH_ASSETS_PATH, gameId + MATCH_CONFIG_LAST_UPDATE_FILE,
                "<root><lastUpdate>" + lastUpdate + "</lastUpdate></root>");
    }

    /**
     * Records the current version code so the next init sees no change; e.g. version 120 writes
     * <root><version>120</version></root>, which readVersion parses back to 120.
     */
    private void saveVersionFile() {
        int currentVersion = AppUtil.getVersionCode(m_Context);
        if (Logger.enabled) {
            Logger.log(TAG, "saveVersionFile IN,currentVersion = "
                    + currentVersion);
        }
        writeXMLFile(VERSION_FILE, "<root><version>" + currentVersion
                + "</version></root>");
    }

    /**
     * Writes the ware marker into wares/ via FileUtil2, the place readWareLastUpdate checks before
     * it falls back to assets.
     */
    private void saveWareLastUpdate() {
        StringBuffer sb = new StringBuffer();
        sb.append("<root>");
        sb.append("<lastUpdate>").append(m_nWareLastUpdate)
                .append("</lastUpdate>");
        sb.append("</root>");
        FileUtil2.writeFile(m_Context, WARES_ASSETS_PATH, WARE_INTRO_LAST_UPDATE_FILE, sb.toString());
    }

    /**
     * Only raises the counter: an equal or smaller value is ignored and nothing is written, e.g.
     * current 40 with input 35 leaves 40 on disk.
     */
    private void setGrowLastUpdate(int a_nLastUpdate) {
        if (a_nLastUpdate > m_nGrowLastUpdate) {
            m_nGrowLastUpdate = a_nLastUpdate;
            saveGrowLastUpdate();
        }
    }

    /**
     * Serializes one object into a private app file with MODE_PRIVATE, replacing earlier content;
     * a null object or name only logs. The object graph must be Serializable; if writeObject
     * throws, the failure is logged and the file may not hold a readable object, which
     * readFromFile then reports as null.
     */
    private void writeToFile(Object a_Object, String a_strFileName) {
        if (Logger.enabled) {
            Logger.log(TAG, "writeToFile IN, a_strFileName=" + a_strFileName);
        }
        if (a_Object != null && a_strFileName != null) {
            FileOutputStream fos = null;
            try {
                fos = m_Context.openFileOutput(a_strFileName,
                        Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(a_Object);
                // Closing the object stream flushes its buffer into the file; the close of fos in
                // finally then has nothing left to do.
                oos.close();
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.error(TAG, "saveToFile Failed!!! File="
                            + a_strFileName);
                }
                e.printStackTrace();
            } finally {
                closeStream(fos);
            }
        } else {
            if (Logger.enabled) {
                Logger.log(TAG, "writeToFile OUT, data=" + a_Object);
            }
        }
    }

    /**
     * Replaces a file in the files directory root with the given text, for both XML and JSON
     * content. The old file is deleted and recreated, then the text is written as bytes in the
     * platform default charset. Null content, name or context writes nothing, and a failure to
     * create or write is only printed, so callers get no signal.
     */
    private void writeXMLFile(String a_strFileName, String a_strContent) {
        if (Logger.enabled) {
            Logger.log(TAG, "Performance | writeXMLFile IN, a_strFileName=" + a_strFileName + ",a_strContent :" + a_strContent);
        }
        if (a_strContent != null && a_strFileName != null && m_Context != null) {
            File file = new File(m_Context.getFilesDir(), a_strFileName);
            boolean bSave = false;
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                bSave = true;
            } catch (IOException e1) {
                bSave = false;
                e1.printStackTrace();
            }
            if (bSave) {
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    fos = null;
                    e.printStackTrace();
                }
                if (fos != null) {
                    try {
                        fos.write(a_strContent.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        closeStream(fos);
                    }
                }
            }
        }

        Logger.log(TAG, "Performance | writeXMLFile OUT");
    }

    /**
     * Statistics mutators only change the in-memory StatisticsData; this class writes the
     * statistics file only when initStatistics is called with a non-positive id. With no user
     * loaded they do nothing.
     */
    public void addFavour(int gameId) {
        if (m_StatisticsData != null) {
            m_StatisticsData.addFavour(gameId);
        }
    }

    /**
     * Loads the history, lets LoginHistory add the entry, and rewrites the whole file; since
     * nothing is cached, each call starts from the file as last written.
     */
    @Override
    public void addLoginHistory(String userName, String pwd, boolean isRemember,
                                boolean isAutoLogin, int mode, String accessToken, String refreshToken) {
        LoginHistory loginHistory = new LoginHistory(m_Context, LOGIN_HISTORY_XML);
        loginHistory.addLoginHistory(userName, pwd, isRemember, isAutoLogin, mode, accessToken, refreshToken);
        writeXMLFile(LOGIN_HISTORY_XML, loginHistory.toXML());
    }

    /**
     * Adds a name to the dictionary and saves dict.dat at once, so the name survives restarts;
     * init must have run, since m_DictData is null before that.
     */
    @Override
    public void addWareToDictData(int a_nID, String a_strName) {
        Logger.log(TAG, "addWareToDictData");
        m_DictData.addWare(a_nID, a_strName);
        writeToFile(m_DictData, DICT_FILE);
    }

    @Override
    public void addWoDayCount(int count) {
        if (m_StatisticsData != null) {
            m_StatisticsData.addWoDayCount(count);
        }
    }

    /**
     * Returns true once at least one week has passed since the recorded install time. The first
     * call, with no install time file, records the current time and returns false. E.g. with the
     * time recorded at T, a call at T + 604,800,000 ms (7 × 24 × 3600 × 1000) returns true and a
     * call one millisecond earlier returns false. An unreadable time reads as 0, which makes the
     * difference large and the result true.
     */
    @Override
    public boolean canUpdate() {
        boolean bCanUpdate = false;
        File file = new File(m_Context.getFilesDir(), INSTALL_TIME_FILE);
        long lCurrentTime = System.currentTimeMillis();
        if (file.exists()) {
            long lInstallTime = readInstallTime();
            // one week after the recorded install time
            if ((lCurrentTime - lInstallTime) >= 604800000L) {
                bCanUpdate = true;
            }
        } else {
            writeXMLFile(INSTALL_TIME_FILE, "<root><install_time>"
                    + lCurrentTime + "</install_time></root>");
        }

        return bCanUpdate;
    }

    /**
     * With the map empty, the next getWareComposeItemList call rebuilds all three lists from disk
     * and assets.
     */
    @Override
    public void cleanWareComposeItemList() {
        m_WareComposeItemList.clear();
    }

    /**
     * Each delete-all method clears the loaded data and rewrites that user's file; with no user
     * loaded it does nothing.
     */
    public void delAllMsg() {
        if (m_MsgData != null) {
            m_MsgData.clean();
            writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
        }
    }

    public void delAllRoarGroupDisMsg() {
        if (m_RoarGroupDisMsgData != null) {
            m_RoarGroupDisMsgData.clean();
            writeXMLFile(m_strRoarGroupDisMsgFileName,
                    m_RoarGroupDisMsgData.toJSON());
        }
    }

    public void delAllRoarGroupMsg() {
        if (m_RoarGroupMsgData != null) {
            m_RoarGroupMsgData.clean();
            writeXMLFile(m_strRoarGroupMsgFileName, m_RoarGroupMsgData.toJSON());
        }
    }

    public void delAllRoarMsg() {
        if (m_RoarMsgData != null) {
            m_RoarMsgData.clean();
            writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
        }
    }

    public void delFavour(int gameId) {
        if (m_StatisticsData != null) {
            m_StatisticsData.delFavour(gameId);
        }
    }

    /**
     * Removes one item and rewrites the whole message file; with no user's messages loaded it does
     * nothing.
     */
    @Override
    public void delMsg(int a_nItemID) {
        if (m_MsgData != null) {
            m_MsgData.delItem(a_nItemID);
            writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
        }
    }

    /**
     * Group data is serialized by toJSON and written through writeXMLFile, which writes any text
     * as is.
     */
    @Override
    public void delRoarGroupDisMsg(int a_nItemID) {
        if (m_RoarGroupDisMsgData != null) {
            m_RoarGroupDisMsgData.delItem(a_nItemID);
            writeXMLFile(m_strRoarGroupDisMsgFileName,
                    m_RoarGroupDisMsgData.toJSON());
        }
    }

    @Override
    public void delRoarGroupMsg(int a_nItemID) {
        if (m_RoarGroupMsgData != null) {
            m_RoarGroupMsgData.delItem(a_nItemID);
            writeXMLFile(m_strRoarGroupMsgFileName, m_RoarGroupMsgData.toJSON());
        }
    }

    @Override
    public void delRoarMsg(int a_nItemID) {
        if (m_RoarMsgData != null) {
            m_RoarMsgData.delItem(a_nItemID);
            writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
        }
    }

    /**
     * Returns null for an empty history; otherwise whatever LoginHistory picks for the mode.
     */
    @Override
    public String getAutoLoginUser(int mode) {
        String userName = null;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (!loginHistory.isEmpty()) {
            userName = loginHistory.getAutoLoginUser(mode);
        }
        return userName;
    }

    /**
     * @return the mCmSmsChargeData
     */
    public CmSmsChargeData getCmSmsChargeData() {
        return mCmSmsChargeData;
    }

    /**
     * Builds the ECA entry from the name "eca_<serial>.xml", e.g. serial 7 gives "eca_7.xml"; a
     * new object is created on every call.
     */
    @Override
    public ECAInfo getECAInfo(int a_nSerial) {
        return new ECAInfo(m_Context, ECA_FILE + a_nSerial + FILE_SUFFIX_XML);
    }

    /**
     * Reflects only saveECALastUpdate calls made in this run; readECALastUpdate returns the stored
     * value without setting this field.
     */
    @Override
    public int getECALastUpdate() {
        return m_nECALastUpdate;
    }

    /**
     * Returns null, not an empty list, when no user's statistics are loaded.
     */
    public List getFavours() {
        List list = null;
        if (m_StatisticsData != null) {
            list = m_StatisticsData.getFavours();
        }
        return list;
    }

    /**
     * Builds a GrowInfo from "grow_<id>.xml" when that file yields a positive grow id. Otherwise
     * it sends a lobby request for that one id (a list of one, with 0 as second argument) and
     * returns null, so callers must handle null.
     */
    public GrowInfo getGrowInfo(int a_nGrowId) {
        GrowInfo growInfo = null;

        GrowItem growItem = new GrowItem(m_Context, GROW_INTRO_FILE
                + a_nGrowId + FILE_SUFFIX_XML);
        if (growItem != null && growItem.getGrowId() > 0) {
            growInfo = new GrowInfo();
            growInfo.setGrowId(growItem.getGrowId());
            growInfo.setGrowName(growItem.getGrowName());
            growInfo.setGrowExplain(growItem.getGrowExplain());
            growInfo.setGrowIntro(growItem.getGrowIntro());
        } else {
            List a_Ids = new ArrayList();
            a_Ids.add(a_nGrowId);
            LobbyMessageFactory.requestGrowInfo(a_Ids, 0);
        }

        return growInfo;
    }

    public int getGrowItemLastUpdate() {
        return m_nGrowLastUpdate;
    }

    /**
     * Looks the name up in the dictionary; a miss sends a lobby request for that id and returns
     * null, and with no dictionary (before init) it returns null without a request.
     */
    @Override
    public String getGrowName(int a_nGrowId) {
        String strRet = null;
        if (m_DictData != null) {
            strRet = m_DictData.getGrowName(a_nGrowId);
            if (strRet == null) {
                Logger.log(TAG, "can't find grow ID=" + a_nGrowId);
                List a_Ids = new ArrayList();
                a_Ids.add(a_nGrowId);
                LobbyMessageFactory.requestGrowInfo(a_Ids, 0);
            }
        }

        return strRet;
    }

    /**
     * Returns -1 for an empty history, otherwise LoginHistory's last login item.
     */
    @Override
    public int getLastLoginMode() {
        int mode = -1;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (!loginHistory.isEmpty()) {
            mode = loginHistory.getLastLoginItem();
        }
        return mode;
    }

    /**
     * The debug log reads the user list even for an empty history; the returned list is null when
     * the history is empty.
     */
    @Override
    public List getLoginHistory(int mode) {
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (Logger.enabled) {
            Logger.log(TAG, "getLoginHistory in,mode :" + mode
                    + ",lh:" + loginHistory.getLoginHistoryUser(mode));
        }
        List lhItemsList = null;
        if (!loginHistory.isEmpty()) {
            lhItemsList = loginHistory.getLoginHistoryUser(mode);
        }
        return lhItemsList;
    }

    public long getMJJPromptDeadline() {
        long lRet = 0L;
        if (m_StatisticsData != null) {
            lRet = m_StatisticsData.getMJJPromptDeadline();
        }
        return lRet;
    }

    /**
     * Unknown game ids read as 0, so setMatchConfigLastUpdate stores any positive number for them.
     */
    @Override
    public int getMatchConfigLastUpdate(int gameId) {
        return matchLUP != null && matchLUP.containsKey(gameId) ? ((Integer) matchLUP
                .get(gameId)).intValue() : 0;
    }

    /**
     * Returns the list held by the loaded MsgData, or null with no user loaded.
     */
    @Override
    public List getMessage() {
        List lRet = null;
        if (m_MsgData != null) {
            lRet = m_MsgData.getItems();
        }
        return lRet;
    }

    @Override
    public int getMsgLastUpdateTime() {
        int nLastUpdate = 0;
        if (m_MsgData != null) {
            nLastUpdate = m_MsgData.getLastUpdateTime();
        }
        return nLastUpdate;
    }

    @Override
    public LoginParam getOpenPartnerLoginParam(int mode) {
        LoginParam openPartnerLoginParam = null;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (!loginHistory.isEmpty()) {
            openPartnerLoginParam = loginHistory
                    .getOpenPartnerLoginParam(mode);
        }
        return openPartnerLoginParam;
    }

    /**
     * Loads "<productId>_mc.xml" into a MatchConfigItem and copies its fields into a new
     * ProductInfo; returns null when that item reports a product id of 0 or less.
     */
    @Override
    public ProductInfo getProduct(int a_nProductID) {
        ProductInfo productInfo = null;
        MatchConfigItem matchConfigItem = new MatchConfigItem(m_Context,
                a_nProductID + MATCH_CONFIG_FILE);

        if (matchConfigItem != null && matchConfigItem.getProductID() > 0) {
            productInfo = new ProductInfo();
            productInfo.setProductID(matchConfigItem.getProductID());
            productInfo.setProductName(matchConfigItem.getName());
            productInfo.setGameID(matchConfigItem.getGameId());
            productInfo.setMatchType(matchConfigItem.getMatchType());
            productInfo.setMinPlayers(matchConfigItem.getMin());
            productInfo.setMaxPlayers(matchConfigItem.getMax());
            productInfo.setAnonymouseFree(matchConfigItem.getAnonymouseFree());
            productInfo.setHot(matchConfigItem.getHot());
            productInfo.setSerial(matchConfigItem.getSerial());
            productInfo.setAwardSchema(matchConfigItem.getAwardList());
            productInfo.setMatchIntro(matchConfigItem.getMatchIntro());
            productInfo.setDesk(matchConfigItem.getDesk());
            productInfo.setAClass(matchConfigItem.isAClass());
            productInfo.setColor(matchConfigItem.getColor());
            productInfo.setRecommendList(matchConfigItem.getRecommendList());
            productInfo.setSignupFee(matchConfigItem.getSignupFee());
            productInfo.setBrand(matchConfigItem.getBrand());
            productInfo.setCategorys(matchConfigItem.getCategorys());
        }

        return productInfo;
    }

    /**
     * Null for an empty history.
     */
    @Override
    public LoginHistory$LoginHistoryItem getRandomPwdLoginHistoryItem(String userName) {
        LoginHistory$LoginHistoryItem lhItem = null;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (!loginHistory.isEmpty()) {
            lhItem = loginHistory.getRandomPwdLoginHistoryItem(userName);
        }
        return lhItem;
    }

    /**
     * Returns -1 rather than 0 with no statistics loaded, which tells "no user" apart from a count
     * of zero.
     */
    @Override
    public int getRealLoginCount() {
        int nCount = -1;
        if (m_StatisticsData != null) {
            Logger.log(TAG, "getRealLoginCount nCount=" + m_StatisticsData.getLoginCount());
            nCount = m_StatisticsData.getLoginCount();
        } else {
            Logger.log(TAG, "getRealLoginCount  -- null");
        }
        return nCount;
    }

    @Override
    public List getRoarGroupDisMessage() {
        List list = null;
        if (m_RoarGroupDisMsgData != null) {
            list = m_RoarGroupDisMsgData.getItems();
        }
        return list;
    }

    @Override
    public int getRoarGroupDisMsgLastUpdateTime() {
        int nLastUpdate = 0;
        if (m_RoarGroupDisMsgData != null) {
            nLastUpdate = m_RoarGroupDisMsgData.getLastUpdateTime();
        }
        return nLastUpdate;
    }

    @Override
    public List getRoarGroupMessage() {
        List lRet = null;
        if (m_RoarGroupMsgData != null) {
            lRet = m_RoarGroupMsgData.getItems();
        }
        return lRet;
    }

    public int getRoarGroupMsgLastUpdateTime() {
        int nLastUpdate = 0;
        if (m_RoarGroupMsgData != null) {
            nLastUpdate = m_RoarGroupMsgData.getLastUpdateTime();
        }
        return nLastUpdate;
    }

    @Override
    public List getRoarMessage() {
        List lRet = null;
        if (m_RoarMsgData != null) {
            lRet = m_RoarMsgData.getItems();
        }
        return lRet;
    }

    public int getRoarMsgLastUpdateTime() {
        int nLastUpdate = 0;
        if (m_RoarMsgData != null) {
            nLastUpdate = m_RoarMsgData.getLastUpdateTime();
        }
        return nLastUpdate;
    }

    /**
     * Creates a TaskConfigItem for "ObjView_<taskId>.xml" on every call, apart from the list that
     * getTaskConfigList builds.
     */
    @Override
    public TaskConfigItem getTaskConfig(int a_nTaskID) {
        return new TaskConfigItem(m_Context,
                TGP_VIEW_CONFIG_FILE + a_nTaskID + FILE_SUFFIX_XML);
    }

    /**
     * Builds the list on first use and returns the shared list itself, so changes made by a caller
     * show in later calls.
     */
    @Override
    public List getTaskConfigList() {
        Logger.log(TAG, "getTaskConfigList IN");
        if (listTaskConfig == null || listTaskConfig.size() == 0) {
            initTaskConfigList();
        }
        return listTaskConfig;
    }

    /**
     * Unread counters return 0 when the matching data is not loaded.
     */
    @Override
    public int getUnReadMsgNum() {
        int nCount = 0;
        if (m_MsgData != null) {
            nCount = m_MsgData.getUnReadMsgNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarGroupDisMsgNum() {
        int nCount = 0;
        if (m_RoarGroupDisMsgData != null) {
            nCount = m_RoarGroupDisMsgData.getUnReadRoarGroupMsgNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarGroupMsgNum() {
        int nCount = 0;
        if (m_RoarGroupMsgData != null) {
            nCount = m_RoarGroupMsgData.getUnReadRoarGroupMsgNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarMsgNum() {
        int nCount = 0;
        if (m_RoarMsgData != null) {
            nCount = m_RoarMsgData.getUnReadMsgNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarMsgRoarNum() {
        int nCount = 0;
        if (m_RoarMsgData != null) {
            nCount = m_RoarMsgData.getUnReadRoarMsgRoarNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarMsgTwNum() {
        int nCount = 0;
        if (m_RoarMsgData != null) {
            nCount = m_RoarMsgData.getUnReadRoarMsgTwNum();
        }

        return nCount;
    }

    @Override
    public int getUnReadRoarMsgWjNum() {
        int nCount = 0;
        if (m_RoarMsgData != null) {
            nCount = m_RoarMsgData.getUnReadRoarMsgWjNum();
        }

        return nCount;
    }

    public ArrayList getUsedProduct() {
        ArrayList list = null;
        if (m_StatisticsData != null) {
            list = m_StatisticsData.getUsedProduct();
        }
        return list;
    }

    /**
     * Builds all three lists on the first call. Types other than 0, 1 and 2 return null, and a
     * built but empty type returns an empty list. The shared list is returned, not a copy.
     */
    @Override
    public List getWareComposeItemList(int type) {
        if (m_WareComposeItemList.size() == 0) {
            initWareComposeItemList();
        }
        return (List) m_WareComposeItemList.get(type);
    }

    @Override
    public int getWareComposeLastUpdate() {
        return m_nWareComposeLastUpdate;
    }

    /**
     * Reads "ware_<id>.xml" and copies its fields into a new WareInfo, or returns null when the
     * item's id is not positive; unlike getGrowInfo it sends no request.
     */
    @Override
    public WareInfo getWareInfo(int a_nWareId) {
        WareInfo wareInfo = null;

        WareItem wareItem = new WareItem(m_Context, WARE_INTRO_FILE
                + a_nWareId + FILE_SUFFIX_XML);
        if (wareItem != null && wareItem.getWareId() > 0) {
            wareInfo = new WareInfo();
            wareInfo.setWareId(wareItem.getWareId());
            wareInfo.setWareName(wareItem.getWareName());
            wareInfo.setWareExplain(wareItem.getWareExplain());
            wareInfo.setWareIntro(wareItem.getWareIntro());
            wareInfo.setMerit(wareItem.getMerit());
            wareInfo.setCompose(wareItem.getCompose());
            wareInfo.setExchangePrizeType(wareItem.getReward());
            wareInfo.setExchangePrizeDes(wareItem.getRewardDes());
        }

        return wareInfo;
    }

    @Override
    public int getWareItemLastUpdate() {
        return m_nWareLastUpdate;
    }

    /**
     * Looks the name up in the dictionary. On a miss it sends one lobby JSON request carrying the
     * ware id for the current game and returns a fixed placeholder name instead of null. The
     * dictionary is not changed here, so every miss sends another request until addWareToDictData
     * stores the name; with no dictionary (before init) it returns null.
     */
    @Override
    public String getWareName(int a_nWareId) {
        String strRet = null;

        if (m_DictData != null) {
            strRet = m_DictData.getWareName(a_nWareId);
            if (strRet == null) {
                LobbyRequest req = new LobbyRequest();
                req.setId(a_nWareId);
                // The request is serialized by AckParser, wrapped by LobbyMessageFactory with the
                // game id from JJService, and sent as raw bytes through NetManager.
                NetManager.getInstance().send(LobbyMessageFactory.createMessage("json", AckParser.serialize(req), 1, JJService.getInstance().getGameId()).toByteArray());
                AckParser.deserialize(req.getRequestId(), req);
                strRet = "未知物品";
            }
        }

        return strRet;
    }

    @Override
    public int getWoDayCount() {
        int nDayCount = 0;
        if (m_StatisticsData != null) {
            nDayCount = m_StatisticsData.getWoDayCount();
        }

        return nDayCount;
    }

    @Override
    public int getWoMonthCount() {
        int nMonthCount = 0;
        if (m_StatisticsData != null) {
            nMonthCount = m_StatisticsData.getWoMonthCount();
        }

        return nMonthCount;
    }

    @Override
    public long getWoTick() {
        long lTick = 0;
        if (m_StatisticsData != null) {
            lTick = m_StatisticsData.getWoTick();
        }

        return lTick;
    }

    @Override
    public int getWoWeekCount() {
        int nWeekCount = 0;
        if (m_StatisticsData != null) {
            nWeekCount = m_StatisticsData.getWoWeekCount();
        }

        return nWeekCount;
    }

    /**
     * Must run before any other data call. The context is stored first because every later step
     * reads files through it. Next the dictionary and login file are prepared, the other managers
     * are initialized, and the stored version code is compared with the app's. A missing version
     * file (read as 0) or any change saves the new version, wipes match, ware, grow and compose
     * data and reinitializes the global config; otherwise the counters are just reloaded.
     */
    @Override
    public void init(Context context) {
        Logger.log(TAG, "DataAdapter init IN");
        m_Context = context;

        initDict();
        initLoginData();
        CommonNoteManager.getInstance().init(m_Context);
        TGPDataManager.getInstance().init(m_Context);
        int oldVersion = readVersion();
        int currentVersion = AppUtil.getVersionCode(m_Context);

        Logger.log(TAG, "init IN, nVersionRecord=" + oldVersion
                + ", nCurVersion=" + currentVersion);
        // E.g. stored 0 (first run) or stored 119 with app 120 takes this branch; stored 120 with
        // app 120 does not.
        if (oldVersion == 0 || currentVersion != oldVersion) {
            // The version is saved before the wipe, so the next start skips the wipe even if this
            // one is interrupted.
            saveVersionFile();
            m_bReInit = true;
            initMatchConfig();
            initWareData();
            initGrowData();
            initWareComposeData();
            GlobalConfigManager.getInstance().reinit(m_Context);

        } else {
            // The ECA counter is not reloaded on either branch; it stays 0 until saveECALastUpdate
            // sets it.
            readMatchConfigLastUpdate();
            readGrowLastUpdate();
            readWareLastUpdate();
            readWareComposeLastUpdate();
        }

        mCmSmsChargeData = new CmSmsChargeData();

        Logger.log(TAG, "DataAdapter init OUT");
    }

    /**
     * A positive user id loads that user's messages from "<id>_msg.xml", e.g. 5 gives "5_msg.xml",
     * replacing any previous user's data without flushing it. Zero or a negative id flushes the
     * loaded data to its file and unloads it, acting as logout. Exceptions are swallowed.
     */
    @Override
    public void initMsg(int a_nUserId) {
        if (Logger.enabled) {
            Logger.log(TAG, "initMsg IN, a_nUserId=" + a_nUserId);
            Logger.log(TAG, "Performance | initMsg IN");
        }
        try {
            if (a_nUserId > 0) {
                m_strMsgFileName = a_nUserId + MSG_FILE;
                if (m_Context != null) {
                    m_MsgData = new MsgData(m_Context, m_strMsgFileName);
                }
            } else {
                if (m_MsgData != null) {
                    writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
                    m_MsgData = null;
                    m_strMsgFileName = null;
                }
            }
        } catch (Exception e) {

        }
        Logger.log(TAG, "Performance | initMsg OUT");
    }

    /**
     * Same pattern for discussion group messages in "<id>_roargroupdismsg.json"; there is no
     * try/catch and no context check here, so a constructor failure reaches the caller.
     */
    @Override
    public void initRoarGroupDisMsg(int a_nUserId) {
        if (Logger.enabled) {
            Logger.log(TAG, "initRoarGroupDisMsg IN, a_nUserId=" + a_nUserId);
            Logger.log(TAG, "Performance | initRoarGroupDisMsg IN");
        }
        if (a_nUserId > 0) {
            m_strRoarGroupDisMsgFileName = a_nUserId
                    + MSG_ROAR_GROUP_DIS_FILE;
            m_RoarGroupDisMsgData = new RoarGroupDisData(m_Context,
                    m_strRoarGroupDisMsgFileName);
        } else {
            if (m_RoarGroupDisMsgData != null) {
                writeXMLFile(m_strRoarGroupDisMsgFileName,
                        m_RoarGroupDisMsgData.toJSON());
                m_RoarGroupDisMsgData = null;
                m_strRoarGroupDisMsgFileName = null;
            }
        }

        Logger.log(TAG, "Performance | initRoarGroupDisMsg OUT");
    }

    /**
     * Same pattern for group messages in "<id>_roargroupmsg.json".
     */
    @Override
    public void initRoarGroupMsg(int a_nUserId) {
        if (Logger.enabled) {
            Logger.log(TAG, "initRoarGroupMsg IN, a_nUserId=" + a_nUserId);
            Logger.log(TAG, "Performance | initRoarGroupMsg IN");
        }
        if (a_nUserId > 0) {
            m_strRoarGroupMsgFileName = a_nUserId + MSG_ROAR_GROUP_FILE;
            m_RoarGroupMsgData = new RoarGroupData(m_Context,
                    m_strRoarGroupMsgFileName);
        } else {
            if (m_RoarGroupMsgData != null) {
                writeXMLFile(m_strRoarGroupMsgFileName,
                        m_RoarGroupMsgData.toJSON());
                m_RoarGroupMsgData = null;
                m_strRoarGroupMsgFileName = null;
            }
        }

        Logger.log(TAG, "Performance | initRoarGroupMsg OUT");
    }

    /**
     * Same pattern as initMsg for "<id>_roarmsg.xml", also backed by MsgData; the flush on logout
     * additionally needs a file name.
     */
    @Override
    public void initRoarMsg(int a_nUserId) {
        if (Logger.enabled) {
            Logger.log(TAG, "initRoarMsg IN, a_nUserId=" + a_nUserId);
            Logger.log(TAG, "Performance | initRoarMsg IN");
        }
        try {
            if (a_nUserId > 0) {
                m_strRoarMsgFileName = a_nUserId + MSG_ROAR_FILE;
                if (m_Context != null) {
                    m_RoarMsgData = new MsgData(m_Context, m_strRoarMsgFileName);
                }
            } else {
                if (m_RoarMsgData != null && m_strRoarMsgFileName != null) {
                    writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
                    m_RoarMsgData = null;
                    m_strRoarMsgFileName = null;
                }
            }
        } catch (Exception e) {

        }
        Logger.log(TAG, "Performance | initRoarMsg OUT");
    }

    /**
     * A positive id loads "<id>_sta.xml"; a non-positive id writes the statistics back and unloads
     * them, the only place where this class saves statistics.
     */
    @Override
    public void initStatistics(int a_nUserId) {
        if (Logger.enabled) {
            Logger.log(TAG, "initStatistics IN, a_nUserId=" + a_nUserId);
        }
        if (a_nUserId > 0) {
            m_strStatisticsFileName = a_nUserId + STATISTICS_CONFIG_FILE;
            if (m_Context != null) {
                m_StatisticsData = new StatisticsData(m_Context,
                        m_strStatisticsFileName);
            }
        } else {
            if (m_StatisticsData != null) {
                writeXMLFile(m_strStatisticsFileName,
                        m_StatisticsData.toXML());
                m_StatisticsData = null;
                m_strStatisticsFileName = null;
            }
        }
    }

    @Override
    public void initWoData(long a_lStartTime, int a_nDayCount) {
        if (m_StatisticsData != null) {
            m_StatisticsData.initWoData(a_lStartTime, a_nDayCount);
        }
    }

    public boolean isFavour(int gameId) {
        boolean isFavour = false;
        if (m_StatisticsData != null) {
            isFavour = m_StatisticsData.isFavour(gameId);
        }
        return isFavour;
    }

    /**
     * False for an empty history.
     */
    @Override
    public boolean isRecord(String userName, int mode) {
        boolean isRecord = false;
        LoginHistory loginHistory = new LoginHistory(m_Context,
                LOGIN_HISTORY_XML);
        if (!loginHistory.isEmpty()) {
            isRecord = loginHistory.isRecord(userName, mode);
        }
        return isRecord;
    }

    @Override
    public boolean isWoRecord() {
        boolean bRecord = false;

        if (m_StatisticsData != null) {
            bRecord = m_StatisticsData.isWoRecord();
        }

        return bRecord;
    }

    /**
     * Parses the ECA marker text from FileUtil2.readFile and returns its <lastUpdate>, or 0 when
     * there is no text or it does not parse; the value is only returned, not stored in
     * m_nECALastUpdate.
     */
    public int readECALastUpdate() {
        int lastUpdate = 0;
        String strContent = FileUtil2.readFile(m_Context, ECA_LAST_UPDATE_FILE, ECA_ASSETS_PATH);
        if (strContent != null) {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db
                        .parse(new ByteArrayInputStream(strContent.getBytes()));

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            if ("lastUpdate".equals(strName)) {
                                lastUpdate = Integer.valueOf(XmlUtils
                                        .getNodeText(node));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.enabled) {
                    Logger.error(TAG, "readECALastUpdate OUT, ERROR!!! e=" + e);
                }
            }
        }
        if (Logger.enabled) {
            Logger.log(TAG, "readMatchConfigLastUpdate IN, lup=" + lastUpdate);
        }
        return lastUpdate;
    }

    /**
     * Returns the install time in milliseconds from install_time.xml, or 0 when the file is absent
     * or its content cannot be parsed; canUpdate calls it only after checking that the file
     * exists.
     */
    public long readInstallTime() {
        long lInstallTime = 0L;
        File file = new File(m_Context.getFilesDir(), INSTALL_TIME_FILE);
        FileInputStream is = null;

        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "readInstallTime OUT, Read File Error");
            }
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            strName = strName == null ? "" : strName;
                            if ("install_time".equals(strName)) {
                                // Long, not Integer: System.currentTimeMillis values passed
                                // Integer.MAX_VALUE (2,147,483,647) about 25 days after the epoch.
                                lInstallTime = Long.valueOf(XmlUtils
                                        .getNodeText(node));
                                if (Logger.enabled) {
                                    Logger.log(TAG,
                                            "readInstallTime IN, lInstallTime="
                                                    + lInstallTime);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.enabled) {
                    Logger.error(TAG,
                            "readInstallTime OUT, ERROR!!! e=" + e);
                }
            } finally {
                closeStream(is);
            }
        }

        return lInstallTime;
    }

    /**
     * Returns the version code saved by saveVersionFile, or 0 when the file is missing or
     * unreadable; init treats 0 as a first run.
     */
    @Override
    public int readVersion() {
        int versionCode = 0;
        Logger.log(TAG, "getVersion IN");
        File file = new File(m_Context.getFilesDir(), VERSION_FILE);
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                return versionCode;
            }

            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            if (strName != null && strName.length() > 0) {
                                if ("version".equals(strName)) {
                                    versionCode = Integer.parseInt(XmlUtils
                                            .getNodeText(node));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStream(is);
            }
        }

        return versionCode;
    }

    /**
     * Same lookup as readWareLastUpdate, for warecompose/. It makes sure the folder exists,
     * prefers the stored marker and falls back to the bundled one. It returns 0 without changing
     * the field when neither opens, and keeps the old value on a parse error.
     */
    public int readWareComposeLastUpdate() {
        if (m_Context.getFilesDir() != null) {
            File file = new File(m_Context.getFilesDir(), WARECOMPOSE_ASSETS_PATH);
            if (!file.exists()) {
                Logger.log(TAG, "writeToFile, mkdir=" + file.mkdirs());
            }
            InputStream is = null;
            file = new File(m_Context.getFilesDir(), WARECOMPOSE_ASSETS_PATH
                    + WARE_COMPOSE_LAST_UPDATE_FILE);
            if (file.exists()) {
                try {
                    is = new FileInputStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "readWareComposeLastUpdate OUT, Read File Error");
                    return 0;
                }
            } else {
                AssetManager am = m_Context.getAssets();
                try {
                    is = am.open(WARECOMPOSE_ASSETS_PATH
                            + WARE_COMPOSE_LAST_UPDATE_FILE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, "readWareComposeLastUpdate OUT, Read asset Error");
                    return 0;
                }
            }
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);

                Element root = dom.getDocumentElement();

                NodeList dataList = root.getChildNodes();
                if (dataList != null) {
                    int nLength = dataList.getLength();
                    Node node = null;
                    String strName = null;

                    for (int i = 0; i < nLength; i++) {
                        node = dataList.item(i);
                        if (node != null) {
                            strName = node.getNodeName();
                            if ("lastUpdate".equals(strName)) {
                                m_nWareComposeLastUpdate = Integer
                                        .valueOf(XmlUtils.getNodeText(node));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Logger.enabled) {
                    Logger.error(TAG,
                            "readWareComposeLastUpdate OUT, ERROR!!! e="
                                    + e.getMessage());
                }
            } finally {
                closeStream(is);
            }
        }
        if (Logger.verbose) {
            Logger.log(TAG,
                    "readWareComposeLastUpdate OUT, m_nWareComposeLastUpdate="
                            + m_nWareComposeLastUpdate);
        }
        return m_nWareComposeLastUpdate;
    }

    public void recordUsedProduct(int a_nProductID) {
        if (m_StatisticsData != null) {
            m_StatisticsData.recordUsedProduct(a_nProductID);
        }
    }

    /**
     * A null user name does nothing; otherwise the file is rewritten even when the history was
     * empty and nothing was removed.
     */
    @Override
    public void removeLoginHistory(String userName, int mode) {
        if (userName != null) {

            LoginHistory loginHistory = new LoginHistory(m_Context,
                    LOGIN_HISTORY_XML);
            if (!loginHistory.isEmpty()) {
                loginHistory.removeLoginHistory(userName, mode);
            }
            if (Logger.enabled) {
                Logger.log(TAG, "removeLoginHistory in,loginHistory =" + loginHistory.toXML());
            }
            writeXMLFile(LOGIN_HISTORY_XML, loginHistory.toXML());
        }
    }

    /**
     * Deletes the product's match config from matchs/; the game's counter is left as it is.
     */
    @Override
    public void removeMatchItem(int productID) {
        FileUtil2.deleteFile(m_Context, MATCH_ASSETS_PATH, productID
                + MATCH_CONFIG_FILE);
    }

    @Override
    public void removeWareItem(int wareId) {
        FileUtil2.deleteFile(m_Context, WARES_ASSETS_PATH, WARE_INTRO_FILE
                + wareId + FILE_SUFFIX_XML);
    }

    /**
     * Raises the ECA counter first, then writes the item as "eca_<sid>.xml" under eca/; a null
     * item is ignored.
     */
    @Override
    public void saveECAItem(ECAInfo eca) {
        if (eca != null) {
            saveECALastUpdate(eca.getUpTime());
            FileUtil2.writeFile(m_Context, ECA_ASSETS_PATH, ECA_FILE + eca.getSid() + FILE_SUFFIX_XML, eca.toXML());
        }
    }

    /**
     * Only raises the counter: e.g. with 10 stored, input 12 stores and writes 12, while input 9
     * is ignored.
     */
    public void saveECALastUpdate(int lut) {
        if (lut > m_nECALastUpdate) {
            m_nECALastUpdate = lut;
            FileUtil2.writeFile(m_Context, ECA_ASSETS_PATH, ECA_LAST_UPDATE_FILE, "<root><lastUpdate>" + m_nECALastUpdate + "</lastUpdate></root>");
        }
    }

    /**
     * Raises the grow counter to the item's update number if that is larger, then writes the item
     * as "grow_<id>.xml" in the files directory root, the same name getGrowInfo asks for.
     */
    public void saveGrowItem(GrowItem growItem) {
        if (growItem == null) {
            Logger.error(TAG, "saveGrowItem OUT, a_GrowItem is NULL!!!");
        } else {
            setGrowLastUpdate(growItem.getLastUpdate());
            writeXMLFile(GROW_INTRO_FILE + growItem.getGrowId()
                    + FILE_SUFFIX_XML, growItem.toXML());
        }
    }

    /**
     * Writes the item under matchs/ as "<productId>_mc.xml"; unlike the grow and compose savers it
     * leaves every counter alone, which setMatchConfigLastUpdate handles per game.
     */
    @Override
    public void saveMatchConfigItem(MatchConfigItem matchConfigItem) {
        if (matchConfigItem == null) {
            Logger.error(TAG, "saveMatchConfigItems OUT, a_MatchConfigItem is NULL!!!");
        } else {
            FileUtil2.writeFile(m_Context, MATCH_ASSETS_PATH, matchConfigItem.getProductID() + MATCH_CONFIG_FILE, matchConfigItem.toXML());
        }
    }

    /**
     * Returns true only when MsgData.addItem accepted the item, and only then rewrites the file;
     * returns false with no user loaded or a null item.
     */
    @Override
    public boolean saveMessage(NoteItem a_Item) {
        boolean bRet = false;
        if (m_MsgData != null) {
            if (a_Item != null) {
                if (m_MsgData.addItem(a_Item)) {
                    writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    @Override
    public boolean saveMessage(String a_strItem) {
        boolean bRet = false;
        if (m_MsgData != null) {
            if (a_strItem != null) {
                if (m_MsgData.addItem(a_strItem)) {
                    writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * The roar and group savers follow the same rule: the file is rewritten only after addItem
     * returns true.
     */
    public boolean saveRoarGroupDisMessage(RoarGroupDisItem a_Item) {
        boolean bRet = false;
        if (m_RoarGroupDisMsgData != null) {
            if (a_Item != null) {
                if (m_RoarGroupDisMsgData.addItem(a_Item)) {
                    writeXMLFile(m_strRoarGroupDisMsgFileName,
                            m_RoarGroupDisMsgData.toJSON());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    @Override
    public boolean saveRoarGroupDisMessage(String a_strItem) {
        boolean bRet = false;
        if (m_RoarGroupDisMsgData != null) {
            if (a_strItem != null) {
                if (m_RoarGroupDisMsgData.addItem(a_strItem)) {
                    writeXMLFile(m_strRoarGroupDisMsgFileName,
                            m_RoarGroupDisMsgData.toJSON());
                    bRet = true;
                }
            }
        }
        return bRet;

    }

    public boolean saveRoarGroupMessage(RoarGroupItem a_Item) {
        boolean bRet = false;
        if (m_RoarGroupMsgData != null) {
            if (a_Item != null) {
                if (m_RoarGroupMsgData.addItem(a_Item)) {
                    writeXMLFile(m_strRoarGroupMsgFileName,
                            m_RoarGroupMsgData.toJSON());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    @Override
    public boolean saveRoarGroupMessage(String a_strItem) {
        boolean bRet = false;
        if (m_RoarGroupMsgData != null) {
            if (a_strItem != null) {
                if (m_RoarGroupMsgData.addItem(a_strItem)) {
                    writeXMLFile(m_strRoarGroupMsgFileName,
                            m_RoarGroupMsgData.toJSON());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    public boolean saveRoarMessage(NoteItem a_Item) {
        boolean bRet = false;
        if (m_RoarMsgData != null) {
            if (a_Item != null) {
                if (m_RoarMsgData.addItem(a_Item)) {
                    writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    @Override
    public boolean saveRoarMessage(String a_strItem) {
        boolean bRet = false;
        if (m_RoarMsgData != null) {
            if (a_strItem != null) {
                if (m_RoarMsgData.addItem(a_strItem)) {
                    writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * Raises the compose counter, then writes "warecompose_<sid>.xml" into warecompose/, where
     * initWareComposeItemList finds it the next time the lists are built; lists already built are
     * not updated.
     */
    @Override
    public void saveWareComposeItem(WareComposeItem composeItem) {
        if (composeItem == null) {
            Logger.error(TAG, "saveWareComposeItem OUT, item is NULL!!!");
        } else {
            saveWareComposeLastUpdate(composeItem.getLastUpdate());
            FileUtil2.writeFile(m_Context, WARECOMPOSE_ASSETS_PATH,
                    WARE_COMPOSE_INTRO_FILE + composeItem.getSid()
                            + FILE_SUFFIX_XML, composeItem.toXML());
        }
    }

    /**
     * The marker is rewritten only for a larger value, in the layout readWareComposeLastUpdate
     * parses.
     */
    @Override
    public void saveWareComposeLastUpdate(int lut) {
        if (lut > m_nWareComposeLastUpdate) {
            m_nWareComposeLastUpdate = lut;
            StringBuffer sb = new StringBuffer();
            sb.append("<root>");
            sb.append("<lastUpdate>").append(m_nWareComposeLastUpdate)
                    .append("</lastUpdate>");
            sb.append("</root>");
            FileUtil2.writeFile(m_Context, WARECOMPOSE_ASSETS_PATH,
                    WARE_COMPOSE_LAST_UPDATE_FILE, sb.toString());
        }
    }

    /**
     * Writes "ware_<id>.xml" into wares/; the ware counter and the dictionary name stay as they
     * are.
     */
    @Override
    public void saveWareItem(WareItem wareItem) {
        if (wareItem == null) {
            Logger.error(TAG, "saveWareItem OUT, a_WareItem is NULL!!!");
        } else {
            FileUtil2.writeFile(m_Context, WARES_ASSETS_PATH, WARE_INTRO_FILE
                    + wareItem.getWareId() + FILE_SUFFIX_XML, wareItem.toXML());
        }
    }

    /**
     * Stores the game's counter only when it rises, both in matchLUP and in its marker file; e.g.
     * game 1001 at 88 with input 90 stores 90, while input 88 is ignored.
     */
    @Override
    public void setMatchConfigLastUpdate(int gameId, int a_nLastUpdate) {

        Logger.log(TAG,
                "setMatchConfigLastUpdate IN, a_nLastUpdate="
                        + a_nLastUpdate + ", m_nMatchLastUpdate="
                        + getMatchConfigLastUpdate(gameId));
        if (a_nLastUpdate > getMatchConfigLastUpdate(gameId)) {
            matchLUP.put(gameId, a_nLastUpdate);
            saveMatchConfigLastUpdate(gameId, a_nLastUpdate);
        }
    }

    @Override
    public void setRealLoginCount(int a_nLoginCount) {
        if (m_StatisticsData != null) {
            Logger.log(TAG, "setRealLoginCount nCount=" + a_nLoginCount);
            m_StatisticsData.setLoginCount(a_nLoginCount);
        }
    }

    /**
     * Only raises the ware counter, then saves the marker into wares/.
     */
    @Override
    public void setWareLastUpdate(int a_nLastUpdate) {
        if (a_nLastUpdate > m_nWareLastUpdate) {
            m_nWareLastUpdate = a_nLastUpdate;
            saveWareLastUpdate();
        }
    }

    @Override
    public void setWoMonthCount(int count) {
        if (m_StatisticsData != null) {
            m_StatisticsData.setWoMonthCount(count);
        }
    }

    @Override
    public void setWoWeekCount(int count) {
        if (m_StatisticsData != null) {
            m_StatisticsData.setWoWeekCount(count);
        }
    }

    public void updateMJJPromptDeadline(long lDeadline) {
        if (m_StatisticsData != null) {
            m_StatisticsData.updateMJJPromptDeadline(lDeadline);
        }
    }

    /**
     * Marks the item read in memory and rewrites the file; with no user loaded it does nothing.
     */
    @Override
    public void updateMsgToRead(int a_nItemID) {
        if (m_MsgData != null) {
            m_MsgData.updateMsgToRead(a_nItemID);
            writeXMLFile(m_strMsgFileName, m_MsgData.toXML());
        }
    }

    /**
     * Marks the discussion-group messages with this item id as read and saves the file.
     */
    public void updateRoarGroupDisMsgToRead(int a_nItemID) {
        if (m_RoarGroupDisMsgData != null) {
            m_RoarGroupDisMsgData.updateMsgToRead(a_nItemID);
            writeXMLFile(m_strRoarGroupDisMsgFileName,
                    m_RoarGroupDisMsgData.toJSON());
        }
    }

    @Override
    public void updateRoarGroupMsgToRead(int a_nItemID) {
        if (m_RoarGroupMsgData != null) {
            m_RoarGroupMsgData.updateMsgToRead(a_nItemID);
            writeXMLFile(m_strRoarGroupMsgFileName, m_RoarGroupMsgData.toJSON());
        }
    }

    @Override
    public void updateRoarMsgToRead(int a_nItemID) {
        if (m_RoarMsgData != null) {
            m_RoarMsgData.updateMsgToRead(a_nItemID);
            writeXMLFile(m_strRoarMsgFileName, m_RoarMsgData.toXML());
        }
    }

    /** Downloaded grow intro files in the files directory root. */
    private static class GrowFileFilter implements FilenameFilter {
        GrowFileFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            // The prefix also matches the grow marker name, so that marker is deleted along with
            // the intro files.
            return name.startsWith(GROW_INTRO_FILE);
        }
    }

    /** Match config files and their per-game markers in the files directory root. */
    private static class MatchConfigFileFilter implements FilenameFilter {
        MatchConfigFileFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            // Both suffixes match, so one pass removes product configs like "1234_mc.xml" and game
            // markers like "1001_match_config_lut.xml".
            return name.endsWith(MATCH_CONFIG_FILE) || name.endsWith(MATCH_CONFIG_LAST_UPDATE_FILE);
        }
    }

    /** Every file under matchs/. */
    private static class MatchFileFilter implements FilenameFilter {
        MatchFileFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            // Subdirectories are excluded; only plain files are returned for deletion.
            return new File(dir, name).isFile();
        }
    }

    /** Ware compose files in the files directory root. */
    private static class WareComposeFileFilter implements FilenameFilter {
        WareComposeFileFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            return name.startsWith(WARE_COMPOSE_INTRO_FILE);
        }
    }

    /** Every file under warecompose/. */
    private static class WareComposeDirFilter implements FilenameFilter {
        WareComposeDirFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            return new File(dir, name).isFile();
        }
    }

    /** The ware compose XML files under warecompose/, the marker among them. */
    private static class WareComposeItemFilter implements FilenameFilter {
        WareComposeItemFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            return name.startsWith(WARE_COMPOSE_INTRO_FILE) && name.endsWith(FILE_SUFFIX_XML);
        }
    }

    /** Downloaded ware intro files in the files directory root. */
    private static class WareFileFilter implements FilenameFilter {
        WareFileFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            // The prefix also matches the ware marker name, so a marker in the files directory
            // root is deleted here too.
            return name.startsWith(WARE_INTRO_FILE);
        }
    }

    /** Every file under wares/. */
    private static class WareDirFilter implements FilenameFilter {
        WareDirFilter(DataAdapter adapter) {
        }

        public boolean accept(File dir, String name) {
            return new File(dir, name).isFile();
        }
    }
}
