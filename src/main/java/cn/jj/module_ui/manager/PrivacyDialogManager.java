/*
 * Shows a privacy policy dialog and turns each tap on it into a JSON string for the caller's
 * callback. The static sDialog holds the dialog now showing: a new show first dismisses the old
 * one, and dismissPrivacyPolicyDialog clears the field. Each listener method maps its tap to a
 * clickType and passes it to answer, which builds the JSON and sends it.
 */
package cn.jj.module_ui.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_ui.view.PrivacyPolicyDialog;

import com.alibaba.fastjson.JSONObject;

/**
 * The one privacy policy dialog shown at a time. A tap on it is answered as JSON with its
 * "clickType": 1 close, 2 cancel (left), 3 agree (right), 4 the operator's agreement, 5 and 6 the
 * custom ones (with "title" and "url").
 */
public class PrivacyDialogManager {
    /**
     * The dialog showing now, or null. Because the field is static, every caller shares it.
     */
    private static PrivacyPolicyDialog sDialog;

    public static void showPrivacyPolicyDialog(Activity activity, ViewGroup parent, JSONObject data, CommonCallback callback) {
        // Keeps one dialog at a time: the previous dialog is dismissed before the new one replaces
        // it.
        dismissPrivacyPolicyDialog();
        sDialog = new PrivacyPolicyDialog(activity, parent, data);
        sDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void OnClickOperatorText(String text, String url) {
                answer(callback, 4, text, url);
            }

            @Override
            public void onClickCusText1(String text, String url) {
                answer(callback, 5, text, url);
            }

            @Override
            public void onClickCusText2(String text, String url) {
                answer(callback, 6, text, url);
            }

            @Override
            public void onClickCloseBtn(View v) {
                answer(callback, 1, null, null);
            }

            @Override
            public void onClickLeftBtn(View v) {
                answer(callback, 2, null, null);
            }

            @Override
            public void onClickRightBtn(View v) {
                answer(callback, 3, null, null);
            }
        });
        sDialog.show();
    }

    public static void dismissPrivacyPolicyDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    /**
     * Title and url are written only when a title is given. For example, a tap on the first custom
     * text titled "Terms" gives {"clickType":5,"title":"Terms","url":...}, while the close button
     * gives just {"clickType":1}.
     */
    private static void answer(CommonCallback callback, int clickType, String title, String url) {
        JSONObject result = new JSONObject();
        result.put("clickType", clickType);
        if (title != null) {
            result.put("title", title);
            result.put("url", url);
        }
        callback.execute(result.toJSONString());
    }
}
