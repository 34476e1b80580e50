/*
 * Holds one charge option, with its price in yuan, gold and promotion gold, two SDK codes and a
 * description, plus getters that convert units.
 */
package cn.jj.mobile.common.pay.g10010.controller;

public class WoVacItem {
	public WoVacItem(int aMoney, int aGold, int aPromotionGold, String aConsumeCode, String aCustomCode, String aDesc){
		mMoney = aMoney;
		mGold = aGold;
		mPromotionGold = aPromotionGold;
		mConsumeCode = aConsumeCode;
		mDescription = aDesc;
		mCustomeCode = aCustomCode;
	}
	
	public int getMoney(){
		return mMoney * 100;
	}
	public int getMoneyYuan(){
		return mMoney;
	};
	/**
	 * Integer division, e.g. 2700 gold with no promotion gives 27.
	 */
	public int getTotalGold(){
		return (mGold + mPromotionGold) / 100;
	}
	
	public int mMoney;
	public int mGold;
	public int mPromotionGold;
	public String mConsumeCode;
	public String mCustomeCode;
	public String mDescription;	
}
