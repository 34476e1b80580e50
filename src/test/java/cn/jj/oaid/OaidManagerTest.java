package cn.jj.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OaidManagerTest {
    @Test
    public void askingWithoutAnSdkAnswersOnceAfterTheTimeout() throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        OaidManager.initOAID(RuntimeEnvironment.getApplication(), id -> answers.add(String.valueOf(id)));
        assertNull(answers.poll(1, TimeUnit.SECONDS));
        assertEquals("null", answers.poll(5, TimeUnit.SECONDS));
        assertNull(OaidManager.getOAID());
    }
}
