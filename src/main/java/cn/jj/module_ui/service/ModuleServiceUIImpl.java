/*
 * Carries out the UI module's requests from the host and the script by creating, showing or
 * dismissing views. The logo dialog, the privacy dialog and the loading video are each held in one
 * field, so a later close or control call acts on the last one made. Custom dialogs are built from
 * JSON by DynamicView and kept in DialogManager under an index from getDialogIndex. That registry
 * lets backKeyForDialog, refreshCustomDialog and closeCustomDialog find the newest dialog or a
 * given one. Results go back as strings through CommonCallback.
 */
package cn.jj.module_ui.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jj.base.util.JJUtil;
import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.utils.ToastUtil;
import cn.jj.module_ui.video.LoadingVideo;
import cn.jj.module_ui.view.LogoDialog;
import cn.jj.module_ui.view.LogoView;
import cn.jj.module_ui.view.PrivacyPolicyDialog;
import cn.jj.module_ui.view.ShareContactsDialogBean;
import cn.jj.module_ui.view.json2view.DynamicView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI module's service: the logo (view and dialog), toasts, the privacy policy dialog, the
 * logo video and the script's custom dialogs (views built from JSON), the invite list's contacts,
 * for the host and the script.
 */
public class ModuleServiceUIImpl implements IModuleServiceUI {
    private static final String TAG = "ModuleServiceUIImpl";
    private LogoDialog mLogoDialog;
    private PrivacyPolicyDialog mPrivacyDialog;
    private LoadingVideo mVideo;
    /**
     * Indices start at 1 and only rise. SparseArray keeps its keys sorted, so DialogManager's
     * highest key is the dialog shown last.
     */
    private int mNextDialogIndex = 1;

    private static Activity activity() {
        return CommonUtil.getActivity();
    }

    @Override
    public RelativeLayout getLogoView() {
        return new LogoView(activity());
    }

    @Override
    public void showLogoDialog() {
        mLogoDialog = new LogoDialog(activity());
        mLogoDialog.show();
    }

    @Override
    public void closeLogoDialog() {
        // The field is null when no logo dialog was shown or it was already closed, so a second
        // close does nothing.
        if (mLogoDialog != null) {
            mLogoDialog.dismiss();
            mLogoDialog = null;
        }
    }

    @Override
    public void showToast(Context context, String params) {
        ToastUtil.showToast(context, params);
    }

    @Override
    public void showDynamicToast(Context context, String params) {
        ToastUtil.showDynamicToast(context, params);
    }

