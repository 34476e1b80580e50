package cn.jj.byte_cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_thirds.interfaces.ByteCertIF;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ByteCertManagerTest {
    /** The script's face certification command, through the face-liveness manager: its security SDK refuses, so the key is not signed. */
    @Test
    public void faceCertCommandIsAnsweredNotSigned() throws Exception {
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        HostModules.install();
        HostModules.scriptEvents.clear();

        ByteCertIF.startFaceCert("{\"stsToken\":\"user1\",\"accessKey\":\"ak\",\"secretAccessKey\":\"sk\",\"byteToken\":\"bt\"}", 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, HostModules.scriptEvents.size());
        HashMap<String, Object> event = HostModules.scriptEvents.get(0);
        assertEquals("ByteFaceAuthResp", event.get("event_name"));
        assertEquals(5, event.get("luaCallBackHandle"));
        JSONObject answer = new JSONObject((String) event.get("event_args"));
        assertEquals("signKey", answer.getString("errorType"));
        assertEquals(-1, answer.getInt("errorCode"));
        assertFalse(answer.has("data"));
    }
}
