/*
 * Holds the display and sign-up data for one match entry: name, time, rewards, product and tourney
 * ids, sign-up state, and a list of entry fees with a selected index. Most values go in through
 * setters and come out through getters unchanged. setEntryFeeList picks the first usable fee as
 * the selected index, and getEntryFeeSignUpType reads the type of the fee at that index, returning
 * -1 when no valid fee is selected. The match type is not returned directly; three boolean checks
 * compare it against 0, 1 and 2.
 */
package cn.jj.mobile.common.data;

import cn.jj.service.data.model.EntryFeeItem;

import java.util.ArrayList;
import java.util.List;

public class MatchItemData {
	public final static int TYPE_GOLD = 1;
	public final static int TYPE_ITEM = 0;
	public final static int TYPE_LEAF = 2;

	/**
	 * These three values match the 0/1/2 codes documented on m_nSignUpType, but setSignUpType and
	 * setIconType store any int without checking it against these constants.
	 */
	public final static int TYPE_SIGN_UP = 1;
	public final static int TYPE_SIGN_UP_DISABLE = 0;
	public final static int TYPE_UNSIGN_UP = 2;
	/**
	 * 比赛类型
	 * 0-定时赛，1-定局赛，2-擂台
	 */
	private int m_nMatchType;

	/**
	 * 比赛名称
	 */
	private String m_strName = null;
	/**
	 * 比赛时间
	 */
	private String m_strTime = null;
	/**
	 * 滚动金额
	 */
	private int m_nAmount = 0;
	/**
	 * 冠军奖励
	 */
	private String m_strReward1 = null;

	/**
	 * 报名情况
	 */
	private String m_strSignUpState = null;
	/**
	 * 商品ID
	 */
	private int m_nProductId = 0;
	/**
	 * 赛事ID
	 */
	private int m_nTourneyId = 0;

	/**
	 * 报名类型 0-不可报名，1-可报名，2-未开始报名
	 */
	private int m_nSignUpType = 0;

	/**
	 * 图标类型
	 */
	private int m_nIconType = 0;

	/**
	 * 报名费用
	 */
	private ArrayList m_EntryFeeList = null;
	/**
	 * Index into m_EntryFeeList of the selected fee, where -1 means none is selected;
	 * getEntryFeeSignUpType turns any index outside the list into -1.
	 */
	private int m_nEntryFeeIndex = -1;
	/**
	 * 需要什么才能报名
	 */
	private List signUpNeedList = null;

	/**
	 * A类比赛
	 */
	private boolean m_bAClass = false;

	/**
	 * 推荐颜色
	 */
	private int m_nColor = 0;

	/**
	 * 提示可能收费
	 */
	private boolean isHintCharge = false;
	/**
	 * 品牌
	 */
	private String m_strBrand = null;
	/**
	 * 最少玩家
	 */
	private int m_nMinPlayer = 0;
	/**
	 * 是否有满足报名资格
	 */
	private boolean m_bQualifiedToSignup = true;

	public int getAmount() {
		return m_nAmount;
	}

	public String getBrand() {
		return m_strBrand;
	}

	public int getColor() {
		return m_nColor;
	}

	public int getEntryFeeIndex() {
		return m_nEntryFeeIndex;
	}

	public ArrayList getEntryFeeList() {
		return m_EntryFeeList;
	}

	/**
	 * Checks the bounds at read time because setEntryFeeIndex stores any value, so an index of 3
	 * with a three-element list returns -1 instead of throwing. A missing list, a bad index and a
	 * null element all give the same -1.
	 */
	public int getEntryFeeSignUpType() {
		if (m_EntryFeeList == null || m_nEntryFeeIndex < 0
				|| m_nEntryFeeIndex >= m_EntryFeeList.size()) {
			return -1;
		}

		EntryFeeItem item = (EntryFeeItem) m_EntryFeeList.get(m_nEntryFeeIndex);
		if (item != null) {
			return item.getType();
		} else {
			return -1;
		}
	}

	public int getIconType() {
		return m_nIconType;
	}

	public int getMinPlayer() {
		return m_nMinPlayer;
	}

