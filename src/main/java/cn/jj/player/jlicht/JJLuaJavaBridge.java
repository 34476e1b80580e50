/*
 * Declares the native Lua calls that JlichtPlayer forwards to only while its renderer exists.
 */
package cn.jj.player.jlicht;

public class JJLuaJavaBridge {
	public static native int callLuaFunctionWithString(int functionId, String value);
	public static native int callLuaGlobalFunctionWithString(String name, String value);
	public static native int retainLuaFunction(int functionId);
	public static native int releaseLuaFunction(int functionId);
}
