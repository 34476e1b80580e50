package cn.jj.common.base;

import cn.jj.player.IJlichtPlayerDataTransfer;
import cn.jj.player.IUnityPlayerDataTransfer;

/**
 * 回调通用类
 */
public interface CommonBytesCallback extends IJlichtPlayerDataTransfer, IUnityPlayerDataTransfer {

    /**
     * Receives one byte array and two flags in a single call.
     */
    void execute(byte[] data, boolean isRGB565, boolean isRGB_A);

    /** A player's capture: its pixels, with neither flag set. */
    @Override
    default void transfer(byte[] data) {
        execute(data, false, false);
    }
}
