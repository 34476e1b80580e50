package cn.jj.jdpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JdWellManagerTest {
    /** The host activity hands its activity results to the JD Pay manager. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            JdWellManager.getInstance().onJdPayResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void payResultGoesToTheScriptWithItsHandle() throws Exception {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CommonUtil.setContext(activity);
        CommonUtil.setActivity(activity);
        HostModules.install();
        HostModules.scriptEvents.clear();

        JdWellManager.getInstance().startJdPay("{\"orderId\":\"42\",\"merchant\":\"m\",\"signData\":\"s\"}", 7);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, HostModules.scriptEvents.size());
        HashMap<String, Object> event = HostModules.scriptEvents.get(0);
        assertEquals("NativePayResult", event.get("event_name"));
        assertEquals(7, event.get("luaCallBackHandle"));
        JSONObject result = new JSONObject((String) event.get("event_args"));
        assertEquals("JDP_PAY_FAIL", result.getString("payStatus"));
        assertEquals(33554432, result.getInt("payType"));

        JdWellManager.getInstance().onJdPayResult(100, 0, new Intent());
        assertEquals(1, HostModules.scriptEvents.size());
    }
}
