package cn.jj.player;

/**
 * Receives the pixels of a capture of the Unity player's view.
 */
public interface IUnityPlayerDataTransfer {
	void transfer(byte[] pixels);
}
