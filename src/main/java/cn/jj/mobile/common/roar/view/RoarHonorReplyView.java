/*
 * Shows an honor or daily-star post together with its replies, in a list whose first row is the
 * post itself. The constructor inflates the layout, picks a reply type, then runs findViews,
 * setLayout and fillViews in that order. refreshData rebuilds m_nRoarReplayItemDataList from the
 * controller's reply data, and getListView draws each row from that list. Clicks reach onClick,
 * and the bottom button either opens a small menu for the post's own author or opens another
 * user's profile. Menu choices come back through RoarMenuClickListener to onClickRoarMenuItem,
 * which can share a diploma image that is rendered off-screen from createDiplomaView.
 */
package cn.jj.mobile.common.roar.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.Diploma;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarMenuItems;
import cn.jj.mobile.common.roar.common.RoarMenuItems.OnClickRoarMenuItemListener;
import cn.jj.mobile.common.roar.common.RoarReplyItemData;
import cn.jj.mobile.common.roar.common.RoarReplyItemView;
import cn.jj.mobile.common.roar.common.RoarReplyItemView.OnClickRoarReplyItemListener;
import cn.jj.mobile.common.service.IJJServiceInterface;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.HonorData.AwardItem;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarReplyInfo;
import cn.jj.service.data.model.RoarReplyInfoBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views, for the pop-up menu and for reply rows. The two
 * inner classes only forward their callbacks to the matching public methods here.
 */
public class RoarHonorReplyView extends RoarReplyBaseView implements View.OnClickListener, OnClickRoarMenuItemListener, OnClickRoarReplyItemListener {

	private static final String TAG = "RoarHonorReplyView";

	/**
	 * These three constants are compared against the type that RoarMenuItems reports in
	 * onClickRoarMenuItem. showRoarMoreMenu builds exactly three labels, and each of the three
	 * types gets its own case.
	 */
	private static final int TYPE_BTN_MENU_ITEM_1 = 1;

	private static final int TYPE_BTN_MENU_ITEM_2 = 2;

	private static final int TYPE_BTN_MENU_ITEM_3 = 3;

	/**
	 * Kept so that a repeat call can dismiss the previous dialog before making a new one, and so
	 * that onDetachedFromWindow can close it.
	 */
	private Dialog m_DiplomaViewDialog = null;

	/**
	 * Written as a side effect of createDiplomaView and read by shareDiploma right after that
	 * call. It keeps its old value when the controller's list is null or the page index is out of
	 * range.
	 */
	private RoarItemData m_nRoarCurItemData;

	/**
	 * Holds the menu that showRoarMoreMenu opens. Menu item 3 and onDetachedFromWindow dismiss it.
	 */
	Dialog m_MenuViewDialog = null;

	private RoarMenuItems m_nMenuItems = null;

	/**
	 * The layout must be inflated before findViews runs, because findViews looks up ids inside it.
	 * m_nReplayType is later sent with the "new" request in onClick.
	 */
	public RoarHonorReplyView(Context a_nContext, RoarActivity a_nRoarActivity, int a_nPageState) {
		super(a_nContext, a_nRoarActivity, a_nPageState);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.roar_honor_reply, this);
		m_nReplayType = 31;

		// Page type 24 changes the reply type from 31 to 32. The same page type makes refreshData
		// use the daily-star explanation as the host row's content.
		if (m_Controller.getCurRoarPageType() == 24) {
			m_nReplayType = 32;
		}

