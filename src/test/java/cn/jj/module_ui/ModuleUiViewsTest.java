package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_ui.utils.ToastUtil;
import cn.jj.module_ui.view.LogoDialog;
import cn.jj.module_ui.view.LogoView;
import cn.jj.module_ui.view.PrivacyPolicyDialog;
import cn.jj.module_ui.view.ReturnBackView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleUiViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        CommonUtil.setActivity(activity);
        HostModules.install();
    }

    @Test
    public void returnBackViewShowsItsText() {
        ReturnBackView back = new ReturnBackView(activity);
        back.setText("Back to lobby");
        TextView text = back.findViewById(R.id.common_return_btn_text);
        assertEquals("Back to lobby", text.getText().toString());
        back.setPressed(true);
        assertTrue(back.findViewById(R.id.common_return_btn_icon).isPressed());
    }

    @Test
    public void toastShowsTheGivenText() {
        ToastUtil.showToast(activity, "{\"text\":\"Signed up\",\"showTop\":true}");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textView);
        assertEquals("Signed up", text.getText().toString());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void logoShowsAndGoesAwayWithoutSplashAd() {
        LogoView logo = new LogoView(activity);
        activity.setContentView(logo);
        assertTrue(logo.getChildCount() > 0);

        LogoDialog dialog = new LogoDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyDialogShowsTitleAndReportsClose() {
        JSONObject data = new JSONObject();
        data.put("TitleText", "Privacy policy");
        data.put("ShowInCenter", true);
        PrivacyPolicyDialog privacy = new PrivacyPolicyDialog(activity, null, data);
        List<String> clicks = new ArrayList<>();
        privacy.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            public void OnClickOperatorText(String text, String url) { }
            public void onClickCusText1(String text, String url) { }
            public void onClickCusText2(String text, String url) { }
            public void onClickCloseBtn(View v) { clicks.add("close"); }
            public void onClickLeftBtn(View v) { }
            public void onClickRightBtn(View v) { }
        });
        privacy.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.dialog_title_label);
        assertEquals("Privacy policy", title.getText().toString());
        dialog.findViewById(R.id.dialog_close_btn).performClick();
        assertEquals(1, clicks.size());
    }
}
