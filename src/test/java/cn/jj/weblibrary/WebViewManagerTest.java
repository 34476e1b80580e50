/*
 * Drives WebViewManager's static commands against HostTestBase's activity. The bottom bar is shown
 * from a JSON spec, its back area sends a "NativeWebResp" script event, and the bar is then
 * removed. The loading dialog is shown and hidden. Bar changes are followed by idle() before their
 * views are checked.
 */
package cn.jj.weblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.jj.base.HostTestBase;
import cn.jj.weblibrary.Manager.WebViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The web library's commands, as the script calls them in the host app. */
public class WebViewManagerTest extends HostTestBase {
    @Test
    public void bottomViewShowsTitleAndBackSendsUnityEvent() throws Exception {
        // The spec's keys are Title and TitleNormalColor; "#FF0000" must become the opaque red
        // 0xFFFF0000.
        WebViewManager.showBottomView("{\"Title\":\"Help\",\"TitleNormalColor\":\"#FF0000\"}");
        idle();
        TextView title = activity.findViewById(R.id.web_bottom_title);
        assertEquals("Help", title.getText().toString());
        assertEquals(0xFFFF0000, title.getCurrentTextColor());

        activity.findViewById(R.id.web_bottom_left_layout).performClick();
        // The first NativeWebResp event's JSON carries the type "onBackPressed".
        assertEquals("onBackPressed", new JSONObject(scriptEvents("NativeWebResp").get(0)).getString("type"));

        WebViewManager.removeBottomView();
        idle();
        // After removal and idle the title view is no longer in the activity.
        assertEquals(null, activity.findViewById(R.id.web_bottom_title));

        WebViewManager.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Hiding is checked with no idle in between.
        WebViewManager.hideLoadingDialog();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aSecondLoadingDialogReplacesTheFirstAndHideClosesBoth() {
        WebViewManager.showLoadingDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show while the first dialog is still showing.
        WebViewManager.showLoadingDialog();
        Dialog second = ShadowDialog.getLatestDialog();
        // A single hide must dismiss both dialogs.
        WebViewManager.hideLoadingDialog();
        assertTrue(!first.isShowing());
        assertTrue(!second.isShowing());
    }

    @Test
    public void bottomViewRemovedByTheScriptBeforeItIsBuiltLeavesNoBar() throws Exception {
        // The script calls from its own thread; the view is built later on the UI thread.
        Thread script = new Thread(() -> {
            WebViewManager.showBottomView("{\"Title\":\"Help\"}");
            WebViewManager.removeBottomView();
        });
        // Waits at most ten seconds for the script thread; idle then runs what the two calls left
        // for the UI thread, and no bar may remain.
        script.start();
        script.join(10000);
        idle();
        assertEquals(null, activity.findViewById(R.id.web_bottom_title));
    }
}
