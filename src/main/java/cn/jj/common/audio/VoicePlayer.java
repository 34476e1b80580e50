package cn.jj.common.audio;

import android.media.MediaPlayer;

import cn.jj.common.log.JJLog;

/**
 * Plays one voice message at a time.
 */
public class VoicePlayer {
    private MediaPlayer mPlayer;

    public void startPlayingAsync(String path) {
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.setOnCompletionListener(mp -> stopPlaying());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            JJLog.e("VoicePlayer", "startPlayingAsync " + e.getMessage());
            stopPlaying();
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
