/*
 * Keeps the latest ranking page, ranking detail and ranking detail-page objects in one shared
 * instance so that one caller can store a result and another can read it later. Each setter
 * replaces the stored reference and each getter returns it as is. All three fields start as null,
 * so a getter returns null until its setter has run.
 */
package rank.jj.service.data.ranking;

import rank.jj.service.data.model.RankingDetailInfo;
import rank.jj.service.data.model.RankingDetailPageInfo;
import rank.jj.service.data.model.RankingPageInfo;
import rank.jj.service.log.JJLog;

public class RankingData {
	private static final String TAG = "RankingData";
	private static RankingData instance = null;
	private RankingPageInfo m_nRankingPageInfo = null;
	private RankingDetailInfo m_nRankingDetailInfo = null;
	private RankingDetailPageInfo m_nRankingDetailPageInfo = null;
	
	private RankingData() {

	}

	/**
	 * The instance is created on the first call. Every later call returns that same object, so
	 * values stored through it are visible to all callers.
	 */
	public static RankingData getInstance() {
		if (instance == null) {
			instance = new RankingData();
		}
		return instance;
	}

	public RankingDetailInfo getRankingDetailInfo() {
		return m_nRankingDetailInfo;
	}

	/**
	 * Besides returning the stored reference, this logs whether the reference is null. The log
	 * calls have no other effect.
	 */
	public RankingDetailPageInfo getRankingDetailPageInfo() {
		JJLog.i(TAG,"--getRankingDetailPageInfo--");
		if (m_nRankingDetailPageInfo == null)
			JJLog.i(TAG,"--getRankingDetailPageInfo  null null--");
		else
			JJLog.i(TAG,"--getRankingDetailPageInfo  not null--");
		return m_nRankingDetailPageInfo;
	}

	public RankingPageInfo getRankingPageInfo() {
		return m_nRankingPageInfo;
	}

	public void setRankingDetailInfo(RankingDetailInfo info) {
		m_nRankingDetailInfo = info;
	}

	/**
	 * Stores the reference, including null, and then logs which of the two cases occurred.
	 */
	public void setRankingDetailPageInfo(RankingDetailPageInfo info) {
		m_nRankingDetailPageInfo = info;
		if (m_nRankingDetailPageInfo == null)
			JJLog.i(TAG,"--setRankingDetailPageInfo  null null--");
		else
			JJLog.i(TAG,"--setRankingDetailPageInfo  not null--");
	}

	public void setRankingPageInfo(RankingPageInfo info) {
		m_nRankingPageInfo = info;
	}
}
