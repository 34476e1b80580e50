/*
 * Records the microphone to an AMR narrow-band file through MediaRecorder. The caller calls start
 * with a path, then stop to end the recording and close the file, then release to free the
 * recorder. getMaxAmplitude may be polled while recording.
 */
package cn.jj.recorder;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone to an AMR (narrow band) file.
 */
public class AmrRecorder
{
    private MediaRecorder mRecorder;
    private FileOutputStream mOutput;

    /**
     * Creates the file and starts recording into it; a failure throws.
     */
    public void start(String filePath)
    {
        // Set only once recording has started, so the finally block can tell whether cleanup is
        // needed.
        boolean started = false;
        mOutput = null;
        mRecorder = null;
        try
        {
            mOutput = new FileOutputStream(filePath);
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, then start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mOutput.getFD());
            mRecorder.prepare();
            mRecorder.start();
            started = true;
        }
        catch (IOException e)
        {
            // Rethrows the checked exception as an unchecked one. The finally block closes the
            // recorder and the file before the exception reaches the caller.
            throw new IllegalStateException(e);
        }
        finally
        {
            if (!started)
            {
                // Also runs for runtime errors thrown by MediaRecorder, not only IOException.
                closeAfterFailedStart();
            }
        }
    }

    private void closeAfterFailedStart()
    {
        if (mRecorder != null)
        {
            mRecorder.release();
        }
        if (mOutput != null)
        {
            try
            {
                mOutput.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public void stop()
    {
        try
        {
            mRecorder.stop();
        }
        finally
        {
            try
            {
                // The file is closed even when stop throws.
                mOutput.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public void release()
    {
        mRecorder.release();
    }

    public int getMaxAmplitude()
    {
        // The largest amplitude sampled since the previous call.
        return mRecorder.getMaxAmplitude();
    }
}
