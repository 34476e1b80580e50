/*
 * Holds a partner ID, a partner user ID and an SSO token in a lazily created singleton, written
 * and read through plain setters and getters. Its init, login, switchAccount and destory methods
 * only write a log line.
 */
package cn.jj.mobile.common.qihoo;

import android.app.Activity;
import android.content.Context;

import cn.jj.service.log.Logger;

public class QiHooAdapter {
	
	private static final String TAG = QiHooAdapter.class.getSimpleName();

	private static QiHooAdapter instance = null;
	
	/** 已经初始化的标志位 */
	private boolean init = false;

	/** 渠道 ID */
	private int partnerId = 0;
	
	/** 渠道账号 ID */
	private String partnerUserId = null;
	
	/** 群雄争霸的通行证 */
	private String ssoToken = null;
	
	private QiHooAdapterListener listener = null;

	/**
	 * 返回单例对象
	 * @return QiHoo 360 的单例对象
	 */
	public static QiHooAdapter getInstance() {
		if (instance == null) {
			instance = new QiHooAdapter();
		}
		return instance;
	}
	
	public void destory(Context context) {
		Logger.log(TAG, "destory, init="+init);
	}

	/**
	 * 获取渠道 ID
	 * @return 渠道 ID
	 */
	public int getPartnerId() {
		return partnerId;
	}
	

	/**
	 * 获取渠道账号 ID
	 * @return 渠道账号
	 */
	public String getPartnerUserId() {
		return partnerUserId;
	}
	
	
	/**
	 * 获取群雄争霸的 SSO 通行证
	 * @return 通行证
	 */
	public String getSsoToken() {
		return ssoToken;
	}
	
	
	/**
	 * Only logs the call; neither argument is kept.
	 */
	public void init(Activity activity, QiHooAdapterListener listener) {
		Logger.log(TAG, "init");
	}

	public void login(final Activity activity, final QiHooAdapterListener listener) {
		Logger.log(TAG, "login, init="+init);
	}
	
	public void switchAccount(final Activity activity, final QiHooAdapterListener listener) {
		Logger.log(TAG, "switchAccount, init="+init);
	}

	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}

	public void setPartnerUserId(String partnerUserId) {
		this.partnerUserId = partnerUserId;
	}
	
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}
	
}
