/*
 * Shows a post's reply thread using the controller's general post ID, reply info and page index,
 * not the person-view ones. The constructor inflates the layout, and findViews then registers this
 * view as click listener on the person area and the see-ta button, before setLayout and fillViews
 * run. Clicks become controller requests or view switches, with the action code set before each
 * vote. updateRoarInfo hides the no-reply footer once the first reply page has entries.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.List;

/**
 * 阿拉界面
 * 
 */
public class RoarWjReplyView extends RoarReplyBaseView implements
		View.OnClickListener {
	private static final String TAG = "RoarWjReplyView"; // 本类的标签

	/**
	 * 初始化视图
	 * 
	 */
	public RoarWjReplyView(Context context, RoarActivity main, int nState) {
		super(context, main, nState);

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_wj_reply, this);
		// 第二个参数是留言的身份表示
		m_nReplayType = 30;

		findViews();
		setLayout();
		fillViews();
	}

	@Override
	protected void findViews() {
		// The base lookups run first; each extra listener is set only when the layout has that
		// view.
		super.findViews();
		RelativeLayout lo = (RelativeLayout) findViewById(R.id.roar_reply_person);
		if (lo != null) {
			lo.setOnClickListener(this);
		}

		Button button = (Button) findViewById(R.id.roar_reply_bottom_see_ta);
		if (button != null) {
			button.setOnClickListener(this);
		}
	}

	/**
	 * 初始化页尾视图
	 * 
	 */
	@Override
	protected void initFooterView() {
		super.initFooterView();
		mNoContentFooterView = (RelativeLayout) mInflater.inflate(
				R.layout.roar_reply_no_reply_content, null, false);
		// updateRoarInfo removes this footer once the first reply page has entries.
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
				m_Controller
						.prompt(
								getContext(),
								m_Context
										.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				// 取得我的信息
				UserInfoBean myInfo = JJServiceInterface.getInstance()
						.askGetUserInfo();
				// 取得对方的信息
				if (myInfo != null) {
					// The data comes from getReplyRoarInfo; nothing is sent when my info or the
					// post data is missing.
					RoarItemData data = m_Controller.getReplyRoarInfo();

					if (data != null) {
						m_Controller.reqRoarUserInfoToSer(
								myInfo.getUserID(), data.getUserId(),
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
					m_Controller.getRoarPostID());
		} else if (nId == R.id.roar_reply_write) {
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller
						.prompt(
								getContext(),
								m_Context
										.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				// Only the complain type is set here, and the person-info flag is left unchanged.
				m_Controller
						.setComplainType(1);

				RoarEditorView view = new RoarEditorView(m_Context,
						m_Controller, m_nState);

				m_Controller.onChangeView(view);
			}
		} else if (nId == R.id.roar_reply_bottom_agree) {
			Logger.debug(TAG, "onClick IN     TYPE_BTN_AGREE");
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller
						.prompt(
								getContext(),
								m_Context
										.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				// The action code must be set before sending, so the server's answer can be read
				// as a vote; agree sends 1, and disagree below sends 2 with action 3.
				m_Controller
						.setCurAction(2);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),
						1,
						m_Controller.getIndexOfCurPage());
			}
		} else if (nId == R.id.roar_reply_bottom_disagree) {
			Logger.debug(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			// 检测是否为匿名，如果是匿名则提示不能查看
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller
						.prompt(
								getContext(),
								m_Context
										.getString(R.string.roar_anonymouse_cannot_comment));
			} else {
				m_Controller
						.setCurAction(3);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(),
						2,
						m_Controller.getIndexOfCurPage());
			}
		} else if (nId == R.id.roar_reply_bottom_see_ta) {
			// A my-user ID of -1 blocks this branch, as does missing post data.
			RoarItemData data = m_Controller.getReplyRoarInfo();

			// 取出信息
			if (data != null && m_Controller.getMyUserID() != -1) {
				// 当对方存在且我的ID有效时，发送请求到服务器
				m_Controller.reqRoarUserInfoToSer(m_Controller.getMyUserID(),
						data.getUserId(), data.getNickName());

				// The view switch happens before the search request, and the new view gets state 4
				// rather than m_nState.
				RoarPersonInforWjView view = new RoarPersonInforWjView(
						m_Context, m_Controller, 4);
				// 改变显示
				m_Controller.onChangeView(view);

				// 发送个人信息查询阿拉络请求
				m_Controller
						.reqSearchRoar(1,
								4,
								5, data.getNickName(),
								0,
								data.getUserId());
			}
		}
	}

	/**
	 * 更新阿拉界面上的阿拉数据信息
	 * 
	 */
	@Override
	public void updateRoarInfo() {
		Logger.debug(TAG, "updateRoarInfo IN, ");
		super.updateRoarInfo();

		// 获取阿拉数据
		RoarReplyInfo replyInfo = m_Controller.getReplyData();

		if (replyInfo == null)
			return;

		// Only the first-page reply list decides the footer: a non-empty one removes it, and an
		// empty one leaves it shown.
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
