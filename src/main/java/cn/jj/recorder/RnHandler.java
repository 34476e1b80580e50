/*
 * Runs recorder, playback and screen-launch requests from the host on this Handler's thread,
 * chosen by the message code. Recording, cancelling and level reads go to the MediaRecordUtil
 * singleton; the level and any recording start failure go back to the host as JSON with type 6 and
 * a teamType code. Other codes start a React Native screen from a JSON string or start the
 * application's bundle.
 */
package cn.jj.recorder;

import android.os.Handler;
import android.os.Message;

import cn.jj.dolphin.DolphinBridge;
import cn.jj.dolphin.ReactNativeApplication;
import cn.jj.rn.common.AppContext;
import cn.jj.service.log.Logger;

import com.alibaba.fastjson.JSONObject;

public class RnHandler extends Handler
{
    private String TAG = "RnHandler";

    /**
     * Message codes read from msg.what in handleMessage; any other value is ignored.
     */
    public static final int START_RECORDING = 1;
    public static final int GET_MAX_AMPLITUDE_ASYNC = 2;
    public static final int CANCLE_RECORDING = 3;
    public static final int SEND_SOUND_MSG = 4;
    public static final int START_ACTIVITY = 5;
    public static final int START_BUNDLE = 6;

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case START_RECORDING:
                try
                {
                    Logger.e("REQ_MSG_TYPE_RECORD_SOUND_MSG111 ");
                    MediaRecordUtil.getInstance().startRecording();
                }
                catch (Exception ex)
                {
                    Logger.e("START_RECORDING field : " + ex.getMessage());

                    // On failure the host receives teamType 142 with a failure message in "value".
                    JSONObject rst = new JSONObject();
                    rst.put("type", 6);
                    rst.put("teamType", 142);
                    rst.put("value", "录音失败");
                    if (DolphinBridge.notifyHost != null)
                    {
                        DolphinBridge.notifyHost.notify(rst.toJSONString());
                    }
                }
                break;
            case GET_MAX_AMPLITUDE_ASYNC:
                // The level (0 to 5) is sent as a string in "value" under teamType 141.
                String maxAmplitude = String.valueOf(MediaRecordUtil.getInstance().getMaxAmplitude());
                JSONObject rstAmplitude = new JSONObject();
                rstAmplitude.put("type", 6);
                rstAmplitude.put("teamType", 141);
                rstAmplitude.put("value", maxAmplitude);
                if (DolphinBridge.notifyHost != null)
                {
                    DolphinBridge.notifyHost.notify(rstAmplitude.toJSONString());
                }
                break;
            case CANCLE_RECORDING:
                MediaRecordUtil.getInstance().cancleRecording();
                break;
            case SEND_SOUND_MSG:
                // msg.obj must be a String, either "pid_cid_tid" or a single pid, with each part
                // accepted by Integer.valueOf. "10_2_7" gives pid 10, cid 2, tid 7; "10" gives pid
                // 10 and keeps the defaults cid 4 and tid 18. The parsed values are only logged.
                String snsIndex = (String) msg.obj;
                int pid;
                int cid = 4;
                int tid = 18;
                if (snsIndex.contains("_") && snsIndex.split("_").length == 3)
                {
                    String[] array = snsIndex.split("_");
                    pid = Integer.valueOf(array[0]);
                    cid = Integer.valueOf(array[1]);
                    tid = Integer.valueOf(array[2]);
                }
                else
                {
                    pid = Integer.valueOf(snsIndex);
                }
                Logger.i("SEND_SOUND_MSG snsIndex : " + snsIndex + " cid : " + cid + " tid : " + tid + " pid : " + pid);
                break;
            case START_ACTIVITY:
                // Expects the JSON under the "luaJson" key of the message Bundle.
                String luaJson = msg.getData().getString("luaJson");
                DolphinBridge.startRNActivityInMainThread(luaJson);
                break;
            case START_BUNDLE:
                // Requires the application context to be a ReactNativeApplication, or the cast
                // throws.
                ReactNativeApplication.startBundle((ReactNativeApplication) AppContext.getInstance().getContext());
                break;
            default:
                break;
        }
    }

}
