/*
 * Keeps the lobby's tourney catalogue in memory as one shared instance. It holds per-game maps
 * from zone to tourney ids, plus a tourney-id map of ProductInfo objects fetched from
 * JJServiceInterface by product id. Server lists enter through setTourneyList, which diffs them
 * against the stored ids, adds and removes entries, posts ProductInfoChangedEvent through the
 * MainController handler, and then refreshes times and states. Signup needs attached by
 * setSignupDataList are evaluated in checkSignupRequirement against the user's gold, cert, grows
 * and wares, which sets each product's status, entry fees and shortfall list. Readiness flags hold
 * back askCheckByType until every expected lobby message for the current game family has arrived.
 */
package cn.jj.mobile.common.data;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.MsgController;
import cn.jj.mobile.common.controller.TransferEventRunnable;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.lobby.DynamicTimeMatchManager;
import cn.jj.service.data.lobby.MatchPointManager;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.SignupCostItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.ProductInfoChangedEvent;
import cn.jj.service.events.lobby.RequirementCheckedEvent;
import cn.jj.service.protocol.message.FeeGrowRequirement;
import cn.jj.service.protocol.message.FeeWareRequirement;
import cn.jj.service.protocol.message.GrowRequirement;
import cn.jj.service.protocol.message.InterfixedTourney;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.protocol.message.MatchPointTourney;
import cn.jj.service.protocol.message.PlayerAmountData;
import cn.jj.service.protocol.message.SignupEntryFee;
import cn.jj.service.protocol.message.SignupNeedData;
import cn.jj.service.protocol.message.TourneyData;
import cn.jj.service.protocol.message.TourneyMatchPoints;
import cn.jj.service.protocol.message.WareRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @ClassName: LobbyTourneyData
 * @Description: 大厅赛事数据
 *
 */
public class LobbyTourneyData{

	private static final String TAG = "LobbyTourneyData";
    ///////////////////////////
    // 单例模块
    ///////////////////////////
    private static LobbyTourneyData m_Instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * getRecomProduct and getTouneyIDListByWareID also reach the data through this accessor.
     */
    public static LobbyTourneyData getInstance() {
    	
        if (m_Instance == null) {
            m_Instance = new LobbyTourneyData();
        }
        return m_Instance;
    }

    ///////////////////////////
    // 成员变量模块
    ///////////////////////////
    private static int MAX_INDEX = 4; // 4个区域
    /**
     * Maps an Integer tourney id to the ProductInfo from askGetProductInfo, and callers lock on
     * the map itself. addProductInfoToProductList and modifyProductList write entries and
     * delProductInfoFromList removes them; getProductInfoByTourneyId reads here when
     * m_checkedProductInfo has no entry for the id.
     */
    private Map m_allProductInfoList = new HashMap();// 所有赛事list          key:tourneyid 		value:ProductInfo
    /**
     * getProductInfoByTourneyId looks here first, so an entry here shadows the one in
     * m_allProductInfoList. askCheckByType (through removeCheckedProductInfo) and
     * clearCheckedProductInfo drop entries, so later lookups fall through to the full map.
     */
    private Map m_checkedProductInfo = new HashMap(); // 检查过的赛事数据    key:tourneyid		value:ProductInfo
    /**
     * Two-level map: game id to a map of zone id (1 to 4) to a list of tourney ids. A product with
     * several categories puts its tourney into several zone lists, so getValidTourneyIdList
     * removes duplicates when it flattens them. Callers lock on this map.
     */
    private Map m_allTourneyIdMap = new HashMap();// 每个区域中赛事id的列表,key:gameid	  value:[key:区域id ,  value:赛事id list]
    /**
     * Filled by addAppMatchIdToGameId and read by getAppGameIdByMatchId, which falls back to
     * JJUtil.getGameID when the id is absent or stored as 0.
     */
    private HashMap matchIdToGameId = new HashMap();
    /**
     * Same scheme keyed by tourney id: addAppTourneyIdToGameId writes it, and
     * getAppGameIdByTourneyId reads it with the same fallback to JJUtil.getGameID.
     */
    private HashMap tourneyIdToGameId = new HashMap();
    /**
     * The four check lists hold tourney ids without duplicates, because each addToCheckListXxx
     * tests contains before adding. askCheckByType picks one list by its SIGNUP_REQIREMENT_TYPE_*
     * code and evicts those ids from m_checkedProductInfo.
     */
    private List checkListGold = new ArrayList();//金币不足检查 
    private List checkListGrow = new ArrayList();//积分不足检查 
    private List checkListWare = new ArrayList();//道具不足检查
    private List checkListCert = new ArrayList();//参赛积分不足检查 

    /**
     * Each code selects one check list in askCheckByType; any other value selects none, so that
     * call does nothing.
     */
    public static final int SIGNUP_REQIREMENT_TYPE_GOLD = 1;
    public static final int SIGNUP_REQIREMENT_TYPE_GROW = 2;
    public static final int SIGNUP_REQIREMENT_TYPE_WARE = 3;
    public static final int SIGNUP_REQIREMENT_TYPE_CERT = 4;
    //标识斗地主大厅消息后，斗地主具体游戏类型的消息是否在当前大厅消息后面到达。具体游戏类型包括：斗地主、欢乐斗地主、癞子斗地主
    public boolean bIsSignupRequirementInit = false;
    /**
     * Per-game arrival flags set by askCheckByGameId from game ids 1001, 1019 and 1035.
     * bIsSignupRequirementInit becomes true only once all three are set, and the
     * isLord*SignupRequireReady getters expose them one by one.
     */
    public boolean bIsSignupRequirementInit_Lord = false;
    public boolean bIsSignupRequirementInit_Lord_HL = false;
    public boolean bIsSignupRequirementInit_Lord_PK = false;
    //标识麻将大厅消息后，麻将具体游戏类型的消息是否在当前大厅消息后面到达。具体游戏类型包括：麻将、二人麻将
    public boolean bIsSignupRequirementInit_Mahjong = false;
    /**
     * Set by game ids 1002 and 1017 in askCheckByGameId; both must be true before
     * bIsSignupRequirementInit is set for the mahjong games.
     */
    public boolean bIsSignupRequirementInit_Mahjong_TP = false;
    ///////////////////////////
    // 方法模块
    ///////////////////////////
    
    /**
     * 
     * @Title: addProductInfoToProductList 
     * @Description: 将赛事数据放到总赛事list中去
     * @param a_list
     * @param a_nGameId
     * @return 返回新加的赛事id
     */
    private ArrayList addProductInfoToProductList(List a_list,int a_nGameId) {
        
        // Only ids whose product lookup succeeded are returned. A TourneyData whose product id
        // yields no ProductInfo is skipped entirely and lands in neither map, so setTourneyList
        // neither announces nor later refreshes it.
        ArrayList tmpTournList = new ArrayList();
        for (Iterator it = a_list.iterator(); it.hasNext();) {
            TourneyData td = (TourneyData) it.next();
            int nProductID = td.getProductId();
            int nTourneyID = td.getTourneyId();
            ProductInfo product = JJServiceInterface.getInstance().askGetProductInfo(nProductID);
            if (product == null) {
                continue;
            }
            
            // ProductInfo is fetched per product, so the tourney id is written onto it before it
            // is stored; each tourney of the same product makes its own askGetProductInfo call.
            product.setTourneyID(nTourneyID);
            synchronized (m_allTourneyIdMap) {
                if (!m_allTourneyIdMap.containsKey(a_nGameId)) {
                    m_allTourneyIdMap.put(a_nGameId, new HashMap());
                }
                Map tmpMap = (Map) m_allTourneyIdMap.get(a_nGameId);
                int nZoneID = 0;
                // 区域id为1到4
                for (int i = 1; i <= 4; i++) {
                    if (product.containCategory(i)) {
                        nZoneID = i;
                        if (!tmpMap.containsKey(nZoneID)) {
                            tmpMap.put(nZoneID, new ArrayList());
                        }
                        ((List) tmpMap.get(nZoneID)).add(nTourneyID);
                    }
                }
            }
            // Written after the zone lists and under a separate lock. getProductInfoListByZoneId
            // and getTouneyIDListByWareID skip ids whose product is null.
            synchronized (m_allProductInfoList) {
                 m_allProductInfoList.put(nTourneyID, product);
            }
            tmpTournList.add(nTourneyID);
        }
        
        return tmpTournList;
    }

    /** 
     * @Title: addToCheckList 
     * @Description: 根据报名需求的类型，将赛事加入对应的检查列表
     * @param data
     * @param a_product
     */
    private void addToCheckList(SignupNeedData data,ProductInfo a_product) {
    	// Only registers the tourney for later re-checks and decides nothing about eligibility.
    	// Top-level grow and ware needs register the grow and ware lists. With an empty fee list,
    	// gold is registered only when the text fee mentions gold. Otherwise each fee entry
    	// registers gold, cert, grow or ware when that entry asks for it.
    	Logger.log(TAG, "addToCheckList IN");
    	if(data == null || a_product == null){
    		return;
    	}
		//成长积分
		if (data.getGrowList() != null
				&& data.getGrowList().size() > 0) {
			addToCheckListGrow(a_product.getTourneyID());
		}
		//道具
		if (data.getWareList() != null && data.getWareList().size() > 0) {
			addToCheckListWare(a_product.getTourneyID());
		}
		//金币，参赛积分
		if (data.getFeeList() != null) {
			// An empty fee list means the server sent no structured fees, so the product's
			// free-text signup fee is checked for the gold marker 金币 instead;
			// checkSignupRequirement parses the amount from the same text.
			if (data.getFeeList().size() == 0) {
				String sSignupFee = a_product.getSignupFee();
				Logger.log(TAG,
						"checkSignupRequirement IN, signupFee=" + sSignupFee);

				if (sSignupFee != null
						&& !sSignupFee.equals("")
						&& sSignupFee.contains("金币")) {
					addToCheckListGold(a_product.getTourneyID());
				}
			} else {
				Iterator iter = data.getFeeList().iterator();
				while (iter.hasNext()) {
					
					SignupEntryFee entryInfo = (SignupEntryFee) iter.next();
					List listGrow = entryInfo.getGrowList();
					List listWare = entryInfo.getWareList();
					//需要金币
					if(entryInfo.getGoldCost() > 0){
						addToCheckListGold(a_product.getTourneyID());
					}
					//需要参赛积分
					if(entryInfo.getCertCost() > 0){
						addToCheckListCert(a_product.getTourneyID());
					}
					//成长积分
					if (listGrow != null
							&& listGrow.size() > 0) {
						addToCheckListGrow(a_product.getTourneyID());
					}
					//道具
					if (listWare != null && listWare.size() > 0) {
						addToCheckListWare(a_product.getTourneyID());
					}			
				}
			}
		}    
    }
    
    /**
     * 
     * @Title: addToCheckListCert 
     * @Description: 将赛事id加入参赛积分不足列表
     * @param nTourneyID
     */
    private void addToCheckListCert(int nTourneyID){
    	// The contains test keeps ids unique, so repeated checks of one tourney do not grow the
    	// list.
    	if(!checkListCert.contains(nTourneyID)){
    			checkListCert.add(nTourneyID);
    	}
    }
    
    /**
     * 
     * @Title: addToCheckListGold 
     * @Description: 将赛事id加入金币不足列表
     * @param nTourneyID
     */
    private void addToCheckListGold(int nTourneyID){
    	if(!checkListGold.contains(nTourneyID)){
    			checkListGold.add(nTourneyID);
    	}
    }
    
