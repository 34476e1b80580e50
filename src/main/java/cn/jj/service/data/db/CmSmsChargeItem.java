package cn.jj.service.data.db;

/**
 * A pending SMS charge: its type, the key it is found by, and when it was made (ms).
 */
public class CmSmsChargeItem {
	private int type;
	private String key;
	private long time;

	public CmSmsChargeItem(int type, String key, long time) {
		this.type = type;
		this.key = key;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public long getTime() {
		return time;
	}
}
