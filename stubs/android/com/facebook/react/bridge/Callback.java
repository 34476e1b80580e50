// Stand-in for React Native's bridge API (com.facebook.react, served only as a 151 MB AAR on a fork
// the app needs): a JavaScript callback; the stand-in keeps what it was invoked with.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
