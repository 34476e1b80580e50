// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the host's part of native crash dumps.
package cn.jj.jlicht;

public interface IJLCrashHander {
	void writeNativeDumpConfigFile(boolean isWrite);

	void uploadNativeDumpIfNeeded();
}
