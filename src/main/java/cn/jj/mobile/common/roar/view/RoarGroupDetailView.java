/*
 * Shows one roar group's details and lets the user act on it by role: the owner edits the
 * introduction and notice, changes the joining rule and dissolves the group, a member leaves, and
 * an outsider asks to join. The constructor inflates the layout, then init finds views, sets
 * visibility and labels from the controller's ownership flag and the cached m_DetailData, attaches
 * listeners and fills text. Each action stores an action code on the controller before sending its
 * request. Replies come back through handleEvent, which either rebuilds m_DetailData and reruns
 * init, or passes a common result to doGroupActionCommonBack, which reads the stored code to know
 * what succeeded.
 */
package cn.jj.mobile.common.roar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.RoarGroupInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarGroupCommonEvent;
import cn.jj.service.events.lobby.RoarGroupDetailInfoEvent;

/**
 * Handles clicks on its own child views; onClick tells them apart by view id.
 */
public class RoarGroupDetailView extends RoarBaseView implements View.OnClickListener {

	private static final String TAG = "RoarGroupDetailView";

	Context m_Context = null;
	/**
	 * Activity through which every server request, view switch, prompt and loading dialog goes; it
	 * also holds the ownership flag and the current action code.
	 */
	RoarActivity m_Controller = null;

	/**
	 * Page state given to the constructor, pushed to the controller and passed on to the member
	 * and editor views opened from here.
	 */
	private int m_nState = 5;

	private static final int EDITTEXT_MAX_LENGTH = 120;
	/**
	 * Introduction editor; its flag is true only while the editor is unlocked, and it decides
	 * whether the edit button opens or saves.
	 */
	EditText m_btnRoarGroupIntroInput = null;
	private boolean m_bGroupIntroInputShowFlag = false;
	/**
	 * Notice editor, driven by its flag the same way as the introduction editor.
	 */
	EditText m_btnRoarGroupNoticeInput = null;
	private boolean m_bGroupNoticeInputShowFlag = false;

	private Button m_btnRoarGroupIntroBtn = null;
	private Button m_btnRoarGroupNoticeBtn = null;
	private ImageView m_btnRoarGroupFilterArrow = null;
	private Button m_btnRoarGroupDestroyBtn = null;

	private RelativeLayout mMemberListLayout = null;
	private RelativeLayout mSendMsgLayout = null;
	private LinearLayout mMsgAndMemberParentLayout = null;

	/**
	 * Cached group data, null until the first detail event arrives; while null, fillViews returns
	 * early and most actions do nothing.
	 */
	RoarGroupItemData m_DetailData = null;

	private int m_nFilter = 0;
	/**
	 * Set from the four-argument constructor; in findViews it picks the branch where a non-owner
	 * may get a join button, and a successful join with filter 0 clears it.
	 */
	private boolean isIntro = false;

	/**
	 * Keeps the chosen joining-rule position between dialogs; it starts at 1 and is reset from
	 * m_DetailData each time the dialog opens.
	 */
	private SingleChoiceListener2 radioOnClick = new SingleChoiceListener2(
			this, 1);

	private AlertDialog m_DeleteDialog = null;

	/**
	 * Input of the join-request dialog, recreated by each showEditDialog and read by
	 * EditDialogSendListener.
	 */
	EditText m_edTableId = null;

	/**
	 * Sets the controller state, inflates the layout into this view and runs init; m_DetailData is
	 * still null here, so no group text is filled until a detail event arrives.
	 */
	public RoarGroupDetailView(Context context, RoarActivity controller,
			int state) {
		super(context);
		m_Context = context;
		m_Controller = controller;
		m_nState = state;
		m_Controller.setState(m_nState);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_group_detail_view, this);

