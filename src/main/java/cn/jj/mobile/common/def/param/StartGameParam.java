package cn.jj.mobile.common.def.param;

/**
 * All fields default to 0, so a field left unset reads as 0 rather than as absent.
 */
public class StartGameParam {
	public int m_nStartType = 0; // 开始类型
	public int m_nProductId = 0; // 商品Id
	public int m_nTourneyId = 0; // 比赛Id
	public int m_nMatchType = 0; // 比赛类型
	public int m_nMatchId = 0; // 比赛场次
	public int m_nDesk = 0; // 房间号

}
