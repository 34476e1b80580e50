/*
 * Phone-binding screen: the user types a phone number, asks for an SMS code, and submits the
 * number and code. The verify button validates the number and asks the controller for an
 * out-of-limit check. The bind button validates the number and a four-character code, then looks
 * up the user id and sends an SMS code request for it. runBindMoble, updateTimer and reinit are
 * public methods that continue the flow and drive the resend countdown. onDestory saves the typed
 * fields into the controller, and recoverData writes them back.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.lobby.controller.BindMobileViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class BindMobileView extends MainFrameView {
    private static final String TAG = "BindMobleView";
    private BindMobileViewController m_Controller = null;
    /**
     * Cached copies of the two fields; mPhoneNum is the number last read by a click handler, and
     * it is what runBindMoble sends.
     */
    private String mPhoneNum = null;
    private String smsVerify = null;

    public BindMobileView(Context context, BindMobileViewController _controller) {
        super(context);
        m_Controller = _controller;
        completeView();
    }

    private void completeView() {
    }

    /**
     * Returns the number field's text, an empty string when blank, or null only when the layout
     * has no such field.
     */
    private String getPhoneNumber() {
        EditText editText = (EditText) this.findViewById(R.id.pcenter_bind_mobile_number_edit);
        if (editText != null) {
            Editable phoneNum = editText.getEditableText();
            return phoneNum.toString();
        }
        return null;
    }

    private String getSmsVerify() {
        EditText editText = (EditText) this.findViewById(R.id.pcenter_bind_mobile_smscode_edit);
        if (editText != null) {
            Editable phoneNum = editText.getText();
            return phoneNum.toString();
        }
        return null;
    }

    @Override
    protected void findViews() {
        super.findViews();
        Button returnBtn = (Button) findViewById(R.id.common_main_frame_return_btn);
        if (null != returnBtn) {
            returnBtn.setOnClickListener(this);
        }
        // Both action buttons report to onClick, which tells them apart by view id rather than by
        // these local names.
        Button mVerifyBtn = (Button) findViewById(R.id.pcenter_bind_mobile_bind_btn);
        if (null != mVerifyBtn) {
            mVerifyBtn.setOnClickListener(this);
        }
        Button mBindMobileBtn = (Button) findViewById(R.id.pcenter_bind_mobile_verify_btn);
        if (null != mBindMobileBtn) {
            mBindMobileBtn.setOnClickListener(this);
        }

    }

    @Override
    protected int getLayoutId() {
        return (R.layout.pcenter_bind_mobile_view);
    }

    @Override
    protected int getTitleId() {
        return (R.drawable.bind_mobile_tile);
    }

    public void initData() {
        UserInfoBean info = JJServiceInterface.getInstance().askGetUserInfo();
        // Nothing is sent when user info is unavailable; otherwise the request carries the user
        // id, not the typed number.
        if (info != null) {
            m_Controller.onBindMobileSMSCodeReq(info.getUserID());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (Logger.enabled)
            Logger.info(TAG, "onClick IN, id=" + v.getId());

        if (v.getId() == R.id.pcenter_bind_mobile_verify_btn) {
            mPhoneNum = getPhoneNumber();
            // Null and any string that JJUtil.isMobileNum rejects both stop here with a prompt,
            // before any controller request.
            if (mPhoneNum == null || !JJUtil.isMobileNum(mPhoneNum)) {
                JJUtil.prompt(getContext(), "请输入正确的手机号");
                return;
            }
            m_Controller.onCheckOutOfLimitReq(mPhoneNum);
        } else if (v.getId() == R.id.pcenter_bind_mobile_bind_btn) {
            mPhoneNum = getPhoneNumber();
            if (mPhoneNum == null || !JJUtil.isMobileNum(mPhoneNum)) {
                JJUtil.prompt(getContext(), "请输入手机号!");
                return;
            }
            smsVerify = getSmsVerify();
            // The code must be exactly four characters: "123" and "12345" are rejected and "1234"
            // passes; the characters themselves are not checked.
            if (smsVerify == null || smsVerify.length() != 4) {
                JJUtil.prompt(getContext(), "请重新输入短信验证码!");
                return;
            }
            initData();
        }
    }

    @Override
    public void onDestory() {
        // Saves both fields into the controller so recoverData can restore them when the view is
        // built again.
        smsVerify = getSmsVerify();
        m_Controller.setSmsverify(smsVerify);
        mPhoneNum = getPhoneNumber();
        m_Controller.setPhoneNumber(mPhoneNum);
    }

    public void recoverData() {
        mPhoneNum = m_Controller.getPhoneNumber();
        smsVerify = m_Controller.getSmsVerify();
        // Null values from the controller leave the fields as they are, so a fresh controller does
        // not clear them.
        if (mPhoneNum != null) {
            EditText editText = (EditText) this.findViewById(R.id.pcenter_bind_mobile_number_edit);
            if (editText != null) {
                editText.setText(mPhoneNum);
            }
        }
        if (smsVerify != null) {
            EditText editText = (EditText) this.findViewById(R.id.pcenter_bind_mobile_smscode_edit);
            if (editText != null) {
                editText.setText(smsVerify);
            }

        }
    }

    public void reinit() {
        Button mVerifyBtn = (Button) findViewById(R.id.pcenter_bind_mobile_verify_btn);
        if (null != mVerifyBtn) {
            mVerifyBtn.setEnabled(true);
            mVerifyBtn.setText("获取验证码");
        }
    }

    public void runBindMoble() {
        // An over-limit number shows the controller's prompt and sends nothing.
        if (m_Controller.getMobileNumberOutofLimitFlag()) {
            m_Controller.showMobileNumberOutOfLimitPrompt();
            return;
        }
        m_Controller.onBindMobileSMSCodeReq(mPhoneNum, getSmsVerify());
    }

    public void updateTimer(int time) {
        Button mVerifyBtn = (Button) findViewById(R.id.pcenter_bind_mobile_verify_btn);
        if (null != mVerifyBtn) {
            // Countdown display: time 30 disables the button and shows "再次获取验证码(30s)", while zero
            // or below re-enables it with its original label, as reinit does.
            if (time <= 0) {
                mVerifyBtn.setEnabled(true);
                mVerifyBtn.setText("获取验证码");
            } else {
                mVerifyBtn.setEnabled(false);
                mVerifyBtn.setText("再次获取验证码(" + time + "s)");
            }
        }
    }
}