		init();
	}

	/**
	 * The three-argument constructor has already run init with isIntro false, so init runs again
	 * after isIntro is set to compute visibility and labels with the new value.
	 */
	public RoarGroupDetailView(Context context, RoarActivity controller,
			int state, boolean ismember) {
		this(context, controller, state);
		isIntro = ismember;
		init();

	}

	/**
	 * Order matters: setupListen and fillViews use the fields that findViews sets. handleEvent
	 * calls init again after each data refresh.
	 */
	private void init() {
		setLayout();
		findViews();
		setupListen();
		fillViews();

	}

	private void setLayout() {

	}

	/**
	 * Looks up views and sets which controls show. An owner sees the edit buttons, the filter
	 * arrow and a dissolve button; a non-owner has them hidden and gets a leave button, or a join
	 * button in the isIntro branch.
	 */
	private void findViews() {
		m_btnRoarGroupIntroInput = (EditText) findViewById(R.id.roar_group_detail_introduce_input);
		if (m_btnRoarGroupIntroInput != null) {
			// A locked editor gets the read-only filter and loses focus; an unlocked one is left
			// alone, so rerunning findViews during an edit does not lock it.
			if (!m_bGroupIntroInputShowFlag)
				lockUnlockEditor(m_btnRoarGroupIntroInput,
						m_bGroupIntroInputShowFlag);
			m_btnRoarGroupIntroInput.addTextChangedListener(
			new IntroTextWatcher(this));
		}
		m_btnRoarGroupNoticeInput = (EditText) findViewById(R.id.roar_group_detail_notice_input);
		if (m_btnRoarGroupNoticeInput != null) {
			if (!m_bGroupNoticeInputShowFlag)
				lockUnlockEditor(m_btnRoarGroupNoticeInput,
						m_bGroupNoticeInputShowFlag);
			m_btnRoarGroupNoticeInput.addTextChangedListener(
			new NoticeTextWatcher(this));
		}
		m_btnRoarGroupIntroBtn = (Button) findViewById(R.id.roar_group_detail_intro_btn);
		m_btnRoarGroupNoticeBtn = (Button) findViewById(R.id.roar_group_detail_notice_btn);
		m_btnRoarGroupFilterArrow = (ImageView) findViewById(R.id.roar_group_detail_filter_arrow);
		m_btnRoarGroupDestroyBtn = (Button) findViewById(R.id.roar_group_detail_destory_btn);

		mMemberListLayout = (RelativeLayout) findViewById(R.id.roar_group_detail_member_layout);
		mSendMsgLayout = (RelativeLayout) findViewById(R.id.roar_group_detail_message_layout);
		mMsgAndMemberParentLayout = (LinearLayout) findViewById(R.id.roar_group_detail_msgandmember_layout);

		Logger.debug(TAG, "findviews in,isMember=" + isIntro);
		// Outside the isIntro branch a non-owner's bottom button always offers leaving and the
		// message and member area stays visible.
		if (!isIntro) {
			if (m_Controller.getGroupOwnerIsMyselfFlag()) {
				if (m_btnRoarGroupIntroBtn != null)
					m_btnRoarGroupIntroBtn.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupNoticeBtn != null)
					m_btnRoarGroupNoticeBtn.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupFilterArrow != null)
					m_btnRoarGroupFilterArrow.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupDestroyBtn != null) {
					m_btnRoarGroupDestroyBtn
							.setBackgroundResource(R.drawable.roar_group_detail_destroy_btn_select);
					m_btnRoarGroupDestroyBtn.setVisibility(View.VISIBLE);
					m_btnRoarGroupDestroyBtn.setText("解散该咆吧");
				}
			} else {
				if (m_btnRoarGroupIntroBtn != null)
					m_btnRoarGroupIntroBtn.setVisibility(View.GONE);
				if (m_btnRoarGroupNoticeBtn != null)
					m_btnRoarGroupNoticeBtn.setVisibility(View.GONE);
				if (m_btnRoarGroupFilterArrow != null)
					m_btnRoarGroupFilterArrow.setVisibility(View.GONE);
				if (m_btnRoarGroupDestroyBtn != null) {
					m_btnRoarGroupDestroyBtn
							.setBackgroundResource(R.drawable.roar_group_detail_destroy_btn_select);
					m_btnRoarGroupDestroyBtn.setVisibility(View.VISIBLE);
					m_btnRoarGroupDestroyBtn.setText("退出该咆吧");
				}
			}
			if (mMsgAndMemberParentLayout != null)
				mMsgAndMemberParentLayout.setVisibility(VISIBLE);
		} else {
			if (mMsgAndMemberParentLayout != null)
				mMsgAndMemberParentLayout.setVisibility(VISIBLE);
			if (m_Controller.getGroupOwnerIsMyselfFlag()) {
				if (m_btnRoarGroupIntroBtn != null)
					m_btnRoarGroupIntroBtn.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupNoticeBtn != null)
					m_btnRoarGroupNoticeBtn.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupFilterArrow != null)
					m_btnRoarGroupFilterArrow.setVisibility(View.VISIBLE);
				if (m_btnRoarGroupDestroyBtn != null) {
					m_btnRoarGroupDestroyBtn
							.setBackgroundResource(R.drawable.roar_group_detail_destroy_btn_select);
					m_btnRoarGroupDestroyBtn.setVisibility(View.VISIBLE);
					m_btnRoarGroupDestroyBtn.setText("解散该咆吧");
				}
			} else {
				if (m_btnRoarGroupIntroBtn != null)
					m_btnRoarGroupIntroBtn.setVisibility(View.GONE);
				if (m_btnRoarGroupNoticeBtn != null)
					m_btnRoarGroupNoticeBtn.setVisibility(View.GONE);
				if (m_btnRoarGroupFilterArrow != null)
					m_btnRoarGroupFilterArrow.setVisibility(View.GONE);
				if (m_btnRoarGroupDestroyBtn != null) {
					// getAdd 0 counts as already a member, so leaving is offered; any other value,
					// or null data, shows the join button and hides the message and member area.
					if (m_DetailData != null && m_DetailData.getAdd() == 0) {
						m_btnRoarGroupDestroyBtn
								.setBackgroundResource(R.drawable.roar_group_detail_destroy_btn_select);
						m_btnRoarGroupDestroyBtn.setVisibility(View.VISIBLE);
						m_btnRoarGroupDestroyBtn.setText("退出该咆吧");
					} else {
						m_btnRoarGroupDestroyBtn
								.setBackgroundResource(R.drawable.roar_group_detail_join_btn_select);
						m_btnRoarGroupDestroyBtn.setText("加入该咆吧");
						m_btnRoarGroupDestroyBtn.setVisibility(View.VISIBLE);

						// The join button is hidden when getAllow equals getNum, e.g. allow 50 and
						// num 50; with num 49 it stays shown.
						if (m_DetailData != null
								&& m_DetailData.getAllow() == m_DetailData
										.getNum())
							m_btnRoarGroupDestroyBtn.setVisibility(View.GONE);
						if (mMsgAndMemberParentLayout != null)
							mMsgAndMemberParentLayout.setVisibility(View.GONE);
					}

				}
			}

		}

	}

	/**
	 * Return, members, messages and the bottom button always get this listener; the introduction,
	 * notice and filter controls get it only when the user owns the group.
	 */
	private void setupListen() {
		// 返回
		Button btnReturn = (Button) findViewById(R.id.roar_group_return);
		if (btnReturn != null)
			btnReturn.setOnClickListener(this);

		if (m_btnRoarGroupIntroBtn != null) {
			if (m_Controller.getGroupOwnerIsMyselfFlag())
				m_btnRoarGroupIntroBtn.setOnClickListener(this);
		}
		if (m_btnRoarGroupNoticeBtn != null) {
			if (m_Controller.getGroupOwnerIsMyselfFlag())
				m_btnRoarGroupNoticeBtn.setOnClickListener(this);
		}
		if (mMemberListLayout != null)
			mMemberListLayout.setOnClickListener(this);
		if (mSendMsgLayout != null)
			mSendMsgLayout.setOnClickListener(this);

		LinearLayout mFilterLayout = (LinearLayout) findViewById(R.id.roar_group_detail_filter_layout);
		if (mFilterLayout != null) {
			if (m_Controller.getGroupOwnerIsMyselfFlag())
				mFilterLayout.setOnClickListener(this);
		}
		if (m_btnRoarGroupDestroyBtn != null) {
			m_btnRoarGroupDestroyBtn.setOnClickListener(this);
		}

	}

	/**
	 * Writes the cached group into the text views; does nothing while m_DetailData is null.
	 */
	private void fillViews() {
		if (m_DetailData == null) {
			return;
		}

		// 编号
		TextView tv = (TextView) findViewById(R.id.roar_group_detail_groupid);
		if (tv != null)
			tv.setText(m_DetailData.getGroupId() + "");
		// 名字
		tv = (TextView) findViewById(R.id.roar_group_detail_groupname);
		if (tv != null) {
			tv.setText(m_DetailData.getGroupName());
			tv.setSelected(true);
		}

		tv = (TextView) findViewById(R.id.roar_group_detail_builder);
		if (tv != null) {
			tv.setText(m_DetailData.getUserName());
			tv.setSelected(true);
		}

		// 创建时间
		TextView timeTV = (TextView) findViewById(R.id.roar_group_detail_createtime);
		if (timeTV != null) {
			timeTV.setText(JJUtil.getTimeStr(m_DetailData.getCreateDate()));
		}

		// 简介
		if (m_btnRoarGroupIntroInput != null) {
			m_btnRoarGroupIntroInput.setHint(m_DetailData.getIntroduce());
			// While the editor is locked, the stored value is shown only as a hint and the field
			// stays empty. Pressing edit loads the real text into it.
			if (!m_bGroupIntroInputShowFlag)
				m_btnRoarGroupIntroInput.setText(null);
		}

		// 公告
		if (m_btnRoarGroupNoticeInput != null) {
			// Same rule as the introduction: shown as a hint while locked, with the field itself
			// emptied.
			m_btnRoarGroupNoticeInput.setHint(m_DetailData.getNotice());
			if (!m_bGroupNoticeInputShowFlag)
				m_btnRoarGroupNoticeInput.setText(null);
		}

		// 人数
		TextView numTV = (TextView) findViewById(R.id.roar_group_detail_member_num);
		// Shows members as num/allow, e.g. 49/50.
		if (numTV != null)
			numTV.setText(m_DetailData.getNum() + "/"
					+ m_DetailData.getAllow());

		// 加人过滤方式
		TextView mFilterTV = (TextView) findViewById(R.id.roar_group_detail_filter_state);
		if (mFilterTV != null) {
			// 10 shows the verification text, 20 the nobody text, and every other value, 0
			// included, the anyone text.
			int filter = m_DetailData.getFilter();
			mFilterTV.setText((10 == filter) ? "需身份验证"
					: ((20 == filter) ? "不允许任何人"
							: "允许任何人"));
		}

	}

	/**
	 * Opens the joining-rule dialog with the current rule preselected; the pick itself is handled
	 * by radioOnClick.
	 */
	private void enterFilterView() {
		final String[] items = new String[] { "允许任何人", "需身份验证", "不允许任何人" };

		int index = 0;
		// Maps the stored filter to a list position in the order anyone, verification, nobody: 10
		// to 1, 20 to 2, anything else to 0. With null data the index kept from the last pick is
		// used.
		if (null != m_DetailData) {
			if (10 != m_DetailData.getFilter()) {
				if (20 == m_DetailData.getFilter()) {
					index = 2;
				} else {
					index = 0;
				}
			} else {
				index = 1;
			}

			radioOnClick.setCheckedIndex(index);
		}

		AlertDialog ad = new AlertDialog.Builder(m_Context).setTitle("身份验证方式")
				.setSingleChoiceItems(items, radioOnClick.getCheckedIndex(), radioOnClick)
				.create();

		android.widget.ListView lv = ad.getListView();
		ad.show();
	}

	/**
	 * Called from the confirm dialog. The owner sends a dissolve request under action code 7;
	 * anyone else removes their own user id under code 2. The code is set before the request
	 * because doGroupActionCommonBack reads it when the reply comes.
	 */
	final void DestroyCurGroup() {
		if (m_Controller.getGroupOwnerIsMyselfFlag()) {
			if (m_DetailData != null) {
				m_Controller
						.setGroupCurAction(7);
				m_Controller.destoryGroup(m_DetailData.getGroupId());
				m_Controller.askCreateLoadingDialog();
			}
		} else {
			if (m_DetailData != null) {
				UserInfoBean userBean = JJServiceInterface.getInstance()
						.askGetUserInfo();
				// Without user info no request is sent and no loading dialog appears.
				if (userBean == null) {
					return;
				}
				m_Controller
						.setGroupCurAction(2);
				m_Controller.DeleteGroupMember(m_DetailData.getGroupId(),
						userBean.getUserID(), userBean.getNickname());
				m_Controller.askCreateLoadingDialog();
			}
		}
	}

	/**
	 * Anonymous users only get a prompt; others get a dialog naming the group, its id and its
	 * owner, with an input for the request message.
	 */
	private void applyToJoin() {

		if (m_DetailData != null) {
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller
						.prompt(getContext(), "匿名用户无此权限，快注册一个账号吧。");
			} else {
				this.showEditDialog("您将申请加入咆吧"
						+ m_DetailData.getGroupName() + "("
						+ m_DetailData.getGroupId()
						+ "),吧主" + m_DetailData.getUserName()
						+ ")需要验证您的身份，请输入请求信息：");

			}
		}
	}

	/**
	 * Builds the leave or dissolve confirmation, worded by ownership; with null data the message
	 * is left out. Nothing is shown when MainController has no roar activity, and any exception
	 * while building is printed and swallowed.
	 */
	private void askDestroy() {
		RoarActivity controller = MainController.getInstance()
				.getRoarActivity();
		try {
			if (controller != null) {
				m_DeleteDialog = new AlertDialog.Builder(m_Context).create();
				m_DeleteDialog.setTitle(m_Context
						.getString(R.string.prompt));

				if (m_Controller.getGroupOwnerIsMyselfFlag()) {
					if (m_DetailData != null) {
						m_DeleteDialog.setMessage("您真的需要解散 ("
								+ m_DetailData.getGroupName() + ") 咆吧吗？");
					}
				} else {
					if (m_DetailData != null) {
						m_DeleteDialog.setMessage("您真的需要退出 ("
								+ m_DetailData.getGroupName() + ") 咆吧吗？");
					}
				}
				m_DeleteDialog.setButton(m_Context
						.getString(R.string.ok), new DestroyConfirmListener(
						this));
				m_DeleteDialog.setButton2(m_Context
						.getString(R.string.cancel),
						new DestroyCancelListener(this));
				m_DeleteDialog.setCancelable(true);
				m_DeleteDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int nId = v.getId();

		if (Logger.isDebug) {
			Logger.debug(TAG, "onClick IN, nId=" + nId);
		}
		if (nId == R.id.roar_group_return) {
			m_Controller.askReturnUpper();
		} else if (nId == R.id.roar_group_detail_intro_btn) {
			if (m_btnRoarGroupIntroInput != null) {
				// First press unlocks the editor, loads the stored text (until now only a hint),
				// moves the cursor to the end and relabels the button as save.
				if (!m_bGroupIntroInputShowFlag) {
					m_bGroupIntroInputShowFlag = true;

					// Unlocking must come before setText: under the read-only filter the text
					// being set would be replaced by an empty range.
					lockUnlockEditor(m_btnRoarGroupIntroInput,
							m_bGroupIntroInputShowFlag);
					// 设置内容
					if (m_DetailData != null) {
						m_btnRoarGroupIntroInput.setText(m_DetailData
								.getIntroduce());
					}
					setEditorSelection(m_btnRoarGroupIntroInput);

					if (m_btnRoarGroupIntroBtn != null)
						m_btnRoarGroupIntroBtn.setText("保 存");
				} else {

					// Second press saves. Empty text is refused with a prompt and the editor stays
					// open. Text equal to the stored value closes locally with the success prompt
					// and no request. Changed text is sent under action code 4 with type 1, and
					// the editor stays open until the reply succeeds.
					if (m_DetailData != null) {
						String newIntro = m_btnRoarGroupIntroInput.getText()
								.toString();
						if (newIntro == null || newIntro.length() == 0) {
							m_Controller.prompt(getContext(), "咆吧介绍不能为空！");
							return;
						}
						if (m_DetailData.getIntroduce().compareTo(newIntro) == 0) {
							m_bGroupIntroInputShowFlag = false;
							lockUnlockEditor(m_btnRoarGroupIntroInput,
									m_bGroupIntroInputShowFlag);
							displayOrHideKeyboard();

							m_Controller.prompt(getContext(), "咆吧介绍修改成功！");
							if (m_btnRoarGroupIntroBtn != null)
								m_btnRoarGroupIntroBtn.setText("编 辑");
						} else {
							m_Controller
									.setGroupCurAction(4);
							m_Controller
									.alterGroupNotice(
											m_DetailData.getGroupId(),
											m_btnRoarGroupIntroInput.getText()
													.toString(), 1);
						}
					}
				}
			}
		} else if (nId == R.id.roar_group_detail_notice_btn) {
			if (m_btnRoarGroupNoticeInput != null) {
				Logger.debug(TAG, "roar_group_detail_notice_btn IN, m_bGroupNoticeInputShowFlag="
						+ m_bGroupNoticeInputShowFlag);
				if (!m_bGroupNoticeInputShowFlag) {
					m_bGroupNoticeInputShowFlag = true;
					lockUnlockEditor(m_btnRoarGroupNoticeInput,
							m_bGroupNoticeInputShowFlag);
					// 设置内容
					if (m_DetailData != null) {
						Logger.debug(TAG, "roar_group_detail_notice_btn IN,setText=");
						m_btnRoarGroupNoticeInput
								.setText(m_DetailData.getNotice());
					}
					setEditorSelection(m_btnRoarGroupNoticeInput);

					if (m_btnRoarGroupNoticeBtn != null)
						m_btnRoarGroupNoticeBtn.setText("保 存");

				} else {
					// Equal text closes locally without a request; changed text is sent under
					// action code 5 through the same call the introduction uses, but with type 0.
					if (m_DetailData != null) {
						if (m_DetailData
								.getNotice()
								.compareTo(
										m_btnRoarGroupNoticeInput.getText()
												.toString()) == 0) {
							m_bGroupNoticeInputShowFlag = false;
							lockUnlockEditor(m_btnRoarGroupNoticeInput,
									m_bGroupNoticeInputShowFlag);
							displayOrHideKeyboard();

							m_Controller.prompt(getContext(), "咆吧公告修改成功！");
							if (m_btnRoarGroupNoticeBtn != null)
								m_btnRoarGroupNoticeBtn.setText("编 辑");
						} else {
							m_Controller
									.setGroupCurAction(5);
							m_Controller
									.alterGroupNotice(
											m_DetailData.getGroupId(),
											m_btnRoarGroupNoticeInput.getText()
													.toString(), 0);
						}
					}
				}

			}
		} else if (nId == R.id.roar_group_detail_member_layout) {
			// Asks for the member list, shows loading and switches to the member view, passing the
			// owner's user id.
			if (null != m_DetailData) {
				m_Controller.getGroupMemberList(1, m_DetailData.getGroupId());
				m_Controller.askCreateLoadingDialog();
				m_Controller.onChangeView(new RoarGroupMemberView(m_Context,
						m_Controller, m_nState, m_DetailData.getUserid()));
			}
		} else if (nId == R.id.roar_group_detail_message_layout) {
			// Anonymous users only get a prompt; others step back one level, set complaint type 3
			// and open the editor view.
			if (m_Controller.getIsAnonyMouse()) {
				m_Controller.prompt(getContext(),
						m_Context
								.getString(R.string.roar_anonymouse_cannot_complain));
			} else {
				m_Controller.askReturnUpper();
				m_Controller
						.setComplainType(3);

				m_Controller.onChangeView(new RoarEditorView(m_Context,
						m_Controller, m_nState));
			}
		} else if (nId == R.id.roar_group_detail_filter_layout) {
			enterFilterView();
		} else if (nId == R.id.roar_group_detail_destory_btn) {
			if (m_DetailData != null) {
				// Join only when getAdd is 1 and isIntro is true; in every other case the button
				// asks to confirm leaving or dissolving.
				if (m_DetailData.getAdd() == 1 && isIntro) {
					RoarActivity controller = MainController.getInstance()
							.getRoarActivity();
					if (controller != null) {
						applyToJoin();
					}
				} else
					askDestroy();
			}
		}

	}

	/**
	 * Join-request dialog; dismissed in onDetachedFromWindow so it does not stay up after this
	 * view leaves the window.
	 */
	private AlertDialog m_dialog = null;

	/**
	 * The dialog is built on the roar activity from MainController. Its input is capped at 100
	 * characters and, through IME_FLAG_NO_EXTRACT_UI, avoids the full-screen extract editor.
	 */
	private void showEditDialog(String msg) {
		RoarActivity controller = MainController.getInstance()
				.getRoarActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(controller);
		builder.setTitle(m_Context.getString(R.string.prompt));

		if (msg != null) {
			builder.setMessage(msg);
		}
		m_edTableId = new EditText(getContext());
		m_edTableId
				.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		m_edTableId
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						100) });
		builder.setView(m_edTableId);
		builder.setNegativeButton("取消", new EditDialogCancelListener(this));
		builder.setPositiveButton("发送", new EditDialogSendListener(this));
		m_dialog = builder.create();
		m_dialog.show();
	}

	/**
	 * setFilters replaces the whole filter array, so the two states never stack. Locking makes
	 * every edit a no-op and removes focus; unlocking lets input through, focuses the field and
	 * toggles the keyboard.
	 */
	private void lockUnlockEditor(EditText editor, boolean showFlag) {
		if (!showFlag) {
			Logger.debug(TAG, "lockUnlockEditor in,1111");
			editor.setFilters(new InputFilter[] { new ReadOnlyEditorFilter(this) });
			editor.setFocusable(false);
		} else {
			Logger.debug(TAG, "lockUnlockEditor in,2222");
			editor.setFilters(new InputFilter[] { new EditableEditorFilter(this) });
			editor.setFocusable(true);
			editor.setFocusableInTouchMode(true);
			editor.requestFocus();
			displayOrHideKeyboard();
		}
	}

	/**
	 * Puts the cursor after the last character. EditText text is normally Spannable; other text is
	 * left untouched.
	 */
	private void setEditorSelection(EditText editor) {
		// EditText编辑框设置光标到最后
		CharSequence text = editor.getText();
		Logger.debug(TAG, "setEditorSelection IN,getText");
		if (text instanceof Spannable) {
			Logger.debug(TAG, "setEditorSelection IN,text instanceof Spannable text.length()="
					+ text.length());
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * Tells replies apart by the action code stored before the request. On ret 0: code 1 reports
	 * the join by filter; codes 4 and 5 lock their editor, restore the edit label and refetch
	 * info; codes 7 and 2 step back; code 6 refetches.
	 */
	public void doGroupActionCommonBack(RoarGroupCommonEvent evt) {
		int nRet = evt.getRet();
		if (Logger.isDebug) {
			Logger.debug(TAG, "nRet = " + nRet);
		}
		if (nRet == 0) {
			if (m_Controller.getGroupCurAction() == 1) {
				if (m_DetailData != null) {
					// Filter 0 counts as joined and clears isIntro; filter 10 means the request
					// awaits review. Either way findViews reruns so the buttons match.
					if (m_DetailData.getFilter() == 0) {

						m_Controller.prompt(getContext(), "加入成功！");
						isIntro = false;
					} else if (10 == m_DetailData
							.getFilter()) {
						m_Controller.prompt(getContext(), "请求已发送，请等待审核！");
					}
					findViews();
				}
			} else if (m_Controller.getGroupCurAction() == 4) {
				m_bGroupIntroInputShowFlag = false;
				lockUnlockEditor(m_btnRoarGroupIntroInput,
						m_bGroupIntroInputShowFlag);
				displayOrHideKeyboard();

				m_Controller.prompt(getContext(), "咆吧介绍修改成功！");
				if (m_btnRoarGroupIntroBtn != null)
					m_btnRoarGroupIntroBtn.setText("编 辑");
				if (m_DetailData != null) {
					m_Controller.getGroupInfo(m_DetailData.getGroupId());
					m_Controller.askCreateLoadingDialog();
				}
			} else if (m_Controller.getGroupCurAction() == 5) {
				m_bGroupNoticeInputShowFlag = false;
				lockUnlockEditor(m_btnRoarGroupNoticeInput,
						m_bGroupNoticeInputShowFlag);
				displayOrHideKeyboard();

				m_Controller.prompt(getContext(), "咆吧公告修改成功！");
				if (m_btnRoarGroupNoticeBtn != null)
					m_btnRoarGroupNoticeBtn.setText("编 辑");
				if (m_DetailData != null) {
					m_Controller.getGroupInfo(m_DetailData.getGroupId());
					m_Controller.askCreateLoadingDialog();
				}
			} else if (m_Controller.getGroupCurAction() == 7) {
				m_Controller.prompt(getContext(), "该咆吧已成功解散！");
				m_Controller.askReturnUpper();
				// After the first return, if the now current view is a reply view, it steps back
				// once more and reloads the user's group list.
				if (m_Controller.getCurrentView() instanceof RoarGroupReplyView) {
					m_Controller.askReturnUpper();
					m_Controller
							.getRoarGroupByUId(1);
				}
			} else if (m_Controller.getGroupCurAction() == 2) {
				m_Controller.prompt(getContext(), "退吧成功！");
				m_Controller.askReturnUpper();
				if (m_Controller.getCurrentView() instanceof RoarGroupReplyView) {
					m_Controller.askReturnUpper();
					m_Controller
							.getRoarGroupByUId(1);
				}

			} else if (m_Controller.getGroupCurAction() == 6) {
				if (m_DetailData != null) {
					m_Controller.getGroupInfo(m_DetailData.getGroupId());
					m_Controller.askCreateLoadingDialog();
				}
			}

		} else if (nRet == 301 && evt.getReason() != null) {
			m_Controller.prompt(getContext(), evt.getReason());
		} else {
			m_Controller.prompt(getContext(), "未知错误!");
		}

	}

	/**
	 * Hides the progress dialog first for any event. A successful detail event with a non-empty
	 * list uses only its first entry, rebuilds m_DetailData and reruns init; a null or empty list
	 * changes nothing.
	 */
	@Override
	public void handleEvent(IJJEvent evt) {
		m_Controller.showProgressDialog(false);
		if (evt instanceof RoarGroupDetailInfoEvent) {
			RoarGroupDetailInfoEvent roarEvt = (RoarGroupDetailInfoEvent) evt;
			// Success is mapped to 0 or -1, so the failure branches key on getCode instead.
			int nRet = roarEvt.isSuccess() ? 0 : -1;
			int nCode = roarEvt.getCode();
			Logger.debug(TAG, "RoarGroupChangeInfoEvent IN, ret=" + roarEvt.isSuccess() + ", code="
					+ nCode + ", getMsg=" + roarEvt.getMsg());
			if (nRet == 0) {
				if (roarEvt.getRoarGroupDetailInfoList() != null) {
					if (roarEvt.getRoarGroupDetailInfoList().size() != 0)
					{
						this.refreshData((RoarGroupInfoBean) roarEvt.getRoarGroupDetailInfoList()
								.get(0));
						this.init();
					}
				}
			} else if (nCode == 301 && roarEvt.getMsg() != null) {
				m_Controller.prompt(getContext(), roarEvt.getMsg());
			} else {
				m_Controller.prompt(getContext(), "未知错误!");
			}
		} else if (evt instanceof RoarGroupCommonEvent) {
			doGroupActionCommonBack((RoarGroupCommonEvent) evt);
		}
	}

	/**
	 * Copies the bean field by field into a new RoarGroupItemData that replaces the old one; a
	 * null bean keeps the current data.
	 */
	private void refreshData(RoarGroupInfoBean data) {
		Logger.debug(TAG, "refreshData");
		if (data != null) {
			m_DetailData = new RoarGroupItemData();
			m_DetailData.setGroupId(data.getGroupId());
			m_DetailData.setGroupName(data.getGroupName());
			m_DetailData.setUserId(data.getUserid());
			m_DetailData.setUserName(data.getUserName());
			m_DetailData.setCreateDate(data.getCreateDate());
			m_DetailData.setCreateTime(data.getCreateTime());
			m_DetailData.setIntroduce(data.getIntroduce());
			m_DetailData.setLevel(data.getLevel());
			m_DetailData.setAllow(data.getAllow());
			m_DetailData.setState(data.getState());
			m_DetailData.setFilter(data.getFilter());
			m_DetailData.setNum(data.getNum());
			m_DetailData.setNotice(data.getNotice());
			m_DetailData.setAdd(data.getAdd());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.debug(TAG, "onDetachedFromWindow IN");
		if (m_dialog != null)
			m_dialog.dismiss();
	}

	/**
	 * toggleSoftInput shows the keyboard when hidden and hides it when shown, so one call serves
	 * both lock and unlock. Any failure, such as a missing roar activity, is logged and ignored.
	 */
	private void displayOrHideKeyboard() {
		Logger.debug(TAG, "displayOrHideKeyboard IN");
		try {
			InputMethodManager imm = (InputMethodManager) MainController
					.getInstance().getRoarActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ee) {
			ee.printStackTrace();
			Log.e(TAG, "displayOrHideKeyboard ERROR, e=" + ee.getMessage());
		}
	}

	/**
	 * While the introduction is being edited, it can be saved only when it is not empty.
	 */
	private class IntroTextWatcher implements TextWatcher {
		private final RoarGroupDetailView m_Owner;

		IntroTextWatcher(RoarGroupDetailView owner) {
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
			// Acts only while editing: save is enabled when the trimmed text is non-empty, so
			// three spaces disable it. While locked the button is left as it is.
			if (m_Owner.m_bGroupIntroInputShowFlag && m_Owner.m_btnRoarGroupIntroBtn != null) {
				m_Owner.m_btnRoarGroupIntroBtn.setEnabled(s.toString().trim().length() > 0);
			}
		}

	}

	/**
	 * While the notice is being edited, it can be saved only when it is not empty.
	 */
	private class NoticeTextWatcher implements TextWatcher {
		private final RoarGroupDetailView m_Owner;

		NoticeTextWatcher(RoarGroupDetailView owner) {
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
			// Same rule as the introduction watcher, for the notice and its button.
			if (m_Owner.m_bGroupNoticeInputShowFlag && m_Owner.m_btnRoarGroupNoticeBtn != null) {
				m_Owner.m_btnRoarGroupNoticeBtn.setEnabled(s.toString().trim().length() > 0);
			}
		}

	}

	/**
	 * A locked editor keeps its text: every change is undone.
	 */
	private class ReadOnlyEditorFilter implements InputFilter {
		private final RoarGroupDetailView m_Owner;

		ReadOnlyEditorFilter(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Returning the range being replaced keeps dest unchanged for both typing and
			// deleting.
			return dest.subSequence(dstart, dend);
		}

	}

	/**
	 * An unlocked editor takes every change.
	 */
	private class EditableEditorFilter implements InputFilter {
		private final RoarGroupDetailView m_Owner;

		EditableEditorFilter(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Returning null tells the framework to accept the input as given.
			return null;
		}

	}

	/**
	 * The joining rule chosen for the group: anyone (0), asked first (10), nobody (20).
	 */
	private class SingleChoiceListener2 implements DialogInterface.OnClickListener {
		private final RoarGroupDetailView m_Owner;
		/**
		 * Maps dialog position to filter value, in the same order as the items in enterFilterView.
		 */
		private final int[] FILTERS = {0, 10, 20};
		private int m_nCheckedIndex;

		SingleChoiceListener2(RoarGroupDetailView owner, int nCheckedIndex) {
			m_Owner = owner;
			m_nCheckedIndex = nCheckedIndex;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Picking the current item only closes the dialog. A new pick stores the index, sets
			// the filter-change action code, shows loading and sends FILTERS[which], e.g. position
			// 2 sends 20.
			if (which != m_nCheckedIndex && m_Owner.m_DetailData != null) {
				m_nCheckedIndex = which;
				m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_ALTER_FILTER);
				m_Owner.m_Controller.askCreateLoadingDialog();
				m_Owner.m_Controller.alterGroupFilter(m_Owner.m_DetailData.getGroupId(), FILTERS[which]);
			}
		}

		int getCheckedIndex() {
			return m_nCheckedIndex;
		}

		void setCheckedIndex(int nIndex) {
			m_nCheckedIndex = nIndex;
		}

	}

	/**
	 * Dissolves the group (owner) or leaves it.
	 */
	private class DestroyConfirmListener implements DialogInterface.OnClickListener {
		private final RoarGroupDetailView m_Owner;

		DestroyConfirmListener(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Sends the request before closing; DestroyCurGroup shows its own loading dialog.
			m_Owner.DestroyCurGroup();
			dialog.dismiss();
		}

	}

	/**
	 * Keeps the group.
	 */
	private class DestroyCancelListener implements DialogInterface.OnClickListener {
		private final RoarGroupDetailView m_Owner;

		DestroyCancelListener(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	/**
	 * Sends the request to join this group with the text typed.
	 */
	private class EditDialogSendListener implements DialogInterface.OnClickListener {
		private final RoarGroupDetailView m_Owner;

		EditDialogSendListener(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Sends the group id, the current filter as text (e.g. "10") and the typed message
			// under the add action code; with null data it only closes the dialog.
			if (m_Owner.m_DetailData != null) {
				String strMsg = m_Owner.m_edTableId == null ? "" : m_Owner.m_edTableId.getText().toString();
				m_Owner.m_Controller.setGroupCurAction(RoarActivity.GROUP_CUR_ACTION_ADD);
				m_Owner.m_Controller.askCreateLoadingDialog();
				m_Owner.m_Controller.ApplyGroupMemberFilter(m_Owner.m_DetailData.getGroupId(), String.valueOf(m_Owner.m_DetailData.getFilter()), strMsg);
			}
			dialog.dismiss();
		}

	}

	/**
	 * Drops the join request.
	 */
	private class EditDialogCancelListener implements DialogInterface.OnClickListener {
		private final RoarGroupDetailView m_Owner;

		EditDialogCancelListener(RoarGroupDetailView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
}
