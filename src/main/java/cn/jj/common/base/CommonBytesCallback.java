package cn.jj.common.base;

/**
 * 回调通用类
 */
public interface CommonBytesCallback {

    /**
     * Receives one byte array and two flags in a single call.
     */
    void execute(byte[] obj1, boolean obj2, boolean obj3);
}
