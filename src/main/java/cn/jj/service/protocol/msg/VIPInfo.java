package cn.jj.service.protocol.msg;

import java.util.List;

/**
 * The VIP levels of a grow (growth value) as the server describes them: the grow, its name, the
 * version of the table and the levels (VIPItem: sort, threshold value, name).
 */
public class VIPInfo {
	private int growId;
	private String growName;
	private int version;
	private List vipItemList;

	public VIPInfo(int growId, String growName, int version, List vipItemList) {
		this.growId = growId;
		this.growName = growName;
		this.version = version;
		this.vipItemList = vipItemList;
	}

	public int getGrowId() {
		return growId;
	}

	public String getGrowName() {
		return growName;
	}

	public int getVersion() {
		return version;
	}

	public List getVIPItemList() {
		return vipItemList;
	}
}
