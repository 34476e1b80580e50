/*
 * Shows the reply thread of a post opened from a person's info page. It fills the header from the
 * controller's person reply data, builds the list of host post plus replies, and turns clicks into
 * controller requests. Every request and vote goes through m_Controller, which also holds the
 * current action code. onClick sets that code before sending, and doActionFeedBack reads it back
 * when the server answers, to choose between a vote refresh and a reply refresh. refreshData
 * either rebuilds the list from a first page or appends an added page.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
 * 阿拉界面
 * 
 */
public class RoarWjPersonReplyView extends RoarReplyBaseView implements
		View.OnClickListener {
	private static final String TAG = "RoarRoarPersonReplyView"; // 本类的标签

	/**
	 * 初始化视图
	 * 
	 */
	public RoarWjPersonReplyView(Context context, RoarActivity main, int nState) {
		super(context, main, nState);

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this must come before findViews, since findViews, setLayout and fillViews
		// all search this view's children.
		mInflater.inflate(R.layout.roar_person_infor_wj_reply, this);
		//第二个参数是留言的身份表示
		m_nReplayType = 30;

		findViews();
		setLayout();
		fillViews();
	}

	/**
	 * The action code set before sending decides how the answer is read: 2 or 3 is a vote, 1 or 4
	 * is a reply, and any other code is ignored. A return of 0 means success, and 301 with a
	 * reason shows that reason; anything else shows a generic error. For example, after an agree
	 * the action is 2, so nRet 0 leads to refreshCommentResult.
	 */
	@Override
	public void doActionFeedBack(RoarFeedBackEvent event) {
		// 返回码
		int nRet = event.getRet();
		if (Logger.DEBUG) {
			Logger.debug(TAG, "nRet = " + nRet);
		}
		// 获取顶踩的结果（2：顶，3：踩）
		if (m_Controller.getCurAction() == 2
				|| m_Controller.getCurAction() == 3) {

			// 判断是否成功
			if (0 == nRet) {
				refreshCommentResult();
			} else if (301 == nRet
					&& event.getReason() != null) {
				m_Controller.prompt(getContext(), event.getReason());
			} else {
				m_Controller.prompt(getContext(), "未知错误！");
			}
		} else if (m_Controller.getCurAction() == 1
				|| m_Controller.getCurAction() == 4) {

			if (0 == nRet) {
				// 判断是要要请求添加回复
				if (m_Controller.getCurAction() == 4) {
					// Only action 4 raises the local reply count and reloads page 1 with mode 5;
					// action 1 goes straight to the success prompt.
					refreshReplyCount();

					m_Controller
							.reqReply(
									1,
									m_nReplayType,
									5,
									m_Controller.getPersonRoarPostID());
				}

				m_Controller.prompt(getContext(),
						m_Context
								.getString(R.string.roar_reply_complain_successful));

				// The stored editor text is cleared only on success, so after a failure it is
				// still there.
				MainController.getInstance().setRoarEditContent(null);
			} else if (301 == nRet
					&& event.getReason() != null) {
				m_Controller.prompt(getContext(), event.getReason());
			} else {
				m_Controller.prompt(getContext(), m_Context
						.getString(R.string.roar_reply_complain_failed));
			}
		}
	}

	/**
	 * 填充界面
	 * 
	 */
	@Override
	protected void fillViews() {
		RoarItemData data = m_Controller.getPersonReplyRoarInfo();

		if (data != null) {
			TextView nameTv = (TextView) findViewById(R.id.roar_reply_person_name);
			if (nameTv != null) {
				nameTv.setText(data.getNickName());
			}

			UserInfoBean curUserInfo = JJServiceInterface.getInstance()
					.askGetUserInfo();

			if (curUserInfo != null) {
				ImageView logoIv = (ImageView) findViewById(R.id.roar_reply_person_logo);
				if (logoIv != null) {
					// The real head image is loaded only when the post belongs to the logged-in
					// user; anyone else gets a fixed logo drawable.
					if (curUserInfo.getUserID() == data.getUserId()) {
						HeadImgData.getInstance().loadImage(
								curUserInfo.getFigureID(), logoIv);
					} else {
						logoIv.setImageResource(R.drawable.roar_reply_title_logo);
					}
				}
			} else {
				// Without current user info the logo keeps whatever the layout gave it.
				Logger.error(TAG, "initData, getUserInfo is NULL");
			}
		}
	}
	
	/**
	 * 初始化页尾视图
	 * 
	 */
	@Override
	protected void initFooterView() {
		super.initFooterView();
	    // updateRoarInfo removes this footer once the first reply page has entries.
	    mNoContentFooterView = (RelativeLayout) mInflater.inflate(
				R.layout.roar_reply_no_reply_content, null, false);
		m_listView.addFooterView(mNoContentFooterView);
	}

	/**
	 * 点击回调函数
	 * 
	 * @param v
	 *            视图
	 */
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; an ID with no branch below does nothing
		// more.
		super.onClick(v);
		int nId = v.getId();
		if (Logger.DEBUG) {
			Logger.debug(TAG, "onClick IN, nId=" + nId);
		}

		if (nId == R.id.roar_reply_person) {
			// 取得我的信息， 匿名情况下取不到
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				//取得我的信息
				UserInfoBean myInfo = JJServiceInterface.getInstance()
						.askGetUserInfo();
				// 取得对方的信息
				if (myInfo != null) {
					RoarItemData data = m_Controller.getPersonReplyRoarInfo();

					if (data != null) {
						// The user info request is sent before the switch to RoarPersonInforView;
						// nothing happens when either my info or the post data is missing.
						m_Controller.reqRoarUserInfoToSer(myInfo.getUserID(), data.getUserId(),
								data.getNickName());

						RoarPersonInforView view = new RoarPersonInforView(
								m_Context, m_Controller, m_nState);
						m_Controller.onChangeView(view);
					}
				}
			}

		} else if (nId == R.id.roar_reply_bottom_new) {
			m_Controller.askCreateLoadingDialog();

			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqReply(1,
					m_nReplayType, 4,
					m_Controller.getPersonRoarPostID());
		} else if (nId == R.id.roar_reply_write) {
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
			} else {

				// Complain type 1 and the person-info flag are set on the controller before the
				// editor view is created and shown.
				m_Controller.setComplainType(1);
				m_Controller.setIsRoarFromPersonInfor(true);

				RoarEditorView view = new RoarEditorView(m_Context,
						m_Controller, m_nState);

				m_Controller.onChangeView(view);
			}
		} else if (nId == R.id.roar_reply_bottom_agree) {
			Logger.debug(TAG, "onClick IN     TYPE_BTN_AGREE");
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				// The action code must be set before sending, because doActionFeedBack reads it to
				// treat the answer as a vote; agree sends opinion 1, and disagree below sends
				// action 3 with opinion 2.
				m_Controller
						.setCurAction(2);
				m_Controller.sendOpinionToSer(
						m_Controller.getPersonRoarPostID(),
						1, m_Controller.getPersonIndexOfCurPage());
			}
		} else if (nId == R.id.roar_reply_bottom_disagree) {
			Logger.debug(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				m_Controller
						.setCurAction(3);
				m_Controller.sendOpinionToSer(
						m_Controller.getPersonRoarPostID(),
						2, m_Controller.getPersonIndexOfCurPage());
			}
		}

	}

	@Override
	protected void onNextPageProcess() {
		Logger.debug(TAG, "onNextPageProcess()");
		// 下一页
		RoarReplyInfo replyInfoData = m_Controller.getReplyData();
		if (replyInfoData == null)
			return;

		// 得到下一页的数据
		int nNextPageNum = replyInfoData.getLastPage();
		// The value from getLastPage is the page requested. When it equals the page count, for
		// example 3 of 3, the user is told there are no more pages and the footer is hidden.
		// Otherwise, for example 2 of 3, page 2 is requested with mode 2.
		int nPageNum = replyInfoData.getPageCount();
		// 判断是否是最后一页
		if (nNextPageNum == nPageNum) {
			m_Controller
					.prompt(getContext(), "已经是最后一页了！");
			hideFooterView();
		} else {
			Logger.debug(TAG, "setOnTouchListener onTouch down");
			m_Controller.reqReply(nNextPageNum, m_nReplayType,
					2,
					m_Controller.getPersonRoarPostID());
		}
	}

	@Override
	protected void onPrePageProcess() {
		Logger.debug(TAG, "onPrePageProcess()");
		// 上主页
		RoarReplyInfo replyInfoData = m_Controller.getReplyData();
		if (replyInfoData == null)
			return;

		// 得到上一页的数据
		replyInfoData.getFirstPage();

		Logger.debug(TAG, "setOnTouchListener onTouch up 1");
		// Whatever the current page is, this always requests page 1 with mode 5.
		m_Controller.reqReply(1,
				m_nReplayType, 5,
				m_Controller.getPersonRoarPostID());

	}

	/**
	 * 刷新顶踩数值
	 * 
	 */
	@Override
	protected void refreshCommentResult() {
		Logger.debug(TAG, "refreshCommentResult");


		// 取出阿拉数据
		List<RoarItemData> list = m_Controller.getRoarPersonItemData();

		// The index is checked against the list size first; with a missing or short list the
		// counts stay as they are, but the UI is still updated.
		if (list != null
				&& m_Controller.getPersonIndexOfCurPage() < list.size()) {
			RoarItemData data = list.get(m_Controller.getPersonIndexOfCurPage());
			if (data != null) {
				// The count changes locally by one, with no new request, so an agree count of 7
				// becomes 8 after a successful agree.
				if (m_Controller.getCurAction() == 2) {
					m_Controller.prompt(getContext(), "顶：+1");
					data.setAgreeNum(data.getAgreeNum() + 1);
				} else if (m_Controller.getCurAction() == 3) {
					m_Controller.prompt(getContext(), "踩：+1");
					data.setDisagreeNum(data.getDisagreeNum() + 1);
				}
			}
		}

		// 更新UI
		updateRoarInfo();
	}

	@Override
	public void refreshData() {
		Logger.debug(TAG, "refreshData");
		// 获取阿拉数据
		RoarReplyInfo replyInfo = m_Controller.getReplyData();

		if (replyInfo == null) {
			refresh();
			return;
		}

		List<RoarReplyInfoBean> list = null;

		// A false flag marks a first page, where the host post goes in at floor 0 ahead of that
		// page's replies. A true flag marks an added page, which is appended to the current items.
		// For example, a first page of 3 replies gives 4 items, and a later page of 2 makes 6.
		if (replyInfo.getAddReplayInfoListFlag() == false) {
			RoarItemData roarData = m_Controller.getPersonReplyRoarInfo();
			if (roarData != null) {
				RoarReplyItemData data = new RoarReplyItemData();
				data.setHost(true);
				data.setNickName(roarData.getNickName());
				data.setContent(roarData.getContent());
				data.setReplyCount(roarData.getReplyCount());
				data.setAgreeNum(roarData.getAgreeNum());
				data.setDisagreeNum(roarData.getDisagreeNum());
				data.setTime(roarData.getTime());
				data.setFloor(0);
				// The list is reset only when host data exists; without it, earlier items remain.
				m_nRoarReplayItemDataList.clear();
				m_nRoarReplayItemDataList.add(data);
				if (Logger.DEBUG) {
					Logger.debug(TAG,
							"getNickName=" + roarData.getNickName()
									+ ", getContent=" + roarData.getContent()
									+ ", getReplyCount = "
									+ roarData.getReplyCount()
									+ ", getAgreeNum = "
									+ roarData.getAgreeNum()
									+ ", getDisagreeNum = "
									+ roarData.getDisagreeNum());
				}
			}

			list = replyInfo.getRoarReplyInfoList();
			Logger.debug(TAG, "refreshData IN, first list=" + list);
		} else {
			list = replyInfo.getRoarAddReplyInfoList();

			Logger.debug(TAG, "refreshData IN, add list=" + list);
		}

		// Replies keep the server's floor numbers and are marked non-host; a null list adds
		// nothing.
		if (list != null) {
			for (RoarReplyInfoBean reply : list) {
				RoarReplyItemData data = new RoarReplyItemData();
				data.setHost(false);
				data.setNickName(reply.getNickName());
				data.setContent(reply.getContent());
				data.setTime(reply.getTime());
				data.setFloor(reply.getFloor());
				m_nRoarReplayItemDataList.add(data);

				if (Logger.DEBUG) {
					Logger.debug(TAG, "reply.getNickName()=" + reply.getNickName()
							+ ", getContent = " + reply.getContent()
							+ ", getTime = " + reply.getTime()
							+ ", getFloor = " + reply.getFloor());
				}
			}
		}
		// 刷新页面
		refresh();
	}

	@Override
	protected void refreshReplyCount() {
		Logger.debug(TAG, "refreshReplyCount");
		// 取出阿拉数据
		List<RoarItemData> list = m_Controller.getRoarPersonItemData();

		if (list != null
				&& m_Controller.getPersonIndexOfCurPage() < list.size()) {
			RoarItemData data = list.get(m_Controller.getPersonIndexOfCurPage());
			if (data != null) {
				// Only action 4 raises the current item's reply count by one; the UI updates in
				// every case.
				if (m_Controller.getCurAction() == 4) {
					data.setReplyCount(data.getReplyCount() + 1);
				}
			}
		}

		// 更新UI
		updateRoarInfo();
	}

	/**
	 * 设置布局
	 * 
	 */
	@Override
	protected void setLayout() {
		super.setLayout();
		
		// m_btnSeeTa must already be set, which holds because the constructor runs findViews
		// first.
		m_btnSeeTa.setBackgroundResource(R.drawable.roar_reply_see_ta_disable);
	}

	@Override
	public void updateRoarInfo() {
		Logger.debug(TAG, "updateRoarInfo IN, ");
		super.updateRoarInfo();

		// 获取阿拉数据
		RoarReplyInfo replyInfo = m_Controller.getReplyData();

		if (replyInfo == null)
			return;

		// Only the first-page reply list decides the footer: a non-empty one removes the no-reply
		// footer, and an empty one leaves it shown.
		List<RoarReplyInfoBean> list = replyInfo.getRoarReplyInfoList();
		Logger.debug(TAG,
				"updateRoarInfo IN, size="
						+ replyInfo.getRoarAddReplyInfoList().size());
		// 有回复时移除“暂无回复”提示
		if (list != null && list.size() != 0) {
			m_listView.removeFooterView(mNoContentFooterView);
		}
	}
}
