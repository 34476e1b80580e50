package cn.jj.mahjong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jj.base.pay.WeiXinPayController;
import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.tencent.WXManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXEntryActivitiesTest {
    @Before
    public void setUp() {
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        HostModules.install();
        HostModules.scriptEvents.clear();
    }

    private static Intent answer(int type, int errCode) {
        return new Intent().putExtra("wx_command_type", type).putExtra("wx_err_code", errCode);
    }

    @Test
    public void loginAnswerGoesToTheScriptAndCloses() throws Exception {
        WXManager.getInstance();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(1, -4)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("NativeWXResp", HostModules.scriptEvents.get(0).get("event_name"));
        assertEquals(-4, new JSONObject((String) HostModules.scriptEvents.get(0).get("event_args")).getInt("errCode"));
    }

    @Test
    public void payAnswerShowsToastAndCallsThePayCallback() throws Exception {
        WeiXinPayController.payForLuaCallBack_ = 12;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer(5, -2)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("亲，支付失败，中途取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(12, HostModules.scriptEvents.get(0).get("luaCallBackHandle"));
        assertEquals("{\"errCode\":\"-2\"}", HostModules.scriptEvents.get(0).get("event_args"));
    }
}