    /**
     * 
     * @Title: addToCheckListGrow 
     * @Description: 将赛事id加入积分不足列表
     * @param nTourneyID
     */
    private void addToCheckListGrow(int nTourneyID){
    	if(!checkListGrow.contains(nTourneyID)){
    			checkListGrow.add(nTourneyID);
    	}
    }
    
    /**
     * 
     * @Title: addToCheckListWare 
     * @Description: 将赛事id加入道具不足列表
     * @param nTourneyID
     */
    private void addToCheckListWare(int nTourneyID){
    	if(!checkListWare.contains(nTourneyID)){
    			checkListWare.add(nTourneyID);
    	}
    }
    
    /**
     * 
     * @Title: checkMatchPoint 
     * @Description: 比赛点检测，定点赛没有比赛点时状态置为0
     * @param a_pi 赛事数据
     */
	private void checkMatchPoint(ProductInfo a_pi) {

		Logger.log(TAG, "checkMatchPoint IN");
		if (a_pi != null) {
			Logger.log(TAG, "checkMatchPoint,TourneyID = " + a_pi.getTourneyID()
					+ ",Name = " + a_pi.getProductName()
					+ ",MatchStartType = " + a_pi.getMatchStartType());
			// Only start type 1 is tested. When MatchPointManager has no last match point at the
			// current JJ time, the status drops to STATUS_WAITING_DATA, overriding whatever
			// checkProductInfo set before. Products with other start types are left unchanged.
			if (a_pi.getMatchStartType() == 1
					&& MatchPointManager.getInstance().getLastMatchPoint(
							a_pi.getTourneyID(),
							JJServiceInterface.getInstance().askGetJJTime()) == null) {
				Logger.log(TAG, "checkMatchPoint,MatchPoint == null");
				a_pi.setStatus(ProductInfo.STATUS_WAITING_DATA);
			}
		}
	}
    
    /**
     * 
     * @Title: checkProductInfo 
     * @Description: 检查并设置赛事数据状态
     * @param a_pi 赛事数据
     */
	private void checkProductInfo(ProductInfo a_pi) {

		Logger.log(TAG, "dbg20131205,checkProductInfo IN,info = " + a_pi);
		if (a_pi != null) {
				// Runs first because checkSignupRequirement sets its own status (waiting,
				// signupable or out of requirement). The MatchDataContainer tests below must be
				// able to override it.
				checkSingupReqirement(a_pi);
			Logger.log(TAG, "checkProductInfo,1 state = " + a_pi.getStatus());
			// Signed up wins over signing up. If neither applies but an earlier pass left
			// STATUS_SIGNOUTABLE, for example a signup that is no longer in the container, the
			// status reverts to STATUS_SIGNUPABLE. checkMatchPoint runs last so it can override
			// all of these.
			if (MatchDataContainer.getInstance().getSignupdedMatch(
					a_pi.getTourneyID()) != null) {
				// 已报名
				a_pi.setStatus(ProductInfo.STATUS_SIGNOUTABLE);
			}else if(MatchDataContainer.getInstance().getSignupingMatch(
					a_pi.getTourneyID()) != null){
					
				//报名中
				a_pi.setStatus(ProductInfo.STATUS_SIGNUPING);
			} else if (a_pi.getStatus() == ProductInfo.STATUS_SIGNOUTABLE) {
				a_pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
			}
			
			Logger.log(TAG, "checkProductInfo,2 state = " + a_pi.getStatus());
			
			//比赛点检测
			checkMatchPoint(a_pi);
			Logger.log(TAG, "checkProductInfo,3 state = " + a_pi.getStatus());
			Logger.log(TAG, "dbg20131205,checkProductInfo OUT,State = "
					+ a_pi.getStatus());
		}
	}
    
    
    /**
     * 
     * @Title: checkSingupReqirement 
     * @Description: 检查报名条件
     * @param a_pi 赛事数据
     */
    private void checkSingupReqirement(ProductInfo a_pi) {
    	if(a_pi != null){
    		checkSignupRequirement(a_pi.getSignupNeedDataList(), a_pi);
    	}
	}

	/**
     * 
     * @Title: checkWareSingupMatchList 
     * @Description: 根据道具id检查是否满足报名条件，返回符合条件的赛事id及报名类型
     * @param a_pi 赛事数据
     * @param a_nWareID 道具id
     * @return 返回map(key:tourneyid, value:tourneytype)
     */
    private Map checkWareSingupMatchList(ProductInfo a_pi, int a_nWareID) {
    	Map a_MapResult = null;
       if(a_pi != null){
    	   // Returns null for a null product; otherwise the product's own SignupNeedData is
    	   // checked.
    	   a_MapResult = checkWareSingupMatchList(a_pi.getSignupNeedDataList(), a_pi, a_nWareID);
       }    	
       return a_MapResult;
    }
    
    /**
     * 
     * @Title: checkWareSingupMatchList 
     * @Description: 根据道具id检查是否满足报名条件，返回符合条件的赛事id及报名类型
     * @param data 报名需求数据
     * @param a_pi 赛事数据 
     * @param a_nWareID 道具id
     * @return 返回map(key:tourneyid, value:tourneytype)
     */

	private Map checkWareSingupMatchList(SignupNeedData data, ProductInfo a_pi,
			int a_nWareID) {

		// Read-only variant of checkSignupRequirement. It changes no product state and answers
		// whether this tourney can be entered by paying with the given ware. It returns null on
		// missing data, for a guest on an anonymous-free tourney, or when no fee entry needs that
		// ware in an amount the user holds; otherwise it returns a one-entry map of tourney id to
		// fee type.
		UserInfoBean userinfo = JJServiceInterface.getInstance()
				.askGetUserInfo();
		Map userGrow = JJServiceInterface.getInstance().askGetUserGrows();

		Map mapReturnMatch = null;
		if (data == null || a_pi == null || userinfo == null) {
			if (Logger.enabled) {
				Logger.error(TAG, "checkWareSingupMatchList OUT, data=" + data
						+ ", pi=" + a_pi + ", m_userinfo=" + userinfo);
			}
			return mapReturnMatch;
		}
		Logger.log(TAG, " checkWareSingupMatchList   wareID=" + a_nWareID);
		// A tourney that is free for the guest never counts as payable with a ware, so null is
		// returned before any checks.
		if (userinfo.isAnonymouse() && a_pi.isAnonymouseFree()) {
			return mapReturnMatch;
		}
		boolean bResultGrow = true;
		if (data.getGrowList() != null && data.getGrowList().size() > 0) {
			Iterator iter = data.getGrowList().iterator();
			while (iter.hasNext()) {
				GrowRequirement growreq = (GrowRequirement) iter.next();
				int nGrowID = growreq.getGrowId();
				Integer userGrowValue = (Integer) userGrow.get(nGrowID);
				if (Logger.enabled) {
					Logger.log(
							TAG,
							"checkSignupRequirement IN, productname="
									+ a_pi.getProductName()
									+ ", grow="
									+ nGrowID
									+ ", name="
									+ JJServiceInterface.getInstance()
											.askGetGrowName(nGrowID)
									+",pi.getTourneyID()=" + a_pi
									.getTourneyID());
					Logger.log(
							TAG,
							"checkSignupRequirement IN, userGrowValue="
									+ userGrowValue + ", min="
									+ growreq.getMinValue() + ", max="
									+ growreq.getMaxValue());
				}
				// The grow test passes only when the user's value lies within min..max inclusive;
				// a missing value passes only if min is 0 or less. Example: min 10 and max 100:
				// null fails, 5 fails, 150 fails, 10 and 100 pass. Any failing grow sets
				// bResultGrow false for the whole tourney.
				if (userGrowValue == null && growreq.getMinValue() > 0
						|| (userGrowValue != null && userGrowValue.intValue() < growreq
								.getMinValue())
						|| (userGrowValue != null && userGrowValue.intValue() > growreq
								.getMaxValue())) {

					bResultGrow = false;

				}
			}

		} else {
			bResultGrow = true;
		}
		boolean bResultWare = true;
		if (data.getWareList() != null && data.getWareList().size() > 0) {
			Iterator iter = data.getWareList().iterator();
			while (iter.hasNext()) {
				WareRequirement wareReq = (WareRequirement) iter.next();
				int nWareID = wareReq.getWareId();
				int nWareCount = JJServiceInterface.getInstance()
						.askGetUserWareCount(nWareID);
				if (Logger.enabled) {
					Logger.log(
							TAG,
							"checkSignupRequirement IN, productname="
									+ a_pi.getProductName()
									+ ", nWareID="
									+ nWareID
									+ ", name="
									+ JJServiceInterface.getInstance()
											.askGetGrowName(nWareID));
					Logger.log(TAG, "checkSignupRequirement IN, nWareCount="
							+ nWareCount + ", min=" + wareReq.getMinCount()
							+ ", max=" + wareReq.getMaxCount());
				}

				// The user's ware count must lie within the inclusive range minCount..maxCount.
				// One out-of-range ware makes bResultWare false, and that then blocks every fee
				// entry below.
				if (nWareCount < wareReq.getMinCount()
						|| nWareCount > wareReq.getMaxCount()) {
					bResultWare = false;
				}
			}

		}

		if (data.getFeeList() != null) {
			Iterator iter = data.getFeeList().iterator();
			if (Logger.enabled) {
				Logger.log(TAG, "checkSignupRequirement IN, productName="
						+ a_pi.getProductName());
			}
			while (iter.hasNext()) {
				SignupEntryFee entryInfo = (SignupEntryFee) iter.next();
				List listWare = entryInfo.getWareList();

				EntryFeeItem item = new EntryFeeItem();
				item.setNote(entryInfo.getNote());
				item.setType(entryInfo.getType());
				// A fee entry is considered only while item.getUseable() is true. Nothing here
				// sets usability before this test, so the outcome follows from EntryFeeItem's
				// initial state.
				if (item.getUseable()) {
					if (entryInfo.getWareList() != null
							&& entryInfo.getWareList().size() > 0) {
						Iterator iter2 = listWare.iterator();
						while (iter2.hasNext()) {
							FeeWareRequirement wareReq = (FeeWareRequirement) iter2
									.next();
							int nWareID = wareReq.getWareId();
							int nWareCount = JJServiceInterface.getInstance()
									.askGetUserWareCount(nWareID);
							if (Logger.enabled) {
								Logger.log(
										TAG,
										"checkWareSingupMatchList IN, Req WareId="
												+ nWareID
												+ ", Req WareCount="
												+ wareReq.getCount()
												+ ", My WareCount=" + nWareCount);
							}

							// Matches only a requirement for the asked ware where the user holds
							// at least the required count, and only when the tourney-wide grow and
							// ware checks passed. Each match builds a new map, so when several fee
							// entries match, the map from the last one is returned. Example: ware
							// 7 needed as 2 and the user holds 3, which gives {tourneyId: entry
							// type}.
							if ((a_nWareID == nWareID)
									&& (nWareCount >= wareReq.getCount())
									&& bResultWare && bResultGrow
									&& item.getUseable()) {
								int nTourneyID = a_pi.getTourneyID();

								mapReturnMatch = new HashMap();
								mapReturnMatch.put(nTourneyID, item.getType());
								Logger.log(TAG, "m_nTourneyID=" + nTourneyID
										+ ",signuptype=" + item.getType());
								Logger.log(TAG, "  ------------OK----"
										+ "ProductName=" + a_pi.getProductName());

							}

						}
					}
				}

			}
		}
		Logger.log(TAG, "check mapTourneyID=" + mapReturnMatch);
		return mapReturnMatch;
	}
    
