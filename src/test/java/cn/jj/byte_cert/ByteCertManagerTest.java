package cn.jj.byte_cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_thirds.interfaces.ByteCertIF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ByteCertManagerTest {
    @Test
    public void faceCertCommandAnswersTheScript() throws Exception {
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        HostModules.install();
        HostModules.scriptEvents.clear();

        ByteCertIF.startFaceCert("{\"stsToken\":\"t\",\"accessKey\":\"a\",\"secretAccessKey\":\"s\",\"byteToken\":\"b\"}", 5);
        ByteCertIF.startFaceCert("{\"byteToken\":\"b\"}", 6);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, HostModules.scriptEvents.size());
        assertEquals("ByteFaceAuthResp", HostModules.scriptEvents.get(0).get("event_name"));
        assertEquals(5, HostModules.scriptEvents.get(0).get("luaCallBackHandle"));
        JSONObject cert = new JSONObject((String) HostModules.scriptEvents.get(0).get("event_args"));
        assertEquals("faceCert", cert.getString("errorType"));
        assertEquals(-1, cert.getInt("errorCode"));
        JSONObject sign = new JSONObject((String) HostModules.scriptEvents.get(1).get("event_args"));
        assertEquals("signKey", sign.getString("errorType"));
        assertEquals(6, HostModules.scriptEvents.get(1).get("luaCallBackHandle"));
    }
}
