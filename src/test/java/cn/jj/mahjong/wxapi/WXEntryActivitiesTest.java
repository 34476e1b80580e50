/*
 * Asks for WeChat login (message 36) and pay (message 35) through the module interface's handler,
 * then builds the entry activity that WeChat's answer would open, from an intent carrying the
 * command type and error code. Each test checks that the activity finishes at once and what the
 * script or the user was told.
 */
package cn.jj.mahjong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;

import cn.jj.base.HostTestBase;
import cn.jj.module_base.Modularization;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat login and pay asked through the host's handler; WeChat's answers open these activities. */
public class WXEntryActivitiesTest extends HostTestBase {
    private static Intent answer(int type, int errCode) {
        return new Intent().putExtra("wx_command_type", type).putExtra("wx_err_code", errCode);
    }

    private static int errCode(String args) throws Exception {
        return new JSONObject(args).getInt("errCode");
    }

    @Test
    public void loginAnswerGoesToTheScriptAndCloses() throws Exception {
        // The request itself already answers the script with errCode -5, so that answer comes
        // first and the activity's -4 second.
        Modularization.getModuleInterfaceBase().sendMessage(Message.obtain(null, 36));
        idle();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(1, -4)).setup().get();
        assertTrue(entry.isFinishing());
        List<String> answers = scriptEvents("NativeWXResp");
        assertEquals(-5, errCode(answers.get(0)));
        assertEquals(-4, errCode(answers.get(1)));
    }

    @Test
    public void payAnswerShowsToastAndCloses() throws Exception {
        Message pay = Message.obtain(null, 35);
        pay.getData().putString("param", "{}");
        pay.getData().putInt("callback", 12);
        Modularization.getModuleInterfaceBase().sendMessage(pay);
        idle();
        assertEquals(-5, errCode(scriptEvents("NativeWXResp").get(0)));
        // Command type 5 with errCode -2 opens the pay entry, which shows the cancelled-pay toast.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer(5, -2)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("亲，支付失败，中途取消支付", ShadowToast.getTextOfLatestToast());
    }
}
