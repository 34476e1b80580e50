package cn.jj.module_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_ui.video.LoadingVideo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingVideoTest {
    @Test
    public void logoVideoPlaysAndClosesAtItsEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.setContext(activity);
        CommonUtil.setActivity(activity);
        HostModules.install();
        File logo = new File(activity.getFilesDir(), "newsdata/module/game/res/video/logo.mp4");
        logo.getParentFile().mkdirs();
        new FileOutputStream(logo).close();

        LoadingVideo video = new LoadingVideo(activity);
        video.show();
        assertTrue(video.isShowing());
        VideoView player = findVideo((android.view.ViewGroup) video.getWindow().getDecorView());
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(logo.getPath(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        shadow.getOnCompletionListener().onCompletion(null);
        assertFalse(video.isShowing());
    }

    private static VideoView findVideo(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof VideoView) {
                return (VideoView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                VideoView found = findVideo((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
