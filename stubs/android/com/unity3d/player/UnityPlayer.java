// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which can't be had: a
// plain view in the activity Unity runs in (currentActivity: the activity the player is made in). It takes the
// messages the app sends to the Unity scene and keeps them in order; the engine's lifecycle calls
// only keep its paused state. No scene runs and nothing is drawn.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = new ArrayList<>();
    private boolean mEnginePaused = true;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /** Unity tells its host the player was unloaded. */
    public void onUnityPlayerUnloaded() {
    }

    /** Unity tells its host the player quit. */
    public void onUnityPlayerQuitted() {
    }

    public void onStart() {
    }

    public void onResume() {
        mEnginePaused = false;
    }

    public void onPause() {
        mEnginePaused = true;
    }

    public void onStop() {
    }

    public void destroy() {
        mEnginePaused = true;
    }

    public void unload() {
        onUnityPlayerUnloaded();
    }

    public void kill() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration config) {
    }

    public boolean injectEvent(KeyEvent event) {
        return !mEnginePaused && dispatchKeyEvent(event);
    }
}
