package com.dormeria;

import com.google.protobuf.ByteString;

public final class MinidumpUtils {
    /**
     * The crash record's minidump field holds the (already compressed) trace bytes as they are.
     */
    public static ByteString wrapMinidump(byte[] data) {
        return data == null ? ByteString.EMPTY : ByteString.copyFrom(data);
    }
}
