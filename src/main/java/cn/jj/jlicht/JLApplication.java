/*
 * Declares the Java entry points of a native library. That library must be loaded before any of
 * these methods is called, or the call fails with UnsatisfiedLinkError.
 */
package cn.jj.jlicht;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Surface;

public class JLApplication
{
	public static native void setActivity(Context pContext);

	public static native void setAssetManager(AssetManager pAssetManager);

	public static native void initJava();

	public static native void init();

	public static native void unInit();

	public static native void crashTest();

	public static native int getAppBit();

	public static native void setWinHandle(Surface pSurface);

	public static native void setWinSize(int width, int height);

	public static native void musicPreloaded(String audioId);
}
