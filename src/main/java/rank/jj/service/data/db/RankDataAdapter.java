/*
 * Keeps each game's rank rule and match credit data as XML files under "<gameId>/rank/" in the
 * app's files directory, and falls back to a bundled asset at the same path for the last-update
 * values. init must run first: it stores the Context that every file method uses, compares the
 * recorded version with the caller's, and then either resets each selected game's files or reads
 * their last-update values. Last-update values are cached per game in maps, mirrored in shared
 * fields, and only move forward when set. Rule info tables stay in memory in a third map.
 */
package rank.jj.service.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rank.jj.mobile.def.JJGameDefine;
import rank.jj.mobile.util.FileUtil;
import rank.jj.mobile.util.XMLUtil;
import rank.jj.service.data.model.RankingRuleBean;
import rank.jj.service.data.model.RankingRuleCreditBean;
import rank.jj.service.data.model.RankingRuleInfo;
import rank.jj.service.log.JJLog;

/**
 * Rank資料庫
 *
 */
public class RankDataAdapter implements IRankDataAdapter {
	
	private static final String TAG  = "DataAdapter";
	
	/**
	 * This subfolder name follows the game ID both under the files directory and in the assets,
	 * e.g. "1001/rank/".
	 */
	public static final String RANK_ASSETS_PATH = "rank/";

	/**
	 * Saved rule files start with the game ID and this prefix. The rule last-update file name also
	 * begins with it, so the reset filter matches "1001_rankrule_5.xml" and
	 * "1001_rankrule_lut.xml" alike.
	 */
	public static final String RANK_INTRO_FILE = "_rankrule_";

	public static final String RANK_RULE_LAST_UPDATE_FILE = "_rankrule_lut.xml";

	public static final String RANK_MATCH_CREDIT_LAST_UPDATE_FILE = "_rankmatchcredit_lut.xml";
	
	public static final String RANK_MATCH_CREDIT_INTRO_FILE = "_rankmatchcredit_";

	private static final String VERSION_FILE = "version.xml";

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static IRankDataAdapter m_Instance = null;

	/**
	 * Both last-update fields hold the value last read or set. The per-game values are kept in
	 * the maps below, keyed by game ID.
	 */
	private int m_nRankRuleLastUpdate = 0;

	private int m_nRankMatchCreditLastUpdate = 0;

	private Map m_mapRankRuleLastUpdate = new HashMap();

	private Map m_mapRankMatchCreditLastUpdate = new HashMap();

    private Map m_mapRankingRuleInfo = new HashMap();
    
	private boolean m_bReInit = false;

	private Context m_Context = null;

	/**
	 * Game ID that the file filters compare names against; each init method sets it just before
	 * listing files.
	 */
	int m_nTempGameID = 0;
	
	private RankDataAdapter() {
		
	}