    /**
     * 
     * @Title: delProductInfoFromList 
     * @Description: 从赛事list中删除成员
     * @param a_list 要删除的赛事id列表
     * @param a_nGameId 游戏id
     */
    private void delProductInfoFromList(List a_list, int a_nGameId) {
        
        // The game's zone map is fetched for every id and must exist for this game. Matches are
        // collected in a side list and passed to removeAll after the scan, so the zone list is not
        // changed while its iterator is open. The id is removed from every zone of the game, and
        // then its ProductInfo is removed.
        synchronized (m_allTourneyIdMap) {
        
            for (Iterator it = a_list.iterator(); it.hasNext();) {
                int nTourneyID = ((Integer) it.next()).intValue();
                Map tmpMap = (Map) m_allTourneyIdMap.get(a_nGameId);
                for (Iterator iterator = tmpMap.values().iterator(); iterator.hasNext();) {
                    List tmpList = (List) iterator.next();
                    List tmpDeleteList = new ArrayList();
                    for (Iterator iterator2 = tmpList.iterator(); iterator2.hasNext();) {
                        Integer n = (Integer) iterator2.next();
                        if (nTourneyID == n.intValue())
                            tmpDeleteList.add(nTourneyID);
                        
                    }
                    tmpList.removeAll(tmpDeleteList);
                }
                synchronized ( m_allProductInfoList) {
                     m_allProductInfoList.remove(nTourneyID);
                }
            }
        }
    }

	/**
	 * 
	 *<p>Title: addAppMatchIdToGameId</p>  
	 *<p>Description:添加比赛id和appid的map</p>  
	 * @param matchID
	 * @param appID
	 */
	public void addAppMatchIdToGameId(int matchID, int appID) {

		synchronized (matchIdToGameId) {
			matchIdToGameId.put(matchID, appID);
		}
	}
	
	
	/**
	 * 
	 *<p>Title: addAppTourneyIdToGameId</p>  
	 *<p>Description:添加赛事id和appid的map</p>  
	 * @param tourneyID
	 * @param appID
	 */
	public void addAppTourneyIdToGameId(int tourneyID, int appID) {

		synchronized (tourneyIdToGameId) {
			tourneyIdToGameId.put(tourneyID, appID);
		}
	}

	/**
	 * 
	 * @Title: addMatchPointList 
	 * @Description: 将比赛点加入列表
	 * @param a_MatchPointList 比赛点
	 */
	public void addMatchPointList(List a_MatchPointList) {
		//设置报名点时报名人数补充
		if(a_MatchPointList!=null&&a_MatchPointList.size()>0)
		{
			// For each pair, the total player count that MatchPointManager reports for the match
			// point id is written into the signup, playing and run counts of the tourney's
			// product. The list is handed to MatchPointManager only after this loop, and also when
			// it is null or empty.
			TourneyMatchPoints tp = null;
			ProductInfo productInfo=null;
			for(Iterator it = a_MatchPointList.iterator();it.hasNext();)
			{
				tp = (TourneyMatchPoints) it.next();
				int tourneyId = tp.getTourneyId();
				int matchPoint = tp.getMatchPointId();	
				int total = MatchPointManager.getInstance().getTotalPlayers(matchPoint);
				productInfo = getProductInfoByTourneyId(tourneyId);
				if(productInfo!=null)
				{
					productInfo.setPlayingAmount(total);
					productInfo.setRunAmount(total);
					productInfo.setSignUpAmount(total);
				}
			}
		}
		MatchPointManager.getInstance().addMatchPointList(a_MatchPointList);
	}

	/**
	 * 
	 * @Title: askCheckByGameId 
	 * @Description: 根据游戏id检查哪些赛事满足报名条件
	 * @param a_nGameId 游戏id
	 */
	public void askCheckByGameId(int a_nGameId) {

		Logger.log(TAG, "askCheckByGameId IN, gameId = " + a_nGameId);
		//三个斗地主大厅消息(斗地主、欢乐斗地主、癞子斗地主)都到了时，才走检查流程
    	if(JJUtil.isLordCollection()){
    		if(a_nGameId == 1001){
    			bIsSignupRequirementInit_Lord = true;
    		}
    		else if(a_nGameId == 1019){
    			bIsSignupRequirementInit_Lord_HL = true;
    		}
    		else if(a_nGameId == 1035){
    			bIsSignupRequirementInit_Lord_PK = true;
    		}
    		// The overall flag is set only when all three flags are true; it is never reset in
    		// this method.
    		if(bIsSignupRequirementInit_Lord && bIsSignupRequirementInit_Lord_HL && bIsSignupRequirementInit_Lord_PK){
    			bIsSignupRequirementInit = true;
    		}
    	}
    	//两个麻将大厅消息(麻将、二人麻将)都到了时，才走检查流程
    	else if(JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()){
    		if(a_nGameId == 1002){
        		bIsSignupRequirementInit_Mahjong = true;
        	}
        	else if(a_nGameId == 1017){
        		bIsSignupRequirementInit_Mahjong_TP = true;
        	}
        	if(bIsSignupRequirementInit_Mahjong && bIsSignupRequirementInit_Mahjong_TP){
        		bIsSignupRequirementInit = true;
        	}
    	}
    	//其他游戏
    	else{
    		bIsSignupRequirementInit = true;
    	}
		// Both events are posted on every call, whatever the flags are. Listeners must query
		// isSignupRequireReady to know whether checks are complete.
		MainController.getHandler().post(new TransferEventRunnable(new ProductInfoChangedEvent(2)));
		MainController.getHandler().post(new TransferEventRunnable(new RequirementCheckedEvent()));
		
		Logger.log(TAG, "askCheckByGameId OUT, bIsSignupRequirementInit = "
				+ bIsSignupRequirementInit);
	}

	/**
	 * 
	 * @Title: askCheckByTourneyIdList 
	 * @Description: 根据赛事id检查赛事数据
	 * @param a_tourneyIdList 赛事id列表
	 */
	public void askCheckByTourneyIdList(List a_tourneyIdList) {

		// The product-map lock is held for the whole loop, including each checkProductInfo and its
		// service calls. Ids that are not stored are skipped. Thread.yield between items lets
		// other threads run, but the lock stays held.
		synchronized (m_allProductInfoList) {
			Set tmpSet = m_allProductInfoList.keySet();
			for (Iterator it = a_tourneyIdList.iterator(); it.hasNext();) {
				Integer tmpObj = (Integer) it.next();
				if (!tmpSet.contains(tmpObj)) {
					continue;
				}
				ProductInfo productInfo = (ProductInfo) m_allProductInfoList
						.get(tmpObj);
				checkProductInfo(productInfo);

				Thread.yield();
			}
		}
	}
	
	
	/**
	 * 
	 * @Title: askCheckByType 
	 * @Description: 检查数据列表，重新检查满足条件的赛事
	 * @param a_nType 1：金币，2：成长积分，3：道具，4：参赛积分
	 */
	public void askCheckByType(int a_nType) {
		Logger.log(TAG, "askCheckByType IN, type = " + a_nType + ",Init = "
				+ bIsSignupRequirementInit);
		// Requests are ignored until askCheckByGameId has opened the gate, so early type changes
		// are lost, not queued.
		if (!bIsSignupRequirementInit) {
			return;
		}
		List tmpIdList = new ArrayList();
		switch (a_nType) {
		case SIGNUP_REQIREMENT_TYPE_GOLD:
			// 金币
			tmpIdList = checkListGold;
			break;
		case SIGNUP_REQIREMENT_TYPE_GROW:
			// 成长积分
			tmpIdList = checkListGrow;
			break;
		case SIGNUP_REQIREMENT_TYPE_WARE:
			// 道具
			tmpIdList = checkListWare;
			break;
		case SIGNUP_REQIREMENT_TYPE_CERT:
			//参赛积分
			tmpIdList = checkListCert;
			break;
		default:
			break;
		}
		// The live check list is passed, not a copy; removeCheckedProductInfo only reads it.
		removeCheckedProductInfo(tmpIdList);
	}

	/**
	 * 
	 * @Title: removeCheckedProductInfo 
	 * @Description: 从已检查的赛事记录中删除指定赛事
	 * @param a_tourneyIdList 赛事id列表
	 */
	private void removeCheckedProductInfo(List a_tourneyIdList) {
		Logger.log(TAG, "removeCheckedProductInfo,list = " + a_tourneyIdList);
		for (Iterator it = a_tourneyIdList.iterator(); it.hasNext();) {
			Integer tourneyId = (Integer) it.next();
			if (m_checkedProductInfo.containsKey(tourneyId)) {
				m_checkedProductInfo.remove(tourneyId);
			}
		}
	}

	/**
	 * 
	 * @Title: canSignupProductInfo 
	 * @Description: 获取最近将开始的比赛
	 * @param a_nProductId 开赛需求id
	 * @param a_OverTick 闹钟tick
	 * @return
	 */
	public TourneyProductInfo canSignupProductInfo(int a_nProductId, int a_OverTick,int a_PropmtTick) {
		
		if (Logger.enabled) {
			Logger.log(TAG, "canSignupProductInfo IN,a_nProductId = " + a_nProductId + ",a_OverTick = " + a_OverTick);
		}
		
		// Zero for the product id or for the alarm tick means "no request", so null is returned at
		// once.
		if (a_nProductId == 0 || a_OverTick == 0) {
			return null;
		}
		List tmpProdList = getProductInfoListByProductId(a_nProductId);
		
		if (Logger.enabled) {
			Logger.log(TAG, "canSignupProductInfo IN,list size = " + tmpProdList.size());
		}
		
		// Sorted by ascending signup time at the current JJ time, so the first hit is the earliest
		// signup time after the prompt tick. Example: signup times 100, 200 and 300, prompt tick
		// 150 and over tick 500 give the product at 200. With prompt tick 600 and over tick 500,
		// null is returned.
		Collections.sort(tmpProdList, new Comparator() {
			public int compare(Object o1, Object o2) {
				long l1 = ((ProductInfo) o1)
						.getSignupTime(JJServiceInterface.getInstance().askGetJJTime());
				long l2 = ((ProductInfo) o2)
						.getSignupTime(JJServiceInterface.getInstance().askGetJJTime());
				return l1 > l2 ? 1 : (l1 == l2 ? 0 : -1);
			}
		});
		for (Iterator it = tmpProdList.iterator(); it.hasNext();) {
			TourneyProductInfo info = (TourneyProductInfo) it.next();
			
			if (Logger.enabled) {
				Logger.log(TAG, "canSignupProductInfo,tourneyID = " + info.getTourneyID() +",curTime=" + a_PropmtTick +",a_OverTick = " 
						+ a_OverTick + ", signuptime=" + info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime()) 
						+ ",status=" + info.getStatus());
			}
			
			if ( a_PropmtTick <= a_OverTick && info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime()) > a_PropmtTick) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * 
	 *<p>Title: checkHasSignupReqirement</p>  
	 *<p>Description: 单条检查 </p>  
	 * @param a_nTourneyID
	 * @return 返回有没有报名需求
	 */
	public boolean checkHasSignupReqirement(int a_nTourneyID)
	{
		// An unknown tourney counts as having a requirement. Only structured fee entries matter:
		// missing data or an empty fee list gives false even when grow or ware needs exist.
		ProductInfo pi = getProductInfoByTourneyId(a_nTourneyID);
		boolean bReturn = true;
		if (pi == null) {
			return true;
		}
		SignupNeedData data = pi.getSignupNeedDataList();
		if (data == null || data.getFeeList() == null || data.getFeeList().size() == 0)
		{
			bReturn = false;
		}

		return bReturn;
	}
	
