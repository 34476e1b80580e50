package cn.jj.mob_onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginAdapterBaseTest {
    /** A login page as the client configures it: its settings (JSON) and the builders it uses. */
    static class LoginPage extends LoginAdapterBase {
        LoginPage(String params, int callback) {
            mParams = params;
            mCallback = callback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            JSONObject settings = JSON.parseObject(mParams);
            initBackground(settings);
            initPhoneNumber(settings);
            initLoginBtn(settings);
            initAgreementLayer(settings);
        }
    }

    private List<String> scriptArgs(String eventName) {
        List<String> args = new ArrayList<>();
        for (java.util.HashMap<String, Object> event : HostModules.scriptEvents) {
            if (eventName == null ? !event.containsKey("event_name") : eventName.equals(event.get("event_name"))) {
                args.add((String) event.get("event_args"));
            }
        }
        return args;
    }

    @Test
    public void pageBuildsItsViewsOverTheSdkPageAndLogsInOnceAgreed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        HostModules.install();
        HostModules.scriptEvents.clear();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");

        LoginPage page = new LoginPage("{\"Scene\":3,\"NumberOffsetY\":300,\"NumberSizeId\":40,\"ShowChangePhone\":true,\"LoginBtnText\":\"One-key login\",\"LoginBtnOffsetY\":420,\"LoginBtnWidth\":480,\"LoginBtnHeight\":90,\"AgreementOffsetBottomY\":560}", 42);
        page.showPage(activity, "138****0000");

        assertEquals(View.GONE, page.getBodyView().getVisibility());
        assertEquals(View.GONE, page.getTitlelayout().getVisibility());
        ViewGroup own = (ViewGroup) page.getContainerView().getChildAt(2);
        ViewGroup number = (ViewGroup) own.getChildAt(0);
        assertEquals("138****0000", ((TextView) number.getChildAt(0)).getText().toString());
        assertEquals("换号", ((TextView) number.getChildAt(1)).getText().toString());
        View login = own.getChildAt(1);
        assertEquals("One-key login", ((TextView) login.findViewById(R.id.contentText)).getText().toString());
        ViewGroup agreement = (ViewGroup) own.getChildAt(2);
        CheckBox agree = (CheckBox) agreement.getChildAt(0);
        assertEquals("同意中国移动认证服务条款。", ((TextView) agreement.getChildAt(1)).getText().toString());

        // Not agreed: no login, the client hears that the box is not ticked.
        login.performClick();
        assertEquals(0, page.loginRequests);
        assertEquals("{\"result\":22,\"isChecked\":false}", scriptArgs(null).get(0));

        // Ticked on this page: the SDK's box follows (the client hears it), then the login goes ahead.
        agree.setChecked(true);
        assertTrue(page.getAgreementCheckbox().isChecked());
        assertEquals("{\"result\":19,\"isChecked\":true,\"scene\":3}", scriptArgs("MobCheckboxResp").get(0));
        login.performClick();
        assertEquals(1, page.loginRequests);

        // Taps on the page's links reach the client with the scene.
        number.getChildAt(1).performClick();
        assertEquals("{\"result\":9,\"scene\":3}", scriptArgs("AliOneKeyThirdLogin").get(0));
    }

    @Test
    public void privacyDialogAsksFirstAndLogsInOnAgree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        HostModules.install();

        LoginPage page = new LoginPage("{\"ShowPrivacyAlert\":true,\"PrivacyPolicyDialog\":{\"AutoLogin\":true,\"ShowInCenter\":true}}", 0);
        page.showPage(activity, "138****0000");
        ViewGroup own = (ViewGroup) page.getContainerView().getChildAt(2);
        own.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, page.loginRequests);

        ((ViewGroup) dialog.findViewById(cn.jj.module_ui.R.id.rl_btn_layer)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(((CheckBox) ((ViewGroup) own.getChildAt(2)).getChildAt(0)).isChecked());
        assertEquals(1, page.loginRequests);
    }
}
