/*
 * Process-wide store for the roar module's state. It holds the main and search page lists, reply
 * data, the lord entry, group and member lists, an offline list and a message id. getInstance
 * lazily creates the single shared object. All other methods get or replace references without
 * copying. Only the offline list starts non-null, as an empty ArrayList; msgId starts at 0.
 */
package cn.jj.service.data.roar;

import cn.jj.service.data.model.RoarGroupMemberPageInfo;
import cn.jj.service.data.model.RoarGroupPageInfo;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.RoarReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 吼吼模块的数据管理
 * 
 * 
 */
public class RoarData {

	private static RoarData instance = null;

	/**
	 * 吼吼模块页面数据
	 */
	private RoarPageInfo m_roarPageInfo = null;
	/**
	 * 吼吼评论模块数据
	 */
	private RoarReplyInfo m_roarReplyInfo = null;
	/**
	 * 职务最高者的吼吼数据
	 */
	private RoarInfoBean m_roarLordInfo = null;
	/**
	 * 搜索页面吼吼数据
	 */
	private RoarPageInfo m_searchRoarPageInfo = null;

	/**
	 * 吼吼群列表
	 */
	private RoarGroupPageInfo m_nRoarGroupPageInfo = null;

	/**
	 * 吼吼群成员列表
	 */
	private RoarGroupMemberPageInfo m_nRoarGroupMemberPageInfo = null;

	/**
	 * 离线吼吼cc
	 */
	private List m_nRoarOfflineCCpInfo = new ArrayList();
	/**
	 * Stays 0 until setMsgId stores another value; nothing else here changes it.
	 */
	private int msgId = 0;

	private RoarData() {
	}

	/**
	 * 单件模式
	 */
	public static RoarData getInstance() {
		// The instance is built on the first call; later calls return the same object, so state
		// set through it is seen by every caller.
		if (null == instance) {
			instance = new RoarData();
		}
		return instance;
	}

	public RoarInfoBean getLordInfo() {
		return m_roarLordInfo;
	}

	public int getMsgId() {
		return msgId;
	}

	public RoarGroupMemberPageInfo getRoarGroupMemberPageInfo() {
		return m_nRoarGroupMemberPageInfo;
	}

	public RoarGroupPageInfo getRoarGroupPageInfo() {
		return m_nRoarGroupPageInfo;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes the state
	 * every caller sees.
	 */
	public List getRoarOfflineCCpInfo() {
		return m_nRoarOfflineCCpInfo;
	}

	public RoarPageInfo getRoarPageInfo() {
		return m_roarPageInfo;
	}

	public RoarReplyInfo getRoarReplyInfo() {
		return m_roarReplyInfo;
	}

	public RoarPageInfo getSearchRoarPageInfo() {
		return m_searchRoarPageInfo;
	}

	public void setLordInfo(RoarInfoBean roarInfo) {
		m_roarLordInfo = roarInfo;
	}

	public void setMsgId(int _msgId) {
		msgId = _msgId;
	}

	public void setRoarGroupMemberPageInfo(
			RoarGroupMemberPageInfo roarGroupMemberPageInfo) {
		m_nRoarGroupMemberPageInfo = roarGroupMemberPageInfo;
	}

	public void setRoarGroupPageInfo(RoarGroupPageInfo roarGroupPageInfo) {
		m_nRoarGroupPageInfo = roarGroupPageInfo;
	}

	public void setRoarOfflineCCpInfo(List roarOfflineCCpInfo) {
		// Replaces the list reference: anyone holding the old list keeps it, and passing null
		// makes getRoarOfflineCCpInfo return null instead of an empty list.
		this.m_nRoarOfflineCCpInfo = roarOfflineCCpInfo;
	}

	public void setRoarPageInfo(RoarPageInfo pageInfo) {
		m_roarPageInfo = pageInfo;
	}

	public void setRoarReplyInfo(RoarReplyInfo roarReplyInfo) {
		m_roarReplyInfo = roarReplyInfo;
	}

	public void setSearchRoarPageInfo(RoarPageInfo searchRoarPageInfo) {
		m_searchRoarPageInfo = searchRoarPageInfo;
	}

}
