// Stand-in for spine-android's SpineController (not served): holds the animation state and tells
// its listener once the view has loaded a skeleton.
package com.esotericsoftware.spine.android;

import com.esotericsoftware.spine.AnimationState;

public class SpineController {
    public interface OnInitialized {
        void onInitialized(SpineController controller);
    }

    private final OnInitialized mOnInitialized;
    private final AnimationState mState = new AnimationState();

    public SpineController(OnInitialized onInitialized) {
        mOnInitialized = onInitialized;
    }

    public AnimationState getAnimationState() {
        return mState;
    }

    void initialize() {
        mOnInitialized.onInitialized(this);
    }
}
