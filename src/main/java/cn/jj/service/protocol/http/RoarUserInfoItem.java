package cn.jj.service.protocol.http;

/**
 * An entry of a list in a reply of the server's HTTP side.
 */
public class RoarUserInfoItem {
	private int roar;
	private int glory;
	private int qiushi;
	private int office;
	private int group;

	public int getRoar() {
		return roar;
	}

	public int getGlory() {
		return glory;
	}

	public int getQiushi() {
		return qiushi;
	}

	public int getOffice() {
		return office;
	}

	public int getGroup() {
		return group;
	}
}
