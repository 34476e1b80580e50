/*
 * Declares native init and teardown; JlichtPlayer.createRenderer calls init before creating the
 * renderer.
 */
package cn.jj.player.jlicht;

public class JJAppTKLobby {
	public static native void init();
	public static native void unInit();
}
