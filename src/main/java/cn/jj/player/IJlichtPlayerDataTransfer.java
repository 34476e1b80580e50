package cn.jj.player;

/**
 * Receives the pixels of a capture of the jlicht player's view.
 */
public interface IJlichtPlayerDataTransfer {
    void transfer(byte[] data);
}