	/**
	 * 刪除檔案
	 * 
	 * @param a_strFileName
	 */
	private void delFile(String a_strFileName) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "Performance | delFile IN, a_strFileName=" + a_strFileName);
		}
		
		File fi = null;
		if (a_strFileName != null && m_Context != null) {
			// Resolves the name against the files directory itself, not a game subfolder; a null
			// name or no Context deletes nothing.
			fi = new File(m_Context.getFilesDir(), a_strFileName);
			if (fi != null && fi.exists()) {
				fi.delete();
			}
			fi = null;
		}
		
		JJLog.i(TAG, "Performance | delFile OUT");
	}

	
	/**
	 * 取得DB實體
	 * 
	 * @return
	 */
	public static IRankDataAdapter getInstance() {
		if (m_Instance == null) {
			m_Instance = new RankDataAdapter();
		}
		return m_Instance;
	}

	/**
	 * 只儲存最後更新時間
	 */
	private void saveRankMatchCreditLastUpdate(int gameid) {
		// Writes the shared field, not the map entry, so the field must be set before this call,
		// as setRankMatchCreditLastUpdate does. The written form
		// "<root><lastUpdate>N</lastUpdate></root>" is what the read method parses.
		FileUtil.writeToFile(m_Context, gameid + "/" + RANK_ASSETS_PATH, gameid + RANK_MATCH_CREDIT_LAST_UPDATE_FILE, 
				"<root><lastUpdate>" + m_nRankMatchCreditLastUpdate + "</lastUpdate></root>");
	}

	/**
	 * 只儲存最後更新時間
	 */
	private void saveRankRuleLastUpdate(int gameid) {
		FileUtil.writeToFile(m_Context, gameid + "/" + RANK_ASSETS_PATH, gameid + RANK_RULE_LAST_UPDATE_FILE, 
				"<root><lastUpdate>" + m_nRankRuleLastUpdate + "</lastUpdate></root>");
	}

	/**
	 * 取得賽制規則歷史檔案最後更新時間
	 * 
	 * @return int
	 */
	public int getRankMatchCreditLastUpdate(int a_nGameID) {
		// Returns the value last read or set for this game; one not yet read is read from its file
		// first, and 0 if there is none.
		if (!m_mapRankMatchCreditLastUpdate.containsKey(a_nGameID) && m_Context != null) {
			readRankMatchCreditLastUpdate(a_nGameID);
		}
		Integer o = (Integer) m_mapRankMatchCreditLastUpdate.get(a_nGameID);
		return o != null ? o.intValue() : 0;
	}	
	
	/**
	 * 取得排行榜歷史檔案最後更新時間
	 * 
	 * @return int
	 */
	public int getRankRuleLastUpdate(int a_nGameID) {
		// Reads only when no entry exists, so after one successful read the file is not opened
		// again until initRankRule removes the entry. A failed read leaves no entry and gives 0.
		if (!m_mapRankRuleLastUpdate.containsKey(a_nGameID) && m_Context != null) {
			readRankRuleLastUpdate(a_nGameID);
		}
		Integer o = (Integer) m_mapRankRuleLastUpdate.get(a_nGameID);
		return o != null ? o.intValue() : 0;
	}
	
	/**
	 * 取得獎項設定表
	 * 
	 * @return RankingRuleInfo
	 */
	public RankingRuleInfo getRankingRuleInfo(int a_nGameID) {
		RankingRuleInfo o = null;
		// Kept in memory only; a game never set gives null.
		if(m_mapRankingRuleInfo != null){
			JJLog.i(TAG, "getRankingRuleInfo "+" gameID=" + a_nGameID);
			o = (RankingRuleInfo)m_mapRankingRuleInfo.get(a_nGameID);
		}
		return o;
	}

	/**
	 * 初始化，
	 * 取得版本號，比對版本號是否需要重寫，
	 * a_nGameID: 1 為全部遊戲，2 為常用遊戲，其他值為單一遊戲ID
	 */
	public void init(Context a_Context, int a_nUpdateMode, int a_nVersion, int a_nGameID) {
		JJLog.i(TAG, "DataAdapter init IN");

		// Stored first because readVersion and every init and read method below resolve paths
		// through it.
		m_Context = a_Context;

		int nVersionRecord = readVersion();

		JJLog.i(TAG, "init IN, nVersionRecord=" + nVersionRecord + ", nCurVersion=" + a_nVersion);

		// A missing or unreadable version file reads as 0 and so forces the reset, as does any
		// change of version.
		if (nVersionRecord == 0 || a_nVersion != nVersionRecord) {
			if(a_nGameID == 1){
				for(int i =0; i < JJGameDefine.m_nGameIDArray.length; i++){
					int gameid = JJGameDefine.m_nGameIDArray[i];
					initRankMatchCredit(gameid);
					initRankRule(gameid);
				}
			}else if(a_nGameID == 2){
				int[] gamefavorArray = {1001,1019,1035};
				for(int i =0; i < gamefavorArray.length; i++){
					int gameid = gamefavorArray[i];
					initRankMatchCredit(gameid);
					initRankRule(gameid);
				}
			}else{
				initRankRule(a_nGameID);
				initRankMatchCredit(a_nGameID);
			}


		} else {
			// Each game's last-update values are kept by its ID; the shared fields hold the last
			// game's values after a loop (with mode 2, game 1035).
			if(a_nGameID == 1){
				for(int i =0; i < JJGameDefine.m_nGameIDArray.length; i++){
					int gameID = JJGameDefine.m_nGameIDArray[i];
					readRankRuleLastUpdate(gameID);
					readRankMatchCreditLastUpdate(gameID);
				}
			}else if(a_nGameID == 2){
				int[] gamefavorArray = {1001,1019,1035};
				for(int i =0; i < gamefavorArray.length; i++){
					int gameID = gamefavorArray[i];
					readRankRuleLastUpdate(gameID);
					readRankMatchCreditLastUpdate(gameID);
				}
			}else{
				readRankRuleLastUpdate(a_nGameID);
				readRankMatchCreditLastUpdate(a_nGameID);
			}
		}

		JJLog.i(TAG, "DataAdapter init OUT");
	}	
	
	/**
	 * 初始化賽制規則
	 */
	public void initRankMatchCredit(int a_nGameID) {
		JJLog.i(TAG, "initRankMatchCredit IN");
		File fileDel = null;
		File[] descFiles = null;
		if (m_Context.getFilesDir() != null) {
			// The filter reads m_nTempGameID, so it is set before listFiles. listFiles gives null
			// when the game folder does not exist, and then nothing is deleted.
			m_nTempGameID = a_nGameID;
			descFiles = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH).listFiles(new RankMatchCreditFileFilter(RankDataAdapter.this));
			if (descFiles != null) {
				for (int i = 0; i < descFiles.length; i++) {
					fileDel = descFiles[i];
					fileDel.delete();
				}
			}
		}
		// This removes a file of that name from the files directory root. The game folder's own
		// last-update file, e.g. "1001_rankmatchcredit_lut.xml", already matched the filter above.
		delFile(a_nGameID + RANK_MATCH_CREDIT_LAST_UPDATE_FILE);
		// With the copied file gone, dropping the cached entry and reading again takes the value
		// from the bundled asset, or leaves it absent (0 from the getter) when no asset opens.
		m_mapRankMatchCreditLastUpdate.remove(a_nGameID);
		readRankMatchCreditLastUpdate(a_nGameID);

		fileDel = null;
		descFiles = null;
	}

	/**
	 * 初始化排行榜規則檔案
	 */
	public void initRankRule(int a_nGameID) {
		JJLog.i(TAG, "initRankRule IN");
		File f = null;
		File destdir = null;
		File[] descFiles = null;
		File fileDel = null;

		// Unlike initRankMatchCredit, this method creates the game folder before listing it.
		destdir = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH);

		if (!destdir.exists()) {
			JJLog.i(TAG, "writeToFile, mkdir=" + destdir.mkdirs());
		}

		f = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH + RANK_RULE_LAST_UPDATE_FILE);

		if (f != null) {
			m_nTempGameID = a_nGameID;
			// Deletes every "<gameId>_rankrule_*" file in the game folder: saved items such as
			// "1001_rankrule_5.xml" and the last-update file "1001_rankrule_lut.xml".
			descFiles = destdir.listFiles(new RankRuleFileFilter(RankDataAdapter.this));

			if (descFiles != null) {
				for (int i = 0; i < descFiles.length; i++) {
					fileDel = descFiles[i];
					fileDel.delete();
				}
			}
		}
		// Again relative to the files directory root, not the game folder.
		delFile(a_nGameID + RANK_RULE_LAST_UPDATE_FILE);
		// Cleared so the read below repopulates it from the asset copy, as in initRankMatchCredit.
		m_mapRankRuleLastUpdate.remove(a_nGameID);
		readRankRuleLastUpdate(a_nGameID);

		fileDel = null;
		f = null;
		destdir = null;
		descFiles = null;
	}

	/**
	 * 讀取賽制規則歷史檔案最後更新時間
	 */

	public int readRankMatchCreditLastUpdate(int a_nGameID) {
		File f = null;
		InputStream is = null;
		File destdir = null;
		destdir = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH);

		// Creates the game folder as a side effect of reading, even when the value then comes from
		// the assets.
		if (!destdir.exists()) {
			JJLog.i(TAG, "writeToFile, mkdir=" + destdir.mkdirs());
		}

		f = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH + a_nGameID + RANK_MATCH_CREDIT_LAST_UPDATE_FILE);

		// A copy in the files directory wins; otherwise the asset at the same relative path is
		// opened, e.g. "1001/rank/1001_rankmatchcredit_lut.xml". If neither opens, 0 is returned
		// and neither the field nor the map changes.
		if (f.exists()) {
			try {
				is = new FileInputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
				JJLog.e(TAG, "readRankMatchCreditLastUpdate OUT, Read File Error");
				return 0;
			}
		} else {
			AssetManager assetmanager = m_Context.getAssets();
			try {
				is = assetmanager.open(a_nGameID + "/" + RANK_ASSETS_PATH + a_nGameID + RANK_MATCH_CREDIT_LAST_UPDATE_FILE);
			} catch (Exception e) {
				e.printStackTrace();
				JJLog.e(TAG, "readRankMatchCreditLastUpdate OUT, Read asset Error");
				return 0;
			}
		}

		try {
			String strValue = "";
			DocumentBuilderFactory dFactory = null;
			DocumentBuilder dBuilder = null;
			Document doc = null;

			dFactory = DocumentBuilderFactory.newInstance();
			dBuilder = dFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);

			Element rootEle = doc.getDocumentElement();

			NodeList ndValueList = rootEle.getChildNodes();

			// Only children named lastUpdate count; whitespace text nodes and others are skipped,
			// and if several appear the last one wins.
			for (int i = 0; i < ndValueList.getLength(); i++) {
				Node value = ndValueList.item(i);
				String nodeName = value.getNodeName();

				if (nodeName.equals("lastUpdate")) {
					strValue = XMLUtil.getTextContent(value);
					// A non-numeric value throws here and lands in the catch below, leaving the
					// field and the map as they were.
					m_nRankMatchCreditLastUpdate = Integer.valueOf(strValue).intValue();
					m_mapRankMatchCreditLastUpdate.put(a_nGameID, m_nRankMatchCreditLastUpdate);

					if (JJLog.DEBUG_ON) {
						JJLog.i(TAG, "readRankMatchCreditLastUpdate IN, m_nRankMatchCreditLastUpdate=" + m_nRankMatchCreditLastUpdate);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (JJLog.DEBUG_ON) {
				JJLog.e(TAG, "readRankMatchCreditLastUpdate OUT, ERROR!!! e=" + e);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}

		// The shared field is returned, so when no lastUpdate element was parsed the result is
		// whatever the previous read or set left there, possibly for another game.
		return m_nRankMatchCreditLastUpdate;
	}
	
	/**
	 * 讀取排行榜歷史檔案最後更新時間
	 */
	public int readRankRuleLastUpdate(int a_nGameID) {
		File f = null;
		InputStream is = null;
		File destdir = null;
		
		destdir = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH);
				
		if (!destdir.exists()) {
			JJLog.i(TAG, "writeToFile, mkdir=" + destdir.mkdirs());
		}
		
		f = new File(m_Context.getFilesDir(), a_nGameID + "/" + RANK_ASSETS_PATH + a_nGameID + RANK_RULE_LAST_UPDATE_FILE);
		
		// Same lookup order as the match credit read: the files directory copy first, then the
		// asset. If neither opens, it returns 0 and changes no state.
		if (f.exists()) {
			try {
				is = new FileInputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
				JJLog.e(TAG, "readRankRuleLastUpdate OUT, Read File Error");
				return 0;
			}

		} else {
			AssetManager assetmanager = m_Context.getAssets();
			try {
				is = assetmanager.open(a_nGameID + "/" + RANK_ASSETS_PATH + a_nGameID + RANK_RULE_LAST_UPDATE_FILE);
			} catch (Exception e) {
				e.printStackTrace();
				JJLog.e(TAG, "readRankRuleLastUpdate OUT, Read asset Error");
				return 0;
			}
		}
		
		try {
			String strValue = "";
			DocumentBuilderFactory dFactory = null;
			DocumentBuilder dBuilder = null;
			Document doc = null;
			
			dFactory = DocumentBuilderFactory.newInstance();
			dBuilder = dFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
			
			Element rootEle = doc.getDocumentElement();
			
			NodeList ndValueList = rootEle.getChildNodes();
			
			for (int i = 0; i < ndValueList.getLength(); i++) {
				Node value = ndValueList.item(i);
				String nodeName = value.getNodeName();
				
				if (nodeName.equals("lastUpdate")) {
					strValue = XMLUtil.getTextContent(value);
					// Unboxed into the int field; a value that is not a whole number throws into
					// the catch below.
					m_nRankRuleLastUpdate = Integer.valueOf(strValue);
					m_mapRankRuleLastUpdate.put(a_nGameID, m_nRankRuleLastUpdate);
					
					if (JJLog.DEBUG_ON) {
						JJLog.i(TAG, "readRankRuleLastUpdate IN, m_nLastUpdate=" + m_nRankRuleLastUpdate);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if (JJLog.DEBUG_ON) {
				JJLog.e(TAG, "readRankRuleLastUpdate OUT, ERROR!!! e=" + e);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			
		}
		
		// As in the match credit read, the shared field is returned even when this call parsed
		// nothing.
		return m_nRankRuleLastUpdate;
	}

	/**
	 * 讀取版本檔取出版本號
	 * 
	 * @return int
	 */
	public int readVersion() {
		int nVersion = 0;
		JJLog.i(TAG, "getVersion IN");

		// version.xml sits in the files directory root, outside any game folder; with no such file
		// the version is 0.
		File f = new File(m_Context.getFilesDir(), VERSION_FILE);
		if (f.exists()) {
			InputStream is = null;

			try {
				is = new FileInputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
				return nVersion;
			}

			try {
				DocumentBuilderFactory docBuilderFactory = null;
				DocumentBuilder docBuilder = null;
				Document doc = null;

				docBuilderFactory = DocumentBuilderFactory.newInstance();
				docBuilder = docBuilderFactory.newDocumentBuilder();
				doc = docBuilder.parse(is);

				Element rootEle = doc.getDocumentElement();

				NodeList ndValueList = rootEle.getChildNodes();

				for (int i = 0; i < ndValueList.getLength(); i++) {
					Node value = ndValueList.item(i);
					String nodeName = value.getNodeName();
					if (nodeName != null && nodeName.length() > 0) {
						if (nodeName.equals("version")) {
							// A parse or number error is caught below, and the method returns the
							// value reached so far, or 0 if there is none.
							nVersion = Integer.parseInt(XMLUtil.getTextContent(value));
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}

		return nVersion;
	}
	
	/**
	 * 儲存排行榜規則項目
	 * 
	 * @param a_RankRuleItem
	 */
	public void saveRankRuleItem(RankingRuleBean a_RankRuleItem, int a_nGameID) {
		if (a_RankRuleItem == null) {
			JJLog.e(TAG, "saveRankRuleItem OUT, a_RankRuleItem is NULL!!!");
			return;
		}
		// Saved as "<gameId>_rankrule_<ruleid>.xml" in the game folder, e.g. game 1001 rule 5
		// gives "1001/rank/1001_rankrule_5.xml". initRankRule's filter removes files with this
		// name on reset.
		FileUtil.writeToFile(m_Context, a_nGameID + "/" + RANK_ASSETS_PATH,
				a_nGameID + RANK_INTRO_FILE + a_RankRuleItem.getRuleid() + ".xml", a_RankRuleItem.toXML());
	}	
	
	/**
	 * 儲存賽制規則項目
	 * @param a_RankingRuleCreditItem
	 */
	public void saveRankMatchCreditItem(RankingRuleCreditBean a_RankingRuleCreditItem, int a_nGameID) {
		if (a_RankingRuleCreditItem == null) {
			JJLog.e(TAG, "saveRankMatchCreditItem OUT, a_RankingRuleCreditItem is NULL!!!");
			return;
		}
		// Named by rule and match ID, e.g. rule 5 match 7 of game 1001 gives
		// "1001_rankmatchcredit_5_7.xml", which the credit filter matches on reset.
		FileUtil.writeToFile(m_Context, a_nGameID + "/" + RANK_ASSETS_PATH,
				a_nGameID + RANK_MATCH_CREDIT_INTRO_FILE + a_RankingRuleCreditItem.getRuleId() + "_" + a_RankingRuleCreditItem.getMatchId() + ".xml",
				a_RankingRuleCreditItem.toXML());
	}

	/**
	 * 設置賽制規則歷史檔案最後更新時間
	 * 
	 * @param a_nLastUpdate
	 */
	public void setRankMatchCreditLastUpdate(int a_nLastUpdate, int nGameID) {
		// Only moves forward: an equal or lower value is neither stored nor written. It is
		// compared to the value held for this game.
		if (a_nLastUpdate > getRankMatchCreditLastUpdate(nGameID)) {
			// Example: with 100 held, 120 is stored in the field and the map and then written. The
			// field is set first because the save method writes the field.
			m_nRankMatchCreditLastUpdate = a_nLastUpdate;
			m_mapRankMatchCreditLastUpdate.put(nGameID, a_nLastUpdate);

			saveRankMatchCreditLastUpdate(nGameID);
		}
	}
	
	/**
	 * 設置排行榜規則歷史檔案最後更新時間
	 * 
	 * @param a_nLastUpdate
	 */
	public void setRankRuleLastUpdate(int a_nLastUpdate, int a_nGameID) {
		// Same forward-only rule against this game's rank rule value.
		if (a_nLastUpdate > getRankRuleLastUpdate(a_nGameID)) {
			// Same order as the credit setter: field and map first, then the file written from the
			// field.
			m_nRankRuleLastUpdate = a_nLastUpdate;
			m_mapRankRuleLastUpdate.put(a_nGameID, a_nLastUpdate);
			
			saveRankRuleLastUpdate(a_nGameID);
		}
	}	

	/**
	 * 設置獎項設定表
	 * 
	 * @param a_RankingRuleInfo
	 */
	public void setRankingRuleInfo(RankingRuleInfo a_RankingRuleInfo, int a_nGameID) {
		if(m_mapRankingRuleInfo != null){
			JJLog.i(TAG, "setRankingRuleInfo "+" gameID=" + a_nGameID);
			// Replaces any earlier table for the game; a null table is stored as given.
			m_mapRankingRuleInfo.put(a_nGameID, a_RankingRuleInfo);
		}
	}
	

	/**
	 * Match credit files of the game being reset, "<gameId>_rankmatchcredit_*".
	 */
	private class RankMatchCreditFileFilter implements FileFilter {
		private final RankDataAdapter m_Owner;

		RankMatchCreditFileFilter(RankDataAdapter owner) {
			m_Owner = owner;
		}

		@Override
		public boolean accept(File file) {
			// Reads the owner's m_nTempGameID at each call, so it matches the game set just before
			// listFiles. For 1001 it accepts names starting "1001_rankmatchcredit_", the
			// last-update file included.
			return file.getName().startsWith(m_Owner.m_nTempGameID + RANK_MATCH_CREDIT_INTRO_FILE);
		}
	}

	/**
	 * Rule files of the game being reset, "<gameId>_rankrule_*".
	 */
	private class RankRuleFileFilter implements FileFilter {
		private final RankDataAdapter m_Owner;

		RankRuleFileFilter(RankDataAdapter owner) {
			m_Owner = owner;
		}

		@Override
		public boolean accept(File file) {
			// Same rule for "<gameId>_rankrule_", which also covers "<gameId>_rankrule_lut.xml".
			return file.getName().startsWith(m_Owner.m_nTempGameID + RANK_INTRO_FILE);
		}
	}
}
