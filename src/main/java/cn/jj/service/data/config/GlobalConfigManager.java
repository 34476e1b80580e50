/*
 * Lazily builds one GlobalConfig per game id from "config/" plus the id plus "_global_config.xml",
 * and caches it in a map keyed by game id. Every public getter goes through getConfig, which
 * builds the entry on first use and then delegates. reinit empties the cache and deletes matching
 * files under the app's files folder, so the next getter builds a fresh GlobalConfig.
 * saveConfigFile writes through the cached config, and updateGlobalConfig starts a new background
 * thread per call.
 */
package cn.jj.service.data.config;

import java.io.FilenameFilter;
import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

import cn.jj.service.log.Logger;

/**
 * 所有接口都带gameId参数，以便根据gameId返回相应游戏的配置
 */
public class GlobalConfigManager {

	private static final String TAG = "GlobalConfigManager";
	//外部目录
	public final static String FILE_PATH = "config/";
	private static final String FILE_NAME = "_global_config.xml";
	private static GlobalConfigManager instance = null;
	/**
	 * Raw map from autoboxed Integer game id to GlobalConfig; entries are added only by initConfig
	 * and removed only by reinit.
	 */
	private Map configs = new HashMap();
	
	private GlobalConfigManager(){
		
	}
	
	private GlobalConfig getConfig(int gameId){
		// The first call for a game id builds and stores its config; later calls reuse it until
		// reinit clears the map.
		if(!configs.containsKey(gameId)) {
			initConfig(gameId);
		}
		return (GlobalConfig)configs.get(gameId);
	}
	
	public static GlobalConfigManager getInstance(){
		
		// Created on the first call and returned unchanged afterwards.
		if (instance == null){
			instance = new GlobalConfigManager();
		}
		
		return instance;
	}
	
	/**
	 * 初始化配置
	 */
	private void initConfig(int gameId) {
		Logger.log(TAG, "initConfig IN, gameId=" + gameId);
		// For example, game id 1001 gives the path "config/1001_global_config.xml".
		GlobalConfig config = new GlobalConfig(FILE_PATH + gameId + FILE_NAME);
		configs.put(gameId, config);
	}

	public List getAnonymousList(int gameId) {
		return getConfig(gameId).getAnonymousList();
	}

	public int getBeforeRemindTime(int gameId) {	
		return getConfig(gameId).getBeforeRemindTime();
	}
	
	public int getClientSW(int gameId) {
		return getConfig(gameId).getClientSW();
	}
	
	public int getClockTime(int gameId) {	
		return getConfig(gameId).getClockTime();
	}

	public int getFreqMatchNum(int gameId) {	
		return getConfig(gameId).getFreqMatchNum();
	}

	public boolean getHao123(int gameId) {
		return getConfig(gameId).getHao123();
	}

	public long getLastUpdateTime(int gameId) {
		return getConfig(gameId).getLastUpdateTime();
	}

	public String getLordDownloadUrl(int gameId) {		
		return getConfig(gameId).getLordDownloadUrl();
	}
	
	public String getMahjongDownloadUrl(int gameId) {		
		return getConfig(gameId).getMahjongDownloadUrl();
	}
	
	public String getLordHLDownloadUrl(int gameId) {		
		return getConfig(gameId).getLordHLDownloadUrl();
	}
	
	public String getMahjongTDownloadUrl(int gameId) {		
		return getConfig(gameId).getMahjongTDownloadUrl();
	}
	
	public String getPokerDownloadUrl(int gameId) {		
		return getConfig(gameId).getPokerDownloadUrl();
	}
	
	public String getTKThreeCardDownloadUrl(int gameId) {
		return getConfig(gameId).getTKThreeCardDownloadUrl();
	}
	
	public String getPKLordDownloadUrl(int gameId) {
		
		return getConfig(gameId).getPKLordDownloadUrl();
	}

	public int getMsgNum(int gameId) {	
		return getConfig(gameId).getMsgNum();
	}

	public int getNoteNum(int gameId) {	
		return getConfig(gameId).getNoteNum();
	}

	public int getOptMatchNum(int gameId) {
		return getConfig(gameId).getOptMatchNum();
	}

	public String getQQ(int gameId) {
		return getConfig(gameId).getQQ();
	}

	public List getQuickList(int gameId) {		
		return getConfig(gameId).getQuickList();
	}

	public List getRecomMatch(int gameId) {		
		return getConfig(gameId).getRecomMatch();
	}

	public List getRecomMatchListInLobby(int gameId) {
		return getConfig(gameId).getRecomMatchListInLobby();
	}
	
	public List getRecomMatchBeforeGame(int gameId) {
		return getConfig(gameId).getRecomMatchBeforeGame();
	}
	
	public List getRewardList(int gameId) {		
		return getConfig(gameId).getRewardList();
	}

	public int getRoarLimitSec(int gameId) {	
		return getConfig(gameId).getRoarLimitSec();
	}
	
	public int getSignupProtectTime(int gameId) {
		return getConfig(gameId).getSignupProtectTime();
	}
	
	public String getShowMoreGame(int gameId) {
		return getConfig(gameId).getIsShowMoreGame();
	}

	public String getWeibo(int gameId) {
		return getConfig(gameId).getWeibo();
	}

	public String getWeixin(int gameId) {
		return getConfig(gameId).getWeixin();
	}
	
	public String getZoneName(int gameId) {
		return getConfig(gameId).getZoneName();
	}
	
	public boolean isDailyStar(int gameId, int nGameId) {
		// gameId picks which config to ask; nGameId is the id passed on to that config's check.
		return getConfig(gameId).isDailyStar(nGameId);
	}
	
	public boolean isTopList(int gameId) {
		return getConfig(gameId).isTopList();
	}
	
	public boolean isTopListDetail(int gameId) {
		return getConfig(gameId).isTopListDeatil();
	}
	
	
	/**
	 * 重新初始化配置
	 */
	public void reinit(Context context) {
		// The cache is cleared even when no context is given, so getters rebuild their configs
		// while files on disk stay.
		if (configs != null) {
			configs.clear();
		}
		if (context != null && context.getFilesDir() != null) {
			String strPath = context.getFilesDir().getAbsolutePath() + "/"
					+ FILE_PATH;
			Logger.log(TAG, "reinit, path=" + strPath);

			File path = new File(strPath);

			if (path != null) {
				// listFiles returns null when the folder is missing or unreadable, which the null
				// check below covers; the result of each delete is not checked.
				File[] files = path.listFiles(new ConfigFileFilter(this));
				Logger.log(TAG, "reinit, files=" + files);

				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
			}
		}
	}
	
	public void saveConfigFile(Context context, int gameId, NodeList list) {
		// Saving for a game not yet cached first builds its config through getConfig.
		GlobalConfig config = getConfig(gameId);
		config.saveConfigFile(context, list);
	}
	
	public void updateGlobalConfig(int gameId) {
		// Each call starts its own thread, and nothing here waits for it to finish.
		new UpdateGlobalConfigThread(gameId).start();
	}
	

	/** The per-game global config files under config/. */
	private static class ConfigFileFilter implements FilenameFilter {
		ConfigFileFilter(GlobalConfigManager manager) {
		}

		public boolean accept(File dir, String name) {
			// A suffix match only, so reinit deletes every file in the folder whose name ends this
			// way, such as "7_global_config.xml".
			return name.endsWith(FILE_NAME);
		}
	}
}
