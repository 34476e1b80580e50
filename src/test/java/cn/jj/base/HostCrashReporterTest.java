package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallevia.jjcrashlytics.api.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The script starts the crash reporter once the host app has started (JJApplication sets itself
 * up once a process, so this test has a class of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JJApplication.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public class HostCrashReporterTest {
    @Test
    public void scriptStartsTheCrashReporter() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = RuntimeEnvironment.getApplication().getFilesDir().getPath(); // the device sets it
        Robolectric.buildActivity(JJActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", CrashReport.getCrashlyticsDeviceId());

        AndroidInterface.initJJBugly();
        assertFalse(CrashReport.getCrashlyticsDeviceId().isEmpty());
    }
}