	/**
	 * 
	 * @Title: checkProductInfoByTourneyId 
	 * @Description: 根据赛事id检查赛事数据
	 * @param a_nTourneyId
	 * @return
	 */
	public ProductInfo checkProductInfoByTourneyId(int a_nTourneyId) {

		Logger.log(TAG,"dbg20131205,checkProductInfoByTourneyId IN,a_nTourneyId = "
				+ a_nTourneyId);
		ProductInfo pi = getProductInfoByTourneyId(a_nTourneyId);
		if (pi != null) {
			// The stored object is checked in place, so its status and fee list change for every
			// holder of it.
			checkProductInfo(pi);
		}
		return pi;
	}

	/** 
	 * @Title: checkSignupRequirement 
	 * @Description: 检查报名需求
	 * @param data 需求数据
	 * @param a_pi 赛事数据
	 */
	public void checkSignupRequirement(SignupNeedData data, ProductInfo a_pi) {
		
		// addToCheckList runs before the null checks below, since it returns early on null itself.
		// It only registers the tourney for re-checks.
		addToCheckList(data,a_pi);
		
		UserInfoBean userinfo = JJServiceInterface.getInstance().askGetUserInfo();
		Map userGrow = JJServiceInterface.getInstance().askGetUserGrows();
		
		if (data == null) {
			Logger.error(TAG, "checkSignupRequirement OUT, data == null");
			return;
		}
		
		if (a_pi == null) {
			Logger.error(TAG, "checkSignupRequirement OUT, pi == null");
			return;
		}
		
		if (userinfo == null) {
			Logger.error(TAG, "checkSignupRequirement OUT, userinfo == null");
			return;
		}
		
		Logger.log(TAG, "checkSignupRequirement, id=" + a_pi.getProductID()
      			  + ", productname=" + a_pi.getProductName()
      			  +" ,pi.getTourneyID()=" + a_pi.getTourneyID());
		
		// Fees and min gold are reset before they are rebuilt, so repeated checks of the same
		// product do not pile up entries.
		a_pi.clearEntryFee();
		a_pi.setMinGoldCost(0);

		// Guest on an anonymous-free tourney: it becomes signupable with a single free entry. This
		// branch does not reach setSignUpNeedList, so any earlier need list stays on the product.
		if (userinfo.isAnonymouse() && a_pi.isAnonymouseFree()) {
			a_pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
			a_pi.addEntryFee(new EntryFeeItem("来宾玩家免费", 0, true, null), -1);
		} else {
			boolean growOk = true;
			boolean wareOk = true;
			List needList = new ArrayList();
			
			// Starts at STATUS_WAITING_DATA. Grow or ware shortfalls move it to
			// STATUS_OUT_OF_REQUIREMENT, and the fee section below makes the final choice.
			a_pi.setStatus(ProductInfo.STATUS_WAITING_DATA);
			if (data.getGrowList() != null && data.getGrowList().size() > 0) {
				Iterator iter = data.getGrowList().iterator();
				while (iter.hasNext()) {
					addToCheckListGrow(a_pi.getTourneyID());
					GrowRequirement growreq = (GrowRequirement) iter.next();
					int nGrowID = growreq.getGrowId();
					Integer userGrowValue = (Integer) userGrow.get(nGrowID);
					if (Logger.enabled) {
					Logger.log(TAG,"checkSignupRequirement IN, productname="
									+ a_pi.getProductName()
									+ ", grow="
									+ nGrowID
									+ ", name="
									+ JJServiceInterface.getInstance()
											.askGetGrowName(nGrowID)
									+",pi.getTourneyID()=" + a_pi
											.getTourneyID());
					Logger.log(TAG,"checkSignupRequirement IN, userGrowValue="
									+ userGrowValue + ", min="
									+ growreq.getMinValue() + ", max="
									+ growreq.getMaxValue());
					}
					// A failing grow builds a message naming the bound that was crossed. A value
					// above max gives "name" followed by 小于 and max (150 against max 100 gives
					// 小于100); a missing or low value gives 大于 and min (null against min 10 gives
					// 大于10).
					if (userGrowValue == null && growreq.getMinValue() > 0
							|| (userGrowValue != null && userGrowValue
									.intValue() < growreq.getMinValue())
							|| (userGrowValue != null && userGrowValue
									.intValue() > growreq.getMaxValue())) {
						growOk = false;
					a_pi.setStatus(ProductInfo.STATUS_OUT_OF_REQUIREMENT);
					// 不足成长积分名称
					String growName = JJServiceInterface.getInstance()
							.askGetGrowName(growreq.getGrowId());
						StringBuffer needStr = new StringBuffer();
					if (growName != null) {
							needStr.append("\"").append(growName).append(
							"\"");
					}
					if (userGrowValue != null
							&& userGrowValue.intValue() >= growreq
									.getMinValue()) {
						if (userGrowValue.intValue() > growreq.getMaxValue()) {
								needStr.append("小于")
									.append(
											Integer.toString(growreq
													.getMaxValue()));
						} else {
								needStr.append("大于")
									.append(
									"0");
						}
					} else {
	
							needStr.append("大于")
								.append(Integer.toString(growreq.getMinValue()));
					}
					
					// A non-empty note on the need data replaces the generated text entirely; it
					// is used for each failing grow.
					String note = data.getNote();
					
				if (note != null && note.length() > 0) {
						needStr = new StringBuffer();
					needStr.append(note);
				}
				
					// 3：成长积分
					SignupCostItem item = new SignupCostItem(
							3,
							nGrowID,
							growName,
							userGrowValue == null ? 0 : userGrowValue
									.intValue(),
							growreq.getMinValue(), growreq.getMaxValue(),
							true, needStr.toString());
					needList.add(item);
				}
			}
		}

		// Top-level ware needs are checked in the same way as grows. Each ware outside
		// minCount..maxCount inclusive adds a type-4 shortfall item and makes the status out of
		// requirement.
		if (data.getWareList() != null && data.getWareList().size() > 0) {
			Iterator iter = data.getWareList().iterator();
			while (iter.hasNext()) {
				addToCheckListWare(a_pi.getTourneyID());
				WareRequirement wareReq = (WareRequirement) iter.next();
				int nWareID = wareReq.getWareId();
				int nWareCount = JJServiceInterface.getInstance()
						.askGetUserWareCount(nWareID);
				if (Logger.enabled) {
				Logger.log(TAG,"checkSignupRequirement IN, productname="
								+ a_pi.getProductName()
								+ ", nWareID="
								+ nWareID
								+ ", name="
								+ JJServiceInterface.getInstance()
										.askGetGrowName(nWareID));
				Logger.log(TAG,"checkSignupRequirement IN, nWareCount="
								+ nWareCount + ", min="
								+ wareReq.getMinCount() + ", max="
								+ wareReq.getMaxCount());
				}

				if (nWareCount < wareReq.getMinCount()
						|| nWareCount > wareReq.getMaxCount()) {
					wareOk = false;
					a_pi.setStatus(ProductInfo.STATUS_OUT_OF_REQUIREMENT);
					// 不足道具名称
					String wareName = JJServiceInterface.getInstance()
							.askGetWareName(wareReq.getWareId());
					StringBuffer needStr = new StringBuffer();
					needStr.append("\"").append(
							wareName != null ? wareName : " ").append("\"数量");
					// Names the side that failed. A count of 1 against min 3 gives 大于3, and a
					// count of 9 against max 5 gives 小于5.
					if (nWareCount < wareReq.getMinCount()) {
						needStr.append("大于")
								.append(Integer.toString(wareReq.getMinCount()));
					} else if (nWareCount > wareReq.getMaxCount()) {
						needStr.append("小于")
								.append(Integer.toString(wareReq.getMaxCount()));
					} else {
						needStr
								.append("大于")
								.append("0");
					}
					// 4：道具
					SignupCostItem item = new SignupCostItem(4,
									wareReq.getWareId(), wareName, needStr.toString(),
									true);
					needList.add(item);
				}
			}

		}

		if (data.getFeeList() != null) {
				Logger.log(TAG,"checkSignupRequirement IN, size="
								+ data.getFeeList().size());
			if (data.getFeeList().size() == 0) {
				// With no structured fees the tourney is treated as free, unless its text fee
				// mentions gold. The text becomes the note of the single fee item.
				EntryFeeItem item = new EntryFeeItem("免费", 0, true, null);
				String sSignupFee = a_pi.getSignupFee();
				Logger.log(TAG,"checkSignupRequirement IN, signupFee=" + sSignupFee);

				if (sSignupFee != null
						&& !sSignupFee.equals("")) {
					item.setNote(sSignupFee);

					if (sSignupFee.contains("金币")) {
						addToCheckListGold(a_pi.getTourneyID());
						String sCost = new String();
						// 从中文描述里面提取金币数目
						char[] chFee = sSignupFee.toCharArray();
						for (int i = 0; i < chFee.length; ++i) {
							if (Character.isDigit(chFee[i])) {
								sCost += chFee[i];

								continue;
							}

							if (Character.toString(chFee[i]).equals("金")) {
								break;
							}
						}

						StringBuffer requireDesc = new StringBuffer();
						// No digits gives 0, which needs no gold. A shortfall is recorded only
						// when the cost is positive and above the user's gold. The min gold cost
						// is stored even when the user can afford it.
						int nGoldCost = sCost.length() > 0 ? Integer.valueOf(sCost) : 0;
						if (nGoldCost > 0) {
							if (userinfo.getGold() < nGoldCost) {
								requireDesc
										.append("金币数量大于")
										.append(Integer.toString(nGoldCost));
								item.setReason(requireDesc.toString());
								item.setUseable(false);
								a_pi.setCannotSignReson(requireDesc.toString());
								SignupCostItem gold = new SignupCostItem(
										1,
										0,
										"金币",
										requireDesc.toString(), false);
								needList.add(gold);
							}
						}
						a_pi.setMinGoldCost(nGoldCost);
					}
				}

				Logger.log(TAG,"checkSignupRequirement IN, growSignable="
								+ growOk + ", wareSignable=" + wareOk
								+ ", userable=" + item.getUseable());
				// Signupable only when grows, wares and the text-fee gold all pass. Otherwise a
				// still-waiting status becomes out of requirement, while an earlier grow or ware
				// failure already set it.
				if (growOk && wareOk && item.getUseable()) {
					a_pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
				} else {
					if (a_pi.getStatus() == ProductInfo.STATUS_WAITING_DATA) {
						a_pi.setStatus(ProductInfo.STATUS_OUT_OF_REQUIREMENT);
					}
				}

				a_pi.addEntryFee(item, -1);
			} else {
				Iterator iter = data.getFeeList().iterator();
				if (Logger.enabled) {
					Logger.log(TAG, "checkSignupRequirement IN, productName="
							+ a_pi.getProductName());
				}
				// Each fee entry becomes its own EntryFeeItem, checked in the order gold, cert,
				// grow, ware. After an entry turns unusable, the later checks skip it through
				// getUseable, so each entry records at most one reason. The gold and cert paths
				// append to the shared requireDesc.
				while (iter.hasNext()) {
					SignupEntryFee entryInfo = (SignupEntryFee) iter.next();
					List listGrow = entryInfo.getGrowList();
					List listWare = entryInfo.getWareList();
					EntryFeeItem item = new EntryFeeItem();
					item.setNote(entryInfo.getNote());
					item.setType(entryInfo.getType());
					boolean bGoldReq = false;
					StringBuffer requireDesc = new StringBuffer();
					if (entryInfo.getGoldCost() > 0) {
						if (userinfo.getGold() < entryInfo.getGoldCost()) {
							requireDesc
									.append("金币数量大于")
									.append(Integer.toString(entryInfo
											.getGoldCost()));
							item.setReason(requireDesc.toString());
							item.setUseable(false);
							a_pi.setCannotSignReson(requireDesc.toString());
							bGoldReq = true;
							SignupCostItem gold = new SignupCostItem(
									1,
									0,
									"金币",
									requireDesc.toString(), false);
							needList.add(gold);
						}
					}
					// Called for every entry with a positive gold cost, so the value left is that
					// of the last such entry in list order.
					if (entryInfo.getGoldCost() > 0) {
						a_pi.setMinGoldCost(entryInfo.getGoldCost());
					}
					if (Logger.enabled) {
						Logger.log(TAG,"checkSignupRequirement IN, Req Gold="
										+ entryInfo.getGoldCost() + ", myGold="
										+ userinfo.getGold() + ", bGoldReq="
										+ bGoldReq);
					}

					if (Logger.enabled) {
						Logger.log(TAG, "checkSignupRequirement IN, Req Cert="
										+ entryInfo.getCertCost() + ", myCert="
										+ userinfo.getCert());
					}
					//参赛积分够不得行
					if (item.getUseable() && entryInfo.getCertCost() > 0) {
						if (userinfo.getCert() < entryInfo.getCertCost()) {
							requireDesc
									.append("参赛积分大于")
									.append(Integer.toString(entryInfo
											.getCertCost()));
							item.setReason(requireDesc.toString());
							item.setUseable(false);
							a_pi.setCannotSignReson(requireDesc.toString());
							SignupCostItem cert = new SignupCostItem(
									2,
									1,
									"参赛积分",
									requireDesc.toString(), false);
							needList.add(cert);
						}
					}
					
					if (item.getUseable() && listGrow != null
							&& listGrow.size() > 0) {
						Iterator iter2 = listGrow.iterator();
						while (iter2.hasNext()) {
							FeeGrowRequirement growReq = (FeeGrowRequirement) iter2
									.next();
							int nGrowID = growReq.getGrowId();
							if (Logger.enabled) {
								Logger.log(
										TAG,
										"checkSignupRequirement IN, Req GrowId="
												+ nGrowID
												+ ", Req GrowCount="
												+ growReq.getCount()
												+ ", My GrowCount="
												+ userGrow
														.get(nGrowID));
							}

							// A grow is satisfied only when the user has it and its value is at
							// least the required count; a missing grow counts as a shortfall.
							// Example: count 5 and user value 3 give "name"数量大于5.
							if (!item.getUseable() || userGrow.containsKey(nGrowID)
									&& (growReq.getCount() <= ((Integer) userGrow
											.get(nGrowID)).intValue())) {
								continue;
							}

								String growName = JJServiceInterface
										.getInstance().askGetGrowName(nGrowID);
								requireDesc
										.append("\"")
										.append(
												growName != null ? growName
														: " ")
										.append("\"数量大于")
										.append(Integer.toString(growReq.getCount()));
								item.setReason(requireDesc.toString());
								item.setUseable(false);
								a_pi.setCannotSignReson(requireDesc.toString());
								
								SignupCostItem growInfo = new SignupCostItem(
												3,
												nGrowID,
												growName, requireDesc
														.toString(), false);
								needList.add(growInfo);
						}
					}

					if (item.getUseable() && entryInfo.getWareList() != null
							&& entryInfo.getWareList().size() > 0) {
						Iterator iter2 = listWare.iterator();
						while (iter2.hasNext()) {
							FeeWareRequirement wareReq = (FeeWareRequirement) iter2
									.next();
							int nWareID = wareReq.getWareId();
							int nWareCount = JJServiceInterface.getInstance()
									.askGetUserWareCount(nWareID);
							if (Logger.enabled) {
								Logger.log(
										TAG,
										"checkSignupRequirement IN, Req WareId="
												+ nWareID
												+ ", Req WareCount="
												+ wareReq.getCount()
												+ ", My WareCount=" + nWareCount);
							}

							// A ware is satisfied when the user holds at least the required count;
							// the first ware that is short marks the entry unusable, and the rest
							// are skipped.
							if (!item.getUseable()
									|| ((wareReq.getCount() <= nWareCount))) {
								continue;
							}

							String wareName = JJServiceInterface.getInstance()
									.askGetWareName(nWareID);
							requireDesc
									.append("\"")
									.append(wareName != null ? wareName : " ")
									.append("\"数量大于")
									.append(Integer.toString(wareReq.getCount()));
							item.setReason(requireDesc.toString());
							item.setUseable(false);
							a_pi.setCannotSignReson(requireDesc.toString());
							
							SignupCostItem wareInfo = new SignupCostItem(
											4,
											nWareID,
											wareName, requireDesc.toString(), false);
							needList.add(wareInfo);
						}
					}

					// One usable entry is enough to make the tourney signupable. A later unusable
					// entry cannot undo that, because the else branch only moves a waiting status.
					// Example: entries A (short) and B (usable) give out of requirement after A
					// and signupable after B. Failed top-level grows or wares block signupable for
					// every entry.
					if (growOk && wareOk && item.getUseable()) {
						a_pi.setStatus(ProductInfo.STATUS_SIGNUPABLE);
						if (Logger.enabled) {
							Logger.log(TAG, "checkSignupRequirement IN, "
											+ "Add entryfee, type="
											+ entryInfo.getType() + ", note="
											+ entryInfo.getNote());
						}
					} else {
						if (a_pi.getStatus() == ProductInfo.STATUS_WAITING_DATA) {
							a_pi
									.setStatus(ProductInfo.STATUS_OUT_OF_REQUIREMENT);
						}
					}
					// Entries that fail on gold pass position 0 and all others pass -1; the
					// meaning of these positions lies in ProductInfo.addEntryFee.
					if (!bGoldReq) {
						a_pi.addEntryFee(item, -1);
					} else {
						a_pi.addEntryFee(item, 0);
					}
					

				}
			}

		}
		// Replaces the shortfall list on each non-guest run, so it reflects only this evaluation.
		a_pi.setSignUpNeedList(needList);
		}
	}
	

