/*
 * Drives an account registration form with fields for login name, nickname, password, password
 * confirmation and an image verify code. When focus leaves the name or nickname field, a server
 * check starts; the replies come back through verifyLoginname and verifyNickname and are shown
 * only if the field still holds the same text. Password checks run locally on focus loss, and
 * clickRegister repeats all checks before it disables the button and passes the values to the
 * controller. Field contents are kept in MainController when the view is destroyed and restored by
 * initData on the next construction.
 */
package cn.jj.mobile.games.view;

import cn.jj.mobile.common.service.JJServiceInterface;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.NormalRegisterViewController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public class NormalRegisterView extends MainFrameView
{
    private static final String TAG = "NormalRegisterView";

    /**
     * Receives the register and refresh-verify requests and supplies the current verify image; it
     * is assigned once in the constructor.
     */
    NormalRegisterViewController controller;

    public NormalRegisterView(Context context,
            NormalRegisterViewController controller)
    {
        super(context);
        this.controller = controller;
        completeView();
        initData();
        setupListen();
    }

    /**
     * Checks both password fields and updates their prompts and icons. For each field the first
     * failing rule is shown in red and its icon is hidden. The tick icons appear only when both
     * fields pass and are equal.
     */
    final void checkPassword()
    {
        boolean isStop = false;

        TextView pwPrompt = (TextView) findViewById(R.id.normal_register_password_prompt);
        ImageView pwIcon = (ImageView) findViewById(R.id.normal_register_password_icon);
        TextView pwrPrompt = (TextView) findViewById(R.id.normal_register_password_verify_prompt);
        ImageView pwrIcon = (ImageView) findViewById(R.id.normal_register_password_verify_icon);

        String pw = getPassword();
        String pwr = getPasswordVerify();

        // An empty field clears its prompt without showing an error but still sets isStop, so the
        // equality check waits until both fields are filled.
        if (pw == null || pw.length() == 0)
        {
            isStop = true;
            pwPrompt.setText("");
        }
        else
        {
            // The rules run in a fixed order: length, then spaces, then JJUtil.checkPassword. For
            // example, "ab c" fails on length and never reaches the space rule.
            if (pw.length() < 8)
            {
                isStop = true;
                pwPrompt.setText("密码最少8位");
                pwPrompt.setTextColor(Color.RED);
                pwIcon.setVisibility(View.GONE);
            }
            else
            {
                if (pw.contains(" "))
                {
                    isStop = true;
                    pwPrompt.setText("密码不支持空格哦");
                    pwPrompt.setTextColor(Color.RED);
                    pwIcon.setVisibility(View.GONE);
                }
                else
                {
                    if (!JJUtil.checkPassword(pw))
                    {
                        isStop = true;
                        pwPrompt.setText("密码必须包括数字、字母和符号的其中两类");
                        pwPrompt.setTextColor(Color.RED);
                        pwIcon.setVisibility(View.GONE);
                    }
                    else
                    {
                        pwPrompt.setText("");
                    }
                }
            }
        }

        // The confirmation field goes through the same chain independently, so both fields can
        // show their own error at once.
        if (pwr == null || pwr.length() == 0)
        {
            isStop = true;
            pwrPrompt.setText("");
        }
        else
        {
            if (pwr.length() < 8)
            {
                isStop = true;
                pwrPrompt.setText("密码最少8位");
                pwrPrompt.setTextColor(Color.RED);
                pwrIcon.setVisibility(View.GONE);
            }
            else
            {
                if (pwr.contains(" "))
                {
                    isStop = true;
                    pwrPrompt.setText("密码不支持空格哦");
                    pwrPrompt.setTextColor(Color.RED);
                    pwrIcon.setVisibility(View.GONE);
                }
                else
                {
                    if (!JJUtil.checkPassword(pwr))
                    {
                        isStop = true;
                        pwrPrompt.setText("密码必须包括数字、字母和符号的其中两类");
                        pwrPrompt.setTextColor(Color.RED);
                        pwrIcon.setVisibility(View.GONE);
                    }
                    else
                    {
                        pwrPrompt.setText("");
                    }
                }
            }
        }

        // isStop is false only when both strings are non-null and passed every rule, so pw.equals
        // cannot meet null here. For example, "abcd1234" against "abcd1235" shows the mismatch
        // text on both prompts.
        if (!isStop)
        {
            if (pw.equals(pwr))
            {
                pwIcon.setVisibility(View.VISIBLE);
                pwIcon.setBackgroundResource(R.drawable.register_right);
                pwrIcon.setVisibility(View.VISIBLE);
                pwrIcon.setBackgroundResource(R.drawable.register_right);
            }
            else
            {
                pwPrompt.setText("两次密码不一致");
                pwPrompt.setTextColor(Color.RED);
                pwIcon.setVisibility(View.GONE);
                pwrPrompt.setText("两次密码不一致");
                pwrPrompt.setTextColor(Color.RED);
                pwrIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Validates the whole form on a register tap and stops at the first failure with a toast-style
     * prompt. Only when every check passes does it disable the button and call the controller.
     */
    private void clickRegister()
    {
        String ln = getLoginName();
        String nn = getNickName();
        String pw = getPassword();
        String pwr = getPasswordVerify();
        String verify = getVerify();

        // The login name must have at least 4 characters; a missing field, which returns null,
        // counts as invalid.
        if (ln == null || ln.length() < 4)
        {
            JJUtil.prompt(getContext(), "用户名不正确！");
            return;
        }

        // The nickname is optional: an empty or missing nickname passes, but 1 to 3 characters are
        // rejected.
        if (nn != null && nn.length() > 0 && nn.length() < 4)
        {
            JJUtil.prompt(getContext(), "昵称不正确！");
            return;
        }

        if (pw == null || pw.length() < 8)
        {
            JJUtil.prompt(getContext(), "密码最少8位！");
            return;
        }

        if (pwr == null || pwr.length() < 8)
        {
            JJUtil.prompt(getContext(), "密码最少8位！");
            return;
        }

        if (!JJUtil.checkPassword(pw))
        {
            JJUtil.prompt(getContext(), "密码必须包括数字、字母和符号的其中两类");
            return;
        }

        // The space check comes after the equality check, so two equal passwords that both contain
        // a space get the space message.
        if (!pw.equals(pwr))
        {
            JJUtil.prompt(getContext(), "两次密码不一致！");
            return;
        }

        if (pw.contains(" ") || pwr.contains(" "))
        {
            JJUtil.prompt(getContext(), "密码不支持空格哦！");
            return;
        }

        // The verify code must be exactly 4 characters; its content is not checked here.
        if (verify == null || verify.length() != 4)
        {
            JJUtil.prompt(getContext(), "验证码填写错误！");
            return;
        }

        // The button is disabled before the request so repeated taps cannot submit twice. It stays
        // disabled until something calls setRegisterBtnEnabled(true).
        setRegisterBtnEnabled(false);
        controller.onRegister(ln, nn, pw, verify);
    }

    private void completeView()
    {

        setViewBg(R.id.normal_register_loginname_icon,
                R.drawable.register_must_input);

        setViewBg(R.id.normal_register_password_icon,
                R.drawable.register_must_input);

        setViewBg(R.id.normal_register_password_verify_icon,
                R.drawable.register_must_input);

    }

    /**
     * Returns null when the field is absent from the layout; the callers treat null as an invalid
     * or empty value.
     */
    private String getLoginName()
    {
        EditText loginName = (EditText) findViewById(R.id.normal_register_loginname);
        if (loginName != null)
        {
            return loginName.getText().toString();
        }
        else
        {
            return null;
        }
    }

    private String getNickName()
    {
        EditText nickName = (EditText) findViewById(R.id.normal_register_nickname);
        if (nickName != null)
        {
            return nickName.getText().toString();
        }
        else
        {
            return null;
        }
    }

    private String getPassword()
    {
        EditText password = (EditText) findViewById(R.id.normal_register_password);
        if (password != null)
        {
            return password.getText().toString();
        }
        else
        {
            return null;
        }
    }

    private String getPasswordVerify()
    {
        EditText passwordVerify = (EditText) findViewById(R.id.normal_register_password_verify);
        if (passwordVerify != null)
        {
            return passwordVerify.getText().toString();
        }
        else
        {
            return null;
        }
    }

    private String getVerify()
    {
        EditText verify = (EditText) findViewById(R.id.normal_register_verify);
        if (verify != null)
        {
            return verify.getText().toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * Refills the form from the values that saveData stored in MainController on an earlier
     * destroy.
     */
    private void initData()
    {

        EditText loginName = (EditText) findViewById(R.id.normal_register_loginname);
        if (loginName != null)
        {
            String name = MainController.getInstance()
                    .getNormalRegisterLoginName();
            // A null or empty stored name shows the format hint instead of text; the nickname,
            // confirmation and verify fields are set directly even when empty.
            if (name == null || "".equals(name))
                loginName.setHint("4-18位数字、字母和下划线");
            else
                loginName.setText(name);
        }
        EditText nickName = (EditText) findViewById(R.id.normal_register_nickname);
        if (nickName != null)
        {
            nickName.setText(MainController.getInstance()
                    .getNormalRegisterNickname());
        }
        EditText password = (EditText) findViewById(R.id.normal_register_password);
        if (password != null)
        {
            String pw = MainController.getInstance().getNormalRegisterPW();
            if (pw == null || "".equals(pw))
                password.setHint("8-18位数字、字母和下划线组合");
            else
                password
                        .setText(MainController.getInstance().getNormalRegisterPW());
        }
        EditText passwordVerify = (EditText) findViewById(R.id.normal_register_password_verify);
        if (passwordVerify != null)
        {
            passwordVerify.setText(MainController.getInstance()
                    .getNormalRegisterPWR());
        }
        EditText verify = (EditText) findViewById(R.id.normal_register_verify);
        if (verify != null)
        {
            verify.setText(MainController.getInstance()
                    .getNormalRegisterVerify());
        }
        // If the controller has no image yet, the verify view is left as the layout defines it
        // until updateVerifyCode is called.
        Drawable verifyImage = controller.getVerify();
        if (verifyImage != null)
        {
            updateVerifyCode(verifyImage);
        }
    }

    /**
     * prompt is a drawable resource id for the status icon, and 0 hides the icon. A null msg hides
     * the text, and color applies only when msg is given.
     */
    final void refreshLoginnamePrompt(int prompt, String msg, int color)
    {
        Logger.log(TAG, "refreshLoginnamePrompt, icon=" + prompt + ", prompt=" + msg);

        TextView tvPrompt = (TextView) findViewById(R.id.normal_register_loginname_prompt);
        ImageView tvIcon = (ImageView) findViewById(R.id.normal_register_loginname_icon);
        if (tvPrompt != null && tvIcon != null)
        {
            // The background is set even for 0, which clears any earlier tick before the icon is
            // hidden.
            tvIcon.setBackgroundResource(prompt);
            if (prompt != 0)
            {
                tvIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                tvIcon.setVisibility(View.GONE);
            }

            if (msg != null)
            {
                tvPrompt.setVisibility(View.VISIBLE);
                tvPrompt.setText(msg);
                tvPrompt.setTextColor(color);
            }
            else
            {
                tvPrompt.setVisibility(View.GONE);
            }

        }
    }

    /**
     * This mirrors refreshLoginnamePrompt for the nickname icon and prompt views.
     */
    final void refreshNicknamePrompt(int prompt, String msg, int color)
    {
        Logger.log(TAG, "refreshNicknamePrompt, icon=" + prompt + ", prompt=" + msg);

        TextView tvPrompt = (TextView) findViewById(R.id.normal_register_nickname_prompt);
        ImageView tvIcon = (ImageView) findViewById(R.id.normal_register_nickname_icon);
        if (tvPrompt != null && tvIcon != null)
        {
            tvIcon.setBackgroundResource(prompt);
            if (prompt != 0)
            {
                tvIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                tvIcon.setVisibility(View.GONE);
            }

            if (msg != null)
            {
                tvPrompt.setVisibility(View.VISIBLE);
                tvPrompt.setText(msg);
                tvPrompt.setTextColor(color);
            }
            else
            {
                tvPrompt.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps the current form contents for the next time the view is built, unless a registration
     * has already succeeded.
     */
    private void saveData()
    {
        // 已经成功注册过，不用记录
        if (MainController.getInstance().isRegisterSuc())
        {
            return;
        }

        String ln = getLoginName();
        String nn = getNickName();
        String pw = getPassword();
        String pwr = getPasswordVerify();
        String verify = getVerify();

        // Null and empty values are stored as well, so stale values from an earlier session are
        // overwritten.
        MainController.getInstance().setNormalRegisterLoginName(ln);
        MainController.getInstance().setNormalRegisterNickname(nn);
        MainController.getInstance().setNormalRegisterPW(pw);
        MainController.getInstance().setNormalRegisterPWR(pwr);
        MainController.getInstance().setNormalRegisterVerify(verify);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.register_normal_register;
    }

    @Override
    protected int getTitleId()
    {
        return R.drawable.register_normal_register_title;
    }

    @Override
    public void onClick(View v)
    {
        // The MainFrameView handler runs first, and then this view handles its own ids.
        super.onClick(v);

        int id = v.getId();
        if (Logger.enabled)
        {
            Logger.log(TAG, "onClick IN, id=" + id);
        }

        // The verify image and its prompt text both ask the controller for a new code.
        if (id == R.id.normal_register_verify_code
                || id == R.id.normal_register_verify_prompt)
        {
            controller.onClickUpdateVerify();
        }
        else if (id == R.id.normal_register_register)
        {
            clickRegister();
        }
    }

    @Override
    public void onDestory()
    {
        super.onDestory();
        // saveData runs after the superclass teardown and reads the field texts at that point.
        saveData();
    }

    /**
     * This is the only way shown to re-enable the button after clickRegister disables it.
     */
    public void setRegisterBtnEnabled(boolean flag)
    {
        Button btnRegister = (Button) findViewById(R.id.normal_register_register);
        if (btnRegister != null)
        {
            btnRegister.setEnabled(flag);
        }
    }

    @Override
    protected void setupListen()
    {
        super.setupListen();

        EditText loginName = (EditText) findViewById(R.id.normal_register_loginname);
        if (loginName != null)
        {
            loginName.setOnFocusChangeListener(new LoginNameFocusListener(this));
        }

        EditText nickName = (EditText) findViewById(R.id.normal_register_nickname);
        if (nickName != null)
        {
            nickName.setOnFocusChangeListener(new NickNameFocusListener(this));
        }

        EditText password = (EditText) findViewById(R.id.normal_register_password);
        if (password != null)
        {
            password
                    .setOnFocusChangeListener(new PasswordFocusListener(this));
        }

        EditText passwordVerify = (EditText) findViewById(R.id.normal_register_password_verify);
        if (passwordVerify != null)
        {
            passwordVerify
                    .setOnFocusChangeListener(new PasswordVerifyFocusListener(
                            this));
        }

        ImageView verifyCode = (ImageView) findViewById(R.id.normal_register_verify_code);
        if (verifyCode != null)
        {
            verifyCode.setOnClickListener(this);
        }

        TextView verifyPrompt = (TextView) findViewById(R.id.normal_register_verify_prompt);
        if (verifyPrompt != null)
        {
            verifyPrompt.setOnClickListener(this);
        }

        Button registerBtn = (Button) findViewById(R.id.normal_register_register);
        if (registerBtn != null)
        {
            registerBtn.setOnClickListener(this);
        }

    }

    /**
     * A null drawable means a code is still being fetched. The image is hidden and the prompt is
     * made unclickable, so no extra refresh can be requested. A non-null drawable shows the image
     * and makes the prompt clickable again.
     */
    public void updateVerifyCode(Drawable drawable)
    {
        ImageView verifyCode = (ImageView) findViewById(R.id.normal_register_verify_code);
        if (verifyCode != null)
        {
            if (drawable == null)
            {
                verifyCode.setVisibility(View.GONE);
            }
            else
            {
                verifyCode.setBackgroundDrawable(drawable);
                verifyCode.setVisibility(View.VISIBLE);
            }
        }

        TextView verifyPrompt = (TextView) findViewById(R.id.normal_register_verify_prompt);
        if (verifyPrompt != null)
        {
            if (drawable == null)
            {
                verifyPrompt.setText("正在获取验证码...");
                verifyPrompt.setClickable(false);
            }
            else
            {
                verifyPrompt.setText("点击换一张");
                verifyPrompt.setClickable(true);
            }
        }
    }

    /**
     * Shows the server's answer for a login name check, but only if the field still holds
     * a_loginName. A reply for a name the user has since changed is ignored.
     */
    public void verifyLoginname(String a_loginName, int a_result)
    {
        String loginName = getLoginName();
        if (loginName != null && loginName.equals(a_loginName))
        {
            // Result 0 shows the tick with no text. Codes 10 and 12 each have their own message,
            // and any other nonzero code gets the generic one.
            if (a_result == 0)
            {
                refreshLoginnamePrompt(R.drawable.register_right, null, 0);
            }
            else
            {
                String msg = "用户名不能使用";
                if (a_result == 10)
                {
                    msg = "用户名已存在";
                }
                else if (a_result == 12)
                {
                    msg = "用户名非法";
                }
                refreshLoginnamePrompt(0, msg, Color.RED);
            }
        }
    }

    /**
     * This works like verifyLoginname, but for the nickname field and its prompt.
     */
    public void verifyNickname(String a_nickName, int a_result)
    {
        String nickName = getNickName();
        if (nickName != null && nickName.equals(a_nickName))
        {
            if (a_result == 0)
            {
                refreshNicknamePrompt(R.drawable.register_right, null, 0);
            }
            else
            {
                String msg = "昵称不能使用";
                if (a_result == 10)
                {
                    msg = "昵称已存在";
                }
                else if (a_result == 12)
                {
                    msg = "昵称非法";
                }
                refreshNicknamePrompt(0, msg, Color.RED);
            }
        }
    }

    /**
     * A static nested class that holds the view explicitly; it starts a server name check when the
     * field loses focus.
     */
    private static class LoginNameFocusListener implements View.OnFocusChangeListener {
        private final NormalRegisterView m_Owner;

        LoginNameFocusListener(NormalRegisterView owner) {
            m_Owner = owner;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // A name is checked with the server once the user leaves the field.
                String name = m_Owner.getLoginName();
                // The check is skipped when the name is empty or there is no connection, so the
                // yellow pending prompt appears only when a request is actually sent.
                if (name != null && name.length() > 0 && MainController.getInstance().getConnected()) {
                    m_Owner.refreshLoginnamePrompt(0, "正在检查用户名...", Color.YELLOW);
                    JJServiceInterface.getInstance().askVerifyLoginName(name);
                }
            }
        }
    }

    private static class NickNameFocusListener implements View.OnFocusChangeListener {
        private final NormalRegisterView m_Owner;

        NickNameFocusListener(NormalRegisterView owner) {
            m_Owner = owner;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String nick = m_Owner.getNickName();
                // As for the login name, the request and the yellow pending prompt go together,
                // and a later verifyNickname call with the same nickname replaces the prompt.
                if (nick != null && nick.length() > 0 && MainController.getInstance().getConnected()) {
                    m_Owner.refreshNicknamePrompt(0, "正在检查昵称...", Color.YELLOW);
                    JJServiceInterface.getInstance().askVerifyNickName(nick);
                }
            }
        }
    }

    private static class PasswordFocusListener implements View.OnFocusChangeListener {
        private final NormalRegisterView m_Owner;

        PasswordFocusListener(NormalRegisterView owner) {
            m_Owner = owner;
        }

        /**
         * Both password listeners run the full checkPassword, so leaving either field rechecks
         * both fields and their match.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                m_Owner.checkPassword();
            }
        }
    }

    private static class PasswordVerifyFocusListener implements View.OnFocusChangeListener {
        private final NormalRegisterView m_Owner;

        PasswordVerifyFocusListener(NormalRegisterView owner) {
            m_Owner = owner;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                m_Owner.checkPassword();
            }
        }
    }
}
