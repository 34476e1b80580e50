/*
 * Asks the dimension module for its constants and its two screen queries, as JavaScript would in
 * the host app's React context. The constants must have the expected types, and both queries must
 * answer through their callbacks.
 */
package cn.jj.rn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import cn.jj.base.HostTestBase;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.rtnmodules.RTNDimensionModule;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The dimension module's methods, called by JavaScript in the host app's React instance. */
public class RTNDimensionModuleTest extends HostTestBase {
    @Test
    public void screenQueriesAnswerJavaScript() throws Exception {
        // The hinge-angle sensor feature is set on the package manager before the module is
        // created.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        RTNDimensionModule module = new RTNDimensionModule(ContextHolder.getReactApplicationContext()); // React makes it for JavaScript

        // navigationBarHeight must come back as a Float and notchLocation as a WritableArray.
        Map<String, Object> constants = module.getConstants();
        assertTrue(constants.get("navigationBarHeight") instanceof Float);
        assertTrue(constants.get("notchLocation") instanceof WritableArray);

        // Both callbacks answer with a WritableMap, so the two polls need not know which answer
        // arrived first.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        module.isNotchScreen(args -> answers.add(args[0]));
        module.isFoldableScreen(args -> answers.add(args[0]));
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof WritableMap);
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof WritableMap);
    }
}
