/*
 * Shows the rules for creating a roar group and a button to start creating one. The constructor
 * stores the state and passes it to the controller before inflating, then fills in fixed text
 * listing the experience limits for how many groups a user may build and of what size. The build
 * button asks the controller to check whether creation is allowed. The reply arrives as a
 * RoarGroupCommonEvent, and a successful reply under group action 11 opens RoarGroupApplyView in
 * STATE_GROUP.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;

public class RoarGroupIntroView extends RoarBaseView implements OnClickListener {

    private static final String TAG = "RoarGroupIntroView";
    private Context m_Context = null;
    private RoarActivity m_Controller = null;
    private int m_nState = 5;

    private Button m_btnRoarGroupBuildBtn = null;

    public RoarGroupIntroView(Context context, RoarActivity controller,
            int nState) {
        super(context);
        m_Context = context;
        m_Controller = controller;
        m_nState = nState;

        m_Controller.setState(m_nState);
        LayoutInflater flater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flater.inflate(R.layout.roar_group_intro_view, this);
        setLayout();
        findViews();
        setupListen();
        fillViews();
    }

    private void fillViews() {
        TextView  txvRoarGroupInto = (TextView) findViewById(R.id.roar_group_intro_text);
        if (txvRoarGroupInto != null) {
            String info = "1.建立咆吧需要人工审核，不同经验建立的数量也不一样哦。\n" + 
            		"   1）经验值＜100000，还不能创建哦。\n" + 
            		"   2）100000≤经验值<600000，可以建1个，人数60。\n" + 
            		"   3）600000≤经验值<1200000，可以建2个，人数为120。\n" + 
            		"   4）经验值＞120万，可以建3个，人数为200。\n" + 
            		"2.审核通过后就可以开始邀请您的朋友加入咯。\n" + 
            		"3.吧主需要维护该吧的活跃度，对成员进行管理，文明咆哮哦。";
            txvRoarGroupInto.setText(info);
        }
    }

    private void findViews() {

        m_btnRoarGroupBuildBtn = (Button) findViewById(R.id.roar_group_intro_build_btn);
    }

    private void setLayout() {

    }

    private void setupListen() {
        Button returnButton = (Button) findViewById(R.id.roar_group_return);
        if (returnButton != null) {
            returnButton.setOnClickListener(this);
        }

        if (m_btnRoarGroupBuildBtn != null) {
            m_btnRoarGroupBuildBtn.setOnClickListener(this);
        }

    }

    public void doGroupActionCommonBack(RoarGroupCommonEvent event) {
        int nRet = event.getRet();
        if (Logger.isEnabled) {
            Logger.d(TAG, "nRet = " + nRet);
        }
        // A success under any action other than 11 changes nothing and shows no prompt. Code 301
        // with a reason shows that reason, and anything else shows a generic error.
        if (nRet == 0) {
            if (m_Controller.getGroupCurAction() == 11) {
                m_Controller.onChangeView(new RoarGroupApplyView(m_Context,
                        m_Controller, RoarActivity.STATE_GROUP));
            }
        } else if (nRet == 301
                && event.getReason() != null) {
            m_Controller.prompt(getContext(), event.getReason());
        } else {
            m_Controller.prompt(getContext(), "未知错误!");
        }
    }

    @Override
    public void handleEvent(IJJEvent e) {
        // Progress is hidden for every event before the type check.
        m_Controller.showProgressDialog(false);
        if ((e instanceof RoarGroupCommonEvent) == true) {
            doGroupActionCommonBack((RoarGroupCommonEvent) (e));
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
        } else if (nId == R.id.roar_group_intro_build_btn) {
            // Anonymous users get a prompt and no request is made. Other users get a loading
            // dialog before the check request is sent.
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), "匿名用户无此权限，快注册一个账号吧。");
            } else {
                m_Controller.askCreateLoadingDialog();
                m_Controller.CheckCreateGroup();
            }
        }
    }
}
