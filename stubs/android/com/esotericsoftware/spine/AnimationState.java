// Stand-in for spine-android's animation state (com.esotericsoftware.spine.AnimationState, not
// served): keeps the animation set on each track; nothing is animated.
package com.esotericsoftware.spine;

import java.util.HashMap;
import java.util.Map;

public class AnimationState {
    public final Map<Integer, String> tracks = new HashMap<>();

    public void setAnimation(int trackIndex, String animationName, boolean loop) {
        tracks.put(trackIndex, animationName);
    }
}
