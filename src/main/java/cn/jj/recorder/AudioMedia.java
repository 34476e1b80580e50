/*
 * Plays one file by path through a single reused MediaPlayer: setAudioFile picks the path, each
 * play resets, prepares and starts the player, and the completion callback passes the end of
 * playback on to the listener.
 */
package cn.jj.recorder;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file at a time; start() plays on its own thread, play() on the caller's.
 */
public class AudioMedia extends Thread
{
    public interface AudioMediaPlayCompletedListener
    {
        void audioPlayCompleted();
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private AudioMediaPlayCompletedListener mListener;
    private String mAudioFile;

    public AudioMedia()
    {
        // Registered once; mListener is read only when playback ends, so a listener set later
        // still gets the call, and a null one is skipped.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if (mListener != null)
                {
                    mListener.audioPlayCompleted();
                }
            }
        });
    }

    public void setListener(AudioMediaPlayCompletedListener listener)
    {
        mListener = listener;
    }

    public void setAudioFile(String audioFile)
    {
        mAudioFile = audioFile;
    }

    @Override
    public void run()
    {
        play();
    }

    public synchronized void play()
    {
        try
        {
            // Reset first so the player accepts a new data source whatever state the last play
            // left it in; an IOException is only logged, and nothing plays.
            mPlayer.reset();
            mPlayer.setDataSource(mAudioFile);
            mPlayer.prepare();
            mPlayer.start();
        }
        catch (IOException e)
        {
            cn.jj.service.log.Logger.e("AudioMedia", "play " + mAudioFile + ": " + e);
        }
    }

    public boolean isPlay()
    {
        return mPlayer.isPlaying();
    }

    public void pause()
    {
        mPlayer.pause();
    }
}