	/** 
	 * @Title: clearCheckedProductInfo 
	 * @Description: 清空已经检查的赛事记录
	 */
	public void clearCheckedProductInfo() {

		Logger.log(TAG, "clearCheckedProductInfo");
		// After clearing, every getProductInfoByTourneyId call falls back to m_allProductInfoList.
		m_checkedProductInfo.clear();
	}

	/**
	 * 
	 * @Title: getAddedTourneyList 
	 * @Description: 获取新加入的赛事列表
	 * @param a_list 赛事数据列表
	 * @param a_nGameId 游戏id
	 * @return 
	 */
	public List getAddedTourneyList(List a_list, int a_nGameId) {

		List addList = new ArrayList();
		// getValidTourneyIdList never returns null, so only a null input gives an empty result.
		// Whole TourneyData objects are returned because addProductInfoToProductList needs their
		// product ids.
		List exsitList = getValidTourneyIdList(a_nGameId);
		if (a_list != null && exsitList != null) {
			for (Iterator it = a_list.iterator(); it.hasNext();) {
				TourneyData td = (TourneyData) it.next();
				if (exsitList.contains(td.getTourneyId())) {
					continue;
				}
				addList.add(td);
			}
		}
		return addList;
	}

	/**
	 * 
	 * @Title: getValidTourneyIdList 
	 * @Description: 获取某游戏所有区域中不为0的赛事id（去重）
	 * @param a_nGameId 游戏id
	 * @return 赛事id列表
	 */
	private List getValidTourneyIdList(int a_nGameId) {
		// Flattens all zone lists of the game, dropping id 0 and duplicates. For example, a
		// tourney listed in zones 1 and 3 appears once. An unknown game gives an empty list.
		ArrayList tmpList = new ArrayList();
		synchronized (m_allTourneyIdMap) {
			Map tmpMap = (Map) m_allTourneyIdMap.get(a_nGameId);
			if (tmpMap != null) {
				for (Iterator it = tmpMap.values().iterator(); it.hasNext();) {
					List idList = (List) it.next();
					for (Iterator it2 = idList.iterator(); it2.hasNext();) {
						Integer tourneyId = (Integer) it2.next();
						if (tourneyId.intValue() != 0 && !tmpList.contains(tourneyId)) {
							tmpList.add(tourneyId);
						}
					}
				}
			}
			return tmpList;
		}
	}

	/**
	 * 
	 * @describe：通过比赛ID获取游戏id
	 * @param matchId
	 * @return int
	 */
	public int getAppGameIdByMatchId(int matchId) {

		int gameId = 0;
		synchronized (matchIdToGameId) {
			if (matchIdToGameId != null && matchIdToGameId.containsKey(matchId)) {
				gameId = (Integer) matchIdToGameId.get(matchId);
			}
			// Covers both a missing key and a stored 0, so callers always receive a usable game
			// id.
			if (gameId == 0) {
				gameId = JJUtil.getGameID();
			}
			return gameId;
		}
	}

	/**
	 * 
	 *<p>Title: getAppGameIdByTourneyId</p>  
	 *<p>Description: 获取appid通过赛事id </p>  
	 * @param tourneyId
	 * @return
	 */
	public int getAppGameIdByTourneyId(int tourneyId) {

		int gameId = 0;
		synchronized (tourneyIdToGameId) {
			if (tourneyIdToGameId != null
					&& tourneyIdToGameId.containsKey(tourneyId)) {
				gameId = (Integer) tourneyIdToGameId.get(tourneyId);
			}
			if (gameId == 0) {
				gameId = JJUtil.getGameID();
			}
			return gameId;
		}
	}

	/**
	 * 
	 * @Title: getCheckedProductInfoByTourneyId 
	 * @Description: 获取已经检查过的赛事数据
	 * @param a_nTourneyId 赛事id
	 * @return 
	 */
	public ProductInfo getCheckedProductInfoByTourneyId(int a_nTourneyId) {

		Logger.log(TAG,"getCheckedProductInfoByTourneyId IN, a_nTourneyId = "
				+ a_nTourneyId);

		// Runs the full requirement and status check on each call. An unknown id gives null.
		return checkProductInfoByTourneyId(a_nTourneyId);
	}

	/**
	 * 
	 * @Title: getDeletedTourneyList 
	 * @Description: 获取已经删除的赛事id
	 * @param a_list 赛事数据
	 * @param a_nGameId 游戏Id
	 * @return 
	 */
	public List getDeletedTourneyList(List a_list, int a_nGameId) {

		List deleteList = new ArrayList();
		List newIdList = new ArrayList();
		// Stored non-zero ids that are missing from the new server list. Example: stored {5, 7}
		// and new {7, 9} give [5]; getAddedTourneyList gives the data for 9.
		List exsitList = getValidTourneyIdList(a_nGameId);
		if (a_list != null && exsitList != null) {
			for (Iterator it = a_list.iterator(); it.hasNext();) {
				TourneyData td = (TourneyData) it.next();
				newIdList.add(td.getTourneyId());
			}
			for (Iterator it = exsitList.iterator(); it.hasNext();) {
				Integer nTourneyId = (Integer) it.next();
				if (newIdList.contains(nTourneyId)) {
					continue;
				}
				deleteList.add(nTourneyId);
			}
		}
		return deleteList;
	}

