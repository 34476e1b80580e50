/*
 * Plain holder for a ware's descriptive fields: id, name, intro, merit, explanation, compose flag,
 * exchange prize type and description, and icon URL. Unlike the parcelable beans it has no Parcel
 * support. The class declares type constants, but none of its methods refer to them.
 */
package cn.jj.service.data.model;

/**
 * 商品基类
 * 
 * 
 */
public class WareInfo {

	/**
	 * The WARE_TYPE_* values are not used by this class, and no field here holds one.
	 */
	public static final int WARE_TYPE_GENERAL = 0;
	public static final int WARE_TYPE_IN_COMMON_USE = 1;// 常用

	/**
	 * setExchangePrizeType accepts any int and checks it against none of these TYPE_* codes. The
	 * default prize type of 0 equals TYPE_NONE.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_CARD_PASSWORD = 1;// 卡号充值
	public static final int TYPE_REAL_OBJECT = 2;// 实体物品
	public static final int TYPE_REMIT = 3;// 汇款到账

	public static final int TYPE_DIRECT_QB = 4;// 直接QB充值
	public static final int TYPE_DIRECT_RENREN = 5;//直接人人充值
	public static final int TYPE_DIRECT_MOBILE = 6;// 手机号码充值
	public static final int TYPE_AUTO_MOBILE = 7;// 自动话费兑换

	private int m_nWareId = 0;
	private String m_strWareName;
	private String m_strWareIntro;
	private String m_strMerit;
	private String m_strWareExplain;

	private boolean m_bCompose = false;
	private int m_nExchangePrizeType = 0;
	/**
	 * The string fields, including the prize description and icon URL, stay null until their
	 * setters are called.
	 */
	private String m_strExchangePrizeDes = null;
	private String m_iconUrl = null;

	/**
	 * Returns whatever setWareIconUrl stored, or null if it was never called.
	 */
	public String geWaretIconUrl() {
		return m_iconUrl;
	}

	public String getExchangePrizeDes() {
		return m_strExchangePrizeDes;
	}

	public int getExchangePrizeType() {
		return m_nExchangePrizeType;
	}

	public String getMerit() {
		return m_strMerit;
	}

	public String getWareExplain() {
		return m_strWareExplain;
	}

	public int getWareId() {
		return m_nWareId;
	}

	public String getWareIntro() {
		return m_strWareIntro;
	}

	public String getWareName() {
		return m_strWareName;
	}

	/**
	 * Reads the flag written by setCompose, which is false by default.
	 */
	public boolean isComposable() {
		return m_bCompose;
	}

	public void setCompose(boolean compose) {
		m_bCompose = compose;
	}

	public void setExchangePrizeDes(String exchangePrizeDes) {
		m_strExchangePrizeDes = exchangePrizeDes;
	}

	public void setExchangePrizeType(int exchangePirzeType) {
		m_nExchangePrizeType = exchangePirzeType;
	}

	public void setMerit(String merit) {
		m_strMerit = merit;
	}

	public void setWareExplain(String wareExplain) {
		m_strWareExplain = wareExplain;
	}

	public void setWareIconUrl(String wareIconUrl) {
		m_iconUrl = wareIconUrl;
	}

	public void setWareId(int wareId) {
		m_nWareId = wareId;
	}

	public void setWareIntro(String wareIntro) {
		m_strWareIntro = wareIntro;
	}

	public void setWareName(String wareName) {
		m_strWareName = wareName;
	}

}
