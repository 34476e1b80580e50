/*
 * Sets up developer aids on the given activity, but only when the app runs under a test promoter
 * id. If a JJDev.txt config file exists, it opens FileBrowserActivity. If debug logging is also
 * on, it overlays a clock on the window's decor view, and a Handler refreshes that clock once a
 * second. init must run first, because it stores the activity that every other method uses. unInit
 * stops the clock's callbacks and clears the activity and handler references.
 */
package cn.jj.component.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.jj.common.log.JJLog;
import cn.jj.common.path.JJFilePath;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DevelopUtil {
    /**
     * Set to true only by init, when both the test id and the config file are found. unInit does
     * not reset it, so it stays true for later init calls.
     */
    private static boolean isOpenFileBrowser = false;
    private static Activity m_activity = null;

    public static void init(Activity activity) {
        m_activity = activity;
        try {
            // Any exception while resolving the config file is caught, so init still goes on to
            // the clock check.
            if (DevelopUtil.isTestPromoterId()) {
                String configPath = JJFilePath.getJJLogConfigPathForConfigName("JJDev.txt");
                File configFile = new File(configPath);
                if (configFile.exists()) {
                    DevelopUtil.isOpenFileBrowser = true;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        if(DevelopUtil.isOpenFileBrowser) {
            DevelopUtil.startFileBrowserActivity();
        }

        // The clock overlay needs both a test promoter id and debug logging to be on.
        if(!DevelopUtil.isTestPromoterId() || !JJLog.isDebugOn()) {
            return;
        }

        DevelopUtil.AddTestTimeView();
    }

    public static void unInit() {
        // Removing the callbacks stops the self-reposting runnable before the references below are
        // cleared.
        if(DevelopUtil.timeHandler != null) {
            DevelopUtil.timeHandler.removeCallbacks(DevelopUtil.timeRunnable);
        }

        DevelopUtil.timeHandler = null;
        DevelopUtil.timeRunnable = null;
        DevelopUtil.m_activity = null;
    }

    public static void startFileBrowserActivity() {
        Intent intent = new Intent(DevelopUtil.m_activity, FileBrowserActivity.class);
        // NEW_TASK lets the file browser start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(DevelopUtil.m_activity != null) {
            DevelopUtil.m_activity.startActivity(intent);
        }
    }

    /**
     * Returns true only when CommonUtil.getPromoterId() equals one of the two fixed test ids; a
     * null id never matches, because equals is called on the literals.
     */
    private static boolean isTestPromoterId() {
        boolean isTestId = false;

        String[] testIds = {"99999", "999999"};
        int i;
        for(i = 0; i < testIds.length; ++i) {
            if(testIds[i].equals(CommonUtil.getPromoterId())) {
                isTestId = true;
                break;
            }
        }
        return isTestId;
    }

    private static void AddTestTimeView() {
        TextView time_text_view = new TextView(DevelopUtil.m_activity);
        time_text_view.setTextSize(10.0f);
        time_text_view.setFocusableInTouchMode(false);
        time_text_view.setBackgroundColor(Color.BLACK);
        time_text_view.setTextColor(Color.WHITE);
        Window window = DevelopUtil.m_activity.getWindow();
        ViewGroup decorView = (ViewGroup)window.getDecorView();
        // Both offsets come from DensityUtil.getDimens(30) and are measured from the decor view's
        // top-left corner.
        time_text_view.setX(((float)DensityUtil.getDimens(30)));
        time_text_view.setY(((float)DensityUtil.getDimens(30)));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        decorView.addView(time_text_view, params);
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread
        // such as the UI thread for the text updates to reach the view.
        DevelopUtil.timeHandler = new Handler();
        DevelopUtil.timeRunnable = new Runnable() {
            public void run() {
                String date = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                time_text_view.setText(date);
                // Reposts itself every 1000 ms, so the clock keeps ticking until unInit removes
                // the callback.
                DevelopUtil.timeHandler.postDelayed(this, 1000);
            }
        };
        DevelopUtil.timeHandler.post(DevelopUtil.timeRunnable);
    }

    /**
     * Static handler and runnable, shared by AddTestTimeView, which starts them, and unInit, which
     * stops them.
     */
    static Runnable timeRunnable = null;
    static Handler timeHandler = null;
}