    /** The callback hears which part was clicked: {"action": "operator", "text1", "text2", "close", "left", "right"}. */
    @Override
    public void showPrivacyPolicyDialog(Activity activity, String params, CommonCallback callback) {
        try {
            // The params string is parsed with fastjson, which the dialog takes. A parse error, or
            // any runtime error while the dialog is built, is logged and the method returns:
            // nothing is shown and the callback is not called.
            mPrivacyDialog = new PrivacyPolicyDialog(activity, null, com.alibaba.fastjson.JSONObject.parseObject(params));
        } catch (RuntimeException e) {
            JJLog.e(TAG, "showPrivacyPolicyDialog " + e.getMessage());
            return;
        }
        mPrivacyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void OnClickOperatorText(String text, String url) {
                click("operator", url);
            }

            @Override
            public void onClickCusText1(String text, String url) {
                click("text1", url);
            }

            @Override
            public void onClickCusText2(String text, String url) {
                click("text2", url);
            }

            @Override
            public void onClickCloseBtn(View v) {
                // Buttons carry no link, so url is "" and the answer reads, for example,
                // {"action":"close","url":""}.
                click("close", "");
            }

            @Override
            public void onClickLeftBtn(View v) {
                click("left", "");
            }

            @Override
            public void onClickRightBtn(View v) {
                click("right", "");
            }

            private void click(String action, String url) {
                // JSONObject.quote escapes the url and wraps it in quotes. The action strings are
                // fixed literals, so they are written in directly.
                callback.execute("{\"action\":\"" + action + "\",\"url\":" + JSONObject.quote(url) + "}");
            }
        });
        mPrivacyDialog.show();
    }

    @Override
    public void dismissPrivacyPolicyDialog() {
        if (mPrivacyDialog != null) {
            mPrivacyDialog.dismiss();
            mPrivacyDialog = null;
        }
    }

    /** The back key closes the newest custom dialog; true when one took it. */
    @Override
    public boolean backKeyForDialog() {
        int last = DialogManager.getInstance().getLastIndex();
        // -1 from getLastIndex means no custom dialog is registered, so the back key is left to
        // the caller.
        if (last < 0) {
            return false;
        }
        closeCustomDialog(last);
        return true;
    }

    /** The index the next custom dialog will have. */
    @Override
    public int getDialogIndex() {
        // Post-increment: the first call returns 1, the next 2, and so on.
        return mNextDialogIndex++;
    }

    /** A dialog whose view is built from the script's JSON ({"view": …}); todoHandle hears "close" when it goes. */
    @Override
    public void showCustomDialog(Activity activity, String dialogTodo, int todoHandle, int dialogIndex) {
        try {
            JSONObject json = new JSONObject(dialogTodo);
            Dialog dialog = new Dialog(activity);
            // The view is built from the "view" object when there is one. Otherwise the whole JSON
            // is taken as the view description.
            View view = DynamicView.createView(activity, json.optJSONObject("view") != null ? json.getJSONObject("view") : json, null, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Every dismissal, whether by closeCustomDialog, the back key or the dialog itself,
            // drops the index from the registry. When a handle was given (non-zero), the script
            // also hears "close".
            dialog.setOnDismissListener(d -> {
                DialogManager.getInstance().remove(dialogIndex);
                if (todoHandle != 0) {
                    JJUtil.runOnGlCallback(todoHandle, "close");
                }
            });
            // Registered before show, so backKeyForDialog and refreshCustomDialog already find it
            // as the newest dialog.
            DialogManager.getInstance().add(dialogIndex, dialog);
            dialog.show();
        } catch (JSONException e) {
            JJLog.e(TAG, "showCustomDialog " + e.getMessage());
        }
    }

    /** Builds the newest custom dialog's view again from new JSON. */
    @Override
    public void refreshCustomDialog(String dialogTodo) {
        // With no dialog registered, getLastIndex gives -1 and get(-1) finds nothing, so the
        // method returns.
        Dialog dialog = DialogManager.getInstance().get(DialogManager.getInstance().getLastIndex());
        if (dialog == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dialogTodo);
            // Replaces the whole content view. Ids named in the JSON map to the same view ids as
            // before through DynamicView.getViewId.
            dialog.setContentView(DynamicView.createView(dialog.getContext(), json.optJSONObject("view") != null ? json.getJSONObject("view") : json, null, null));
        } catch (JSONException e) {
            JJLog.e(TAG, "refreshCustomDialog " + e.getMessage());
        }
    }

    @Override
    public void closeCustomDialog(int dialogIndex) {
        Dialog dialog = DialogManager.getInstance().get(dialogIndex);
        if (dialog != null) {
            dialog.dismiss();
            // The dismiss listener set in showCustomDialog removes this index too, and removing a
            // key twice leaves the registry as it is.
            DialogManager.getInstance().remove(dialogIndex);
        }
    }

    /** The logo video (LoadingVideo) with the script's settings. */
    @Override
    public void settingBgVideo(Activity activity, String params) {
        // Keeps one video at a time: any previous video is dismissed and dropped first.
        closeVideo(activity);
        mVideo = new LoadingVideo(activity);
        mVideo.initData(params);
        mVideo.show();
    }

    @Override
    public void closeVideo(Activity activity) {
        if (mVideo != null) {
            mVideo.dismiss();
            mVideo = null;
        }
    }

    @Override
    public void createBgVideo(Activity activity, String params, CommonCallback callback) {
        settingBgVideo(activity, params);
        // Answers "1" when the new video is showing after show(), otherwise "0".
        callback.execute(mVideo.isShowing() ? "1" : "0");
    }

    @Override
    public void playBgVideo(Activity activity) {
        if (mVideo != null) {
            // Shows the held video again after a pause, and does nothing when there is no video.
            mVideo.show();
        }
    }

    @Override
    public void pauseBgVideo(Activity activity) {
        if (mVideo != null) {
            // Hides the video but keeps it, so playBgVideo can show it again.
            mVideo.hide();
        }
    }

    @Override
    public void stopBgVideo(Activity activity) {
        closeVideo(activity);
    }

    @Override
    public void setLoadingVideoMute(Activity activity, boolean mute) {
        if (mVideo != null) {
            mVideo.setMute(mute);
        }
    }

    @Override
    public void videoAction(Activity activity, String action, String params, CommonCallback callback) {
        JJLog.i(TAG, "videoAction " + action);
        // Only logs the action; the callback always hears "0".
        callback.execute("0");
    }

    /** The video's first frame saved as a PNG beside the app's cache; callback hears its path ("" when it failed). */
    @Override
    public void videoScreenShot(Activity activity, String videoPath, CommonCallback callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The file name carries the current time in milliseconds, so shots taken at different
        // moments get different files.
        File out = new File(activity.getCacheDir(), "video_shot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            retriever.setDataSource(videoPath);
            // Asks for the frame at 0 microseconds, the start of the video. The result is null
            // when no frame can be read.
            Bitmap frame = retriever.getFrameAtTime(0);
            // The path is sent only when a frame was found and PNG compression succeeded. PNG is
            // lossless, so the quality of 100 has no effect.
            callback.execute(frame != null && frame.compress(Bitmap.CompressFormat.PNG, 100, stream) ? out.getAbsolutePath() : "");
        } catch (IOException | RuntimeException e) {
            callback.execute("");
        } finally {
            try {
                // The retriever is released in every case. Its release declares IOException, which
                // is ignored here.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void showSnackBar(Activity activity, String contents, int optionMsg) {
        // The snackbar is shown as a plain toast: contents are quoted into {"text": ...}, the JSON
        // form ToastUtil reads.
        ToastUtil.showToast(activity, "{\"text\":" + JSONObject.quote(contents) + "}");
    }

    @Override
    public void showTabMask(Activity activity, String maskConfig, int type) {
        // Only logs the type; no mask is shown.
        JJLog.i(TAG, "showTabMask " + type);
    }

    @Override
    public void initContactsData(int id) {
        ShareContactsDialogBean.initContactsData(id);
    }

    @Override
    public void onReceiveWebDialogMsg(int messageType, String message) {
        // Only logs the message type.
        JJLog.i(TAG, "onReceiveWebDialogMsg " + messageType);
    }
}
