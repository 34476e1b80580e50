/*
 * Process-wide holder for three ranking page objects, reached through getInstance. Each setter
 * replaces the stored reference and each getter hands it back unchanged, so every value is null
 * until it is set. Only the detail-page getter and setter also log whether that value is null.
 */
package cn.jj.service.data.ranking;

import cn.jj.service.data.model.RankingDetailInfo;
import cn.jj.service.data.model.RankingDetailPageInfo;
import cn.jj.service.data.model.RankingPageInfo;
import cn.jj.service.log.Logger;

/**
 * 排行数据管理
 * 
 */
public class RankingData {
	private static final String TAG = "RankingData";

	private static RankingData instance = null;

	private RankingPageInfo m_nRankingPageInfo = null;

	private RankingDetailInfo m_nRankingDetailInfo = null;

	private RankingDetailPageInfo m_nRankingDetailPageInfo = null;

	private RankingData() {

	}

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static RankingData getInstance() {
		if (null == instance) {
			instance = new RankingData();
		}
		return instance;
	}

	public RankingDetailInfo getRankingDetailInfo() {
		return m_nRankingDetailInfo;
	}

	public RankingDetailPageInfo getRankingDetailPageInfo() {
		// Each call writes log lines: one on entry, then one saying whether a detail page has been
		// stored. The result is null until setRankingDetailPageInfo receives a non-null value.
		Logger.log(TAG, "--getRankingDetailPageInfo--");
		if (null == m_nRankingDetailPageInfo) {
			Logger.log(TAG, "--getRankingDetailPageInfo  null null--");
		}else{
			Logger.log(TAG, "--getRankingDetailPageInfo  not null--");
		}

		return m_nRankingDetailPageInfo;
	}

	public RankingPageInfo getRankingPageInfo() {
		return m_nRankingPageInfo;
	}

	public void setRankingDetailInfo(RankingDetailInfo rankingDetailInfo) {
		m_nRankingDetailInfo = rankingDetailInfo;
	}

	public void setRankingDetailPageInfo(
			RankingDetailPageInfo rankingDetailPageInfo) {
		// Passing null clears the stored detail page, and the following log line records which
		// case occurred.
		m_nRankingDetailPageInfo = rankingDetailPageInfo;
		if (null == m_nRankingDetailPageInfo) {
			Logger.log(TAG, "--setRankingDetailPageInfo  null null--");
		}else{
			Logger.log(TAG, "--setRankingDetailPageInfo  not null--");
		}
	}

	public void setRankingPageInfo(RankingPageInfo rankingPageInfo) {
		m_nRankingPageInfo = rankingPageInfo;
	}

}
