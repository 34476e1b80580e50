/*
 * Lets a user ask someone, found by user ID or by nickname, to join a roar group. Each button
 * checks its field and then picks the target group. If the controller's group-remind flag is set,
 * it uses the group chosen there; otherwise it uses the group at the controller's current page
 * index. It sets the controller's group action to 3 and calls ApplyMemberAction with only one of
 * ID or nickname filled in. The server's RoarGroupCommonEvent reaches doGroupActionCommonBack, and
 * hiding the window clears the remind flag.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;

import java.util.List;

public class RoarGroupAskMemberView extends RoarBaseView implements
        OnClickListener {

    private static final String TAG = "RoarGroupAskMemberView";
    private Context m_Context = null;
    private RoarActivity m_Controller = null;

    private EditText m_btnRoarGroupAskNicknameInput = null;
    private EditText m_btnRoarGroupAskUIdInput = null;

    public RoarGroupAskMemberView(Context context, RoarActivity controller,
            int nState) {
        super(context);
        m_Context = context;
        m_Controller = controller;
        LayoutInflater flater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flater.inflate(R.layout.roar_group_ask_member_view, this);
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

        Button btnRoarGroupAskUIdBtn = (Button) findViewById(R.id.roar_group_ask_uid_btn);
        if (btnRoarGroupAskUIdBtn != null) {
            btnRoarGroupAskUIdBtn.setOnClickListener(this);
        }

        Button btnRoarGroupAskNicknameBtn = (Button) findViewById(R.id.roar_group_ask_nickname_btn);
        if (btnRoarGroupAskNicknameBtn != null) {
            btnRoarGroupAskNicknameBtn.setOnClickListener(this);
        }

        m_btnRoarGroupAskNicknameInput = (EditText) findViewById(R.id.roar_group_ask_nickname_input);
        m_btnRoarGroupAskUIdInput = (EditText) findViewById(R.id.roar_group_ask_uid_input);
    }

    private void setLayout() {

    }

    /**
     * Prompts only while the controller's current group action is still 3, so a reply that arrives
     * under another action code shows nothing. Code 0 confirms the request was sent, and 301 with
     * a reason shows that reason.
     */
    public void doGroupActionCommonBack(RoarGroupCommonEvent event) {
        int nRet = event.getRet();
        if (Logger.isEnabled) {
            Logger.d(TAG, "nRet = " + nRet);
        }
        if (m_Controller.getGroupCurAction() == 3) {
            if (nRet == 0) {
                m_Controller.prompt(getContext(), "请求已发送，请等待验证！");
            } else if (nRet == 301
                    && event.getReason() != null) {
                m_Controller.prompt(getContext(), event.getReason());
            } else {
                m_Controller.prompt(getContext(), "未知错误!");

            }
        }
    }

    @Override
    public void handleEvent(IJJEvent e) {
        // Progress is hidden for any event, whatever its type.
        m_Controller.showProgressDialog(false);
        if ((e instanceof RoarGroupCommonEvent) == true) {
            RoarGroupCommonEvent re = (RoarGroupCommonEvent) (e);
            doGroupActionCommonBack(re);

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
        } else if (nId == R.id.roar_group_ask_uid_btn) {
            String strUId = m_btnRoarGroupAskUIdInput.getText().toString();
            if (strUId == null || strUId.length() == 0) {
                m_Controller.prompt(getContext(), "输入用户ID不能为空！");
            } else {
                // In the remind path, a selected group ID of 0 means nothing is sent and nothing
                // is prompted. This path never shows the loading dialog.
                if (m_Controller.getIsFromGroupRemind() == true) {
                    if (m_Controller.getRoarGroupRemindSelectGroupId() != 0) {
                        m_Controller
                                .setGroupCurAction(3);
                        m_Controller.ApplyMemberAction(
                                m_Controller.getRoarGroupRemindSelectGroupId(),
                                strUId, null);
                    }
                } else {
                    List<RoarGroupItemData> itemData = m_Controller
                            .getGroupItemData();
                    int nIndex = m_Controller.getGroupIndexOfCurPage();
                    // Only the upper bound of the index is checked against the list. The complaint
                    // timestamp and the loading dialog (with 60000) are set even when this check
                    // or the null-data check stops the request.
                    if (itemData != null && nIndex < itemData.size()) {
                        RoarGroupItemData data = itemData.get(nIndex);
                        if (data != null) {
                            m_Controller
                                    .setGroupCurAction(3);
                            m_Controller.ApplyMemberAction(data.getGroupId(),
                                    strUId, null);
                        }
                    }

                    MainController.getInstance().setLastComplaitTime(
                            System.currentTimeMillis());
                    String msg = "正在发送请求… ";
                    m_Controller.askCreateLoadingDialog(msg,
                         60000);
                }
            }
        } else if (nId == R.id.roar_group_ask_nickname_btn) {
            String strNikcknameStr = m_btnRoarGroupAskNicknameInput.getText()
                    .toString();
            if (strNikcknameStr == null || strNikcknameStr.length() == 0) {
                m_Controller.prompt(getContext(), "输入用户昵称不能为空！");
            } else {
                if (m_Controller.getIsFromGroupRemind() == true) {
                    if (m_Controller.getRoarGroupRemindSelectGroupId() != 0) {
                        m_Controller
                                .setGroupCurAction(3);
                        // Same as the ID path, except the nickname goes in the third argument and
                        // the ID is null.
                        m_Controller.ApplyMemberAction(
                                m_Controller.getRoarGroupRemindSelectGroupId(),
                                null, strNikcknameStr);
                    }
                } else {
                    List<RoarGroupItemData> itemData = m_Controller
                            .getGroupItemData();
                    int nIndex = m_Controller.getGroupIndexOfCurPage();
                    if (itemData != null && nIndex < itemData.size()) {
                        RoarGroupItemData data = itemData.get(nIndex);
                        if (data != null) {
                            m_Controller
                                    .setGroupCurAction(3);
                            m_Controller.ApplyMemberAction(data.getGroupId(),
                                    null, strNikcknameStr);
                        }
                    }
                    MainController.getInstance().setLastComplaitTime(
                            System.currentTimeMillis());
                    String msg = "正在发送请求… ";
                    m_Controller.askCreateLoadingDialog(msg,
                         60000);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Leaving the window clears the remind flag, so a later visit uses the page list unless
        // the flag is set again.
        if (visibility != VISIBLE) {
            m_Controller.setIsFromGroupRemind(false);
        }
    }

}
