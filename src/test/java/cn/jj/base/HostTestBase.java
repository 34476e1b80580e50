package cn.jj.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The module-era host app as a device starts it: JJApplication registers the modules that
 * cn.jj.BuildConfig switches on, JJActivity opens with both players (the jlicht engine's native calls
 * are Robolectric's no-ops, Unity is its stand-in, and the script's events reach the Unity scene).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JJApplication.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public abstract class HostTestBase {
    protected ActivityController<JJActivity> host;
    protected JJActivity activity;

    @Before
    public void openHostActivity() {
        host = Robolectric.buildActivity(JJActivity.class).setup();
        activity = host.get();
        idle();
        UnityPlayer.sentMessages.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of the events of this name that reached the script, oldest first. */
    protected static List<String> scriptEvents(String name) throws JSONException {
        List<String> args = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            JSONObject event = new JSONObject(m[2]);
            if (name.equals(event.optString("event_name"))) {
                args.add(event.optString("event_args"));
            }
        }
        return args;
    }
}
