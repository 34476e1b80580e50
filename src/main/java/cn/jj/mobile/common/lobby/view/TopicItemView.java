/*
 * Shows one topic as a page with a period label and a background image looked up by URL from
 * DynamicImageManager. Each time the URL is set or the view is attached, the current bitmap
 * background is recycled and a new one is fetched; detaching recycles it without fetching again.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.httpdownload.DynamicImageManager;
import cn.jj.service.log.Logger;

import java.util.Calendar;

public class TopicItemView extends JJView {
    private static final String TAG = TopicItemView.class.getSimpleName();
    /**
     * A null URL leaves the page without a background.
     */
    private String imgUrl = null;
    private int tourneyId = 0;
    private int jumpType = 0;

    public TopicItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.topic_item_view, this);

    }

    private void recycleBg() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.topic_item_view_main);
        if (rl != null) {
            Drawable d = rl.getBackground();
            // Only bitmap backgrounds are recycled. The background is cleared before the recycle
            // so the layout never draws a recycled bitmap.
            if (d instanceof BitmapDrawable) {
                rl.setBackgroundDrawable(null);
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (b != null && !b.isRecycled()) {
                    Logger.log(TAG, "recycleBg");
                    b.recycle();
                }
            }
        }
    }

    private void setBg() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.topic_item_view_main);
        if (rl != null && imgUrl != null) {
            Bitmap b = DynamicImageManager.getInstance()
                    .getBitmap(imgUrl);
            // When the manager has no bitmap for the URL, the background stays empty after the
            // earlier recycle.
            if (b != null) {
                rl.setBackgroundDrawable(new BitmapDrawable(b));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching recycled the background, so it is fetched again for the same URL on re-attach.
        recycleBg();
        setBg();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBg();
    }

    public void setDur(long startTime, long endTime) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(startTime);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(endTime);
        TextView tv = (TextView) findViewById(R.id.topic_item_period);
        if (tv != null) {
            // Calendar.MONTH is zero-based, so +1 turns January (0) into 1. Both times use the
            // default time zone and show month and day only.
            tv.setText("活动时间：" + (c1.get(Calendar.MONTH) + 1) + "月"
                    + c1.get(Calendar.DAY_OF_MONTH) + "日 - "
                    + (c2.get(Calendar.MONTH) + 1) + "月"
                    + c2.get(Calendar.DAY_OF_MONTH) + "日");

        }
    }

    public void setImgUrl(String url) {
        imgUrl = url;
        // Recycling first releases the previous URL's bitmap when a gallery reuses this view for
        // another page.
        recycleBg();
        setBg();
    }

}
