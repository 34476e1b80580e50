package cn.jj.rn;

import static org.junit.Assert.assertEquals;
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
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.util.JSContext;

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
        ReactNativeHost host = new ReactNativeHost();
        host.getReactInstanceManager().setCurrentReactContext(new ReactApplicationContext(activity));
        ContextHolder.setReactApplication(() -> host);
        JSContext.setUpdateDirName("update1");

        RNDialogLayout layout = new RNDialogLayout(activity);
        assertEquals(View.INVISIBLE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());

        BlockingQueue<Object> loaded = new ArrayBlockingQueue<>(1);
        RNUtil.loadScriptInBackground(() -> host, "rnapps/common/common.bundle", "common", args -> loaded.add(args[0]));
        assertEquals("common", loaded.poll(5, TimeUnit.SECONDS));
        activity.sendBroadcast(new Intent("reactContextInitialized"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, layout.getChildCount());
        ReactRootView root = (ReactRootView) layout.getChildAt(0);
        assertEquals("rndialogNew", root.getJSModuleName());
        assertEquals("update1", root.getAppProperties().getString("updateDirName"));
    }
}
