// Stand-in for the app's React Native fork's ReactInterfaceImpl (com.facebook.react.util,
// fork-only): takes the permission results for the React pages shown in non-React activities; it
// keeps the last request code and grants (no native module waits for them here).
package com.facebook.react.util;

public class ReactInterfaceImpl {
    private static final ReactInterfaceImpl sInstance = new ReactInterfaceImpl();
    public int lastRequestCode = -1;
    public int[] lastGrantResults;

    public static ReactInterfaceImpl getInstance() {
        return sInstance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastRequestCode = requestCode;
        lastGrantResults = grantResults;
    }
}
