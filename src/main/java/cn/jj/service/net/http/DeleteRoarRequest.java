package cn.jj.service.net.http;

/**
 * A request tunnelled to the server's HTTP side as JSON (AckParser.toJson).
 */
public class DeleteRoarRequest extends CommonHttpRequest {
	private int roarToId;
	private String idList;
	private int type;

	public void setRoarToId(int roarToId) {
		this.roarToId = roarToId;
	}

	public void setIdList(String idList) {
		this.idList = idList;
	}

	public void setType(int type) {
		this.type = type;
	}
}
