package cn.jj.weblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.jj.common.utils.CommonUtil;
import cn.jj.weblibrary.Manager.WebViewManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewManagerTest {
    @Test
    public void bottomViewShowsTitleAndBackSendsUnityEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        CommonUtil.setActivity(activity);

        WebViewManager.showBottomView("{\"Title\":\"Help\",\"TitleNormalColor\":\"#FF0000\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.web_bottom_title);
        assertEquals("Help", title.getText().toString());
        assertEquals(0xFFFF0000, title.getCurrentTextColor());

        UnityPlayer.sentMessages.clear();
        activity.findViewById(R.id.web_bottom_left_layout).performClick();
        assertEquals(1, UnityPlayer.sentMessages.size());
        JSONObject event = new JSONObject(UnityPlayer.sentMessages.get(0)[2]);
        assertEquals("NativeWebResp", event.getString("event_name"));
        assertEquals("onBackPressed", new JSONObject(event.getString("event_args")).getString("type"));

        WebViewManager.removeBottomView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.web_bottom_title));

        WebViewManager.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebViewManager.hideLoadingDialog();
        assertTrue(!dialog.isShowing());
    }
}
