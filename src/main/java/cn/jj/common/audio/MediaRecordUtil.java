package cn.jj.common.audio;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import cn.jj.common.log.JJLog;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a file (AMR); filePath is the file of the last recording.
 */
public class MediaRecordUtil {
    private static final MediaRecordUtil sInstance = new MediaRecordUtil();
    public static String filePath = "";
    private MediaRecorder mRecorder;

    public static MediaRecordUtil getInstance() {
        return sInstance;
    }

    public void startRecording(String path) {
        stopRecording();
        filePath = path;
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            JJLog.e("MediaRecordUtil", "startRecording " + e.getMessage());
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    public void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                JJLog.e("MediaRecordUtil", "stopRecording " + e.getMessage());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** Stops and throws the recording away; gives its path. */
    public String cancleRecording() {
        stopRecording();
        new File(filePath).delete();
        return filePath;
    }

    /** The length of a sound file in seconds. */
    public static int getMediaDuration(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            retriever.release();
        }
    }
}
