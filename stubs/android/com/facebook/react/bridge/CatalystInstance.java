// Stand-in for React Native's CatalystInstance (see Callback): the JavaScript runtime of a React
// instance; it keeps the scripts loaded into it, in order, and runs none.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;

public class CatalystInstance {
    public final List<String> loadedScripts = new ArrayList<>();

    public synchronized void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        loadedScripts.add(assetURL);
    }

    public synchronized void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        loadedScripts.add(sourceURL);
    }
}