		findViews();
		setLayout();
		fillViews();
	}

	/**
	 * Builds a Diploma from the item at the controller's current page index. The Diploma is always
	 * returned, but it gets rank, description, gold and layout size only when that item exists.
	 */
	private View createDiplomaView() {
		Diploma nDiploma = new Diploma(m_Context, null);
		List<RoarItemData> nListRoarItemData = m_Controller.getRoarItemData();
		if (nListRoarItemData != null) {
			if (m_Controller.getIndexOfCurPage() < nListRoarItemData.size()) {
				RoarItemData nRoarItemData = nListRoarItemData.get(m_Controller.getIndexOfCurPage());
				if (nRoarItemData != null) {
					nDiploma.setRank(nRoarItemData.getRank());
					nDiploma.setDiplomaDesc(nRoarItemData.getDescription());
					nDiploma.setAwardGlod(nRoarItemData.getAwardGlodInfo());
					int nDialogWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
					int nDialogHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
					// The width is capped at the screen height, and the height is then set to
					// three quarters of the width. For example, a 900 px width on a 720 px screen
					// height becomes 720 × 540.
					if (nDialogWidth > JJDimen.m_nScreenHeight) {
						nDialogWidth = JJDimen.m_nScreenHeight;
						nDialogHeight = (int) ((double) nDialogWidth * 0.75);
					}
					nDiploma.setLayoutParams(new RelativeLayout.LayoutParams(nDialogWidth, nDialogHeight));
				}
				// This is set even when the item at that index is null, so shareDiploma's null
				// check then skips sharing.
				m_nRoarCurItemData = nRoarItemData;
			}
		}
		return nDiploma;
	}

	/**
	 * Builds the share text and a diploma bitmap, then hands both to the controller. The text is
	 * built from the format string (app name, match name, rank), then one line per award, then a
	 * closing note.
	 */
	private void shareDiploma() {
		if (m_Controller != null) {
			View nView = createDiplomaView();
			if (m_nRoarCurItemData != null) {
				// Integer.valueOf parses getStrRank, so the rank string must hold a decimal
				// integer or a NumberFormatException is thrown.
				String nShareStr = this.getResources().getString(R.string.share_diploma, this.getResources().getString(R.string.app_name), m_nRoarCurItemData.getStrMatchName(),
						Integer.valueOf(m_nRoarCurItemData.getStrRank()));
				Logger.log(TAG, "TYPE_BTN_MENU_ITEM_2 1, text=" + nShareStr);
				ArrayList<AwardItem> nList = m_nRoarCurItemData.getAwardList();
				if (nList != null && nList.size() > 0) {
					String nAwardStr = "";
					// Each award adds one line made of a fixed prefix character, the amount, two
					// spaces, the type and a newline. Two awards therefore give two lines.
					for (AwardItem nAward : nList) {
						nAwardStr = nAwardStr + "\u2605" + nAward.getAmount() + "  " + nAward.getType() + "\n";
					}
					nShareStr = nShareStr + nAwardStr;
				}
				Logger.log(TAG, "TYPE_BTN_MENU_ITEM_2 2, text=" + nShareStr);

				nShareStr = nShareStr + this.getResources().getString(R.string.share_note_text);

				Logger.log(TAG, "TYPE_BTN_MENU_ITEM_2 3, text=" + nShareStr);

				Bitmap nBtmp = null;
				if (nView != null) {
					// The view is never attached to a window, so it has to be measured and laid
					// out by hand or it would have zero size. Exact specs come from the params
					// that createDiplomaView sets, and an unspecified measure is used when no item
					// was found.
					ViewGroup.LayoutParams nLp = nView.getLayoutParams();
					if (nLp != null) {
						nView.measure(View.MeasureSpec.makeMeasureSpec(nLp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(nLp.height, View.MeasureSpec.EXACTLY));
					} else {
						nView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					}
					nView.layout(0, 0, nView.getMeasuredWidth(), nView.getMeasuredHeight());
					nView.buildDrawingCache();
					nBtmp = nView.getDrawingCache();
				}
				// The bitmap may be null when the view has no content, and it is passed to
				// saveDiplomaImage as is. The saved result goes to share along with the text.
				m_Controller.share(m_Controller, nShareStr, JJUtil.saveDiplomaImage(m_Context, nBtmp, "temp.png"));
			}
		}
	}

	/**
	 * Shows the diploma in its own dialog. It first closes any dialog already showing, so only one
	 * is open at a time.
	 */
	final void showDiplomaDialog() {
		if (m_DiplomaViewDialog != null && m_DiplomaViewDialog.isShowing()) {
			m_DiplomaViewDialog.dismiss();
		}

		m_DiplomaViewDialog = new Dialog(m_Controller, R.style.HonorDiplomaDialog);

		View nView = createDiplomaView();

		if (m_DiplomaViewDialog != null) {
			if (nView != null) {
				m_DiplomaViewDialog.setContentView(nView);
				Window nWin = m_DiplomaViewDialog.getWindow();
				if (nWin != null) {
					WindowManager.LayoutParams params = nWin.getAttributes();
					if (params != null) {
						// Uses the same cap as createDiplomaView (width at most the screen height,
						// height 0.75 of the width), so the window matches the view's own size.
						int nDialogWidth = JJDimen.getRateDimen(R.dimen.diploma_main_View_width);
						int nDialogHeight = JJDimen.getRateDimen(R.dimen.diploma_main_View_height);
						if (nDialogWidth > JJDimen.m_nScreenHeight) {
							nDialogWidth = JJDimen.m_nScreenHeight;
							nDialogHeight = (int) ((double) nDialogWidth * 0.75);
						}
						params.width = nDialogWidth;
						params.height = nDialogHeight;
						m_DiplomaViewDialog.onWindowAttributesChanged(params);
					}
				}
			}
			m_DiplomaViewDialog.setCanceledOnTouchOutside(true);
			m_DiplomaViewDialog.show();
		}
	}

	/**
	 * Opens a three-item menu anchored to the bottom-right, above the bottom button bar. It first
	 * closes any menu already open, so repeat taps never stack dialogs.
	 */
	private void showRoarMoreMenu() {
		if (Logger.enabled) {
			Logger.log(TAG, "showRoarMoreMenu IN");
		}

		if (m_MenuViewDialog != null && m_MenuViewDialog.isShowing()) {
			m_MenuViewDialog.dismiss();
		}

		m_MenuViewDialog = new Dialog(m_Controller, R.style.NoteAndMsgDialog);
		final String nItemListMenu[] = { "\u53ea\u770bTa", "\u5206    \u4eab", "\u53d6    \u6d88" };

		int nScreenW = JJDimen.m_nScreenWidth;
		int nScreenH = JJDimen.m_nScreenHeight;

		int nDialogWidth = MainController.getDimen(R.dimen.roar_reply_menu_width);
		int nDialogItemHeight = MainController.getDimen(R.dimen.roar_reply_menu_item_height);
		int nTxtFontSize = MainController.getDimen(R.dimen.roar_reply_menu_item_fontsize);
		int nSeperatorLineHeight = MainController.getDimen(R.dimen.roar_reply_menu_seperatorLine_height);
		int nMarginTop = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_top);
		int nMarginBottom = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_bottom);

		Paint p = new Paint();
		p.setTextSize(nTxtFontSize);
		String nTxt = "\u53ea\u770bTa";
		// Centres the first label within the menu width, and the same left margin is used for all
		// items. For example, a width of 200 with a text width of 80 gives a margin of 60.
		int nMarginLeft = (nDialogWidth - (int) p.measureText(nTxt)) / 2;

		m_nMenuItems = new RoarMenuItems(m_Context, 0, 0, nItemListMenu, 3, nDialogWidth, nDialogItemHeight, nTxtFontSize, nMarginLeft, nSeperatorLineHeight, 0xFFFFFFFF,
				R.drawable.roar_menu_list_bg, R.drawable.roar_menu_item_seperator_line, false);

		if (m_MenuViewDialog != null) {

			if (m_nMenuItems != null) {
				// Clicks go through RoarMenuClickListener, which calls onClickRoarMenuItem on this
				// view.
				m_nMenuItems.setOnClickListen(new RoarMenuClickListener(this));

				m_MenuViewDialog.setContentView(m_nMenuItems);

				Window nWin = m_MenuViewDialog.getWindow();
				if (nWin != null) {
					WindowManager.LayoutParams params = nWin.getAttributes();
					if (params != null) {
						params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						params.width = nDialogWidth;
						int nTheNumOfItems = 3;
						// The height is three items plus two separators plus the top and bottom
						// margins. With an item height of 50, a separator of 2 and margins of 10
						// each, that gives 150 + 4 + 20 = 174.
						params.height = nTheNumOfItems * nDialogItemHeight + (nTheNumOfItems - 1) * nSeperatorLineHeight + nMarginTop + nMarginBottom;
						params.x = 5;
						int nBottomBtnLayoutHeight = 0;
						// The bottom bar's height counts as 0 when the layout is missing or has
						// not been laid out yet. In that case the menu sits just 3 px above the
						// bottom edge.
						RelativeLayout nBottomBtnLayout = (RelativeLayout) this.findViewById(R.id.roar_reply_bottom_btn_layout);
						if (nBottomBtnLayout != null) {
							nBottomBtnLayoutHeight = nBottomBtnLayout.getHeight();
						}
						params.y = 3 + nBottomBtnLayoutHeight;

						Logger.log(TAG, "showRoarMoreMenu lp.y=" + params.y + "lp.height=" + params.height + ", nBottomBtnLayoutHeight=" + nBottomBtnLayoutHeight);

						m_MenuViewDialog.onWindowAttributesChanged(params);
					}
				}
			}
			m_MenuViewDialog.setCanceledOnTouchOutside(true);
			m_MenuViewDialog.show();
		}

	}

	@Override
	protected void findViews() {
		// Lets the base class find its views first. Only the person header and the bottom "see"
		// button get this listener here, and onClick also handles other bottom-bar ids.
		super.findViews();

		RelativeLayout txtHostPerson = null;
		txtHostPerson = (RelativeLayout) findViewById(R.id.roar_reply_person);
		if (txtHostPerson != null) {
			txtHostPerson.setOnClickListener(this);
		}

		Button btnSeeTa = (Button) findViewById(R.id.roar_reply_bottom_see_ta);
		if (btnSeeTa != null) {
			btnSeeTa.setOnClickListener(this);
		}
	}

	@Override
	public View getListView(int a_nPosition, View convertView, ViewGroup parent) {
		if (Logger.enabled) {
			Logger.log(TAG, "getView IN, position=" + a_nPosition + ", convertView=" + convertView);
		}
		RoarReplyItemData nReply = null;

		if (getRoarReplyItemData().size() == 0)
			return null;
		Logger.log(TAG, "getView IN 1");

		nReply = getRoarReplyItemData().get(a_nPosition);

		if (nReply == null)
			return null;

		RoarReplyItemView replyItem = null;

		if (convertView == null) {
			replyItem = new RoarReplyItemView(getContext(), m_Controller);
			// The row listener is attached only to new rows, and recycled rows keep the one they
			// were given when created.
			replyItem.setOnClickListen(new RoarReplyClickListener(this));
		} else {
			replyItem = (RoarReplyItemView) convertView;
		}

		replyItem.setHost(nReply.getHost(), 1);
		replyItem.setContent(nReply.getContent());
		replyItem.setFloor(nReply.getFloor(), true);
		// The host row shows reply, agree and disagree counts, the diploma and a left-aligned
		// time. Other rows show the nickname and the time, with no diploma.
		if (nReply.getHost()) {
			replyItem.setComment(nReply.getReplyCount());
			replyItem.setAgree(nReply.getAgreeNum());
			replyItem.setDisagree(nReply.getDisagreeNum());
			replyItem.showDiploma(true);
			replyItem.setHonorComment(nReply.getHonorComment(), true);
			replyItem.setHostTimeAlignLeft(nReply.getTime());
		} else {
			replyItem.setTitle(nReply.getNickName(), true);
			replyItem.setTime(nReply.getTime());
			replyItem.showDiploma(false);
			replyItem.setHonorComment(nReply.getHonorComment(), false);
		}

		return replyItem;
	}

	@Override
	protected void initFooterView() {
		super.initFooterView();
		mNoContentFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_reply_no_reply_content, null, false);
		m_listView.addFooterView(mNoContentFooterView);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int nId = view.getId();
		if (Logger.enabled) {
			Logger.log(TAG, "onClick IN, nId=" + nId);
		}
		if (nId == R.id.roar_reply_person) {

			if (m_Controller.getIsAnonyMouse()) {
				String txt = m_Context.getString(R.string.roar_anonymouse_cannot_complain);
				m_Controller.prompt(getContext(), txt);
			} else {
				// Uses the service's own user id, not m_Controller.getMyUserID, to request the
				// post author's info. It switches view only when both the user bean and the post
				// data exist.
				IJJServiceInterface nService = JJServiceInterface.getInstance();
				UserInfoBean nBean = nService.askGetUserInfo();
				if (nBean != null) {
					int myUserID = nBean.getUserID();
					RoarItemData roarData = m_Controller.getReplyRoarInfo();
					if (roarData != null) {
						m_Controller.reqRoarUserInfoToSer(myUserID, roarData.getUserId(), roarData.getNickName());
						RoarPersonInforView nView = new RoarPersonInforView(m_Context, m_Controller, m_nState);
						m_Controller.onChangeView(nView);
					}
				}

			}

		} else if (nId == R.id.roar_reply_bottom_new) {
			// Shows a loading dialog and scrolls to the top before asking for replies again with
			// the current reply type and the post id.
			m_Controller.askCreateLoadingDialog();
			if (m_listView != null) {
				m_listView.setSelection(0);
			}
			m_Controller.reqReply(1, m_nReplayType, 4, m_Controller.getRoarPostID());

		} else if (nId == R.id.roar_reply_write) {

			if (m_Controller.getIsAnonyMouse()) {
				String txt = m_Context.getString(R.string.roar_anonymouse_cannot_complain);
				m_Controller.prompt(getContext(), txt);
			} else {

				m_Controller.setComplainType(1);
				m_Controller.onChangeView(new RoarEditorView(m_Context, m_Controller, m_nState));

			}

		} else if (nId == R.id.roar_reply_bottom_agree) {
			Logger.log(TAG, "onClick IN     TYPE_BTN_AGREE");

			if (m_Controller.getIsAnonyMouse()) {
				String txt = m_Context.getString(R.string.roar_anonymouse_cannot_comment);
				m_Controller.prompt(getContext(), txt);

			} else {

				// Agree sets action 2 and sends opinion 1, and disagree sets action 3 and sends
				// opinion 2. Both are sent for the post id and the current page index.
				m_Controller.setCurAction(2);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 1, m_Controller.getIndexOfCurPage());

			}
		} else if (nId == R.id.roar_reply_bottom_disagree) {
			Logger.log(TAG, "onClick IN     TYPE_BTN_DISAGREE");
			if (m_Controller.getIsAnonyMouse()) {
				String txt = m_Context.getString(R.string.roar_anonymouse_cannot_comment);
				m_Controller.prompt(getContext(), txt);
			} else {

				m_Controller.setCurAction(3);
				m_Controller.sendOpinionToSer(m_Controller.getRoarPostID(), 2, m_Controller.getIndexOfCurPage());

			}
		} else if (nId == R.id.roar_reply_bottom_see_ta) {
			RoarItemData nRoarInfoData = m_Controller.getReplyRoarInfo();
			if (nRoarInfoData != null) {
				// Nothing happens while the own user id is -1. The author of the post gets the
				// menu. Anyone else is sent to the author's honor profile, together with a search
				// by the author's nickname and user id.
				if (m_Controller.getMyUserID() != -1) {
					if (m_Controller.getMyUserID() == nRoarInfoData.getUserId()) {
						showRoarMoreMenu();
					} else {
						int myUserID = m_Controller.getMyUserID();
						m_Controller.reqRoarUserInfoToSer(myUserID, nRoarInfoData.getUserId(), nRoarInfoData.getNickName());
						m_Controller.onChangeView(new RoarPersonInforHonorView(m_Context, m_Controller, m_nState));
						m_Controller.reqSearchRoar(1, 25, 5, nRoarInfoData.getNickName(), 0, nRoarInfoData.getUserId());
					}
				}
			}

		}

	}

	@Override
	public void onClickRoarMenuItem(RoarMenuItems a_nMenuItem, int a_nTpye) {
		if (Logger.enabled) {
			Logger.log(TAG, "onClickRoarMenuItem IN, a_nTpye = " + a_nTpye);
		}
		switch (a_nTpye) {
		case TYPE_BTN_MENU_ITEM_1:
			RoarItemData nRoarInfoData = m_Controller.getReplyRoarInfo();
			if (nRoarInfoData != null) {
				int myUserID = m_Controller.getMyUserID();
				m_Controller.reqRoarUserInfoToSer(myUserID, nRoarInfoData.getUserId(), nRoarInfoData.getNickName());
				m_Controller.onChangeView(new RoarPersonInforHonorView(m_Context, m_Controller, m_nState));
				m_Controller.reqSpecifyPage(1, 23, 5);
			}
			break;
		case TYPE_BTN_MENU_ITEM_2:
			Logger.log(TAG, "onClick IN, TYPE_BTN_MENU_ITEM_2");
			shareDiploma();
			break;
		case TYPE_BTN_MENU_ITEM_3:
			if (m_MenuViewDialog != null && m_MenuViewDialog.isShowing()) {
				m_MenuViewDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClickRoarReplyItem(View inView, int a_nPosition) {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (m_DiplomaViewDialog != null && m_DiplomaViewDialog.isShowing()) {
			m_DiplomaViewDialog.dismiss();
		}

		if (m_MenuViewDialog != null && m_MenuViewDialog.isShowing()) {
			m_MenuViewDialog.dismiss();
		}

		m_Controller.showProgressDialog(false);

	}

	@Override
	public void refreshData() {
		Logger.log(TAG, "refreshData");
		RoarReplyInfo nReplyInfo = m_Controller.getReplyData();

		if (nReplyInfo != null) {
			if (!nReplyInfo.getAddReplayInfoListFlag()) // very first time
			{

				RoarItemData nRoarInfoItem = m_Controller.getReplyRoarInfo();
				// Agree and disagree counts for the host row come from RoarData's lord info, not
				// from the post item. It must be non-null whenever the post item is non-null.
				RoarInfoBean nRoarHostInfo = RoarData.getInstance().getLordInfo();

				if (nRoarInfoItem != null) {
					RoarReplyItemData item = new RoarReplyItemData();

					item.setHost(true);

					item.setNickName(nRoarInfoItem.getNickName());
					if (m_Controller.getCurRoarPageType() == 24) {
						item.setContent(nRoarInfoItem.getDailyStarExplain());
					} else {
						item.setContent(nRoarInfoItem.getHonorDiplomaExplain());
					}
					item.setHonorComment(nRoarInfoItem.getHonorComment());
					item.setReplyCount(nReplyInfo.getReplyCount());
					item.setAgreeNum(nRoarHostInfo.getAgreeNum());
					item.setDisagreeNum(nRoarHostInfo.getDisagreeNum());
					item.setTime(nRoarInfoItem.getTime());
					item.setFloor(0);
					m_nRoarReplayItemDataList.clear();
					m_nRoarReplayItemDataList.add(item);
					if (Logger.enabled) {
						Logger.log(TAG, "getNickName=" + nRoarInfoItem.getNickName() + ", getContent=" + nRoarInfoItem.getContent() + ", getReplyCount = "
								+ nRoarInfoItem.getReplyCount() + ", getAgreeNum = " + nRoarInfoItem.getAgreeNum() + ", getDisagreeNum = "
								+ nRoarInfoItem.getDisagreeNum());
					}
				}

				List<RoarReplyInfoBean> nReplyList = nReplyInfo.getRoarReplyInfoList();
				Logger.log(TAG, "refreshData IN, first list=" + nReplyList);

				if (nReplyList != null) {
					for (RoarReplyInfoBean reply : nReplyList) {

						RoarReplyItemData item = new RoarReplyItemData();

						item.setHost(false);
						item.setNickName(reply.getNickName());
						item.setContent(reply.getContent());
						item.setTime(reply.getTime());
						item.setFloor(reply.getFloor());

						m_nRoarReplayItemDataList.add(item);

						if (Logger.enabled) {
							Logger.log(TAG, "reply.getNickName()=" + reply.getNickName() + ", getContent = " + reply.getContent() + ", getTime = " + reply.getTime()
									+ ", getFloor = " + reply.getFloor());
						}
					}
				}

			} else {
				// The appended rows follow the existing rows in arrival order, so their floor
				// numbers come only from the server data.
				List<RoarReplyInfoBean> nReplyList = nReplyInfo.getRoarAddReplyInfoList();
				Logger.log(TAG, "refreshData IN, add list=" + nReplyList);

				if (nReplyList != null) {
					for (RoarReplyInfoBean reply : nReplyList) {

						RoarReplyItemData item = new RoarReplyItemData();
						item.setHost(false);
						item.setNickName(reply.getNickName());
						item.setContent(reply.getContent());
						item.setTime(reply.getTime());
						item.setFloor(reply.getFloor());
						m_nRoarReplayItemDataList.add(item);
						if (Logger.enabled) {
							Logger.log(TAG, "reply.getNickName()=" + reply.getNickName() + ", getContent = " + reply.getContent() + ", getTime = " + reply.getTime()
									+ ", getFloor = " + reply.getFloor());
						}
					}
				}

			}
		}

		this.refresh();
	}

	@Override
	protected void setLayout() {
		super.setLayout();
		RoarItemData nRoarInfoData = m_Controller.getReplyRoarInfo();
		if (nRoarInfoData != null) {
			if (m_Controller.getMyUserID() != -1) {
				if (m_Controller.getMyUserID() == nRoarInfoData.getUserId()) {
					Drawable nMoreBtnDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_reply_more_btn_select);
					m_btnSeeTa.setBackgroundDrawable(nMoreBtnDrawable);
				} else {
					Drawable nMoreBtnDrawable = MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_reply_see_ta_btn_select);
					m_btnSeeTa.setBackgroundDrawable(nMoreBtnDrawable);
				}

			}
		}
	}

	@Override
	public void updateRoarInfo() {
		Logger.log(TAG, "updateRoarInfo IN, ");
		super.updateRoarInfo();
		// Removes the "no replies" footer only when the first-load list has entries. An empty or
		// null list leaves the footer in place.
		RoarReplyInfo nReplyInfo = m_Controller.getReplyData();

		if (nReplyInfo != null) {
			List<RoarReplyInfoBean> nReplyList = nReplyInfo.getRoarReplyInfoList();
			// This log line reads the size of the added-reply list, so getRoarAddReplyInfoList
			// must not return null here.
			Logger.log(TAG, "updateRoarInfo IN, size=" + nReplyInfo.getRoarAddReplyInfoList().size());
			if (nReplyList == null || nReplyList.size() == 0) {
				// do nothing
			} else {
				m_listView.removeFooterView(mNoContentFooterView);
			}
		}
	}

	/**
	 * A reply row's clicks go to this view.
	 */
	private class RoarReplyClickListener implements cn.jj.mobile.common.roar.common.RoarReplyItemView.OnClickRoarReplyItemListener {
		/**
		 * Points to the view that receives the forwarded clicks, fixed at construction.
		 */
		private final RoarHonorReplyView m_Owner;

		RoarReplyClickListener(RoarHonorReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarReplyItem(View a_View, int a_nType) {
			m_Owner.onClickRoarReplyItem(a_View, a_nType);
		}

	}

	/**
	 * The reply menu's items go to this view.
	 */
	private class RoarMenuClickListener implements OnClickRoarMenuItemListener {
		/**
		 * Points to the view whose onClickRoarMenuItem handles the menu's choices.
		 */
		private final RoarHonorReplyView m_Owner;

		RoarMenuClickListener(RoarHonorReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarMenuItem(RoarMenuItems menuitems, int type) {
			m_Owner.onClickRoarMenuItem(menuitems, type);
		}

	}
}
