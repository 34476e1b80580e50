package cn.jj.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.jj.rn.common.ContextHolder;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DolphinRNActivityTest {
    @Test
    public void dolphinPageShowsWithItsWaitingDialogUntilTheDurationEnds() {
        // The React host's part: the React instance is up.
        ReactNativeHost host = new ReactNativeHost();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        host.getReactInstanceManager().setCurrentReactContext(reactContext);
        ContextHolder.setReactApplication(() -> host);
        ContextHolder.setReactApplicationContext(reactContext);

        DolphinRNActivity.params = "{\"duration\":500}";
        ActivityController<DolphinRNActivity> controller = Robolectric.buildActivity(DolphinRNActivity.class).setup();
        DolphinRNActivity activity = controller.get();
        assertSame(activity, DolphinRNActivity.instance);
        assertNull(DolphinRNActivity.params);

        ViewGroup content = activity.findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        assertEquals("Dolphin", root.getJSModuleName());
        assertEquals("{\"duration\":500}", root.getAppProperties().getString("params"));
        assertTrue(activity.mWaitDialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.mWaitDialog.isShowing());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Object[] event = reactContext.deviceEvents.get(reactContext.deviceEvents.size() - 1);
        assertEquals("onScreenOff", event[0]);

        controller.destroy();
        assertNull(DolphinRNActivity.instance);
    }
}
