/*
 * Records microphone audio to timestamped AMR files and plays audio files back through one lazily
 * created shared instance. Recording state lives in static fields (recorder, target directory,
 * current path, state flag and the smoothed level), so startRecording must run before
 * stopRecording, cancleRecording or getMaxAmplitude have anything to act on. Cancelling stops the
 * recorder and then deletes the file whose path startRecording produced. Playback reuses one
 * AudioMedia player and forwards its completion to the host as a JSON notification.
 */
package cn.jj.recorder;

import cn.jj.dolphin.DolphinBridge;
import cn.jj.service.log.Logger;
import cn.jj.util.FileUtil;
import cn.jj.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class MediaRecordUtil implements AudioMedia.AudioMediaPlayCompletedListener
{
    private static MediaRecordUtil instance;

    private static Long mAudioTime;

    private static STATE_RECORD mState = STATE_RECORD.IDLE;

    private enum STATE_RECORD
    {
        START, STOP, CANCEL, RESTART, IDLE
    }

    private static AmrRecorder amrRecorder;
    private static File audioDir = null;
    public static String filePath = "";

    private MediaRecordUtil()
    {
    }

    /**
     * Lazily builds the singleton on first call; later calls return the same object, so the player
     * field is effectively shared too.
     */
    public static MediaRecordUtil getInstance()
    {
        if(instance == null)
        {
            instance = new MediaRecordUtil();
        }
        return instance;
    }

    /**
     * 开始录音，录音文件保存在音频目录下，以当前时间命名
     * 
     * @return 录音文件路径
     */
    public String startRecording()
    {
        // A recording still in progress is stopped first, so its file is closed before resetData
        // drops the recorder reference.
        if((mState == STATE_RECORD.START) && (amrRecorder != null))
        {
            stopRecording();
        }
        // resetData nulls the recorder and directory, so every recording gets a fresh AmrRecorder
        // and the directory is resolved again.
        resetData();
        if(amrRecorder == null)
        {
            amrRecorder = new AmrRecorder();
        }
        if(audioDir == null)
        {
            audioDir = new File(FileUtil.getAudioFilePath());
            if(!audioDir.exists())
            {
                audioDir.mkdirs();
            }
        }
        mAudioTime = System.currentTimeMillis();
        if((audioDir != null) && (amrRecorder != null))
        {
            // The file name is the start time in milliseconds, e.g. a start at 1700000000000 gives
            // ".../1700000000000.amr" under the audio directory.
            filePath = audioDir.getAbsolutePath() + "/" + mAudioTime + ".amr";
            if(amrRecorder != null)
            {
                amrRecorder.start(filePath);
                mState = STATE_RECORD.START;
            }
            Logger.e("REQ_MSG_TYPE_RECORD_SOUND_MSG1212 " + filePath);
        }
        return filePath;
    }

    /**
     * 取消录音并删除录音文件
     * 
     * @return 返回值：1：正常 2：录音异常
     */
    public String cancleRecording()
    {
        Logger.i("cancleRecording");
        String strRst = stopRecording();
        deleteCacheFile();
        return strRst;
    }

    /**
     * 停止录音
     * 
     * @return 1表示正常，2表示录音异常
     */
    public String stopRecording()
    {
        Logger.d("stop record audio");
        // The state becomes IDLE before stopping, so it is cleared even when stop or release
        // throws and "2" is returned.
        String rst = "1";
        mState = STATE_RECORD.IDLE;
        try
        {
            if(amrRecorder != null)
            {
                amrRecorder.stop();
                amrRecorder.release();
            }
        } catch(Exception e)
        {
            Logger.e("exception" + e.getMessage());
            rst = "2";
        }
        return rst;
    }

    // 平滑后的音量等级，每次取值后递减，范围在0~5
    private static int index = 0;

    /**
     * Maps the recorder's peak amplitude to a grade of 0 to 6 and returns a slowly decaying level
     * from 0 to 5. Below 2000 the grade is amplitude/286 (1000 gives 3); from 2000 to 6999 it is
     * amplitude/1000 (5000 gives 5); 7000 and above give 6. A louder grade replaces the stored
     * level at once, then the level drops by one per call, e.g. grade 6 returns 5, and silent
     * calls after it return 4, 3, 2.
     */
    public int getMaxAmplitude()
    {
        int grade = 0;
        int maxAmplitude = 0; // 默认返回值为0
        try
        {
            if(amrRecorder != null)
            {
                maxAmplitude = amrRecorder.getMaxAmplitude();
            }
            Logger.i("maxAmplitude : " + maxAmplitude);

        } catch(Exception e)
        {
            Logger.d("" + e.getMessage());
            maxAmplitude = 0;
            Logger.i("lln---getMaxAmplitude---" + e);
            Logger.i("exception maxAmplitude : " + maxAmplitude);
        }
        if(maxAmplitude > 0 && maxAmplitude < 32767)
        {
            if(maxAmplitude < 2000)
            {
                grade = maxAmplitude / 286;
            }
            else if(maxAmplitude >= 2000 && maxAmplitude < 7000)
            {
                grade = maxAmplitude / 1000;
            }
            else
            {
                grade = 6;
            }
        }
        else if(maxAmplitude >= 32767)
        {
            grade = 6;
        }
        else
        {
            grade = 0;
        }
        if(grade > 6)
        {
            grade = 6;
        }
        if(grade >= index)
        {
            index = grade;
        }
        if(index != 0)
        {
            index--;
        }
        return index;
    }

    private AudioMedia player;

    /**
     * play audio.
     * 
     * @param localPath
     *            播放地址
     */
    public void playMedia(String localPath)
    {
        Logger.i("lln---localPath---" + localPath);
        if((localPath != null) && !localPath.equals(""))
        {

            File file = new File(localPath);
            if(file.exists())
            {
                Logger.i("lln---file.length()---" + file.length());
            }
            else
            {
                Logger.i("lln---file not exist");
            }
            // The first call creates the player and calls start(); later calls swap the file on
            // the same player and call play().
            if(player == null)
            {
                player = new AudioMedia();
                player.setListener(this);
                player.setAudioFile(localPath);
                player.start();
            }
            else
            {
                player.setListener(this);
                player.setAudioFile(localPath);
                player.play();
            }
        }
    }

    /**
     * stop play audio
     */
    public void stopPlaying()
    {
        Logger.d("stopPlaying");
        // Only pauses, and only when the player reports it is playing.
        if((player != null) && player.isPlay())
        {
            player.pause();
        }
    }

    private static void resetData()
    {
        mState = STATE_RECORD.IDLE;

        amrRecorder = null;
        audioDir = null;
        mAudioTime = null;

        filePath = "";
    }

    /**
     * 删除缓存文件
     */
    private boolean deleteCacheFile()
    {
        String deleteFilePath = "";
        boolean bRst = false;

        if(!StringUtil.isNullOrEmpty(filePath))
        {
            deleteFilePath = filePath;
            filePath = "";
        }

        if(!StringUtil.isNullOrEmpty(deleteFilePath))
        {
            File deleteCache = new File(deleteFilePath);
            if(deleteCache.exists())
            {
                bRst = deleteCache.delete();
            }
        }
        return bRst;
    }

    @Override
    public void audioPlayCompleted()
    {
        Logger.i("audioPlayCompleted");
        JSONObject returnValue = new JSONObject();
        returnValue.put("type", 6);
        returnValue.put("teamType", 134);
        if(DolphinBridge.notifyHost != null)
        {
            DolphinBridge.notifyHost.notify(returnValue.toJSONString());
        }
    }
}
