package cn.jj.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import cn.jj.common.utils.CommonUtil;
import cn.jj.rn.common.rtnmodules.RTNDimensionModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;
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
public class RTNDimensionModuleTest {
    @Test
    public void screenQueriesAnswerJavaScript() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        reactContext.onHostResume(activity);
        RTNDimensionModule module = new RTNDimensionModule(reactContext);

        Map<String, Object> constants = module.getConstants();
        assertTrue(constants.get("navigationBarHeight") instanceof Float);
        assertEquals(0, ((WritableArray) constants.get("notchLocation")).toArrayList().size());

        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        module.isNotchScreen(args -> answers.add(args[0]));
        module.isFoldableScreen(args -> answers.add(args[0]));
        HashMap<String, Object> notch = ((WritableMap) answers.poll(5, TimeUnit.SECONDS)).toHashMap();
        HashMap<String, Object> foldable = ((WritableMap) answers.poll(5, TimeUnit.SECONDS)).toHashMap();
        assertEquals(false, notch.get("isNotch"));
        assertEquals(true, foldable.get("isFoldable"));
    }
}
