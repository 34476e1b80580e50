// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// receives the pixels of a capture.
package cn.jj.jlicht;

public interface IJLDataTransferCallBack {
	void transfer(byte[] data);
}
