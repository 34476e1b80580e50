package cn.jj.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.jj.dolphincore.listener.LoginListener;
import cn.jj.dolphincore.listener.SessionListener;
import cn.jj.wiget.DolInDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DolphinPiecesTest {
    @Test
    public void loadingDialogAnimatesWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DolInDialog dialog = new DolInDialog(activity);
        dialog.show();
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.dolphin_anim)).getBackground();
        assertTrue(dialog.isShowing());
        assertTrue(anim.isRunning());
        dialog.dismiss();
        assertFalse(anim.isRunning());
    }

    @Test
    public void listenersAnswerJavaScript() {
        List<Object> settled = new ArrayList<>();
        Promise promise = new Promise() {
            public void resolve(Object value) { settled.add(value); }
            public void reject(String code, String message) { settled.add(code + ":" + message); }
        };
        WritableMap map = Arguments.createMap();
        LoginListener login = new LoginListener(promise);
        login.notifyJS(null);
        login.notifyJS(map);
        login.notifyError("401", "bad password");
        assertEquals(Arrays.asList(map, "401:bad password"), settled);

        List<Object> called = new ArrayList<>();
        new SessionListener(args -> called.addAll(Arrays.asList(args))).notifyJSCallback("amy", 3.0, "hi");
        assertEquals(Arrays.asList("amy", 3.0, "hi"), called);
    }
}
