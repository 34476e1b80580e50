package rank.jj.mobile.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects byte chunks and joins them on request. nSize always equals the summed length of the
 * stored chunks, and getBytes sizes its result from it.
 */
public class ByteBuffer {

	// 数组的大小
	private int nSize = 0;
	// byte类型数组
	private List byteList = new ArrayList();

	/**
	 * 向列表中添加一个数组
	 * 
	 * @param abyte
	 *            byte[]
	 */
	public void addBytes(byte[] abyte) {
		// 加入列表
		byteList.add(abyte);
		// 总大小增加
		nSize += abyte.length;
	}

	/**
	 * 向列表中添加一个数组
	 * 
	 * @param abyte
	 *            byte[]
	 * @param nOffset
	 *            int
	 * @param nLen
	 *            int
	 */
	public void addBytes(byte[] abyte, int nOffset, int nLen) {
		// Copies the slice, so the caller may reuse its array afterward, as the read loops in
		// FileUtil do.
		byte[] abyteCopy = new byte[nLen];
		// 复制数组
		System.arraycopy(abyte, nOffset, abyteCopy, 0, nLen);

		// 加入列表
		byteList.add(abyteCopy);
		// 总大小增加
		nSize += nLen;
	}

	/**
	 * 获取所有数组，组成新的数组
	 * 
	 * @return byte[]
	 */
	public byte[] getBytes() {
		byte[] abyteRet = new byte[nSize];
		int nPos = 0;

		for (int i = 0; i < byteList.size(); i++) {
			byte[] abyteSub = (byte[]) byteList.get(i);
			System.arraycopy(abyteSub, 0, abyteRet, nPos, abyteSub.length);
			nPos += abyteSub.length;
		}
		return abyteRet;
	}

	/**
	 * 转换为String
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// Decodes with the platform default charset.
		return new String(getBytes());
	}
}
