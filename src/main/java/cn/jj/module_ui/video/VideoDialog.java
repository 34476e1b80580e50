package cn.jj.module_ui.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.jj.module_ui.R;

/**
 * A full-screen dialog that plays one video (mVideoUri) in a box of mWidth x mHeight, placed
 * mMarginLeft from the left and mMarginBottom from the bottom, or centred (bCenter). It can start
 * by itself (bAutoPlay), play without sound (bMute) and close when the video ends (bAutoFinish).
 * Subclasses fill these in initData and may build their own views in initView / initVideoView.
 */
public class VideoDialog extends Dialog implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    protected final Context m_Context;
    protected RelativeLayout mainLayout;
    protected VideoView mVideoView;
    protected Uri mVideoUri;
    protected int mWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int mHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected int mMarginLeft = 0;
    protected int mMarginBottom = 0;
    protected boolean bCenter = true;
    protected boolean bKeepRatio = true;
    protected boolean bAutoPlay = true;
    protected boolean bAutoFinish = true;
    protected boolean bMute = false;
    private MediaController mController;
    private MediaPlayer mPlayer;

    public VideoDialog(Context context, String json, DialogInterface.OnDismissListener onDismiss) {
        super(context, R.style.DialogFullscreen);
        m_Context = context;
        setOnDismissListener(onDismiss);
        initData(json);
        initView();
        initVideoView();
    }

    public void initData(String json) {
    }

    public void initView() {
        mainLayout = new RelativeLayout(m_Context);
        setContentView(mainLayout);
    }

    public void initVideoView() {
        mVideoView = new VideoView(m_Context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
        if (bCenter) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = mMarginLeft;
            params.bottomMargin = mMarginBottom;
        }
        mainLayout.addView(mVideoView, params);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        if (mController != null) {
            mVideoView.setMediaController(mController);
        }
        if (mVideoUri != null) {
            mVideoView.setVideoURI(mVideoUri);
            if (bAutoPlay) {
                mVideoView.start();
            }
        }
    }

    public void setControllerVisible(boolean visible) {
        mController = visible ? new MediaController(m_Context) : null;
        if (mVideoView != null) {
            mVideoView.setMediaController(mController);
        }
    }

    public int getScreenHeight() {
        return m_Context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width the video may use: the screen's width.
     */
    public int getSafeAreaWidth() {
        return m_Context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayer = mp;
        setMute(bMute);
    }

    /** Sound off or on, at once when the video is playing. */
    public void setMute(boolean mute) {
        bMute = mute;
        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (bAutoFinish) {
            dismiss();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
