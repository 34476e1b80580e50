// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which can't be had: it
// takes the messages the app sends to the Unity scene and keeps them in order; no scene runs.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
