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

import cn.jj.base.HostTestBase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The one-key login page over the SDK's page, in the SDK's activity above the host's (no class of
 * the tree registers the page with the SDK: the client's own page is written here).
 */
public class LoginAdapterBaseTest extends HostTestBase {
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

    @Test
    public void pageBuildsItsViewsOverTheSdkPageAndLogsInOnceAgreed() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        host.pause();
        Activity sdkPage = Robolectric.buildActivity(Activity.class).setup().get();

        LoginPage page = new LoginPage("{\"Scene\":3,\"NumberOffsetY\":300,\"NumberSizeId\":40,\"ShowChangePhone\":true,\"LoginBtnText\":\"One-key login\",\"LoginBtnOffsetY\":420,\"LoginBtnWidth\":480,\"LoginBtnHeight\":90,\"AgreementOffsetBottomY\":560}", 42);
        page.showPage(sdkPage, "138****0000");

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

        // Not agreed: no login.
        login.performClick();
        assertEquals(0, page.loginRequests);

        // Ticked on this page: the SDK's box follows (the client hears it), then the login goes ahead.
        agree.setChecked(true);
        assertTrue(page.getAgreementCheckbox().isChecked());
        login.performClick();
        assertEquals(1, page.loginRequests);

        // Taps on the page's links reach the client with the scene once the host's scene runs again.
        number.getChildAt(1).performClick();
        host.resume();
        idle();
        assertEquals("{\"result\":19,\"isChecked\":true,\"scene\":3}", scriptEvents("MobCheckboxResp").get(0));
        assertEquals("{\"result\":9,\"scene\":3}", scriptEvents("AliOneKeyThirdLogin").get(0));
    }

    @Test
    public void privacyDialogAsksFirstAndLogsInOnAgree() {
        Activity sdkPage = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPage page = new LoginPage("{\"ShowPrivacyAlert\":true,\"PrivacyPolicyDialog\":{\"AutoLogin\":true,\"ShowInCenter\":true}}", 0);
        page.showPage(sdkPage, "138****0000");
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