	public String getName() {
		return m_strName;
	}

	public int getProductId() {
		return m_nProductId;
	}

	public String getReward1() {
		return m_strReward1;
	}

	public List getSignUpNeedList() {
		return signUpNeedList;
	}

	public int getSignUpType() {
		return m_nSignUpType;
	}

	public String getSignupState() {
		return m_strSignUpState;
	}

	public String getTime() {
		return m_strTime;
	}

	public int getTourneyID() {
		return m_nTourneyId;
	}

	public boolean isAClass() {
		return m_bAClass;
	}

	public boolean isHintCharge() {
		return isHintCharge;
	}

	/**
	 * These three checks cover the 0/1/2 codes of m_nMatchType; any other stored value makes all
	 * three false.
	 */
	public boolean isIsFixed() {
		return m_nMatchType == 1;
	}

	public boolean isIsTimely() {
		return m_nMatchType == 0;
	}

	public boolean isIsland() {
		return m_nMatchType == 2;
	}

	/**
	 * The field starts as true, so a match counts as qualified until setIsQualifiedToSignUp(false)
	 * is called.
	 */
	public boolean isQualifiedToSignUp() {
		return m_bQualifiedToSignup;
	}

	public void setAClass(boolean bAClass) {
		this.m_bAClass = bAClass;
	}

	public void setAmount(int nAmount) {
		this.m_nAmount = nAmount;
	}

	public void setBrand(String strBrand) {
		this.m_strBrand = strBrand;
	}

	public void setColor(int nColor) {
		this.m_nColor = nColor;
	}

	public void setEntryFeeIndex(int nEntryFeeIndex) {
		m_nEntryFeeIndex = nEntryFeeIndex;
	}

	/**
	 * A null or empty list returns early and leaves the previous list and index in place, so this
	 * method cannot clear an existing fee list.
	 */
	public void setEntryFeeList(ArrayList entryFeeList) {
		if (entryFeeList == null || entryFeeList.size() <= 0) {
			return;
		}
		this.m_EntryFeeList = entryFeeList;
		// The index is reset before the search so a selection made for an earlier list never
		// carries over to the new one.
		m_nEntryFeeIndex = -1;
		// Selects the first useable fee. If no fee is useable, the index stays -1.
		for (int i = 0; i < entryFeeList.size(); i++) {
			// Each element must be a non-null EntryFeeItem, because getUseable is called on it
			// directly. For example, with [not usable, usable, usable] the loop stops at the first
			// usable fee and the index becomes 1.
			EntryFeeItem item = (EntryFeeItem) entryFeeList.get(i);
			if (item.getUseable()) {
				setEntryFeeIndex(i);
				break;
			}
		}
	}

	public void setHintCharge(boolean isHintCharge) {
		this.isHintCharge = isHintCharge;
	}

	public void setIconType(int nIconType) {
		this.m_nIconType = nIconType;
	}

	public void setIsQualifiedToSignUp(boolean bQualified) {
		this.m_bQualifiedToSignup = bQualified;
	}

	/**
	 * m_nMatchType starts at 0, so isIsTimely returns true until this setter is called with
	 * another value.
	 */
	public void setMatchType(int nType) {
		this.m_nMatchType = nType;
	}

	public void setMinPlayer(int nMinPlayer) {
		this.m_nMinPlayer = nMinPlayer;
	}

	public void setName(String strName) {
		this.m_strName = strName;
	}

	public void setProductId(int nProductId) {
		this.m_nProductId = nProductId;
	}

	public void setReward1(String strReward1) {
		this.m_strReward1 = strReward1;
	}

	public void setSignUpNeedList(List signUpNeedList) {
		this.signUpNeedList = signUpNeedList;
	}

	public void setSignUpType(int nSignUpType) {
		this.m_nSignUpType = nSignUpType;
	}

	public void setSignupState(String strSignupState) {
		this.m_strSignUpState = strSignupState;
	}

	public void setTime(String strTime) {
		this.m_strTime = strTime;
	}

	public void setTourneyID(int nTourneyId) {
		this.m_nTourneyId = nTourneyId;
	}
}
