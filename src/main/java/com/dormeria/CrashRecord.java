package com.dormeria;

/**
 * One stored crash row of CrashStorage: its id and packed bytes.
 */
public final class CrashRecord {
    public long id;
    public byte[] data;
}
