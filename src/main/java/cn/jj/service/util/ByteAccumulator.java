package cn.jj.service.util;

import rank.jj.mobile.util.ByteBuffer;

/**
 * The service's name for the byte collector of the rank module: chunks read from a stream are
 * appended, toString joins them.
 */
public class ByteAccumulator extends ByteBuffer {
	public void append(byte[] abyte, int nOffset, int nLen) {
		addBytes(abyte, nOffset, nLen);
	}
}
