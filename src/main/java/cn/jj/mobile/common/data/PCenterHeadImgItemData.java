/*
 * Pairs a head image id with its source string through plain getters and setters.
 */
package cn.jj.mobile.common.data;

public class PCenterHeadImgItemData {

	private int headId = 0;

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	private String headSrc = null;

	public String getHeadSrc() {
		return headSrc;
	}

	public void setHeadSrc(String headSrc) {
		this.headSrc = headSrc;
	}

}
