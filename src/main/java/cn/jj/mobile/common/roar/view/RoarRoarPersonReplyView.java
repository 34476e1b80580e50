/*
 * Shows one post from a person's roar page as a header item with its replies below it, and handles
 * delete, agree, disagree, reply, paging and opening the poster's profile. All state is read from
 * and written to the shared m_Controller: the post shown (getPersonReplyRoarInfo), the person's
 * post list indexed by getPersonIndexOfCurPage, and the current action code. The action code is
 * set before a server request and read back in doActionFeedBack to choose how to update the view.
 * The constructor inflates the layout, then runs findViews, setLayout and fillViews in that order.
 * refreshData rebuilds m_nRoarReplayItemDataList from the controller's reply data and then
 * redraws.
 */
package cn.jj.mobile.common.roar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

import java.util.List;

/**
 * Reply page opened from a person's post list; it acts as its own click listener for the bottom
 * buttons and the header.
 */
public class RoarRoarPersonReplyView extends RoarReplyBaseView implements View.OnClickListener {
    private static final String TAG = "RoarRoarPersonReplyView";
    // 对话框
    private AlertDialog m_DeleteDialog = null;

    /**
     * The layout must be inflated into this view before findViews runs, because findViews and
     * setLayout look up child views and m_btnSeeTa inside it.
     */
    public RoarRoarPersonReplyView(Context context, RoarActivity activity, int state) {
        super(context, activity, state);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.roar_person_infor_roar_reply, this);

        // 设置刷新页面类型
        m_nReplayType = 30;

