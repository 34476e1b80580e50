/*
 * Receives each dispatched result: onSuccess gets its string form and onError gets the exception.
 */
package com.dormeria;

public interface ResultCallback {
    void onError(Exception exception);

    void onSuccess(String jsonResponse);
}
