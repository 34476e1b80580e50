package cn.jj.player;

/**
 * The host's part of the Unity player's lifecycle: told when Unity unloads or quits.
 */
public interface IUnityPlayerListener {
	void onUnityPlayerUnloaded();

	void onUnityPlayerQuitted();
}
