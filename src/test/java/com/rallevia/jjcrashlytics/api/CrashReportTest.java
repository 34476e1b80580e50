/*
 * Initialises CrashReport with the Robolectric application and a crash callback. It installs
 * JavaCrashHandler as the default uncaught-exception handler over a recording handler, then lets a
 * thread die with an exception. It checks that the exception is passed on to the earlier handler.
 * The last exit info, the callback content and the stored crash record must share one uuid, and
 * the record must be a header followed by a gzip-compressed AndroidCrashData. NativeBridge is
 * shadowed so its native methods return fixed values, and the instrumentedPackages setting lets
 * Robolectric apply that shadow.
 */
package com.rallevia.jjcrashlytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dormeria.CrashDb;
import com.dormeria.CrashStorage;
import com.dormeria.JavaCrashHandler;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.rallevia.jjcrashlytics.core.crash.jni",
        shadows = CrashReportTest.ShadowNativeBridge.class)
public class CrashReportTest {
    /** The host's part: the native library libJBreakPad, which this machine lacks. */
    @Implements(NativeBridge.class)
    public static class ShadowNativeBridge {
        /**
         * Gives an empty native handler log.
         */
        @Implementation
        protected String getJJHandlerLog() {
            return "";
        }

        /**
         * Reports that the native callback did not run.
         */
        @Implementation
        protected boolean callNativeCallback(String args) {
            return false;
        }
    }

    @Test
    public void uncaughtExceptionIsRecordedAndPassedOn() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        List<String> callbacks = new ArrayList<>();
        // Installed before JavaCrashHandler, so this is the handler the exception must be passed
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));

        Application app = RuntimeEnvironment.getApplication();
        // initCrashReport is given an existing directory as the native library directory.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // the device sets it
        CrashReport.initCrashReport(app, "mahjong", new UserConfig());
        CrashReport.setCrashCallback(new CrashHandleCallback() {
            @Override
            public synchronized boolean onCrash(String content) {
                callbacks.add(content);
                return true;
            }
        });
        JavaCrashHandler.getInstance().install();

        // The cause chain matters: the recorded crash signal is the class of the root cause,
        // ArithmeticException, and the stored stack has to include its "Caused by:" part.
        RuntimeException boom = new IllegalStateException("boom", new ArithmeticException("root"));
        Thread thread = new Thread(() -> {
            throw boom;
        }, "crashing-thread");
        thread.start();
        // Waits up to ten seconds for the thread to die.
        thread.join(10000);

        assertEquals(Arrays.asList((Throwable) boom), passedOn);
        JSONObject last = new JSONObject(CrashReport.getLastExitInfo());
        assertEquals("JavaCrash", last.getString("type"));
        JSONObject callback = new JSONObject(callbacks.get(0));
        assertEquals(last.getString("uuid"), callback.getString("crashUuid"));

        // Long.MAX_VALUE as the bound returns every stored id; exactly one crash must be recorded.
        List<Long> ids = CrashStorage.getInstance().queryCrashIds(Long.MAX_VALUE);
        assertEquals(1, ids.size());
        byte[] data = CrashStorage.getInstance().queryCrash(ids.get(0)).data;
        // The stored bytes must start with these header bytes; the gzip stream begins right after
        // them.
        byte[] header = "JJv2Amahjong".getBytes();
        assertTrue(Arrays.equals(header, Arrays.copyOf(data, header.length)));
        // The stream is read from offset header.length for data.length minus header.length bytes,
        // so the header is skipped.
        AndroidCrashDetail.CrashInfo crash = AndroidCrashDetail.AndroidCrashData.parseFrom(new GZIPInputStream(
                new ByteArrayInputStream(data, header.length, data.length - header.length))).getCrash();
        // Crash type 0 is what this Java exception is stored with.
        assertEquals(0, crash.getCrashType());
        assertEquals("java.lang.ArithmeticException", crash.getCrashSignal());
        assertEquals("crashing-thread", crash.getCrashThreadName());
        assertEquals(last.getString("uuid"), crash.getCrashUuid());
        assertTrue(crash.getCrashStack().contains("Caused by:"));
        assertNotNull(CrashDb.prefs);
        // After the crash JavaCrashHandler is still the default handler.
        assertSame(JavaCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
