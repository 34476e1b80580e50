package rank.jj.service.data.db;

import android.content.Context;

import rank.jj.service.data.model.RankingRuleBean;
import rank.jj.service.data.model.RankingRuleCreditBean;
import rank.jj.service.data.model.RankingRuleInfo;

/**
 * Rank資料庫的介面
 *
 */
public interface IRankDataAdapter {

	/**
	 * 取得賽制規則歷史檔案最後更新時間
	 * 
	 * @return int
	 */
	public int getRankMatchCreditLastUpdate(int m_nGameID);

	/**
	 * 取得排行榜規則歷史檔案最後更新時間
	 * 
	 * @return int
	 */
	public int getRankRuleLastUpdate(int m_nGameID);
	
	/**
	 * 取得排行榜總表
	 * 
	 * @return RankingRuleInfo
	 */
	public RankingRuleInfo getRankingRuleInfo(int m_nGameID);



	/**
	 * 初始化，
	 * 取得版本號，比對版本號是否需要重寫，
	 */
	public void init(Context a_Context, int a_nUpdateMode, int a_nVersion, int m_nGameID);

	/**
	 * 初始化賽制規則
	 */
	public void initRankMatchCredit(int m_nGameID);
	
	/**
	 * 初始化排行榜規則
	 */
	public void initRankRule(int m_nGameID);

	/**
	 * 讀取
	 *
	 * @param nGameID
	 * @return
	 */
	public int readRankMatchCreditLastUpdate(int nGameID);

	/**
	 * 讀取
	 *
	 * @param nGameID
	 * @return
	 */
	public int readRankRuleLastUpdate(int nGameID);

	/**
	 * 儲存賽制規則
	 * 
	 * @param a_RankingRuleCreditItem
	 */
	public void saveRankMatchCreditItem(RankingRuleCreditBean a_RankingRuleCreditItem, int m_nGameID);
	
	/**
	 * 儲存排行榜項目
	 *
	 * @param a_RankRuleItem
	 */
	public void saveRankRuleItem(RankingRuleBean a_RankRuleItem, int m_nGameID);	

	/**
	 * 設置賽制規則歷史檔案最後更新時間
	 * 
	 * @param a_nLastUpdate
	 */
	public void setRankMatchCreditLastUpdate(int a_nLastUpdate, int m_nGameID);

	/**
	 * 設置排行榜規則歷史檔案最後更新時間
	 * 
	 * @param a_nLastUpdate
	 */
	public void setRankRuleLastUpdate(int a_nLastUpdate, int m_nGameID);
	
	/**
	 * 設置獎項設定表
	 * 
	 * @param a_RankingRuleInfo
	 */
	public void setRankingRuleInfo(RankingRuleInfo a_RankingRuleInfo, int m_nGameID);

}
