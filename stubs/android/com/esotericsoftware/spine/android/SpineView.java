// Stand-in for spine-android's SpineView (not served): a plain view that "loads" a skeleton from
// the assets (when both files are there it initializes its controller); no skeleton is drawn.
package com.esotericsoftware.spine.android;

import android.content.Context;
import android.view.View;

import java.io.IOException;

public class SpineView extends View {
    private final SpineController mController;

    public SpineView(Context context, SpineController controller) {
        super(context);
        mController = controller;
    }

    public void loadFromAsset(String atlasFileName, String skeletonFileName) {
        try {
            getContext().getAssets().open(atlasFileName).close();
            getContext().getAssets().open(skeletonFileName).close();
        } catch (IOException e) {
            return;
        }
        mController.initialize();
    }
}