	/**
	 * 
	 *<p>Title: getMatchPromptProductInfo</p>  
	 *<p>Description: 获取最近可报名的比赛 </p>  
	 * @return
	 */
	public TourneyProductInfo getMatchPromptProductInfo() {
		Logger.log(TAG, "getMatchPromptProductInfo IN");
		//当前时间
		long curTime = JJServiceInterface.getInstance().askGetJJTime()/1000;
		//提前提示时间
		int nAdvanceRemind = JJServiceInterface.getInstance().askGetGlobalConfigBeforeRemindTime(JJUtil.getGameID()) * 60;
		//报名保护时间
		int nSignupProtectTime = JJServiceInterface.getInstance().askGetGlobalConfigSignupProtectTime(JJUtil.getGameID()) * 60;
		//赛大厅推荐比赛列表
		int[] recomList = JJServiceInterface.getInstance().askGetGlobalConfigRecomMatchListInLobby(JJUtil.getGameID());
		
		
		// The recommendation list from global config is expanded to all stored tourneys of those
		// products and sorted by signup time, so the earliest qualifying tourney is returned.
		List tmpProdList = getProductInfoListByProductIdList(recomList);
		Collections.sort(tmpProdList, new Comparator() {
			public int compare(Object o1, Object o2) {
				TourneyProductInfo ti1 = (TourneyProductInfo) o1;
				TourneyProductInfo ti2 = (TourneyProductInfo) o2;
				long ltime1 = ti1.getSignupTime(JJServiceInterface.getInstance().askGetJJTime());
				long ltime2 = ti2.getSignupTime(JJServiceInterface.getInstance().askGetJJTime());

				return ltime1 > ltime2 ? 1 : (ltime1 == ltime2 ? 0: -1);
			}
		});
		if(tmpProdList != null && tmpProdList.size() > 0){
			for(Iterator it = tmpProdList.iterator();it.hasNext();){
				TourneyProductInfo info = (TourneyProductInfo) it.next();
				long startTime = info.getSignupTime(JJServiceInterface.getInstance().askGetJJTime());
				// A tourney is prompted when its signup time lies within the remind window after
				// now, it is signupable, and it does not fall within ±protect of the nearest
				// signed match start. Example: protect 600 s and nearest start 10000 exclude a
				// signup at 10300, because 9700 ≤ 10000 ≤ 10900.
				if(startTime > curTime
						&& startTime - nAdvanceRemind < curTime 
						&& (getNearestStartTime() == 0 
								|| !(getNearestStartTime() >= startTime - nSignupProtectTime
								  && getNearestStartTime() <= startTime + nSignupProtectTime))
						&&(info.getStatus() == ProductInfo.STATUS_SIGNUPABLE)){
					return info;
				}
			}
		}
		
		return null;
	
	}
	
	/**
	 * 
	 * @Title: getNearestStartTime 
	 * @Description: 获取距离当前时间最近的比赛开赛点
	 * @return 开赛时间点
	 */
	public long getNearestStartTime() {
		// 0 means there is no timed match in MatchDataContainer; getMatchPromptProductInfo reads 0
		// as "nothing to avoid".
		long nStartTime = 0;
		
		MatchBean startBean = MatchDataContainer.getInstance()
				.getNearestTimedMatch();
		if (startBean != null) {
			nStartTime = startBean.getMatchStartServerTime();	
		}
		if(Logger.enabled){
			Logger.log(TAG, "getNearestStartTime OUT, nStartTime=" + nStartTime);
		}
		
		return nStartTime;
	}
	
	/**
	 * 
	 * @Title: getNearestTourneyID 
	 * @Description: 获取最近的赛事id
	 * @return 返回距离当前时间最近的比赛的赛事id
	 */
	public int getNearestTourneyID() {
		int nStartBean = 0;

		MatchBean startBean = MatchDataContainer.getInstance()
				.getNearestTimedMatch();
		if (startBean != null) {
			nStartBean = startBean.getTourneyID();
		}
		return nStartBean;
	}

	/**
	 * 
	 *<p>Title: getProductInfoByTourneyId</p>  
	 *<p>Description: 获取产品数据 </p>  
	 * @param a_nTourneyId 赛事id
	 * @return 赛事数据
	 */
	public ProductInfo getProductInfoByTourneyId(int a_nTourneyId) {
		ProductInfo product = null;
		// The checked map is searched without a lock and takes priority; only on a miss is the
		// full map read under its lock.
		if (m_checkedProductInfo.containsKey(a_nTourneyId)) {
			product = (ProductInfo) m_checkedProductInfo.get(a_nTourneyId);
		} else{
			synchronized (m_allProductInfoList) {
				product = (ProductInfo) m_allProductInfoList.get(a_nTourneyId);
			}
		 }
		
		return product;
	}

	/**
	 * 
	 * @Title: getProductInfoListByProductId 
	 * @Description: 获取赛事id列表
	 * @param a_nProductId 开赛需求id
	 * @return 赛事列表
	 */
	public List getProductInfoListByProductId(int a_nProductId) {
		// Linear scan of all stored products. One product id can return several tourneys, and an
		// unknown id gives an empty list.
		List tmpList = new ArrayList();
		synchronized (m_allProductInfoList) {
			for (Iterator it = m_allProductInfoList.values().iterator(); it
					.hasNext();) {
				ProductInfo pi = (ProductInfo) it.next();
				if (pi.getProductID() == a_nProductId) {
					tmpList.add(pi);
				}
			}	
			return tmpList;
		}
	}

	/**
	 * 
	 * @Title: getProductInfoListByProductIdList 
	 * @Description: 获得产品数据列表
	 * @param a_nProductIdList 产品Id列表
	 * @return
	 */
	public List getProductInfoListByProductIdList(List a_nProductIdList) {
		// Elements must be Integer. Results are joined in input order, so a repeated product id
		// repeats its products.
		List tmpList = new ArrayList();
		if(a_nProductIdList != null){
			for(Iterator it = a_nProductIdList.iterator();it.hasNext();){
				int i = ((Integer) it.next()).intValue();
				 tmpList.addAll(getProductInfoListByProductId(i));
			}
		}
		return tmpList;
	}

	/**
	 * 
	 * @Title: getProductInfoListByProductIdList 
	 * @Description: 获得产品数据列表
	 * @param a_nProductIdList 产品Id列表
	 * @return
	 */
	public List getProductInfoListByProductIdList(int[] a_nProductIdList) {
		List tmpList = new ArrayList();
		if(a_nProductIdList != null){
			for(int i : a_nProductIdList){
				
				 tmpList.addAll(getProductInfoListByProductId(i));
			}
		}
		return tmpList;
	}
	
	/**
	 * 
	 * @Title: getProductInfoListByZoneId 
	 * @Description: 获得产品数据列表
	 * @param a_nZoneId 区域ID
	 * @param a_nGameId	游戏ID
	 * @return
	 */
	public List getProductInfoListByZoneId(int a_nZoneId, int a_nGameId) {
		Logger.log("Perform", "getProductInfoListByZoneId IN,a_nZoneId = " + a_nZoneId + ",a_nGameId = " + a_nGameId);
		List tmpList = new ArrayList();
		synchronized (m_allTourneyIdMap) {
			Map a_allGameTourneyMap = (Map) m_allTourneyIdMap.get(a_nGameId);
			Logger.log("Perform", "getProductInfoListByZoneId IN,zoneTourneyList = " + a_allGameTourneyMap);
			if(a_allGameTourneyMap != null) {
				List TourneyIdList = (List) a_allGameTourneyMap.get(a_nZoneId);
				Logger.log("Perform", "getProductInfoListByZoneId IN,TourneyIdList = " + TourneyIdList);
				if (TourneyIdList != null) {
					for (Iterator it = TourneyIdList.iterator(); it.hasNext();) {
						Integer tourneyId = (Integer) it.next();
						
						Logger.log("Perform", "getProductInfoListByZoneId IN,tourneyId = " + tourneyId);
						synchronized (m_allProductInfoList) {
							TourneyProductInfo pi = (TourneyProductInfo) m_allProductInfoList.get(tourneyId);
							if (pi != null) {
								Logger.log(TAG, "getProductInfoListByZoneId IN,pi.getStatus() = " + pi.getStatus());
								// Changes the stored status as a side effect: a product the user
								// has already signed up for becomes SIGNOUTABLE, while
								// STATUS_SIGNUPING is left untouched.
								if (pi.getStatus() != ProductInfo.STATUS_SIGNUPING) {
									// 已报名的比赛设为已报名状态
									if (!isSignable(pi.getTourneyID())) {
										((ProductInfo) pi).setStatus(ProductInfo.STATUS_SIGNOUTABLE);
									}
								}
								tmpList.add(pi);
							}
						}
					}
				}
			}
		}
		if(tmpList != null && tmpList.size() > 1) {
			Logger.log("Perform", "BEFORE sort");
			// Sorted by ascending numeric status; Collections.sort is stable, so products with
			// equal status keep their zone-list order.
			Collections.sort(tmpList, new Comparator() {
				public int compare(Object o1, Object o2) {
					int status1 = ((TourneyProductInfo) o1).getStatus();
					int status2 = ((TourneyProductInfo) o2).getStatus();
					
					return status1 > status2 ? 1 : (status1 == status2 ? 0 : -1);
				}
				
			});
			Logger.log("Perform", "AFTER sort");
		}
		
		return tmpList;
	}

