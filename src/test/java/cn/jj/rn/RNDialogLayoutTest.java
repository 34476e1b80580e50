/*
 * Starts a React instance manager and registers it as the host that ContextHolder returns. It then
 * checks that an RNDialogLayout stays invisible and empty until two things happen. The common
 * bundle must finish loading, and the reactContextInitialized broadcast must arrive. Only then
 * does the layout hold a ReactRootView.
 */
package cn.jj.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RNDialogLayoutTest {
    @Test
    public void dialogPageStartsOnceTheCommonBundleIsUp() throws Exception {
        // The React Native host's part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactNativeHost host = new ReactNativeHost(activity.getApplication()) { };
        // Context creation is started and the main looper idled, so work posted there runs before
        // the host is registered.
        host.getReactInstanceManager().createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        ContextHolder.setReactApplication(() -> host);

        // The layout is created before the broadcast is sent, so it already exists to react to it.
        RNDialogLayout layout = new RNDialogLayout(activity);
        assertEquals(View.INVISIBLE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());

        BlockingQueue<Object> loaded = new ArrayBlockingQueue<>(1);
        // The load runs on a background thread and reports the bundle name through the callback.
        // poll waits up to 5 seconds for that answer.
        RNUtil.loadScriptInBackground(() -> host, "rnapps/common/common.bundle", "common", args -> loaded.add(args[0]));
        assertEquals("common", loaded.poll(5, TimeUnit.SECONDS));
        // Sending this broadcast and idling the main looper is what makes the layout add its root
        // view.
        activity.sendBroadcast(new Intent("reactContextInitialized"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ReactRootView);
    }
}
