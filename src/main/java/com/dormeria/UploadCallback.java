/*
 * Receives the outcome of a heartbeat or crash upload as a boolean.
 */
package com.dormeria;

public interface UploadCallback {
    public void uploadCallback(boolean success);
}
