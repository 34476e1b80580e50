/*
 * Describes one tourney product as shown for sign-up: identity, counts, player limits, fees, award
 * schema, categories and status, nearly all as plain fields. Three methods work out the start time
 * of a fixed-time match by asking the MatchPointManager singleton for the last match point of
 * tourneyID at the given server time, falling back to getMatchStartTime(). getStartTimeString also
 * rewrites status and the cannot-sign-up reason when no usable time is found, so calling it
 * changes what getStatus returns. Products compare by serial, and clone copies a chosen subset of
 * fields into a new plain ProductInfo.
 */
package cn.jj.service.data.model;

import cn.jj.service.data.db.MatchAwardItem;
import cn.jj.service.data.lobby.MatchPointManager;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.protocol.message.SignupNeedData;
import cn.jj.service.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements TourneyProductInfo, Cloneable{
	private static final String TAG = "ProductInfo";
	
	/**
	 * Status codes held in status. getStartTime acts only on STATUS_SIGNOUTABLE, and
	 * getStartTimeString falls back to STATUS_WAITING_DATA.
	 */
	public static final int STATUS_WAITING_DATA = 0;
	public static final int STATUS_SIGNUPABLE = 1;
	public static final int STATUS_OUT_OF_REQUIREMENT = 2;
	public static final int STATUS_SIGNOUTABLE = 4;
	public static final int STATUS_STARTED = 5;
	public static final int STATUS_SIGNUPING = 6;
	public static final int STATUS_SIGNOUTING = 7;
	
	/**
	 * Values for matchType; only MATCH_TYPE_FIXED leads the time methods to consult match points.
	 */
	public static final int MATCH_TYPE_TIMELY = 0;
	public static final int MATCH_TYPE_FIXED = 1;
	public static final int MATCH_TYPE_ISLAND = 2;//荒岛比赛

	/**
	 * Values for m_nType, set through setType; nothing in this class branches on them.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_RECOM = 1;
	public static final int TYPE_FREQ = 2;
	public static final int TYPE_FAVOUR = 3;

	private int productID;
	private int tourneyID;
	private String productName;
	private int gameID;
	private int status;
	private String signupRequirement;
	/**
	 * Starts with a default reason and is overwritten by getStartTimeString when sign-up must wait
	 * for data.
	 */
	private String cannotSignReson = "比赛未开始报名";
	private int serial;
	private int nSignUpAmount = 0;
	private int nPlayingAmount = 0;
	private int nRunAmount = 0;
	private int minPlayers;
	private int maxPlayers;
	private boolean anonymouseFree;
	
	private long m_lMatchStartTime = 0;
	private int m_nMatchStartType = 0;
	private int m_nTourneyState = 0;
	private int m_nType = 0;
	private String m_strMatchIntro = null;
	private boolean m_bAClass = false;
	/**
	 * 比赛颜色
	 */
	private int m_nColor = 0;
	private List m_RecommendList = new ArrayList();

	private int matchType;// 比赛类型，0:即时赛,1:定时赛,2：荒岛赛
	private String m_strSignupFee = null;
	private int hot;
	private SignupNeedData signupNeedDataList = null;
	private int m_minGoldCost = 0;
	private String m_strBrand = null;
	/**
	 * One flag per category, addressed 1-based by containCategory.
	 */
	private boolean[] m_Categorys = null;
	private int desk;

	/**
	 * Kept in insertion or given order; addEntryFee and clearEntryFee both recreate the list if it
	 * was set to null.
	 */
	private ArrayList entryFee = new ArrayList();
	private ArrayList awardSchema = new ArrayList();
	private int category;
	
	private List signUpNeedList = new ArrayList();

	public ProductInfo() {
		
	}

	/**
	 * Appends to the award list; if setAwardSchema put null there, the item is dropped without
	 * error.
	 */
	public void addAwardSchema(MatchAwardItem _awardSchema) {
		if (this.awardSchema != null) {
			this.awardSchema.add(_awardSchema);
		}
		return;
	}

	/**
	 * Inserts at index when 0 <= index <= size, shifting later items; any other index appends. For
	 * example, with two fees, index 1 puts the new fee between them, while index 5 or -1 adds it
	 * at the end.
	 */
	public void addEntryFee(EntryFeeItem _entryFee, int index) {
		if (this.entryFee == null)
			this.entryFee = new ArrayList();
		if (this.entryFee != null) {
			if (index >= 0 && index <= this.entryFee.size()) {
				this.entryFee.add(index, _entryFee);
			} else {
				this.entryFee.add(_entryFee);
			}
		}
		return;
	}

	/**
	 * Leaves entryFee as an empty, non-null list whether or not it was null before.
	 */
	public void clearEntryFee() {
		if (this.entryFee != null) {
			this.entryFee.clear();
		} else {
			this.entryFee = new ArrayList();
		}
		return;
	}

	/**
	 * Builds a new ProductInfo, not a subclass instance, so a MatchBean's match fields are not
	 * carried over. entryFee, awardSchema and the category array are shared by reference, so later
	 * changes through either object show in both. Fields not set below, such as color, intro,
	 * signup fee, minimum gold cost and the need lists, keep their defaults in the copy.
	 */
	@Override
	public ProductInfo clone() {
		ProductInfo newInfo = new ProductInfo();
		newInfo.setProductID(productID);
		newInfo.setTourneyID(tourneyID);
		newInfo.setProductName(productName);
		newInfo.setGameID(gameID);
		newInfo.setStatus(status);
		newInfo.setSignupRequirement(signupRequirement);
		newInfo.setCannotSignReson(cannotSignReson);
		newInfo.setSerial(serial);
		newInfo.setSignUpAmount(nSignUpAmount);
		newInfo.setPlayingAmount(nPlayingAmount);
		newInfo.setRunAmount(nRunAmount);
		newInfo.setMatchType(matchType);
		newInfo.setEntryFee(entryFee);
		newInfo.setAwardSchema(awardSchema);
		newInfo.setMinPlayers(minPlayers);
		newInfo.setMaxPlayers(maxPlayers);
		newInfo.setHot(hot);
		newInfo.setAnonymouseFree(anonymouseFree);
		newInfo.setMatchStartTime(m_lMatchStartTime);
		newInfo.setMatchStartType(m_nMatchStartType);
		newInfo.setTourneyState(m_nTourneyState);
		newInfo.setType(m_nType);
		newInfo.setDesk(desk);
		newInfo.setBrand(m_strBrand);
		newInfo.setCategorys(m_Categorys);
		return newInfo;
	}

	/**
	 * @param info
	 *            一个比较对象，不能为null
	 * @return 比较结果，-1-小于，0-等于，1-大于
	 */
	public int compareTo(TourneyProductInfo info) {
		// Orders by serial alone: serial 3 against 5 gives -1, 5 against 3 gives 1, and equal
		// serials give 0 whatever the other fields hold. A null info throws NullPointerException.
		if (this.serial > info.getSerial()) {
			return 1;
		} else if (this.serial < info.getSerial()) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Casts to TourneyProductInfo, so any other type throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return compareTo((TourneyProductInfo) obj);
	}

	/**
	 * The index is 1-based: index 1 reads m_Categorys[0]. An index of 0, a negative index, one
	 * past the end, or a null array all give false.
	 */
	public boolean containCategory(int index) {
		if (m_Categorys != null) {
			if (index > 0 && index <= m_Categorys.length) {
				return m_Categorys[index - 1];
			}
		}
		return false;
	}

	public ArrayList getAwardSchema() {
		return awardSchema;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getBrand()
	 */
	public String getBrand() {
		return m_strBrand;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getCannotSignReson()
	 */
	public String getCannotSignReson() {
		return cannotSignReson;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getColor()
	 */
	public int getColor() {
		return m_nColor;
	}

	public int getDesk() {
		return desk;
	}

	public ArrayList getEntryFee() {
		return entryFee;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getGameID()
	 */
	public int getGameID() {
		// Logs every read when debug logging is on.
		if (Logger.DEBUG) {
			Logger.log(TAG, "getGameID gameID=" + this.gameID);
		}
		return gameID;
	}

	public int getHot() {
		return hot;
	}

	public String getMatchIntro() {
		return m_strMatchIntro;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getMatchStartTime()
	 */
	public long getMatchStartTime() {
		return m_lMatchStartTime;
	}

	public int getMatchStartType() {
		return m_nMatchStartType;
	}

	public int getMatchType() {
		return matchType;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public int getMinGoldCost() {
		return m_minGoldCost;
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	/**
	 * Gives a range when the maximum exceeds the minimum, else the minimum alone: 4 and 6 give
	 * "4-6", while 4 and 4 (or 4 and 0) give "4".
	 */
	public String getPersonLimit() {
		if (maxPlayers > minPlayers)
			return minPlayers + "-" + maxPlayers;
		return (minPlayers + "");
	}

	public int getPlayingAmount() {
		return nPlayingAmount;
	}

	public int getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public List getRecommendList() {
		return m_RecommendList;
	}

	public int getRunAmount() {
		return nRunAmount;
	}

	public int getSerial() {
		return serial;
	}

	public int getSignUpAmount() {
		return nSignUpAmount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getSignUpNeedList()
	 */
	public List getSignUpNeedList() {
		return signUpNeedList;
	}

	public String getSignupFee() {
		return m_strSignupFee;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getSignupNeedDataList()
	 */
	public SignupNeedData getSignupNeedDataList() {
		return signupNeedDataList;
	}

	public String getSignupRequirement() {
		return signupRequirement;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getSignupTime(long)
	 */
	public long getSignupTime(long nowServerTime) {
		// Stays 0 unless the match is fixed-time with a positive tourneyID.
		long rc = 0;
		if (matchType == MATCH_TYPE_FIXED && tourneyID > 0) {
			MatchPointInfo mp = MatchPointManager.getInstance()
					.getLastMatchPoint(tourneyID, nowServerTime);
			// A point found with a non-positive time leaves 0. With no point at all, the start
			// time is used only if the manager holds nothing for this tourney; otherwise the
			// result stays 0.
			if (mp != null) {
				if (mp.getLastMatchTime() > 0) {
					rc = mp.getLastMatchTime();
				}
			} else {
				if (!MatchPointManager.getInstance().conainMatch(tourneyID)) {
					// 没收到比赛积分,使用开赛时间
					rc = getMatchStartTime();
				}
			}
		}
		return rc;
	}

	public long getStartTime(long nowServerTime) {
		long rc = 0;
		if (Logger.VERBOSE) {
			Logger.log(TAG, "getStartTime IN, status="+status+", matchType="+matchType+", tourneyID="+tourneyID);
		}
		// Unlike getSignupTime, this also requires STATUS_SIGNOUTABLE. When no match point is
		// found it uses getMatchStartTime() without checking whether the manager knows the
		// tourney.
		if (status == STATUS_SIGNOUTABLE && matchType == MATCH_TYPE_FIXED
				&& tourneyID > 0) {
			MatchPointInfo mp = MatchPointManager.getInstance()
					.getLastMatchPoint(tourneyID, nowServerTime);
			if (mp != null) {
				Logger.log(TAG, "getStartTime IN, mp != NULL");
				if (mp.getLastMatchTime() > 0) {
					rc = mp.getLastMatchTime();
					if (Logger.VERBOSE) {
						Logger.log(TAG, "getStartTime IN, matchPoint="+rc);
					}
				}
			} else {
				Logger.log(TAG, "getStartTime IN, mp == NULL");
				rc = getMatchStartTime();
			}
		}
		return rc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#getStartTimeString(long)
	 */
	public String getStartTimeString(long nowServerTime) {
		// Stays "" for a fixed-time match with no usable time or a non-positive tourneyID.
		String strTime = "";
		if (matchType == MATCH_TYPE_FIXED) {
			if (tourneyID > 0) {
				MatchPointInfo mp = MatchPointManager.getInstance()
						.getLastMatchPoint(tourneyID, nowServerTime);
				long time = 0;
				if (mp != null) {
					if (mp.getLastMatchTime() > 0) {
						time = mp.getLastMatchTime();
					}
				} else {
					// If the manager knows the tourney but has no current point, data is pending,
					// so the product is marked not ready for sign-up.
					if (!MatchPointManager.getInstance().conainMatch(tourneyID))
					{
						// 没收到比赛积分,使用开赛时间
						time = getMatchStartTime();
					} else {
						// 当前没有积分数据
						status = STATUS_WAITING_DATA;
						cannotSignReson = "该比赛暂时不能报名。";
					}
				}
				// Formats the time against nowServerTime. A result rejected by the check below is
				// cleared and puts the product back to waiting for data, the same as a missing
				// point.
				if (time > 0) {
					strTime = TimeUtil.formatTime(time,
							nowServerTime);
					// 含有 "2009" 的时间视为无效
					if (strTime.indexOf("2009") >= 0) {
						strTime = "";
						status = STATUS_WAITING_DATA;
						cannotSignReson = "该比赛暂时不能报名。";
					}
				}

			}
		} else {
			// Matches that are not fixed-time get a fixed label without consulting match points.
			strTime = "即时";
		}
		return strTime;
	}

	public int getStatus() {
		return status;
	}

	public int getTourneyID() {
		return tourneyID;
	}

	public int getTourneyState() {
		return m_nTourneyState;
	}

	public int getType() {
		return m_nType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#isAClass()
	 */
	public boolean isAClass() {
		return m_bAClass;
	}

	public boolean isAnonymouseFree() {
		return anonymouseFree;
	}

	public void setAClass(boolean _class) {
		m_bAClass = _class;
		return;
	}

	public void setAnonymouseFree(boolean _anonymouseFree) {
		anonymouseFree = _anonymouseFree;
	}

	public void setAwardSchema(ArrayList awardSchema) {
		this.awardSchema = awardSchema;
	}

	public void setBrand(String _brand) {
		m_strBrand = _brand;
	}

	public void setCannotSignReson(String reson) {
		cannotSignReson = reson;
		return;
	}

	public void setCategorys(boolean[] allCategory) {
		m_Categorys = allCategory;
	}

	public void setColor(int _color) {
		m_nColor = _color;
	}

	public void setDesk(int desk) {
		this.desk = desk;
	}

	public void setEntryFee(ArrayList entryFee) {
		this.entryFee = entryFee;
	}

	public void setGameID(int _gameID) {
		// Logs every write when debug logging is on.
		if (Logger.DEBUG) {
			Logger.log(TAG, "setGameID gameID=" + _gameID);
		}
		this.gameID = _gameID;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setMatchIntro(String intro) {
		this.m_strMatchIntro = intro;
		return;
	}

	public void setMatchStartTime(long _matchStartTime) {
		m_lMatchStartTime = _matchStartTime;
	}

	public void setMatchStartType(int _matchStartType) {
		m_nMatchStartType = _matchStartType;
	}

	public void setMatchType(int type) {
		this.matchType = type;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public void setMinGoldCost(int _minGoldCost) {
		m_minGoldCost = _minGoldCost;
	}

	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}

	public void setPlayingAmount(int playingAmount) {
		this.nPlayingAmount = playingAmount;
	}

	public void setProductID(int productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Replaces the list reference; passing null leaves getRecommendList returning null.
	 */
	public void setRecommendList(List recomList) {
		m_RecommendList = recomList;
	}

	public void setRunAmount(int runAmount) {
		this.nRunAmount = runAmount;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setSignUpAmount(int signUpAmount) {
		this.nSignUpAmount = signUpAmount;
	}

	public void setSignUpNeedList(List signUpNeedList) {
		this.signUpNeedList = signUpNeedList;
	}

	public void setSignupFee(String _strFee) {
		m_strSignupFee = _strFee;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.jj.service.tourney.api.TourneyProductInfo#setSignupNeedDataList(SignupNeedData)
	 */
	public void setSignupNeedDataList(SignupNeedData _needData) {
		signupNeedDataList = _needData;
	}

	public void setSignupRequirement(String signupRequirement) {
		this.signupRequirement = signupRequirement;
	}

	/**
	 * A value set here can be overwritten by getStartTimeString when it finds no usable time.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTourneyID(int tourneyID) {
		this.tourneyID = tourneyID;
	}

	public void setTourneyState(int _tourneyState) {
		m_nTourneyState = _tourneyState;
	}

	public void setType(int _type) {
		m_nType = _type;
	}

}
