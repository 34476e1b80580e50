package cn.jj.jdpay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.jj.base.AndroidInterface;
import cn.jj.base.HostTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JdWellManagerTest extends HostTestBase {
    /** The script pays by JD Pay; its SDK answers unpaid through the host activity's results. */
    @Test
    public void payResultGoesToTheScript() throws Exception {
        AndroidInterface.pay(7, "{\"orderId\":\"42\",\"merchant\":\"m\",\"signData\":\"s\"}", 33554432, false);
        idle();

        List<String> results = scriptEvents("NativePayResult");
        assertEquals(1, results.size());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("JDP_PAY_FAIL", result.getString("payStatus"));
        assertEquals("42", result.getString("orderId"));
        assertEquals(33554432, result.getInt("payType"));

        // Another activity's result is not JD Pay's.
        activity.onActivityResult(100, 0, new Intent());
        assertEquals(1, scriptEvents("NativePayResult").size());

        // No other pay SDK is here: another pay type ends unpaid as well.
        AndroidInterface.pay(8, "{}", 1, false);
        idle();
        assertEquals("PAY_FAIL", new JSONObject(scriptEvents("NativePayResult").get(1)).getString("payStatus"));
    }
}
