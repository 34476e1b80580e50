// Stand-in for React Native's ReactPackage (see bridge/Callback): a set of native modules a host adds
// to its React instance (no native module is created here).
package com.facebook.react;

public interface ReactPackage {
}
