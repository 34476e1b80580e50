/*
 * Caches, per game id, lists of MatchItemData built from LobbyTourneyData product info.
 * m_MatchData maps a game id to a map from zone index 0..MAX_INDEX to an ArrayList of items, and
 * index i holds zone i+1. init builds this once per game. update calls init and, if the game
 * already exists, merges fresh server info into each zone in place by tourney id.
 * fillMatchItemData turns a product's status into sign-up type, state and qualification, and
 * setShouldCharge can turn status 2 into a charge hint. Lookups and deletes walk every zone and
 * match by tourney id.
 */
package cn.jj.mobile.common.data;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MatchData {
	
	private static final String TAG = MatchData.class.getSimpleName();
	
	/**
	 * Raw map of game id (Integer) → HashMap of zone index (Integer) → ArrayList of MatchItemData.
	 */
	private HashMap m_MatchData = new HashMap();
	
	private static MatchData instance = null;	
	
	/**
	 * Loops run i from 0 to MAX_INDEX inclusive, so each game has four zones with zone ids 1..4.
	 */
	private static int MAX_INDEX = 3;

	public static MatchData getInstance() {
		if (instance == null) {
			instance = new MatchData();
		}
		return instance;
	}

	public MatchData() {
	}

	
	/**
	 * Index 0 maps to zone 1, index 3 to zone 4.
	 */
	private int indexToZoneId(int a_nIndex)//错位一位
	{
		return a_nIndex + 1;
	}

	
	/**
	 * Copies all display fields from the product into the item; a null item or info does nothing.
	 * Status 1 gives sign-up type 1 and status 4 gives type 2, both qualified with no state text.
	 * Any other status gives type 0. Status 0 also stores the cannot-sign reason. Status 2 marks
	 * the item unqualified and then lets setShouldCharge override it. Other statuses keep their
	 * previous state and qualification.
	 */
	private void fillMatchItemData(MatchItemData a_Item, TourneyProductInfo a_info)
	{
	    Logger.debug("Perform", "fillMatchItemData IN");
		int nStatus = 0;
		if (a_Item != null && a_info != null)
		{
			a_Item.setName(a_info.getProductName());
			
			a_Item.setIconType(a_info.getHot());
			
			a_Item.setEntryFeeList(a_info.getEntryFee()); //成本费, 兑换
			
			
			a_Item.setSignUpNeedList(a_info.getSignUpNeedList()); //兑换
			
			// The hint is cleared first so that only setShouldCharge, for status 2, can set it
			// again.
			a_Item.setHintCharge(false);
			
			a_Item.setProductId(a_info.getProductID());
			
			a_Item.setTourneyID(a_info.getTourneyID());
			
			a_Item.setMatchType(a_info.getMatchType());
			
			//设置奖池
			int nAmount = 0;
			// The prize pool is the larger of the run amount and the sign-up amount: run 120 and
			// sign-up 150 gives 150.
			nAmount = a_info.getRunAmount();
			if (nAmount < a_info.getSignUpAmount()) nAmount = a_info.getSignUpAmount();
			if (nAmount < a_info.getRunAmount()) nAmount = a_info.getRunAmount();
			a_Item.setAmount(nAmount);
			
			
			nStatus = a_info.getStatus();

			if ( Logger.DEBUG ){
				Logger.debug(TAG, "fillMatchItemData IN, Status=" + nStatus + ", tourneyID=" + a_info.getTourneyID() 
						+ ", item=" + a_Item );
			}
			
			if (nStatus == 1)//立即报名
			{
				a_Item.setSignUpType(1);
				a_Item.setSignupState(null);
				a_Item.setIsQualifiedToSignUp(true);
			}
			else if (nStatus == 4)//即报即赛
			{
				a_Item.setSignUpType(2);
				a_Item.setSignupState(null);
				a_Item.setIsQualifiedToSignUp(true);
			}
			else//不能报名
			{
				a_Item.setSignUpType(0);
				
				if (nStatus == 0)
				{
					a_Item.setSignupState(a_info.getCannotSignReson());
				}
				
				if (nStatus == 2)
				{
					a_Item.setIsQualifiedToSignUp(false);
					setShouldCharge(a_Item, a_info);
				}
			}
			
			// The start-time text is computed against the current time reported by the service.
			a_Item.setTime( a_info.getStartTimeString(JJServiceInterface.getInstance().askGetJJTime()) );
			// 是否是A类赛
			a_Item.setAClass(a_info.isAClass());
			a_Item.setColor(a_info.getColor());
			a_Item.setBrand(a_info.getBrand());
			
			a_Item.setMinPlayer(a_info.getMinPlayers());
		}
		Logger.debug("Perform", "fillMatchItemData OUT");
	}
	
	/**
	 * Returns a new list, empty rather than null, of every item in any zone of the game with this
	 * tourney id, since one tourney can appear in several zones. It walks keys 0..size-1, which
	 * relies on zone keys being consecutive from 0 as init creates them.
	 */
	private List getMatchDataItem(int a_nGameID, int a_nTourneyID)//找出对应一个游戏类别下的对应id的比赛项
	{
		ArrayList MatchDataList = new ArrayList();
		if (m_MatchData != null && m_MatchData.get( a_nGameID ) != null ){
			int nSize = 0;
			nSize =((HashMap) m_MatchData.get( a_nGameID )).size();
			ArrayList MatchItemDataList = null;
			for (int i = 0; i < nSize; ++i)
			{
				MatchItemDataList = (ArrayList) ((HashMap) m_MatchData.get( a_nGameID )).get(i);
				if(MatchItemDataList != null){
					Iterator iter = MatchItemDataList.iterator();
					MatchItemData pItem = null;
					while (iter.hasNext())//逐个比赛项目判断,有多个同一id,要检查下
					{
						pItem = (MatchItemData)iter.next();
						if ( pItem.getTourneyID() == a_nTourneyID ){
							MatchDataList.add(pItem);
						}
					}
				}
			}
		}
		return MatchDataList;
	}

	
	/**
	 * Builds one zone's items in server order. Null entries are skipped, and a null list gives an
	 * empty zone rather than null.
	 */
	private ArrayList initZone(int a_gameId, int a_nZoneId) {
	    Logger.debug("Perform", "initZone Zone IN, gameId=" + a_gameId + ", a_nZoneId = " + a_nZoneId);
		ArrayList item = new ArrayList();
		List infoList = LobbyTourneyData.getInstance().getProductInfoListByZoneId(a_nZoneId, a_gameId);
		TourneyProductInfo info = null;
		MatchItemData matchItem = null;
		if (infoList != null)
		{
			for (int i = 0; i < infoList.size(); i++)
			{
				info = (TourneyProductInfo)infoList.get(i);
				if (Logger.DEBUG) {
					Logger.debug("Perform", "initZone IN, a_nZoneId=" + a_nZoneId + ", info=" + info);
				}
				if (info == null) {
				    Logger.error(TAG, "initZone IN, info is NULL!!!");
				    continue;
				}
				
				matchItem = new MatchItemData();
                if (Logger.DEBUG) {
                    Logger.debug("Perform", "initZone IN, item=" + matchItem + ", Name=" + info.getProductName());
                }
				fillMatchItemData(matchItem, info);
				item.add(matchItem);
			}
		}
		else
		{
		    Logger.error(TAG, "initZone IN, infolist is NULL!!!");
		}
		return item;
	}
	
	private void trace() {
	}

	
	/**
	 * Merges one zone. For each server info in order, it finds the local item with the same
	 * tourney id. If one is found, it updates it in place. If not, it inserts a new item at
	 * nIndexId, the number of server entries handled so far. For example, local [A,B] and server
	 * [C,A,B] insert C at 0, giving [C,A,B]. Local items absent from the server list are kept. An
	 * uninitialised game or an out-of-range index only logs.
	 */
	private void updateZone(int a_gameId, int a_nIndex) {
		if (Logger.DEBUG) {
			Logger.debug(TAG, "updateZone IN, a_nIndex=" + a_nIndex);
		}
		if (m_MatchData != null && m_MatchData.get(a_gameId) != null
				&& a_nIndex < ((HashMap) m_MatchData.get(a_gameId)).size()) {
			ArrayList matchItemDataList = (ArrayList) ((HashMap) m_MatchData.get(a_gameId)).get(a_nIndex);
			if (matchItemDataList != null) {
				
				//服务器数据
				List infoList = LobbyTourneyData.getInstance().getProductInfoListByZoneId(indexToZoneId(a_nIndex), a_gameId);
				
				if (infoList != null) {
					
					if (Logger.DEBUG) {
						Logger.debug(TAG, "updateZone IN, infoList Size=" + infoList.size());
					}

					TourneyProductInfo pInfo = null;

					int nIndexId = 0;
					
					Iterator iterInfo = infoList.iterator();
					while (iterInfo.hasNext()) {
						pInfo = (TourneyProductInfo) iterInfo.next();

						if (pInfo == null) {
							Logger.error(TAG, "updateZone IN, info is NULL!!!");
							continue;
						}
						
						int nTourneyId = pInfo.getTourneyID();
						MatchItemData matchItemData = null;
						MatchItemData pData = null;
						
						//从本地遍历
						if (Logger.DEBUG) {
							Logger.debug(TAG, "updateZone IN, matchItemDataList Size=" + matchItemDataList.size());
						}
						
						Iterator iterMatch = matchItemDataList.iterator();
						while (iterMatch.hasNext()) {
							pData = (MatchItemData) iterMatch.next();
							if (pData.getTourneyID() == nTourneyId) {
								matchItemData = pData;
								if (Logger.DEBUG) {
									Logger.debug(TAG, "updateZone IN, FindItem, nTourneyId=" + nTourneyId);
								}
								break;
							}
						}
						if (matchItemData == null) {
							if (Logger.DEBUG) {
								Logger.debug(TAG, "updateZone IN, AddItem, nTourneyId=" + nTourneyId);
							}
							MatchItemData pNew = new MatchItemData();
							
							fillMatchItemData(pNew, pInfo);
							
							// When the local list is shorter than the insert position, the new
							// item goes at the end.
							if (nIndexId >= matchItemDataList.size()) {
								// 添加列表尾
								matchItemDataList.add(pNew);
							} else {
								matchItemDataList.add(nIndexId, pNew);
							}
							// Both branches advance nIndexId, so it tracks the position in the
							// server list.
							nIndexId++;
						} else {
							nIndexId++;
							
							// This refresh covers fewer fields than fillMatchItemData: name, icon
							// type, product id, match type, brand and minimum players are not
							// updated here.
							matchItemData.setEntryFeeList(pInfo.getEntryFee());
							matchItemData.setSignUpNeedList(pInfo.getSignUpNeedList());
							matchItemData.setHintCharge(false);
							if (Logger.DEBUG) {
								Logger.debug(TAG, "updateZone IN, Name=" + pInfo.getProductName() + ", FavourType=" + pInfo.getType());
							}

					
							//设置奖池
							int nAmount = 0;
							nAmount = pInfo.getRunAmount();
							if (nAmount < pInfo.getSignUpAmount()) nAmount = pInfo.getSignUpAmount();
							if (nAmount < pInfo.getRunAmount()) nAmount = pInfo.getRunAmount();
							matchItemData.setAmount(nAmount);
							
							int nStatus = pInfo.getStatus();
							
							if ( Logger.DEBUG  ){
								Logger.debug(TAG, "updateZone IN, Status=" + nStatus + ", tourneyID=" + nTourneyId + 
										", item=" + matchItemData );
							}
							
							if (nStatus == 1)//立即报名
							{
								matchItemData.setSignUpType(1);
								matchItemData.setSignupState(null);
								matchItemData.setIsQualifiedToSignUp(true);
							}
							else if (nStatus == 4)//即报即赛
							{
								matchItemData.setSignUpType(2);
								matchItemData.setSignupState(null);
								matchItemData.setIsQualifiedToSignUp(true);
							}
							else//不能报名
							{
								matchItemData.setSignUpType(0);
								
								if (nStatus == 0)
								{
									matchItemData.setSignupState(pInfo.getCannotSignReson());
								}
								if (nStatus == 2)//不能报名
								{
									matchItemData.setIsQualifiedToSignUp(false);
									setShouldCharge(matchItemData, pInfo);
								}
							}
							
							matchItemData.setTime( pInfo.getStartTimeString(JJServiceInterface.getInstance().askGetJJTime()) );
							
							// 是否是A类赛
							matchItemData.setAClass(pInfo.isAClass());
							matchItemData.setColor(pInfo.getColor());
							
						}

					}
				} else {
					Logger.error(TAG, "updateZone IN, infolist is NULL!!!");
				}
			}
			if (Logger.DEBUG) {
				Logger.debug(TAG, "updateZone OUT, a_nIndex=" + a_nIndex);
			}
		} else {
			Logger.error(TAG, "updateZone OUT, a_nZoneId invalid!!!");
		}
	}
	
	/**
	 * Refills every cached item for this tourney. It returns the last one matched; if there is no
	 * info or no cached item, it returns a fresh MatchItemData that is not stored anywhere.
	 */
	public MatchItemData updateTourneyData(int a_nTourneyID) {
		MatchItemData item = new MatchItemData();
		TourneyProductInfo info = LobbyTourneyData.getInstance().getProductInfoByTourneyId(a_nTourneyID);

		if (info != null) {
			List dataList = getMatchDataItem(info.getGameID(), info.getTourneyID());
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				item = (MatchItemData) iterator.next();
				fillMatchItemData(item, info);
			}
		}
		
		return item;
	}
	
	/**
	 * Returns true only when it built the game's zones on this call; false means the game was
	 * already cached and nothing changed.
	 */
	public boolean init(int a_nGameId) {
		Logger.debug(TAG, "initMatchData IN gameId=" + a_nGameId);

		boolean b = false;

		if (m_MatchData.get(a_nGameId) == null) {
			HashMap matchItemDataMap = new HashMap();
			//把不同状态的比赛放到对应的HASH集合里
			for (int i = 0; i <= MAX_INDEX; i++)
			{
			    ArrayList zoneList = initZone(a_nGameId, indexToZoneId(i));
				matchItemDataMap.put( i, zoneList );
			}
			//把不同种类比赛含相同状态的个体放到对应的HASH集合里
			m_MatchData.put( a_nGameId, matchItemDataMap );
			b = true;
		}

		Logger.debug(TAG, "initMatchData OUT");

		return b;
	}

	/**
	 * The first call for a game builds its zones; later calls merge server changes into the
	 * existing lists.
	 */
	public void update(int a_nGameId) {
		Logger.debug("Perform", "update IN");
		

		if (!init(a_nGameId)) { // Has initialize already
			for (int i = 0; i <= MAX_INDEX; i++) {
				updateZone(a_nGameId, i);
			}
		}
		Logger.debug("Perform", "update OUT");
	}
	
	/**
	 * Refills every cached item, across all games and zones, whose tourney matches any product
	 * info with this product id.
	 */
	public void updateMatchConfig( int a_nProductId ){
		List infoList = LobbyTourneyData.getInstance().getProductInfoListByProductId(a_nProductId);
		List mainItem = null;
		if ( infoList != null && infoList.size() > 0 ){
			for ( Iterator iter = infoList.iterator(); iter.hasNext(); ){
				ProductInfo info = (ProductInfo) iter.next();
				mainItem = this.getMatchDataItem(info.getGameID(), info.getTourneyID());
				if ( mainItem != null && mainItem.size() > 0 ){
					for ( Iterator iterator = mainItem.iterator(); iterator.hasNext(); ){
						MatchItemData item = (MatchItemData) iterator.next();
						fillMatchItemData(item , info);
						
					}
				}
			}
		}
	}
	
	/**
	 * Removes every item with this tourney id from every game and zone, not just the first one
	 * found. iterator.remove keeps the walk valid while deleting. It returns true if anything was
	 * removed.
	 */
	public boolean delMatchItem(int a_nTourneyID) {
		Logger.debug(TAG, "delMatchItem tourneyId=" + a_nTourneyID);
		boolean b = false;
		
		int size = 0;
		for ( Iterator iter = m_MatchData.values().iterator(); iter.hasNext(); ){
			HashMap map = (HashMap) iter.next();
			size = map.size();
			for ( int i = 0; i < size; ++i ){
				ArrayList matchList = (ArrayList) map.get(i);
				if ( matchList != null ){
					MatchItemData item = null;
					for ( Iterator iterator = matchList.iterator(); iterator.hasNext(); ){
						item = (MatchItemData) iterator.next();
						Logger.debug(TAG, "delMatchItem item=" + item.getTourneyID());
						if ( item != null && item.getTourneyID() == a_nTourneyID ){
							iterator.remove();
							b = true;
						}
					}
				}
			}
		}
		
		return b;
	}
	
	
	/**
	 * True only when the first entry fee is unusable, its reason text contains 金币数量大于, and
	 * JJUtil.isAllowCharge() allows charging; an empty or null fee list gives false.
	 */
	private boolean isHintTocharge(TourneyProductInfo info){
		Logger.debug(TAG, "isHintTocharge in");
		boolean result = false;
		if ( info != null ){
			ArrayList list = info.getEntryFee();
			if ( list != null && list.size() > 0 ){
				EntryFeeItem item = (EntryFeeItem) list.get(0);
				if ( item != null && !item.getUseable()){
					String str = item.getReason();
					if ( str != null && str.contains("金币数量大于")){
						result = JJUtil.isAllowCharge();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * For a status-2 item that qualifies, it switches it to sign-up type 1, qualified, with no
	 * state text and hint-charge on; otherwise the item keeps the unqualified state set by the
	 * caller.
	 */
	private void setShouldCharge(MatchItemData data, TourneyProductInfo info){
		if ( data != null && info != null && JJUtil.isAllowCharge() ){
			if ( isHintTocharge(info) ){
				data.setSignUpType(1);
				data.setSignupState(null);
				data.setIsQualifiedToSignUp(true);
				data.setHintCharge(true);
			}
			
		}
	}

	/**
	 * a_nID is a zone index 0..MAX_INDEX. It returns the live cached list, or null when the game
	 * is not initialised or the index is out of range.
	 */
	public ArrayList getMatchData(int a_nGameID, int a_nID) {
		ArrayList list = null;
		if (m_MatchData != null){
			if ( m_MatchData.get(a_nGameID) != null ){
				if ( ((HashMap)m_MatchData.get(a_nGameID)).size() > a_nID ){
					list = (ArrayList) ((HashMap)m_MatchData.get(a_nGameID)).get(a_nID);
				}
			}
		}
		return list;
	}
}
