package cn.jj.service.protocol.http;

/**
 * A reply of the server's HTTP side, read from its JSON by AckParser.parse.
 */
public class HeadImgAck extends RoarAckBase {
	private int headId;
	private String headSrc;

	public int getHeadId() {
		return headId;
	}

	public String getHeadSrc() {
		return headSrc;
	}
}