        findViews();
        setLayout();
        // fillViews needs the host post from the controller; if there is none, the name and logo
        // keep their layout defaults.
        fillViews();
    }

    /**
     * 删除当前帖子
     */
    final void deleteCurRoar() {
        // 确认是否是本人帖子
        RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
        if (hostData != null) {
            // A user ID of -1 is never treated as the owner, so a host whose user ID is also -1
            // cannot be deleted from here; setLayout and onClick use the same check.
            if (m_Controller.getMyUserID() != -1
                    && m_Controller.getMyUserID() == hostData.getUserId()) {
                // 取当前页选中的帖子，然后请求删除
                List<RoarItemData> mList = m_Controller.getRoarPersonItemData();
                if (mList != null) {
                    // The page index must be below the list size; for example, with 3 posts and
                    // index 3, nothing is sent.
                    if (m_Controller.getPersonIndexOfCurPage() < mList.size()) {
                        RoarItemData item = mList.get(m_Controller.getPersonIndexOfCurPage());
                        if (item != null) {
                            // The delete targets the post at the current page index, while the
                            // nickname comes from the host post.
                            m_Controller.sendDeleteRoarToSer(0, hostData.getNickName(), item.getPostID());
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除帖子
     */
    public void askDelete() {
        // The dialog is built only while the main controller holds a roar activity; any exception
        // from building or showing it is printed and swallowed.
        RoarActivity roarActivity = MainController.getInstance().getRoarActivity();
        try {
            if (roarActivity != null) {
                m_DeleteDialog = new AlertDialog.Builder(m_Context).create();
                m_DeleteDialog.setTitle(m_Context.getString(R.string.prompt));

                RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
                if (hostData != null) {
                    // A post with at least one reply gets the warning that roar points will be
                    // deducted. A post with 0 replies gets the plain confirmation. With no host
                    // post, the dialog has a title but no message.
                    if (hostData.getReplyCount() > 0) {
                        m_DeleteDialog.setMessage("删除本帖后咆哮积分会被扣除，确定要删除吗？");
                    } else {
                        m_DeleteDialog.setMessage("确定要删除吗？");
                    }
                }

                // The positive button runs deleteCurRoar through ConfirmDeleteListener. The
                // negative button only dismisses the dialog.
                m_DeleteDialog.setButton(m_Context.getString(R.string.ok), new ConfirmDeleteListener(RoarRoarPersonReplyView.this));
                m_DeleteDialog.setButton2(m_Context.getString(R.string.cancel), new CancelDeleteListener(RoarRoarPersonReplyView.this));
                m_DeleteDialog.setCancelable(true);
                m_DeleteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server's answer to the last request, choosing by the controller's current
     * action. Actions 2 and 3 are the agree and disagree votes set in onClick; on ret 0,
     * refreshCommentResult bumps the matching counter. Actions 1 and 4 show the complain/reply
     * success or failure strings. For either group, ret 301 with a reason shows that reason; any
     * other non-zero ret, or 301 without a reason, shows a generic message.
     */
    @Override
    public void doActionFeedBack(RoarFeedBackEvent command) {
        int nRet = command.getRet();
        if(Logger.DEBUG) {
            Logger.debug(TAG, "nRet = " + nRet);
        }

        if (m_Controller.getCurAction() == 2
                || m_Controller.getCurAction() == 3) {
            if (nRet == 0) {
                refreshCommentResult();
            } else if (nRet == 301 && command.getReason() != null) {
                m_Controller.prompt(getContext(), command.getReason());
            } else {
                m_Controller.prompt(getContext(), "未知错误!");
            }
        } else if (m_Controller.getCurAction() == 1 || m_Controller.getCurAction() == 4) {
            if (nRet == 0) {
                // This is true only for action 4: the host's reply count goes up by one and the
                // first reply page is requested again. Action 1 only shows the prompt.
                if (m_Controller.getCurAction() != 1 && m_Controller.getCurAction() == 4) {
                    refreshReplyCount();
                    m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());
                }
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_successful));
                // On success, the saved editor text is cleared so a new editor starts empty.
                MainController.getInstance().setRoarEditContent(null);
            } else if (nRet == 301 && command.getReason() != null) {
                m_Controller.prompt(getContext(), command.getReason());
            } else {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_reply_complain_failed));
            }
        }
    }

    /**
     * Fills the poster's nickname and picture from the host post. The real picture is loaded only
     * when the host is the logged-in user; anyone else gets the default logo.
     */
    @Override
    protected void fillViews() {
        // 赋初值
        RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
        if (hostData != null) {
            TextView name = (TextView) findViewById(R.id.roar_reply_person_name);
            if (name != null) {
                String strName = hostData.getNickName();
                name.setText(strName);
            }
            // 获取自己的用户信息
            UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
            // Without local user info the method stops, so the name is set but the picture is left
            // as it is.
            if(user == null)  {
                Logger.error(TAG, "initData, getUserInfo is NULL");
                return;
            }

            ImageView pic = (ImageView) findViewById(R.id.roar_reply_person_logo);
            if (pic != null) {
                // 如果是本人，直接显示头像，否则用默认头像
                if (user.getUserID() == hostData.getUserId()) {
                    HeadImgData.getInstance().loadImage(user.getFigureID(), pic);
                } else {
                    pic.setImageResource(R.drawable.roar_reply_title_logo);
                }
            }
        }
    }

    /**
     * The bottom "see ta" button is wired here. The base class is called first, so its views,
     * including the list, exist before this subclass adds its own.
     */
    @Override
    protected void findViews() {
        super.findViews();

        // 找到控件
        Button btn = (Button) findViewById(R.id.roar_reply_bottom_see_ta);
        if (btn != null) {
            btn.setOnClickListener(this);
        }

    }

    /**
     * Adds a footer that shows when there are no replies; updateRoarInfo removes it once the reply
     * list is non-empty.
     */
    @Override
    protected void initFooterView() {
        super.initFooterView();
        mNoContentFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_reply_no_reply_content, null, false);
        m_listView.addFooterView(mNoContentFooterView);
    }

    /**
     * Dispatches the bottom buttons and the poster header after the base class has handled the
     * click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int nId = v.getId();
        if(Logger.DEBUG) {
            Logger.debug(TAG, "onClick IN, nId=" + nId);
        }

        if (nId == R.id.roar_reply_person) {
            // 匿名用户不能点击发帖人信息
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else {
                UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
                if (user != null) {
                    RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
                    if (hostData != null) {
                        m_Controller.reqRoarUserInfoToSer(user.getUserID(), hostData.getUserId(), hostData.getNickName());
                        // The user-info request is sent before the profile view is swapped in, and
                        // only when both local user info and a host post exist.
                        m_Controller.onChangeView(new RoarPersonInforView(m_Context, m_Controller, m_nState));
                    }
                }
            }
        } else if (nId == R.id.roar_reply_bottom_new) {
            m_Controller.askCreateLoadingDialog();
            if (m_listView != null) {
                // Requesting new replies scrolls the list to the top first, so the fresh first
                // page is in view when it arrives.
                m_listView.setSelection(0);
            }
            m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getPersonRoarPostID());
        } else if (nId == R.id.roar_reply_write) {
            // 匿名用户不能点击参与留言
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
            } else {
                // Marks the editor as opened from the person page with complain type 1 before
                // switching to it.
                m_Controller.setComplainType(1);
                m_Controller.setIsRoarFromPersonInfor(true);
                m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));
            }
        } else if (nId == R.id.roar_reply_bottom_agree) {
            Logger.debug(TAG, "onClick IN     TYPE_BTN_AGREE");
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            } else {
                // The action code is set before the vote is sent, because doActionFeedBack reads
                // it to decide which counter to bump.
                m_Controller.setCurAction(2);
                m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 1, m_Controller.getPersonIndexOfCurPage());
            }
        } else if (nId == R.id.roar_reply_bottom_disagree) {
            Logger.debug(TAG, "onClick IN     TYPE_BTN_DISAGREE");
            if (m_Controller.getIsAnonyMouse()) {
                m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
            } else {
                m_Controller.setCurAction(3);
                m_Controller.sendOpinionToSer(m_Controller.getPersonRoarPostID(), 2, m_Controller.getPersonIndexOfCurPage());
            }
        } else if (nId == R.id.roar_reply_bottom_see_ta) {
            // 用户点击删除时，需要判断是否是本人的帖子
            RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
            if (hostData != null) {
                // The delete dialog opens only for the post's owner. For anyone else, the button's
                // disabled background is set in setLayout and a click does nothing.
                if (m_Controller.getMyUserID() != -1
                        && m_Controller.getMyUserID() == hostData.getUserId()) {
                    askDelete();
                }
            }
        }
    }

    /**
     * Loads the next page of replies unless the last loaded page equals the page count. For
     * example, last page 3 of 3 shows the last-page prompt and hides the footer, while last page 2
     * of 5 requests with page number 2 and mode 2.
     */
    @Override
    protected void onNextPageProcess() {
        Logger.debug(TAG, "onNextPageProcess()");
        RoarReplyInfo replyInfo = m_Controller.getReplyData();
        if (replyInfo != null) {
            int nRequestPage = replyInfo.getLastPage();
            int nTotalPage = replyInfo.getPageCount();
            if (nRequestPage == nTotalPage) {
                m_Controller.prompt(getContext(), "已经是最后一页了！");
                hideFooterView();
            } else {
                Logger.debug(TAG, "setOnTouchListener onTouch down");
                m_Controller.reqReply(nRequestPage, m_nReplayType, 2, m_Controller.getPersonRoarPostID());
            }
        }
    }

    /**
     * Scrolling up always reloads page 1 of the replies, the same request a successful reply uses.
     */
    @Override
    protected void onPrePageProcess() {
        Logger.debug(TAG, "onPrePageProcess()");
        RoarReplyInfo data = m_Controller.getReplyData();
        if (data != null) {
            data.getFirstPage();
            Logger.debug(TAG, "setOnTouchListener onTouch up 1");
            m_Controller.reqReply(1, m_nReplayType, 5, m_Controller.getPersonRoarPostID());
        }
    }

    /**
     * Applies a successful vote locally: action 2 shows the agree prompt and adds 1 to the agree
     * count, and action 3 does the same for disagree. The header is then redrawn through
     * updateRoarInfo, even when the list or index check failed.
     */
    @Override
    protected void refreshCommentResult() {
        Logger.debug(TAG, "refreshCommentResult");
        List<RoarItemData> mList = m_Controller.getRoarPersonItemData();
        if (mList != null) {
            // An index at or past the list size skips the count change, but the prompt-free redraw
            // below still runs.
            if (m_Controller.getPersonIndexOfCurPage() < mList.size()) {
                RoarItemData item = mList.get(m_Controller.getPersonIndexOfCurPage());
                if (item != null) {
                    if (m_Controller.getCurAction() == 2) {
                        String strPrompt = "顶：+1";
                        m_Controller.prompt(getContext(), strPrompt);
                        item.setAgreeNum(item.getAgreeNum() + 1);
                    } else if (m_Controller.getCurAction() == 3) {
                        String strPrompt = "踩：+1";
                        m_Controller.prompt(getContext(), strPrompt);
                        item.setDisagreeNum(item.getDisagreeNum() + 1);
                    }
                }
            }
        }
        updateRoarInfo();
    }

    /**
     * Rebuilds the item list from the controller's reply data, then calls refresh to redraw.
     */
    @Override
    public void refreshData() {
        Logger.debug(TAG, "refreshData");
        RoarReplyInfo replyData = m_Controller.getReplyData();
        if (replyData != null) {
            List<RoarReplyInfoBean> list;
            // When the add flag is set, the new replies are appended to the existing items, so
            // earlier pages stay. Otherwise the list is reset.
            if (replyData.getAddReplayInfoListFlag()) {
                list = replyData.getRoarAddReplyInfoList();
                Logger.debug(TAG, "refreshData IN, add list=" + list);
            } else {
                // 如果是第一次刷新，需要显示楼主信息
                RoarItemData personReplyRoarInfo = m_Controller.getPersonReplyRoarInfo();
                // On a full load, the list is cleared and starts with the host post at floor 0,
                // marked as host. If there is no host post, the old items are not cleared, and the
                // replies are appended to them.
                if (personReplyRoarInfo != null) {
                    RoarReplyItemData infor = new RoarReplyItemData();
                    infor.setHost(true);
                    infor.setNickName(personReplyRoarInfo.getNickName());
                    infor.setContent(personReplyRoarInfo.getContent());
                    infor.setReplyCount(personReplyRoarInfo.getReplyCount());
                    infor.setAgreeNum(personReplyRoarInfo.getAgreeNum());
                    infor.setDisagreeNum(personReplyRoarInfo.getDisagreeNum());
                    infor.setTime(personReplyRoarInfo.getTime());
                    infor.setFloor(0);
                    m_nRoarReplayItemDataList.clear();
                    m_nRoarReplayItemDataList.add(infor);
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, "getNickName=" + personReplyRoarInfo.getNickName() + ", getContent="
                        		+ personReplyRoarInfo.getContent() + ", getReplyCount = " + personReplyRoarInfo.getReplyCount()
                        		+ ", getAgreeNum = " + personReplyRoarInfo.getAgreeNum() + ", getDisagreeNum = " + personReplyRoarInfo.getDisagreeNum());
                    }
                }
                list = replyData.getRoarReplyInfoList();
                Logger.debug(TAG, "refreshData IN, first list=" + list);
            }
            // Reply items carry only nickname, content, time and floor; the counts are kept only
            // on the host item.
            if (list != null) {
                for (RoarReplyInfoBean reply : list) {
                    RoarReplyItemData infor = new RoarReplyItemData();
                    infor.setHost(false);
                    infor.setNickName(reply.getNickName());
                    infor.setContent(reply.getContent());
                    infor.setTime(reply.getTime());
                    infor.setFloor(reply.getFloor());
                    m_nRoarReplayItemDataList.add(infor);
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, "reply.getNickName()=" + reply.getNickName() + ", getContent = " +
                                reply.getContent() + ", getTime = " + reply.getTime() + ", getFloor = " + reply.getFloor());
                    }
                }
            }
        }
        // Runs even when there is no reply data, so the view redraws with whatever items it
        // already holds.
        refresh();
    }

    /**
     * After a successful reply (action 4), adds 1 to the reply count of the post at the current
     * index, then redraws the header.
     */
    @Override
    protected void refreshReplyCount() {
        Logger.debug(TAG, "refreshReplyCount");
        List<RoarItemData> mList = m_Controller.getRoarPersonItemData();
        if (mList != null) {
            if (m_Controller.getPersonIndexOfCurPage() < mList.size()) {
                RoarItemData item = mList.get(m_Controller.getPersonIndexOfCurPage());
                if (item != null) {
                    if (m_Controller.getCurAction() == 4) {
                        item.setReplyCount(item.getReplyCount() + 1);
                    }
                }
            }
        }
        updateRoarInfo();
    }

    /**
     * The owner sees m_btnSeeTa with the delete background; other users see the disabled "see ta"
     * background. When the user ID is -1 or there is no host post, the base layout's background
     * stays.
     */
    @Override
    protected void setLayout() {
        super.setLayout();
        RoarItemData hostData = m_Controller.getPersonReplyRoarInfo();
        if (hostData != null) {
            if (m_Controller.getMyUserID() != -1) {
                if (m_Controller.getMyUserID() == hostData.getUserId()) {
                    // 本人的帖子显示删除按钮背景
                    Resources resources = MainController.getInstance().getContext().getResources();
                    // The drawable is taken from the main controller's context resources rather
                    // than from this view's context.
                    Drawable btnSelect = resources.getDrawable(R.drawable.roar_reply_delete_btn_select);
                    m_btnSeeTa.setBackgroundDrawable(btnSelect);
                } else {
                    m_btnSeeTa.setBackgroundResource(R.drawable.roar_reply_see_ta_disable);
                }
            }
        }
    }

    /**
     * After the base class redraws the post info, the no-content footer is dropped once the
     * first-page reply list has any entry.
     */
    @Override
    public void updateRoarInfo() {
        Logger.debug(TAG, "updateRoarInfo IN, ");
        super.updateRoarInfo();
        RoarReplyInfo replyData = m_Controller.getReplyData();
        if (replyData != null) {
            List<RoarReplyInfoBean> data = replyData.getRoarReplyInfoList();
            Logger.debug(TAG, "updateRoarInfo IN, size=" + replyData.getRoarAddReplyInfoList().size());
            if (data != null && data.size() != 0) {
                // 有回复时去掉无内容提示
                m_listView.removeFooterView(mNoContentFooterView);
            }
        }
    }

    /**
     * Deletes the player's post.
     */
    private class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        /**
         * Kept so the dialog callback can reach deleteCurRoar on the view that opened the dialog.
         */
        private final RoarRoarPersonReplyView m_Owner;

        ConfirmDeleteListener(RoarRoarPersonReplyView owner) {
            m_Owner = owner;
        }

        /**
         * The delete request is sent before the dialog is dismissed. The server's result arrives
         * later through the controller, not through this callback.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            m_Owner.deleteCurRoar();
            dialog.dismiss();
        }

    }

    /**
     * Keeps the post.
     */
    private class CancelDeleteListener implements DialogInterface.OnClickListener {
        private final RoarRoarPersonReplyView m_Owner;

        CancelDeleteListener(RoarRoarPersonReplyView owner) {
            m_Owner = owner;
        }

        /**
         * Closes the dialog without changing any controller state.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }
}
