package cn.jj.service.protocol.hbase;

/**
 * Base of the replies of the server's statistics store (HbaseAckMsg.HbaseCommonAck.ackMsg).
 */
public class HbaseAckBase {
	protected boolean success;

	public boolean isSuccess() {
		return success;
	}
}
