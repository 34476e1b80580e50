/*
 * Loads the native jjrt library when the class initializes and exposes its init entry.
 */
package com.jj.jjrt;

public class JJRTSdk {

	static {
		System.loadLibrary("jjrt");
	}

	public static native int init(int timeout, String dexSrc);
}
