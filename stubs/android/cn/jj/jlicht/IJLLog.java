// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the log sink the engine writes to.
package cn.jj.jlicht;

public interface IJLLog {
	void outInfo(String tag, String msg);

	void outDebug(String tag, String msg);

	void outError(String tag, String msg);
}
