/*
 * Builds a jlicht player inside a plain activity's layout and checks its view before and after
 * createRenderer. The view stays hidden until the renderer is created and is visible afterwards.
 * The player's writable path is the activity's files directory.
 */
package cn.jj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jj.player.jlicht.JlichtPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jlicht engine's native library is the host's part: its native calls do nothing here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public class JlichtPlayerTest {
    @Test
    public void playerViewIsHiddenUntilTheRendererIsCreated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        List<String> log = new ArrayList<>();
        // The sink collects info, debug and error messages into one list, so a line can be found
        // whatever level it was logged at.
        IJlichtPlayeLog sink = new IJlichtPlayeLog() {
            public void outInfo(String tag, String msg) { log.add(msg); }
            public void outDebug(String tag, String msg) { log.add(msg); }
            public void outError(String tag, String msg) { log.add(msg); }
        };

        JlichtPlayer player = new JlichtPlayer(activity, new Handler(Looper.getMainLooper()), container, 1, null, sink);
        // The constructor itself logs this line, which shows the GL surface view was set up there.
        assertTrue(log.contains("initGLSurfaceView IN"));
        View view = player.getPlayerView();
        // Until createRenderer is called, the view is not visible and isRendererCreated is false;
        // that call changes both.
        assertTrue(view.getVisibility() != View.VISIBLE);
        assertFalse(player.isRendererCreated());

        player.createRenderer();
        assertTrue(player.isRendererCreated());
        assertEquals(View.VISIBLE, view.getVisibility());
        // The writable path is the absolute path of the activity's files directory.
        assertEquals(activity.getFilesDir().getAbsolutePath(), player.getWritablePath());
    }
}
