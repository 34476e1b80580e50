/*
 * Contract that turns a byte array into encrypted bytes under an integer mode.
 */
package com.bytedance.crypto;

public interface Encryptor {
    byte[] encrypt(byte[] data, int mode);
}