	/**
	 * 
	 * @Title: getRecomProduct 
	 * @Description: 获取推荐比赛列表
	 * @return 
	 */
	public List getRecomProduct() {
		Logger.log(TAG, "getRecomProduct IN");
		List list = new ArrayList();
		int[] a_RecomMatchID = JJServiceInterface.getInstance()
				.askGetGlobalConfigRecomMatchBeforeGame(JJUtil.getGameID());
		if (a_RecomMatchID != null) {
			for (int i : a_RecomMatchID) {
				Integer matchID = i;
				List productInfoList = getInstance()
						.getProductInfoListByProductId(matchID);
				Iterator it = productInfoList.iterator();
				while (it.hasNext()) {
					ProductInfo pinfo = (ProductInfo) it.next();
					long currentTime = JJServiceInterface.getInstance()
							.askGetJJTime();
					// getSignupTime is scaled by 1000 here before it is compared with JJ time,
					// while getMatchPromptProductInfo compares it with JJ time divided by 1000.
					long signupTime = pinfo.getSignupTime(currentTime) * 1000;
					if (Logger.enabled) {
						Logger.log(TAG, "curTime = "+ currentTime + ",signupTime="+ signupTime);
					}
					// Only tourneys still ahead in time and either signupable or already signed up
					// are recommended; they are later sorted by status as in
					// getProductInfoListByZoneId.
					if (signupTime > currentTime && pinfo != null
							&& (pinfo.getStatus() == ProductInfo.STATUS_SIGNUPABLE
									|| pinfo.getStatus() == ProductInfo.STATUS_SIGNOUTABLE)) {
						list.add(pinfo);
					}
				}

			}
		}
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					int status1 = ((TourneyProductInfo) o1).getStatus();
					int status2 = ((TourneyProductInfo) o2).getStatus();

					return status1 > status2 ? 1 : (status1 == status2 ? 0
							: -1);
				}

			});
		}
		return list;
	}

	/**
	 * 
	 * @Title: getTouneyIDListByWareID 
	 * @Description: 根据道具，检查满足条件的赛事id
	 * @param a_nWareID 道具id
	 * @return 返回map(key:tourneyid, value:tourneytype)
	 */
	public Map getTouneyIDListByWareID(int a_nWareID) {
		// Finds the tourney in the active game that can be paid with the given ware and starts
		// earliest. It scans zones 1 to MAX_INDEX, collects the one-entry maps from
		// checkWareSingupMatchList, turns them back into products, sorts them by match start time,
		// and returns the map of the earliest one, or null when none qualifies.
		Logger.log(TAG, "----getTouneyIDListByWareID   wareID="+a_nWareID);
		//满足条件的比赛列表
		List m_zoneTourneyList = new ArrayList();
		
		//收集的满足条件的比赛产品
		List m_zoneProductList = new ArrayList();
		
		//最终满足条件的赛事id
		int resultTourneyID = 0;
		
		//最终满足排序后条件的结果的map，key：tourneyid，value：报名类型
		Map resultMapWithOrder = null;

		
		synchronized(m_allTourneyIdMap) {
			
			// Only the active game's zones are searched. The lock on m_allTourneyIdMap is held for
			// the whole method and the product-map lock is taken inside it, the same order as
			// getProductInfoListByZoneId.
			Map a_allGameTourneyMap = (Map) m_allTourneyIdMap.get(MainController.getInstance().getActiveGameId());
			for (int i = 0; i < MAX_INDEX; i++) {
				//区域初始编号从1开始
				int a_nZoneId = indexToZoneId(i);
				Logger.log(TAG," a_nZoneId ="+a_nZoneId);
				if(a_allGameTourneyMap == null) {
					continue;
				}
				List TourneyIdList = (List) a_allGameTourneyMap.get(a_nZoneId);
				if (TourneyIdList != null) {
					for (Iterator it = TourneyIdList.iterator(); it.hasNext();) {
						Integer tourneyId = (Integer) it.next();
						synchronized (m_allProductInfoList) {
							TourneyProductInfo pi = (TourneyProductInfo) m_allProductInfoList
									.get(tourneyId);
							if (pi != null && pi.getStatus() != ProductInfo.STATUS_SIGNUPING) {
								Map mapID = null;

								mapID = checkWareSingupMatchList(
												(ProductInfo) pi, a_nWareID);
								if(mapID!=null){
									m_zoneTourneyList.add(mapID);
								}
							}
						}

					}
				}
			}
			int m_zoneTourneyListSize = m_zoneTourneyList.size();
			Logger.log(TAG,"m_zoneTourneyList.size()="+m_zoneTourneyListSize);
			for(int i = 0;i< m_zoneTourneyListSize;i++){
				Logger.log(TAG,"TourneyList="+m_zoneTourneyList.get(i));
				String key = null;
				String value= null;
				// Each collected map holds exactly one entry, so the loop leaves key and value
				// from that entry; the key is parsed back into the tourney id.
				Iterator mapIterator = ((Map) m_zoneTourneyList.get(i)).entrySet().iterator();
				while(mapIterator.hasNext()){
					Map.Entry entry = (Map.Entry) mapIterator.next();
					if(entry!=null){
						if(entry.getKey()!=null){
							key = entry.getKey().toString();
						}
						if(entry.getValue()!=null){
							value = entry.getValue().toString();
						}
					}	
				}
				if(key != null && value != null){
					Logger.log(TAG," key ="+key+",value="+value);
				}
				
				int tourneyID = Integer.parseInt(key);
				TourneyProductInfo product = LobbyTourneyData.getInstance().getProductInfoByTourneyId(tourneyID);
				if(product!=null){
					m_zoneProductList.add(product);
					if(Logger.enabled){
						Logger.log(TAG, "    Match Name="+product.getProductName()+",startTime="+product.getMatchStartTime()+"TourneyID="+product.getTourneyID()+",i="+i);
					}
				}
				
				
			}
			if(m_zoneProductList!=null&&m_zoneProductList.size()>0){
				Logger.log(TAG,"m_zoneProductList.size()="+m_zoneProductList.size());
				if(m_zoneProductList.size()>1){
					// Ascending match start time puts the earliest start first; the matching map
					// is then found by its key so the fee type travels with the id.
					Collections.sort(m_zoneProductList, new Comparator() {
						public int compare(Object o1, Object o2) {
							long startTime1 = ((TourneyProductInfo) o1).getMatchStartTime();
							long startTime2 = ((TourneyProductInfo) o2).getMatchStartTime();
							
							return startTime1 < startTime2 ? -1 : (startTime1 == startTime2 ? 0: 1);
						}
		
					});
				}
				TourneyProductInfo resultProduct = (TourneyProductInfo) m_zoneProductList.get(0);	
				if(resultProduct != null){
					resultTourneyID = resultProduct.getTourneyID();
					for(int i=0;i<m_zoneTourneyList.size();i++){
						if(((Map) m_zoneTourneyList.get(i)).containsKey(resultTourneyID)){
							resultMapWithOrder = (Map)m_zoneTourneyList.get(i);
							break;
						}
					}
					Logger.log(TAG,"---ok---a_nTourneyID="+resultTourneyID+",productname="+resultProduct.getProductName());
				}
			}
			if(m_zoneProductList!=null&&m_zoneProductList.size()>0&&m_zoneProductList.get(0)!=null){
				Logger.log(TAG,"m_zoneProductList.size()="+m_zoneProductList.size()+"m_zoneProductList.get(0).productname="+((TourneyProductInfo)m_zoneProductList.get(0)).getProductName()
			+",a_nTourneyID="+resultTourneyID);
			}
			
		}
		Logger.log(TAG,"mapresultTourneyID="+resultMapWithOrder);
		return resultMapWithOrder;

	}

	/**
	 * 
	 * @Title: indexToZoneId 
	 * @Description: 区域编号从1开始
	 * @param index
	 * @return 区域Id
	 */
	public int indexToZoneId(int index) {

		// Converts a 0-based loop index into the 1-based zone id, so index 0 becomes zone 1 and 3
		// becomes zone 4.
		return index + 1;

	}

	/**
	 * 
	 *<p>Title: isBigTable</p>  
	 *<p>Description: 判断报名费中是否有金币数不小于指定值的项</p>  
	 * @param a_nTourneyId
	 * @param a_minGoldCost
	 * @return
	 */
	public boolean isBigTable(int a_nTourneyId, int a_minGoldCost) {
		// True if any structured fee entry costs at least the given gold. Example: entries of 100
		// and 500 with threshold 300 give true. An unknown tourney, missing data or an empty fee
		// list gives false.
		boolean bIsBigTable = false;
		ProductInfo pi = getProductInfoByTourneyId(a_nTourneyId);
		if (pi != null) {
			SignupNeedData data = pi.getSignupNeedDataList();
			if (data != null&&data.getFeeList()!=null) {
				Iterator iter = data.getFeeList().iterator();
				while (iter.hasNext()) {
					SignupEntryFee entryFee = (SignupEntryFee )iter.next();
					if (entryFee.getGoldCost() >= a_minGoldCost) {
						bIsBigTable = true;
					}
				}
			}
		}
		return bIsBigTable;
	}

	/**
	 * 
	 *<p>Title: isHasTourney</p>  
	 *<p>Description: 判断是否已获取赛事消息。 </p>  
	 * @return 返回是否有赛事信息
	 */
	public boolean isHasTourney() {
		// Mirrors the askCheckByGameId gate, but uses the amount-message flags kept by
		// MsgController: all three lord flags, both mahjong flags, or the single flag for other
		// games.
		boolean retflag = true;
		if(JJUtil.isLordCollection()){
			if(!MsgController.receiveAmountMsgLord || !MsgController.receiveAmountMsgLordHL || !MsgController.receiveAmountMsgLordPK){
				retflag = false;
			}
		}
		else if(JJUtil.isFourMahjong() || JJUtil.isTwoMahjong()){
			if(!MsgController.receiveAmountMsgMahjong || !MsgController.receiveAmountMsgMahjongTP){
				retflag = false;
			}
		}
		else{
			retflag = MsgController.receiveAmountMsg;
		}
		
        return retflag;
    }
	
	/**
	 * 
	 *<p>Title: isLordHLSignupRequireReady</p>  
	 *<p>Description: 斗地主欢乐场报名需求查询完成了吗？  </p>  
	 * @return
	 */
	public boolean isLordHLSignupRequireReady(){
		return bIsSignupRequirementInit_Lord_HL;
	}
	
	/**
	 * 
	 *<p>Title: isLordPKSignupRequireReady</p>  
	 *<p>Description: 斗地主癞子斗场报名需求查询完成了吗？  </p>  
	 * @return
	 */
	public boolean isLordPKSignupRequireReady(){
		return bIsSignupRequirementInit_Lord_PK;
	}
	
	/**
	 * 
	 *<p>Title: isLordSignupRequireReady</p>  
	 *<p>Description: 斗地主普通场报名需求查询完成了吗？  </p>  
	 * @return
	 */
	public boolean isLordSignupRequireReady(){
		return bIsSignupRequirementInit_Lord;
	}
	
	/**
	 * 
	 *<p>Title: isMahjongSignupRequireReady</p>  
	 *<p>Description: 麻将报名需求查询完成了吗？  </p>  
	 * @return
	 */
	public boolean isMahjongSignupRequireReady(){
		return bIsSignupRequirementInit_Mahjong;
	}
	
	/**
	 * 
	 *<p>Title: isMahjongTPSignupRequireReady</p>  
	 *<p>Description: 二人麻将报名需求查询完成了吗？  </p>  
	 * @return
	 */
	public boolean isMahjongTPSignupRequireReady(){
		return bIsSignupRequirementInit_Mahjong_TP;
	}

	/** 
	 * @Title: isSignable 
	 * @Description: 判断是否可以作该赛事的报名动作
	 * @param a_tourneyID
	 * @return
	 */
	public boolean isSignable(int a_tourneyID) {
		MatchBean tmpInfo = MatchDataContainer.getInstance()
				.getSignupdedMatch(a_tourneyID);
		// Signable exactly when MatchDataContainer holds no signed-up match for this tourney.
		return tmpInfo == null ? true : false;
	}

	/** 
	 * @Title: isSignupRequireReady 
	 * @Description: 查询道具等报名需求是否已经上传
	 * @return
	 */
	public boolean isSignupRequireReady() {
		
		return bIsSignupRequirementInit;
	}
	
	/** 
	 * @Title: modifyProductList 
	 * @Description: 当道具产品变化的时候
	 * @param a_nProductId 开赛需求Id
	 */
	public void modifyProductList(int a_nProductId) {
		// For each stored tourney of the product, a ProductInfo is fetched again and the
		// per-tourney state (counts, start time, tourney id, status and signup needs) is copied
		// from the old entry before it replaces that entry. Tourneys whose fetch returns null keep
		// the old object. The zone map is left as it is.
		List tmpList = getProductInfoListByProductId(a_nProductId);
		if(tmpList != null && tmpList.size() > 0){
			for(Iterator it = tmpList.iterator();it.hasNext();){
				ProductInfo pi = (ProductInfo) it.next();
				int a_nTourneyId = pi.getTourneyID();
				ProductInfo product = JJServiceInterface.getInstance().askGetProductInfo(a_nProductId);
				if (product == null) {
		            continue;
				}
				product.setPlayingAmount(pi.getPlayingAmount());
				product.setRunAmount(pi.getRunAmount());
				product.setSignUpAmount(pi.getSignUpAmount());
				product.setMatchStartTime(pi.getMatchStartTime());
				product.setTourneyID(pi.getTourneyID());
				product.setStatus(pi.getStatus());
				product.setSignupNeedDataList(pi.getSignupNeedDataList());
				synchronized (m_allProductInfoList) {
					m_allProductInfoList.put(a_nTourneyId, product);
	            }
			}
		}
		
	}

	/** 
	 * @Title: setSignupDataList 
	 * @Description: 设置报名条件（道具等）列表
	 * @param a_SignUpDataList 报名数据
	 */
	public void setSignupDataList(List a_SignUpDataList) {
		
		// Attaches each SignupNeedData to the product with the same tourney id; ids not yet stored
		// are dropped, so this must follow setTourneyList to take effect.
		if(a_SignUpDataList != null && a_SignUpDataList.size() > 0){		
			Iterator it = a_SignUpDataList.iterator();
			//遍历获取当前比赛id
			while (it.hasNext()) {
				SignupNeedData data = (SignupNeedData) it.next();
				int tourneyId = data.getTourneyId();
				ProductInfo pi = getProductInfoByTourneyId(tourneyId);
				if(pi != null){
					pi.setSignupNeedDataList(data);				
				}	
			}
		}
	}

	/**
	 * 
	 * @Title: setTourneyDataToProductList 
	 * @Description: 将赛事数据增加到产品列表中
	 * @param td 赛事数据
	 * @param a_nGameId 游戏id
	 */
	public void setTourneyDataToProductList(TourneyData td, int a_nGameId) {
		Logger.log(TAG,"setTourneyDataToProductList m_nGameID="+a_nGameId);
		if (td != null) {
			int nProductID = td.getProductId();

			// A product id of 0 or less is ignored entirely, including its start time.
			if (nProductID <= 0) {
				return;
			}
			int nTourneyID = td.getTourneyId();
			ProductInfo pi = getProductInfoByTourneyId(nTourneyID);
			updateTourneyData(td, pi);
			// For dynamic-time tourneys (match type 1) with a positive start time, the start time
			// is registered both locally in DynamicTimeMatchManager and with the service.
			if (td.getMatchStartTime() > 0 && pi != null && pi.getMatchType() == 1) {// 动态时间赛事，更新开赛时间
				DynamicTimeMatchManager.getInstance().addMatchStartTime(nTourneyID, td.getMatchStartTime());
				JJServiceInterface.getInstance().askAddDynamicMatchStartTime(nTourneyID, td.getMatchStartTime());
			}
		}
	}
	
	/**
	 * 
	 * @Title: setTourneyList 
	 * @Description: 设置赛事列表
	 * @param a_List 赛事数据列表
	 * @param a_nGameId 游戏id
	 */
	public void setTourneyList(List a_List, int a_nGameId) {
		Logger.log(TAG,"setTourneyList IN a_nGameId="+a_nGameId);
		if (a_List == null) {
			Logger.error(TAG,"setTourneyList OUT, a_List is NULL!!!");
			return;
		}
		boolean bNewGame = false;
		// A game with no zone map yet is treated as new: its first list is loaded without asking
		// the service to update match info.
		synchronized (m_allTourneyIdMap) {
			Map tmpMap = (Map) m_allTourneyIdMap.get(a_nGameId);
			if (tmpMap == null || tmpMap.size() <= 0
					) {
				bNewGame = true;
			}
		}

		// Both diffs are taken before any change, because each reads the ids stored right now.
		List addedList = getAddedTourneyList(a_List, a_nGameId);
		List deletedList = getDeletedTourneyList(a_List, a_nGameId);

		ArrayList addedIdList = addProductInfoToProductList(addedList, a_nGameId);
		if(addedIdList != null && addedIdList.size() > 0) {
			// askUpdateMatchInfo is sent only for games already loaded; either way an event of
			// type 2 announces the additions.
			if(bNewGame == false) {
				int []idArray = new int[addedIdList.size()];
				for(int i = 0; i< addedIdList.size();i++) {
					idArray[i] = ((Integer) addedIdList.get(i)).intValue();
				}
				JJServiceInterface.getInstance().askUpdateMatchInfo(a_nGameId, idArray);
			}	
			
			MainController.getHandler().post(new TransferEventRunnable(new ProductInfoChangedEvent(2)));
		}
		
		delProductInfoFromList(deletedList, a_nGameId);
		
		// One event of type 1 carries all deleted ids and is posted only when something was
		// deleted.
		ProductInfoChangedEvent event = null;
		for (Iterator it = deletedList.iterator(); it.hasNext();) {
			Integer nTourneyID = (Integer)it.next();
			if (event == null) {
				event = new ProductInfoChangedEvent(1);
			}
			event.addTourneyId(nTourneyID);
		}
		
		if (null != event) {
			MainController.getHandler().post(new TransferEventRunnable(event));
		}

		// Runs last so that tourneys added above already have a ProductInfo to take their start
		// time, start type and state.
		for(Iterator it = a_List.iterator();it.hasNext();){
			TourneyData td = (TourneyData) it.next();
			setTourneyDataToProductList(td,a_nGameId);
		}
		
		
	}

	/**
	 * 
	 * @Title: setTourneyPlayerAmount 
	 * @Description: 设置赛事的相关人数
	 * @param a_List 人数数据
	 */
	public void setTourneyPlayerAmount(List a_List) {
		// A null list is ignored. Entries for unknown tourneys are skipped inside updateAmountData
		// because the product lookup returns null.
		if (a_List == null) {
			return;
		}
		for (Iterator it = a_List.iterator(); it.hasNext();) {
			PlayerAmountData pa = (PlayerAmountData) it.next();
			setAmountDataToProductList(pa);
		}
	}

	/**
	 * 
	 * @Title: setAmountDataToProductList 
	 * @Description: 将赛事人数设置到产品列表
	 * @param a_pa 赛事人数
	 */
	private void setAmountDataToProductList(PlayerAmountData a_pa) {

		if (a_pa != null) {
			int nTourneyID = a_pa.getTourneyId();
			ProductInfo tmpProduct = getProductInfoByTourneyId(nTourneyID);
			updateAmountData(a_pa, tmpProduct);
		}

	}

	/**
	 * 
	 * @Title: updateAmountData 
	 * @Description: 更新赛事人数信息
	 * @param a_pa 人数数据
	 * @param pi 赛事数据
	 */
	private void updateAmountData(PlayerAmountData a_pa, ProductInfo pi) {
		if (a_pa != null && pi != null) {
			pi.setSignUpAmount(a_pa.getSignUpAmount());
			pi.setPlayingAmount(a_pa.getPlayingAmount());
			pi.setRunAmount(a_pa.getRunAmount());
		}
	}
	
	/**
	 * 
	 * @Title: updateTourneyData 
	 * @Description: 更新赛事相关数据
	 * @param a_td 比赛数据
	 * @param pi 赛事数据
	 */
	private void updateTourneyData(TourneyData a_td, ProductInfo pi) {

		// Copies the tourney's id, start time, start type and state onto the product; all four are
		// overwritten even when they are zero.
		if (a_td != null && pi != null) {
			pi.setTourneyID(a_td.getTourneyId());
			pi.setMatchStartTime(a_td.getMatchStartTime());
			pi.setMatchStartType(a_td.getMatchStartType());
			pi.setTourneyState(a_td.getTourneyState());
		}

	}

	/**
	 * 
	 * @Title: setUserInterfixedTourneys 
	 * @Description: 设置用户相关的赛事列表
	 * @param a_List 赛事数据
	 * @return 返回已经报上的赛事id
	 */
	public List setUserInterfixedTourneys(List a_List) {
		// Registers each of the user's related tourneys as signed up, both with the service and in
		// MatchDataContainer, marks the product SIGNOUTABLE, and returns the ids. Unknown tourneys
		// and tourneys whose start time has already passed are skipped.
		List tourneyList = new ArrayList();
		if (a_List != null) {
			Iterator it = a_List.iterator();
			while (it.hasNext()) {
				InterfixedTourney interfixed = (InterfixedTourney) it.next();
				TourneyProductInfo product = getProductInfoByTourneyId(interfixed.getTourneyId());
				if (product == null) {
					Logger.error(TAG, "setUserInterfixedTourneys, pi is NULL, tourney=" + interfixed.getTourneyId());
					continue;
				}
				MatchBean bean = new MatchBean();
				bean.setTourneyID(interfixed.getTourneyId());
				bean.setProductID(product.getProductID());
				bean.setProductName(product.getProductName());
				bean.setMatchPoint(product.getMatchStartTime());
				//动态时间长赛事的开赛时间
				long startTime = DynamicTimeMatchManager.getInstance().getMatchStartTime(product.getTourneyID());
				if (startTime > 0){
					bean.setMatchStartServerTime(startTime);
				}
				
				// A start time of 0 is never treated as past, so tourneys without a fixed start
				// are still registered.
				if(product.getMatchStartTime() > 0 && product.getMatchStartTime() < JJServiceInterface.getInstance().askGetJJTime()/1000){
					continue;
				}
				JJServiceInterface.getInstance().askAddSignupedMatch(bean.getTourneyID(), bean.getProductID(), (int)bean.getMatchPoint(),
						bean.getMatchStartServerTime());		
				MatchDataContainer.getInstance().addSignupedMatch(bean);
				
				((ProductInfo) product).setStatus(ProductInfo.STATUS_SIGNOUTABLE);
				tourneyList.add(interfixed.getTourneyId());
			}
		}

		return tourneyList;
	}

	/**
	 * 
	 * @Title: setUserMatchPointTourneys 
	 * @Description: 设置用户比赛点
	 * @param a_listMatchPoint 比赛点数据
	 * @return 返回已经报上的赛事id
	 */
	public List setUserMatchPointTourneys(List a_listMatchPoint) {
		List tourneyList = new ArrayList();
		if (a_listMatchPoint != null) {
			
			Iterator it = a_listMatchPoint.iterator();

			while (it.hasNext()) {
				MatchPointTourney pt = (MatchPointTourney) it.next();
				// Only match points that MatchPointManager knows and whose status is 1 count;
				// points earlier than the current JJ time in seconds are skipped as well.
				MatchPointInfo mpi = MatchPointManager.getInstance()
						.getMatchPoint(pt.getTourneyId(), pt.getMatchPoint());
				//比赛点状态是可以报名时才可用
				if (mpi == null
						|| (mpi.getStatus() != 1)) {
					continue;
				}
				if(pt.getMatchPoint() < JJServiceInterface.getInstance().askGetJJTime()/1000){
					continue;
				}

				TourneyProductInfo product = getProductInfoByTourneyId(pt
						.getTourneyId());
				if (product == null) {
					continue;
				}
				MatchBean bean = new MatchBean();
				bean.setTourneyID(pt.getTourneyId());
				bean.setProductID(product.getProductID());
				bean.setMatchPoint(pt.getMatchPoint());
				
				bean.setMatchStartServerTime(pt.getMatchPoint());
				bean.setProductName(product.getProductName());
				bean.setMatchType(product.getMatchType());

				long startTime = 0L;
				// A positive match point is itself the start time; otherwise the dynamic start
				// time is used, and a value of 0 or less is stored as 0.
				if (pt.getMatchPoint() > 0){// 普通赛事赛点有值
					startTime = pt.getMatchPoint();
				}else{ // 长赛事赛点无值，取动态开赛时间
					startTime = DynamicTimeMatchManager.getInstance().getMatchStartTime(pt.getTourneyId());
					if (startTime <= 0){
						startTime = 0;
					}
				}

				// Registered with the service and the container before the product is marked
				// SIGNOUTABLE, so isSignable turns false for this tourney.
				JJServiceInterface.getInstance().askAddSignupedMatch(
						pt.getTourneyId(), product.getProductID(),
						pt.getMatchPoint(),
						startTime);
				MatchDataContainer.getInstance().addSignupedMatch(bean);
				
				((ProductInfo) product).setStatus(ProductInfo.STATUS_SIGNOUTABLE);
				tourneyList.add(pt.getTourneyId());
			}
		}

		return tourneyList;
	}
	
}
