/*
 * Shows a form for applying to create a new roar group (咆吧), with a name, an introduction, a
 * notice and a rule for who may join. The constructor inflates the layout and wires the buttons,
 * inputs and radio group; setLayout and fillViews do nothing. The apply button checks the fields
 * locally, shows progress and sends the request through the controller's ApplyGroupAction. The
 * result comes back as a RoarApplyGroupEvent in handleEvent, which hides progress, shows a prompt
 * and returns to the upper view. m_nFilter is shared between the radio listener, which writes it,
 * and the submit code, which reads it.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarApplyGroupEvent;

public class RoarGroupApplyView extends RoarBaseView implements OnClickListener {

    private static final String TAG = "RoarGroupApplyView";
    private Context m_Context = null;
    private RoarActivity m_Controller = null;

    /**
     * Holds the group name. It is read at submit time and again when the result arrives, to build
     * the success message.
     */
    EditText m_btnRoarGroupApplyNicknameInput = null;
    private EditText m_btnRoarGroupApplyIntroInput = null;
    private EditText m_btnRoarGroupApplyNoticeInput = null;

    /**
     * The joining rule sent with the application. It stays 0 until the radio group reports a
     * change.
     */
    int m_nFilter = 0;

    public RoarGroupApplyView(Context context, RoarActivity controller,
            int nState) {
        super(context);
        m_Context = context;
        m_Controller = controller;

        LayoutInflater flater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flater.inflate(R.layout.roar_group_apply_view, this);
        setLayout();
        findViews();
        fillViews();
    }

    private void fillViews() {
    }

    private void findViews() {
        Button returnButton = (Button) findViewById(R.id.roar_group_return);
        if (returnButton != null) {
            returnButton.setOnClickListener(this);
        }

        Button applyButton = (Button) findViewById(R.id.roar_group_apply);
        if (applyButton != null) {
            applyButton.setOnClickListener(this);
        }

        // Only the name field gets the line-break filter. The introduction and notice fields are
        // not null-checked here, and onClick reads them directly.
        m_btnRoarGroupApplyNicknameInput = (EditText) findViewById(R.id.roar_group_apply_nickname_input);
        if (m_btnRoarGroupApplyNicknameInput != null) {
            m_btnRoarGroupApplyNicknameInput.addTextChangedListener(new RoarNicknameTextWatcher(this));
        }
        
        m_btnRoarGroupApplyIntroInput = (EditText) findViewById(R.id.roar_group_apply_introduce_input);
        m_btnRoarGroupApplyNoticeInput = (EditText) findViewById(R.id.roar_group_apply_notice_input);

        setRadioGroup();
    }

    private void setLayout() {

    }

    private void setRadioGroup() {
        // The radio group is used without a null check, so the layout must contain it.
        RadioGroup rdGroup = (RadioGroup) findViewById(R.id.roar_group_apply_radioGroup);
        rdGroup.setOnCheckedChangeListener(new RoarRadioCheckListener(this));
    }

    @Override
    public void handleEvent(IJJEvent e) {
        m_Controller.showProgressDialog(false);
        if ((e instanceof RoarApplyGroupEvent) == true) {
            RoarApplyGroupEvent re = (RoarApplyGroupEvent) (e);
            int nRet = re.getRet();
            // On success the message is built from the name as it is now in the field plus the
            // returned group ID. For example, name ABC with group 123 gives 您申请的咆吧
            // ABC（123）成功，请等待官方审核。 If the field is empty, no success prompt is shown.
            if (nRet == 0) {
                String str = m_btnRoarGroupApplyNicknameInput.getText()
                        .toString();
                if (str != null && str.length() != 0) {
                    str = "您申请的咆吧 " + str + "（"
                            + String.valueOf(re.getGroupId()) + "）成功，请等待官方审核。";
                    Logger.d(TAG, "handleEvent IN, str=" + str);
                    m_Controller.prompt(getContext(), str);
                    m_Controller.askReturnUpper();
                }
            } else if (nRet == 301
                    && re.getReason() != null) {
                m_Controller.prompt(getContext(), re.getReason());
            } else {
                m_Controller.prompt(getContext(), "未知错误!");

            }
            m_Controller.askReturnUpper();
        }
    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();

        if (Logger.isEnabled) {
            Logger.d(TAG, "onClick IN, nId=" + nId);
        }

        if (nId == R.id.roar_group_return) {
            m_Controller.askReturnUpper();
        } else if (nId == R.id.roar_group_apply) {
            String strName = m_btnRoarGroupApplyNicknameInput.getText()
                    .toString();
            String strIntro = m_btnRoarGroupApplyIntroInput.getText()
                    .toString();
            String strNotice = m_btnRoarGroupApplyNoticeInput.getText()
                    .toString();
            // The checks run in order, and only the first failure is prompted. The name length is
            // counted in chars, so "ab" is rejected as too short while any three characters pass.
            // The introduction is required, but the notice may be empty.
            if (strName == null || strName.length() == 0) {
                m_Controller.prompt(getContext(), "咆吧昵称不能为空！");
                
            } else if (strName != null && strName.length() < 3) {
                m_Controller.prompt(getContext(), "咆吧昵称不能少于三个汉字！");
            } else if (strIntro == null || strIntro.length() == 0) {
                m_Controller.prompt(getContext(), "咆吧介绍不能为空！");
            } else {
                UserInfoBean userInfo = JJServiceInterface.getInstance()
                        .askGetUserInfo();
                // When no user info is available, nothing is sent and no prompt appears.
                if (userInfo != null) {
                    m_Controller.showProgressDialog(true);
                    m_Controller.ApplyGroupAction(userInfo.getNickname(),
                            strName, strIntro, m_nFilter, strNotice);
                }
            }
        }
    }

    /**
     * A group name is one line: line breaks typed into it are dropped.
     */
    private class RoarNicknameTextWatcher implements TextWatcher {
        private final RoarGroupApplyView m_Owner;

        RoarNicknameTextWatcher(RoarGroupApplyView owner) {
            m_Owner = owner;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The loop walks from the end so each deletion leaves the indexes still to be checked
            // unchanged. For example, "a\nb\n" loses index 3, keeps 'b' at 2 and loses index 1,
            // leaving "ab".
            for (int i = s.length() - 1; i >= 0; i--) {
                if (s.charAt(i) == '\n') {
                    s.delete(i, i + 1);
                }
            }
        }

    }

    /**
     * The joining rule: the first choice lets anyone join (0), the second asks the owner first (10).
     */
    private class RoarRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final RoarGroupApplyView m_Owner;

        RoarRadioCheckListener(RoarGroupApplyView owner) {
            m_Owner = owner;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // indexOfChild returns -1 when the checked view is not found, and that maps to 0 like
            // the first child. Any index above 0 maps to 10; for example, the second button, index
            // 1, gives 10.
            int nIndex = group.indexOfChild(group.findViewById(checkedId));
            m_Owner.m_nFilter = nIndex <= 0 ? 0 : 10;
        }

    }
}
