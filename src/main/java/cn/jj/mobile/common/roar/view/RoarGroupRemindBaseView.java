package cn.jj.mobile.common.roar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarGroupRemindItemData;
import cn.jj.mobile.common.roar.common.RoarGroupRemindItemView;
import cn.jj.mobile.common.roar.common.RoarGroupRemindItemView.OnClickRoarItemListener;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarRemindFocusIcon;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon;
import cn.jj.mobile.common.roar.common.RoarRemindRoarIcon.OnClickRoarRemindRoarBtnListener;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon;
import cn.jj.mobile.common.roar.common.RoarRemindTwIcon.OnClickRoarRemindTwBtnListener;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.db.RoarGroupDisItem;
import cn.jj.service.data.db.RoarGroupItem;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.NotifyMsgUpdate;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows group reminder messages in one list and handles the title-bar buttons, item taps and
 * related service events. Subclasses narrow what is listed by overriding initData.
 */
public class RoarGroupRemindBaseView extends RoarPullListBaseView implements View.OnClickListener, OnClickRoarItemListener, OnClickRoarRemindRoarBtnListener, OnClickRoarRemindTwBtnListener {
	private static final String TAG = "RoarGroupRemindBaseView";
	protected RoarRemindRoarIcon m_btnTitleRoar = null;
	protected RoarRemindTwIcon m_btnTitleIKnow = null;
	protected RoarGroupRemindFocusIcon m_btnTitleGroup = null;
    protected RoarRemindFocusIcon m_btnRoarRemind = null;
    Button m_btnTitleRefresh = null;
    Button m_btnTitleRerurn = null;
    int m_nCurRoarPage = 1;
	/**
	 * Holds RoarGroupRemindItemData entries. The adapter reads its size and positions, and
	 * m_nIndexOfCurPage indexes into it.
	 */
	protected List m_Msg = new ArrayList();
    private AlertDialog m_CheckOkDialog = null;
    private SingleChoiceListener radioOnClick = new SingleChoiceListener(this, 1);
    public RoarGroupRemindBaseView(Context context, RoarActivity roarActivity, int nState) {
		super(context, roarActivity, nState);
	}
    /**
     * Shown only while the controller has a roar activity. Any failure while building or showing
     * the dialog is printed and swallowed, so no dialog appears.
     */
    private void askCheckOkDialog(){
        if(MainController.getInstance().getRoarActivity()!=null){
            try {
                m_CheckOkDialog = new AlertDialog.Builder(m_Context).create();
                m_CheckOkDialog.setTitle(m_Context.getString(R.string.prompt));
                m_CheckOkDialog.setMessage("此咆吧已通过官方审核，是否开始邀请玩家加入？");
                m_CheckOkDialog.setButton(m_Context.getString(R.string.ok), new CheckOkPositiveListener(this));
                m_CheckOkDialog.setButton2(m_Context.getString(R.string.cancel), new CheckOkCancelListener(this));
                m_CheckOkDialog.setCancelable(true);
                m_CheckOkDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Removes the entry at m_nIndexOfCurPage locally and redraws before asking the service to
     * delete it, so the row disappears without waiting for a reply. An out-of-range index, a null
     * entry or an id of 0 leaves both the list and the service untouched.
     */
    final void delCurGroupData(){
        if(m_nIndexOfCurPage < m_Msg.size()){
            RoarGroupRemindItemData messageItem = (RoarGroupRemindItemData) m_Msg.get(m_nIndexOfCurPage);
            if(messageItem != null){
                if(messageItem.getId() != 0){
                    m_Msg.remove(messageItem);
                    refresh();
                    JJServiceInterface.getInstance().askDelRoarGroupMsg(messageItem.getId());
                }
            }
        }
    }
    /**
     * The title and choices depend on the selected entry's gType. Type 5 gets two choices, while
     * type 9 and every other type get three. The selection resets to the first choice each time
     * the dialog opens.
     */
    private void enterSelectView() {

        String[] list = {"同意", "拒绝", "不再接收此人请求"};
        radioOnClick.setSelected(0);
        String strTitle = "申请加咆吧请求";
        if(m_nIndexOfCurPage < m_Msg.size()){
            RoarGroupRemindItemData messageItem = (RoarGroupRemindItemData) m_Msg.get(m_nIndexOfCurPage);
            if(messageItem != null){
                if(9 == messageItem.getGType()){
                    strTitle = "申请加咆吧请求";
                    list = new String[]{"同意", "拒绝", "不再接收此人请求"};
                }else if(5 == messageItem.getGType()){
                    strTitle = "邀请加咆吧请求";
                    list = new String[]{"同意", "拒绝"};
                }else{
                    strTitle = "申请加咆吧请求";
                }
            }
        }

        AlertDialog m_dialogRequest = new AlertDialog.Builder(m_Context)
                .setTitle(strTitle)
                .setSingleChoiceItems(list, radioOnClick.getSelected(), radioOnClick)
                .create();
        m_dialogRequest.getListView();

        m_dialogRequest.show();
    }
    private void updateRoarRemindAllUnreadNum(){
        if(m_btnRoarRemind != null)
            m_btnRoarRemind.updateRoarMsgNum();
        if(m_btnTitleRoar != null)
            m_btnTitleRoar.updateRoarMsgNum();
        if(m_btnTitleGroup != null)
            m_btnTitleGroup.updateRoarMsgNum();
        if(m_btnTitleIKnow != null)
            m_btnTitleIKnow .updateRoarMsgNum();
    }
    /**
     * Refreshes only the reminder and group counters. updateRoarRemindAllUnreadNum also refreshes
     * the roar and tw buttons.
     */
    final void updateRoarRemindUnreadNum(){
        if(m_btnRoarRemind != null)
            m_btnRoarRemind.updateRoarMsgNum();
        if(m_btnTitleGroup != null)
            m_btnTitleGroup.updateRoarMsgNum();
    }
    /**
     * On ret 0 the handled entry is removed first. The prompt is then picked by the controller's
     * current group action; actions other than 8 and 9 get no prompt. Ret 301 shows the event's
     * reason only when it is non-null, and every other case shows a generic error.
     */
    public void doGroupActionCommonBack(RoarGroupCommonEvent event){
        int nRet = event.getRet();
        if(Logger.enabled) Logger.log(TAG, "nRet = " + nRet);
        if(nRet == 0){
            delCurGroupData();
            if (m_Controller.getGroupCurAction() == 8) {
                m_Controller.prompt(getContext(), "申请加咆吧请求已成功处理！");
            } else if(m_Controller.getGroupCurAction() == 9){
                m_Controller.prompt(getContext(), "邀请咆吧请求已成功处理！");
            }
        }else if(nRet == 301 && event.getReason() != null){
            m_Controller.prompt(getContext(), event.getReason());
        }else{
            m_Controller.prompt(getContext(), "未知错误!");
        }

    }
    @Override
    protected void findViews() {
        m_btnTitleRefresh = (Button) findViewById(R.id.roar_remind_title_refresh);
        m_btnTitleRerurn = (Button) findViewById(R.id.roar_remind_title_return);
    }
	@Override
	public int getListCount() {
		return m_Msg.size();
	}

	@Override
	public View getListView(int position, View convertView, ViewGroup parent) {
		if(Logger.enabled) Logger.log(TAG, "getView IN, position=" + position + ", convertView=" + convertView);
		RoarGroupRemindItemData messageItem;
		RoarGroupRemindItemView RoarGroupRemindView;
		if(m_Msg.size() == 0){
			return null;
		}
		Logger.log(TAG, "getView IN 1");
		messageItem = (RoarGroupRemindItemData) m_Msg.get(position);
		if (messageItem == null) {
			return null;
		}

		// The click listener is attached once, when the row is created. Recycled rows keep it and
		// only have their index and content replaced.
		if (convertView == null) {
			RoarGroupRemindView = new RoarGroupRemindItemView(m_Context, m_nState);
			RoarGroupRemindView.setOnClickListen(new ItemClickListener(this));
		} else {
			RoarGroupRemindView = (RoarGroupRemindItemView) convertView;
		}
		RoarGroupRemindView.setIndex(position);
		RoarGroupRemindView.setContent(messageItem);
		RoarGroupRemindView.setTime(messageItem.getCreateTime());
        RoarGroupRemindView.setRead(true);
		RoarGroupRemindView.setArrowIcon(messageItem.getGType());
        // Drawing a row is what marks it read. Types 9, 5, 7 and 100, the ones onClickRoarItem
        // acts on, stay unread. Any other entry is marked read locally and on the service, and the
        // counters refresh. This can repeat each time the row is redrawn.
        if(9 != messageItem.getGType() && 5 != messageItem.getGType() && 7 != messageItem.getGType() && 100 != messageItem.getGType()){
            messageItem.setRead(true);
            JJServiceInterface.getInstance().askUpdateRoarGroupMsgToRead(messageItem.getId());
            updateRoarRemindUnreadNum();
        }
        return RoarGroupRemindView;
	}

	@Override
	public void handleEvent(IJJEvent event) {
		super.handleEvent(event);
		if (event instanceof NotifyMsgUpdate) {
			updateRoarRemindAllUnreadNum();
			updateRoarInfo();
		} else if(event instanceof RoarGroupCommonEvent){
            doGroupActionCommonBack((RoarGroupCommonEvent)event);
        }
	}

	/**
	 * Rebuilds m_Msg from scratch. It adds at most one unread dis message, stamped with the
	 * service's last-update time, followed by every group message in service order. A null list
	 * from the service adds nothing.
	 */
	protected void initData() {
		Logger.log(TAG, "initData()");
		RoarGroupDisItem messageItem;
		List msgList;
		m_Msg.clear();
		msgList = JJServiceInterface.getInstance().askGetRoarGroupDisMessage();
		Logger.log(TAG, "initData(), msgList1=" + msgList);
		if(msgList != null){
			Iterator it = msgList.iterator();
			while(it.hasNext()){
				messageItem = (RoarGroupDisItem) it.next();
				// only the first unread item is shown
				if(messageItem.getRead() == 0){
					m_Msg.add(new RoarGroupRemindItemData(messageItem.getId(), messageItem.getGroupId(), JJServiceInterface.getInstance().askGetRoarGroupDisMsgLastUpdateTime() , messageItem.getGType()));
					break;
				}
			}
		}
		RoarGroupItem noteItem;
		msgList = JJServiceInterface.getInstance().askGetRoarGroupMessage();
		Logger.log(TAG, "initData(), msgList=" + msgList);
		if(msgList != null){
			Iterator it = msgList.iterator();
			while (it.hasNext()) {
				noteItem = (RoarGroupItem) it.next();
				m_Msg.add(new RoarGroupRemindItemData(noteItem));
			}
		}
	}

	@Override
	public void initListView() {
		super.initListView();
		Logger.log(TAG, "initListView()");
		if (m_listView != null) {
			m_listView.setEmptyView(findViewById(R.id.list_empty));
			m_listView.setOnRefreshListener(new RefreshListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		if(Logger.enabled) Logger.log(TAG, "onClick IN, id=" + v.getId());
		if (v.getId() == R.id.roar_remind_title_refresh) {
            // With a non-empty list, shows the pull-refresh state and reloads after one second.
            // With an empty list, raises a loading dialog instead and loads after the same delay.
            if (m_Msg.size() > 0) {
                if (m_listView != null)
                    m_listView.OnRefreshNormal();
                MainController.getHandler().postDelayed(new DelayedRefreshRunnable(this), 1000L);
            } else {
                m_Controller.askCreateLoadingDialog();
                MainController.getHandler().postDelayed(new DelayedLoadRunnable(this), 1000L);
            }
        }
	}
	@Override
	public void onClickRoarItem(View view, int id) {
        Logger.log(TAG, "onClickRoarItem IN ShuoShuo");
        switch(id){
            case 2:
                if(m_nIndexOfCurPage < m_Msg.size()){
                    RoarGroupRemindItemData messageItem = (RoarGroupRemindItemData) m_Msg.get(m_nIndexOfCurPage);
                    if(messageItem != null){
                        if(Logger.enabled) Logger.log(TAG, "onClickRoarItem IN, data.getGType()=" + messageItem.getGType() + ", data.getGroupId()=" + messageItem.getGroupId());
                        switch(messageItem.getGType()){
                            case 5:
                                enterSelectView();
                                break;
                            case 7:
                                askCheckOkDialog();
                                break;
                            case 9:
                                enterSelectView();
                                break;
                            // The group lookup is requested and the loading dialog raised before
                            // switching to the group view in state 5.
                            case 100:
                                m_Controller.getRoarGroupByUId(1);
                                m_Controller.askCreateLoadingDialog();
                                RoarGroupMainMyView groupMianView = new RoarGroupMainMyView(m_Context, m_Controller, RoarActivity.STATE_GROUP);
                                groupMianView.setFromMenu(false);
                                m_Controller.onChangeView(groupMianView);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
	}

	@Override
	public void onClickRoarRemindRoarBtn() {
		if (m_nState != RoarActivity.STATE_ROAR) {
			m_Controller.onChangeView(new RoarRemindRoarView(m_Context, this.m_Controller, 1));
		}
		m_nState = RoarActivity.STATE_ROAR;
		m_Controller.setState(m_nState);
	}

	@Override
	public void onClickRoarRemindTwBtn() {
		if (m_nState != RoarActivity.STATE_IKNOW) {
			m_Controller.onChangeView(new RoarRemindTwView(m_Context, this.m_Controller, 3));
		}
		m_nState = RoarActivity.STATE_IKNOW;
		m_Controller.setState(m_nState);
	}

	@Override
	protected void onNextPageProcess() {
		Logger.log(TAG, "onNextPageProcess()");
		updateRoarInfo();
	}

	@Override
	protected void onPrePageProcess() {
		Logger.log(TAG, "onPrePageProcess()");
		updateRoarInfo();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.log(TAG, "onWindowVisibilityChanged IN, visibility=" + visibility);
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			m_Controller.setState(m_nState);
			updateRoarInfo();
		}
	}

	@Override
	public void refreshData() {
		Logger.log(TAG, "refreshData");
		final RoarPageInfo page;
		int nCurIndex = 0;
		page = RoarData.getInstance().getRoarPageInfo();
		if (page != null) {
			List<RoarInfoBean> xiaonaoRoarInfoList = page.getRoarInfoList();
			List<RoarItemData> tempList = new ArrayList<RoarItemData>();
			for (RoarInfoBean ShuoShuoInfoBean : xiaonaoRoarInfoList) {
				RoarItemData cardRoarItemData = new RoarItemData();
				cardRoarItemData.setIndex(nCurIndex);
				cardRoarItemData.setNickName(ShuoShuoInfoBean.getNickName());
				cardRoarItemData.setContent(ShuoShuoInfoBean.getContent(), m_nState);
				cardRoarItemData.setAgreeNum(ShuoShuoInfoBean.getAgreeNum());
				cardRoarItemData.setDisagreeNum(ShuoShuoInfoBean.getDisagreeNum());
				cardRoarItemData.setPostID(ShuoShuoInfoBean.getPostID());
				cardRoarItemData.setTime(ShuoShuoInfoBean.getcTime());
				cardRoarItemData.setFlag(ShuoShuoInfoBean.getFlag());
				cardRoarItemData.setReplyCount(ShuoShuoInfoBean.getReplyCount());
				cardRoarItemData.setUserId(ShuoShuoInfoBean.getUserID());
				tempList.add(cardRoarItemData);
				if(Logger.enabled) Logger.log(TAG, "index=" + nCurIndex + ", getPostID=" + ShuoShuoInfoBean.getPostID() + ", getUserID = " + ShuoShuoInfoBean.getUserID() + ", getNickName = " + ShuoShuoInfoBean.getNickName()
						+ ", getContent = " + ShuoShuoInfoBean.getContent() + ", getAgree = " + ShuoShuoInfoBean.getAgreeNum()
						+ ", getDisagree = " + ShuoShuoInfoBean.getDisagreeNum() + ", getcTime = " + ShuoShuoInfoBean.getcTime() + ", getmTime = " + ShuoShuoInfoBean.getmTime()
						+ ", getPoint = " + ShuoShuoInfoBean.getPoint() + " ,getFlag = " + ShuoShuoInfoBean.getFlag() + ", getParentPostID = " + ShuoShuoInfoBean.getParentPostID()
						+ ", replycount=" + ShuoShuoInfoBean.getReplyCount());
				nCurIndex++;

			}
			if ((page.getType() == 4) || (page.getType() == 25 ) ) {
				if (tempList.size() == 0) {
					m_Controller.prompt(m_Context, "没有记录！");
				} 
			}
			this.setRaorItemData(tempList);
			// The page number, type and count go to this view, the controller and the list view,
			// so the paging state matches the loaded page.
			m_nCurRoarPage = page.getPage();
			m_nCurRoarPageType = page.getType();
			m_Controller.setCurRoarPageType(m_nCurRoarPageType);
			m_nRoarPageCount = page.getPageCount();
			if(m_listView != null){
				m_listView.setCurRoarPage(m_nCurRoarPage);
				m_listView.setRoarPageCount(m_nRoarPageCount);
			}
			if(Logger.enabled) Logger.log(TAG, "m_nCurRoarPage = " + m_nCurRoarPage + " m_nCurRoarPageType = " + m_nCurRoarPageType + " m_nRoarPageCount = " + m_nRoarPageCount);
			refresh();
		}
	}

	@Override
	public void refreshListView() {
		initData();
		if (m_listView == null) {
			initListView();
		} else {
			refresh();
		}
		m_listView.setSelection(0);
	}

	@Override
	protected void setLayout() {
	}

	@Override
	public void setTitle() {
		super.setTitle();
	}

	@Override
	protected void setupListen() {
        if(m_btnTitleRefresh != null){
            m_btnTitleRefresh.setOnClickListener(this);
        }
        if(m_btnTitleRerurn != null){
            m_btnTitleRerurn.setOnClickListener(this);
        }
	}

	@Override
	public void updateRoarInfo() {
		Logger.log(TAG, "updateRoarInfo IN, ");
		refreshListView();
		if(m_listView != null){
			m_listView.onRefreshComplete(null);
		}
	}

	/**
	 * The answer to a group request: 0 agree, 1 refuse, 2 refuse and block the sender. A request to join the player's group (type 9) answers its member, an invitation (type 5) answers the group.
	 */
	private class SingleChoiceListener implements DialogInterface.OnClickListener {
		private final RoarGroupRemindBaseView m_Owner;
		private final String[] ANSWERS = {"agree", "refuse", "block"};
		private int m_nSelected;

		SingleChoiceListener(RoarGroupRemindBaseView owner, int nSelected) {
			m_Owner = owner;
			m_nSelected = nSelected;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			m_nSelected = which;
			dialog.dismiss();
			if (m_Owner.m_nIndexOfCurPage < m_Owner.m_Msg.size()) {
				RoarGroupRemindItemData item = (RoarGroupRemindItemData) m_Owner.m_Msg.get(m_Owner.m_nIndexOfCurPage);
				String strReason = ANSWERS[which < ANSWERS.length ? which : 1];
				if (item.getGType() == 5) {
					m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_APPLY_ASK);
					m_Owner.m_Controller.ApplyMemberAction(item.getGroupId(), strReason, strReason);
				} else {
					m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_PATH_MEMBER);
					m_Owner.m_Controller.pathMember(item.getGroupId(), item.getUserId(), strReason, 0);
				}
				m_Owner.m_Controller.askCreateLoadingDialog();
			}
		}

		int getSelected() {
			return m_nSelected;
		}

		void setSelected(int nSelected) {
			m_nSelected = nSelected;
		}

	}

	/**
	 * The approved group's notice: the note is done with, and the invite screen opens for that group.
	 */
	private class CheckOkPositiveListener implements DialogInterface.OnClickListener {
		private final RoarGroupRemindBaseView m_Owner;

		CheckOkPositiveListener(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (m_Owner.m_nIndexOfCurPage < m_Owner.m_Msg.size()) {
				RoarGroupRemindItemData item = (RoarGroupRemindItemData) m_Owner.m_Msg.get(m_Owner.m_nIndexOfCurPage);
				m_Owner.m_Controller.setIsFromGroupRemind(true);
				m_Owner.m_Controller.setRoarGroupRemindSelectGroupId(item.getGroupId());
				m_Owner.delCurGroupData();
				m_Owner.m_Controller.onChangeView(new RoarGroupAskMemberView(m_Owner.m_Context, m_Owner.m_Controller, m_Owner.m_nState));
			}
			dialog.dismiss();
		}

	}

	/**
	 * Closes the approved group's notice.
	 */
	private class CheckOkCancelListener implements DialogInterface.OnClickListener {
		private final RoarGroupRemindBaseView m_Owner;

		CheckOkCancelListener(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	/**
	 * A row's clicks: the title click selects the row, then this view handles the click.
	 */
	private class ItemClickListener implements cn.jj.mobile.common.roar.common.RoarGroupRemindItemView.OnClickRoarItemListener {
		private final RoarGroupRemindBaseView m_Owner;

		ItemClickListener(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarItem(View v, int nType) {
			if (nType == RoarGroupRemindItemView.TYPE_BTN_TITLE) {
				m_Owner.m_nIndexOfCurPage = ((RoarGroupRemindItemView) v).getIndex();
			}
			m_Owner.onClickRoarItem(v, nType);
		}

	}

	/**
	 * Pulling the list down reloads the group reminds.
	 */
	private class RefreshListener implements cn.jj.mobile.common.roar.common.PullToRefreshListView.OnRefreshListener {
		private final RoarGroupRemindBaseView m_Owner;

		RefreshListener(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void onRefresh() {
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button, a second later: reloads the reminds and their counts.
	 */
	private class DelayedRefreshRunnable implements Runnable {
		private final RoarGroupRemindBaseView m_Owner;

		DelayedRefreshRunnable(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			m_Owner.updateRoarRemindUnreadNum();
			m_Owner.updateRoarInfo();
		}

	}

	/**
	 * The refresh button on an empty list, a second later: closes the loading dialog and reloads.
	 */
	private class DelayedLoadRunnable implements Runnable {
		private final RoarGroupRemindBaseView m_Owner;

		DelayedLoadRunnable(RoarGroupRemindBaseView owner) {
			m_Owner = owner;
		}

		@Override
		public void run() {
			m_Owner.m_Controller.askDestroyLoadingDialog();
			m_Owner.updateRoarRemindUnreadNum();
			m_Owner.updateRoarInfo();
		}

	}
}
