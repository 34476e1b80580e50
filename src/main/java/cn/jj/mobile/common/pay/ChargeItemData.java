/*
 * Plain holder for one charge option, filled field by field from a PayItem by
 * ChargeListViewController.setViewData; no field is checked or derived here.
 */
package cn.jj.mobile.common.pay;

public class ChargeItemData {
	private int gold;
	/**
	 * Holds the PayItem icon id, not an image itself.
	 */
	private int img;
	// 充值的人民币
	private int money;
	private int schemeId;
	private String note;
	private int endMid;

	public int getEndMid() {
		return endMid;
	}

	public int getGold() {
		return gold;
	}

	public int getImg() {
		return img;
	}

	public int getMoney() {
		return money;
	}

	public String getNote() {
		return note;
	}

	public int getSchemeId() {
		return schemeId;
	}

	public void setEndMid(int a_nEndMid) {
		endMid = a_nEndMid;
	}

	public void setGold(int a_nGold) {
		gold = a_nGold;
	}

	public void setImg(int a_nImg) {
		img = a_nImg;
	}

	public void setMoney(int a_nMoney) {
		money = a_nMoney;
	}

	public void setNote(String a_strNote) {
		note = a_strNote;
	}

	public void setSchemeId(int a_nSchemeId) {
		schemeId = a_nSchemeId;
	}
}
