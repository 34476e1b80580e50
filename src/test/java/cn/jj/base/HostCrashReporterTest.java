package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rallevia.jjcrashlytics.api.CrashReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host app's crash reporting: its own handler, set at its start, and the crash SDK the script
 * starts (JJApplication sets itself up once a process, so this test has a class of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JJApplication.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public class HostCrashReporterTest {
    @Test
    public void hostRecordsAnUncaughtExceptionAndTheScriptStartsTheCrashReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // the device sets it
        Robolectric.buildActivity(JJActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The script names its game and player; a thread's uncaught exception is recorded with them.
        AndroidInterface.registerLuaLogReportPackageId(1002);
        AndroidInterface.registerLuaLogReportNickname("amy");
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join(10000);
        File[] records = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, records.length);
        String record = new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(record, record.startsWith("gameId=1002\nnickname=amy\njava.lang.IllegalStateException: boom"));

        assertEquals("", CrashReport.getCrashlyticsDeviceId());
        AndroidInterface.initJJBugly();
        assertFalse(CrashReport.getCrashlyticsDeviceId().isEmpty());
    }
}
