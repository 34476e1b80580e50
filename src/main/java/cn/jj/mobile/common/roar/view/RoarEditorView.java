/*
 * Inflates an editor screen for writing roar posts, replies and group messages, and wires its
 * title tabs, send and close buttons, clear-all dialog, voice input button and paged smiley picker
 * to one click handler. Smiley buttons insert inline image spans into the edit text. Before
 * sending or saving a draft, getRoarEditorStr reads the HTML form of that text to turn each image
 * back into its text symbol. RoarEditorTextSend picks a group message, a new post or a reply from
 * the controller's complain type and this view's state. A RoarFeedBackEvent passed to handleEvent
 * then closes the editor on success or shows a prompt on failure, and the draft is saved to
 * MainController whenever the window stops being visible.
 */
package cn.jj.mobile.common.roar.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarEditContent;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarSmilies;
import cn.jj.mobile.common.roar.common.RoarSmiliesItem;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture, click, touch and speech-result listener, so this one instance receives
 * every one of those callbacks.
 */
public class RoarEditorView extends RoarBaseView implements GestureDetector.OnGestureListener,
		View.OnClickListener, View.OnTouchListener, RecognizerDialogListener {

	private static final String TAG = "RoarEditorView";

	Context m_Context = null;
	RoarActivity m_Controller = null;
	/**
	 * Starts as STATE_ROAR but the constructor overwrites it; the title tabs change it later, and
	 * it decides the hint, the title, the draft that is restored and the state that is sent with a
	 * post.
	 */
	private int m_nState = RoarActivity.STATE_ROAR;

	Button m_btnTitleRoar = null;
	Button m_btnTitleWanji = null;
	Button m_btnTitleTiwen = null;

	Handler m_Handler = null;

	private static final int MSG_DISPLAY_SMILIES = 1;
	private static final int MSG_HIDE_SMILIES = 2;

	/**
	 * Set by EditorKeyboardListener to true while the soft keyboard is reported open; it decides
	 * whether close and successful send toggle the keyboard, and which of keyboard or smilies the
	 * smiley button shows.
	 */
	boolean m_bKeyboard = false;

	EditText m_EditText = null;

	private LinearLayout m_btnClearAllLayout = null;

	Button m_btnClearAll = null;
	private Dialog m_ClearDialog = null;

	// 表情选择view的切换动画参数和相关变量
	private static final int FLING_MIN_DISTANCE = 100;
	/**
	 * A minimum of zero means any nonzero horizontal speed passes, so only a drag of more than
	 * FLING_MIN_DISTANCE pixels decides a page flip.
	 */
	private static final int FLING_MIN_VELOCITY = 0;
	private static final int SMILES_SWITH_DURATION = 300; // 持续时间
	private GestureDetector mGestureDetector;// 监听Touch事件
	private ViewFlipper mFlipper;
	/**
	 * Index of the smiley page the flipper shows. onFling and switchLayoutStateTo keep it in step
	 * with the flipper, and onFling uses it to pick the highlighted page dot.
	 */
	private int mCurrentLayoutState;
	/**
	 * Prefix searched for in the Html.toHtml output to find each inline smiley image and the id
	 * that follows it.
	 */
	private static final String IMG_TAG = "<img src=";

	// 分页符
	ImageView m_PageOne = null;
	ImageView m_PageTwo = null;
	private ImageView m_PageThree = null;

	HorizontalScrollView m_Hsv = null;
	int mLastMotionX = -1;
	final int MOVE_DISTENCE = JJDimen.m_nScreenHeight / 8;

	/**
	 * Page count written by PageLayoutListener and used by PageTouchListener to cap the snap
	 * target; with the starting value of 1 every snap lands on page 0 until a layout pass sets it.
	 */
	int m_nPageNum = 1;

	// 用于保存用户配置的类
	private SharedPreferences mSharedPreferences;

	@Override
	public void onResults(ArrayList results, boolean isLast) {
		// Joins the text of every partial result in this batch into one string and inserts it at
		// the cursor.
		StringBuilder builder = new StringBuilder();
		for (RecognizerResult recognizerResult : (ArrayList<RecognizerResult>) results) {
			builder.append(recognizerResult.text);
		}

		int cursorPos = m_EditText.getSelectionStart();
		Editable edit = m_EditText.getEditableText();
		// A cursor at the very end (equal to the length) or no selection (-1) fails this test and
		// appends, which for the end position puts the text in the same place.
		if (cursorPos >= 0 && cursorPos < edit.length()) {
			edit.insert(cursorPos, builder);
		} else {
			edit.append(builder);
		}
	}

	@Override
	public void onEnd(SpeechError error) {
		// The dialog is closed only on a clean finish; when there is an error it stays open.
		if (error == null) {
			m_Controller.dismissIatDialog();
		}
	}

	public RoarEditorView(Context selfContext, RoarActivity roarActivity,
			int nState) {
		super(selfContext);
		m_Context = selfContext;
		m_Controller = roarActivity;
		m_nState = nState;

		Logger.debug(TAG, "RoarEditorView IN, m_nState=" + m_nState);

		LayoutInflater inflater = (LayoutInflater) m_Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_editor_view, this);

		// Must run before setTitle, because setTitle uses the three title button fields that only
		// setupListener assigns; in the other order they would still be null.
		setupListener();
		setTitle();
		setLayout();

		// The flipper lookup needs the inflated layout, so this comes after inflate.
		setFlipper();

		m_Handler = new RoarEditorHandler(this);

		 // Read only when the voice input button is clicked, where it is passed to the
		 // controller's dialog.
		 mSharedPreferences = m_Context.getSharedPreferences(
				 m_Context.getPackageName(), Context.MODE_PRIVATE);

	}

	/**
	 * The dialog is built once and reused on later calls. OK empties the edit text, cancel only
	 * dismisses, and because it is cancelable the back key dismisses it too.
	 */
	private void createClearDialog() {
		if (null == m_ClearDialog) {
			m_ClearDialog = new AlertDialog.Builder(m_Controller).create();
			m_ClearDialog.setTitle(m_Context.getString(R.string.prompt));
			((AlertDialog) m_ClearDialog).setMessage(m_Context
					.getString(R.string.roar_edit_clear_prompt));
			((AlertDialog) m_ClearDialog).setButton(m_Context
					.getString(R.string.ok), new ClearOkListener(this));
			((AlertDialog) m_ClearDialog).setButton2(m_Context
					.getString(R.string.cancel), new ClearCancelListener(this));
			m_ClearDialog.setCancelable(true);
		}
		m_ClearDialog.show();
	}

	/**
	 * toggleSoftInput flips the keyboard rather than setting a state, so callers check m_bKeyboard
	 * to know which way it will go. Any exception from the lookup or the toggle is logged and
	 * swallowed.
	 */
	private void displayOrHideKeyboard() {

		Logger.debug("RoarEditorView", "displayOrHideKeyboard IN");

		try {
			InputMethodManager imm = (InputMethodManager) MainController
					.getInstance().getRoarActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "displayOrHideKeyboard ERROR, e=" + e.getMessage());
		}
	}

	/**
	 * Shows or hides the smiley flipper and its page dots together, and swaps the smiley button's
	 * icon to a keyboard icon while the smilies are shown.
	 */
	final void displaySmilies(boolean bDisplay) {
		Logger.debug(TAG, "displaySmilies IN, flag=" + bDisplay);
		ViewFlipper vfSevenLayoutContainer = (ViewFlipper) findViewById(R.id.smilies_select_view);
		if (vfSevenLayoutContainer != null) {
			vfSevenLayoutContainer.setVisibility(bDisplay ? View.VISIBLE
					: View.GONE);
		}

		LinearLayout llSmiliesPageDisplay = (LinearLayout) findViewById(R.id.smilies_pages_display);
		if (llSmiliesPageDisplay != null) {
			llSmiliesPageDisplay.setVisibility(bDisplay ? View.VISIBLE
					: View.GONE);
		}

		ImageButton btnSmilies = (ImageButton) findViewById(R.id.smilies_select_display);
		if (bDisplay) {
			btnSmilies.setBackgroundDrawable(MainController
					.getInstance()
					.getContext()
					.getResources()
					.getDrawable(R.drawable.roar_smilies_keyboard_btn_select));
		} else {
			btnSmilies.setBackgroundDrawable(MainController
					.getInstance()
					.getContext()
					.getResources()
					.getDrawable(R.drawable.roar_smilies_btn_select));
		}
	}

	/**
	 * Marker that stands in the edit text's plain string for each inline image span;
	 * getRoarEditorStr counts and replaces these one at a time.
	 */
	private static final String OBJ = new String(new byte[] { -17, -65, -68 });

	/**
	 * The plain string and the HTML string hold the images in the same order. Each pass finds the
	 * next IMG_TAG in the HTML, skips the tag and one quote character, parses the next three
	 * characters as a smiley id and replaces the first remaining marker with that smiley's symbol.
	 * For example, a tag followed by a quote and 105 gives id 105. If no smiley has the id, no
	 * marker is replaced, but nIndex has moved past that tag, so the next pass goes on to the
	 * following tag.
	 */
	final String getRoarEditorStr() {
		String strEdit = m_EditText.getEditableText().toString();
		String strTemp = Html.toHtml(m_EditText.getText());

		Logger.debug(TAG, "Text Result=" + strEdit);
		Logger.debug(TAG, "Text Result=" + m_EditText.getText().toString());
		Logger.debug(TAG, "Text Result=" + strTemp);

		int nIndex = -1;

		// 将编辑框中的图片占位符替换为对应表情的文字符号
		while (strEdit.indexOf(OBJ) >= 0) {
			// -1 means the search has not started; it becomes 0 only on the first pass, because
			// any later -1 from indexOf leaves the loop through the break below.
			if (nIndex == -1) {
				nIndex = 0;
			}
			nIndex = strTemp.indexOf(IMG_TAG, nIndex);
			if (nIndex == -1) {
				break;
			}

			if (nIndex != -1) {
				// The +1 steps over the quote character that follows src=, so nIndex lands on the
				// first digit of the id.
				nIndex += IMG_TAG.length() + 1;
				int nImgId = Integer.parseInt(strTemp.substring(nIndex,
						nIndex + 3));

				for (RoarSmiliesItem localItem : (List<RoarSmiliesItem>) RoarSmilies.getSmiliesItems()) {
					if (nImgId == localItem.getRoarSmiliesId()) {
						// The backslash makes replaceFirst match the marker literally as a regex,
						// and replacing only the first one pairs markers with image tags from left
						// to right.
						strEdit = strEdit.replaceFirst("\\" + OBJ, localItem.getRoarStrSymbol());
						break;
					}
				}
			}

		}

		// When the HTML runs out of image tags first, the loop breaks and any markers still left
		// stay in the returned string.
		return strEdit;
	}

	/**
	 * Complain type 3 sends a group message. Every other type must pass the length rule and the
	 * controller's send-interval check. Type 0 then posts new content with the current state, and
	 * type 1 replies to the person-info list, to the remind target, to the current roar list or,
	 * as a last resort, to RoarData's lord info. Once the interval check passes, the post time is
	 * recorded for any complain type, whichever branch runs.
	 */
	private void RoarEditorTextSend() {
		String strEdit = getRoarEditorStr();

		Logger.debug(TAG, "RoarEditorTextSend Text strEdit=" + strEdit);

		if (m_Controller != null) {
			// The group path only requires non-empty text; it skips the length rule, the interval
			// check and the time record.
			if (m_Controller.getComplainType() == 3) {
				if (strEdit != null && strEdit.length() > 0) {
					Logger.debug(TAG, "RoarEditorTextSend Text Group 00");
					if (m_Controller.getGroupItemData() != null
							&& m_Controller.getGroupItemData().size() > 0) {
						Logger.debug(TAG, "RoarEditorTextSend Group Text 1");
						// The current group index must be inside the list; otherwise nothing is
						// sent and no prompt is shown.
						if (m_Controller.getGroupItemData().size() > m_Controller
								.getGroupIndexOfCurPage()) {
							RoarGroupItemData data = (RoarGroupItemData) m_Controller
									.getGroupItemData().get(
											m_Controller
													.getGroupIndexOfCurPage());
							if (data != null) {
								Logger.debug(TAG, "RoarEditorTextSend Text Group 3");
								// Action 5 is one of the values doActionFeedBack checks to know
								// that the feedback belongs to this editor.
								m_Controller
										.setCurAction(5);
								m_Controller.sendComplainToSer(strEdit, data
										.getGroupId());
							}

						}
					}
				} else {
					m_Controller.prompt(getContext(), "内容不能为空！");
				}

			} else {
				// The length is taken after smilies become their symbols, so a smiley counts as
				// its whole symbol. "abcd" (4) sends and "abc" (3) shows roar_not_enough_content.
				if (strEdit != null && strEdit.length() > 3)// 超过3个字才可以发送
				{
					Logger.debug(TAG, "RoarEditorTextSend Text -2");
					if (m_Controller.canSendNextRoar()) {
						Logger.debug(TAG, "RoarEditorTextSend Text -1");
						if (m_Controller.getComplainType() == 0) {
							Logger.debug(TAG, "RoarEditorTextSend Text 0");
							m_Controller.sendComplainToSer(strEdit, 0, 0,
									m_nState);

						} else if (m_Controller.getComplainType() == 1) {
							Logger.debug(
									TAG,
									"RoarEditorTextSend onClickRoarItem IN ShuoShuo reply, m_Controller.getRoarItemData()="
											+ m_Controller.getRoarItemData()
											+ ", sizeof="
											+ m_Controller.getRoarItemData()
													.size()
											+ ", getIndexOfCurPage="
											+ m_Controller.getIndexOfCurPage());

							// Replies that start from a person's info page take the target from
							// the person list and the post id from getPersonRoarPostID.
							if (m_Controller.getIsRoarFromPersonInfor()) {
								if (m_Controller.getRoarPersonItemData() != null
										&& m_Controller
												.getRoarPersonItemData().size() > 0) {
									Logger.debug(TAG,
											"RoarEditorTextSend Person Text 1");
									if (m_Controller.getRoarPersonItemData()
											.size() > m_Controller
											.getPersonIndexOfCurPage()) {
										RoarItemData data = (RoarItemData) m_Controller
												.getRoarPersonItemData()
												.get(m_Controller
														.getPersonIndexOfCurPage());
										Logger.debug(
												TAG,
												"RoarEditorTextSend 2 Person data="
														+ data);
										if (data != null) {
											Logger.debug(
													TAG,
													"RoarEditorTextSend Text Person 3");
											m_Controller
													.setCurAction(4);

											int postId = m_Controller
													.getPersonRoarPostID();
											m_Controller
													.sendReplyToSer(
															strEdit,
															m_nState,
															postId,
															data
																	.getNickName(),
															data.getUserId());
										}

									}
								}
							} else {

								if (m_Controller.isRoarFromRemind()) {
									int posterId = m_Controller
											.getRoarPosterId();
									int postId = m_Controller.getRoarPostID();
									String nickName = m_Controller
											.getMyNickName();
									Logger.debug(
											TAG,
											"RoarEditorTextSend in,isRoarFromRemind=true,posterId="
													+ posterId + ",postId="
													+ postId + ",nickName="
													+ nickName);
									// A remind reply needs a nonzero poster id, a nonzero post id
									// and a nick name; if any is missing, nothing is sent and no
									// prompt is shown.
									if (posterId != 0 && postId != 0
											&& nickName != null) {
										m_Controller
												.setCurAction(4);
										m_Controller.sendReplyToSer(strEdit,
												m_nState, postId, nickName,
												posterId);
									}
								} else if (m_Controller.getRoarItemData() != null
										&& m_Controller.getRoarItemData()
												.size() > 0) {
									Logger.debug(TAG, "RoarEditorTextSend Text 1");
									if (m_Controller.getRoarItemData().size() > m_Controller
											.getIndexOfCurPage()) {
										RoarItemData data = (RoarItemData) m_Controller
												.getRoarItemData().get(
														m_Controller
																.getIndexOfCurPage());
										Logger.debug(TAG,
												"RoarEditorTextSend 2 data="
														+ data);
										if (data != null) {
											Logger.debug(TAG,
													"RoarEditorTextSend Text 3");
											m_Controller
													.setCurAction(4);

											int postId = m_Controller
													.getRoarPostID();

											m_Controller.sendReplyToSer(
													strEdit, m_nState, postId,
													data.getNickName(),
													data.getUserId());
											Logger.debug(TAG,
													"RoarEditorTextSend Text 3,npostID="
															+ postId
															+ ",nickName="
															+ data.getNickName()
															+ ",userid="
															+ data.getUserId());
										}

									}
								} else {
									// When there is neither remind data nor list data, the reply
									// goes to the lord info that RoarData holds, if there is any.
									Logger.debug(TAG, "RoarEditorTextSend Text 6");
									RoarInfoBean data = RoarData.getInstance()
											.getLordInfo();
									if (data != null) {
										Logger.debug(TAG,
												"RoarEditorTextSend Text 7");
										m_Controller
												.setCurAction(4);
										m_Controller.sendReplyToSer(strEdit,
												m_nState, m_Controller
														.getRoarPostID(), data
														.getNickName(), data
														.getUserID());
									}
								}
							}
						}
						Logger.debug(TAG, "RoarEditorTextSend Text 8");
						// 记录发言时间
						MainController.getInstance().setLastComplaitTime(
								System.currentTimeMillis());

					} else {
						Logger.debug(TAG, "RoarEditorTextSend Text 9");
						m_Controller.prompt(getContext(), "发表间隔过短，休息一会儿再来！");
					}
					Logger.debug(TAG, "RoarEditorTextSend Text 10");
				} else {
					Logger.debug(TAG, "RoarEditorTextSend Text 11");
					m_Controller.prompt(getContext(), m_Context
							.getString(R.string.roar_not_enough_content));
				}
			}
		}
	}

	/**
	 * The detector reports to this view's gesture callbacks. Touches on the flipper are passed to
	 * it by onTouch, and making the flipper long-clickable makes it handle touches itself so it
	 * keeps receiving the rest of a gesture.
	 */
	private void setFlipper() {

		mFlipper = (ViewFlipper) findViewById(R.id.smilies_select_view);
		mGestureDetector = new GestureDetector(this);
		mFlipper.setOnTouchListener(this);
		mCurrentLayoutState = 0;
		mFlipper.setLongClickable(true);
	}

	/**
	 * Picks the hint from the state, then lets complain types 1 and 3 override it. It always
	 * empties the text first and restores the saved draft only when both the saved state and the
	 * saved complain type match the current ones. Because setTitle calls this, switching tabs
	 * clears the text and brings back only a draft saved for that tab.
	 */
	private void setHintText() {
		String strHint = "";

		switch (m_nState) {
		case RoarActivity.STATE_ROAR: {
			strHint = m_Context.getString(R.string.roar_edit_hint_roar);
		}
			break;
		case RoarActivity.STATE_IKNOW: {
			strHint = m_Context.getString(R.string.roar_edit_hint_ikown);
		}
			break;
		case RoarActivity.STATE_WANJI: {
			strHint = m_Context.getString(R.string.roar_edit_hint_wanji);
		}
			break;
		default:
			break;
		}

		if (m_Controller.getComplainType() == 1) {
			strHint = "我也说一句...";
		} else if (m_Controller.getComplainType() == 3) {
			strHint = "和吧友们说点什么吧...";
		}

		if (m_EditText != null) {
			m_EditText.setText("");
			m_EditText.setHint(strHint);

			RoarEditContent editContent = MainController.getInstance()
					.getRoarEditContent();
			if (editContent != null) {
				int nState = editContent.getState();
				int complainType = editContent.getComplainType();
				String strContent = editContent.getContent();

				if (nState == m_nState
						&& complainType == m_Controller.getComplainType()) {
					// Drafts are stored with smilies as text symbols, so they are converted back
					// into image spans before they are shown.
					m_EditText.setText(strContent != null ? RoarSmilies
							.changePrimaryStrToIncludingPic(strContent) : "");
				}
			}
		}
	}

	/**
	 * Complain type 1 hides the tab menubar, shows a plain title and changes the send button's
	 * look; other types only set the title text by state. It also caches the three page dot views
	 * that onFling updates.
	 */
	private void setLayout() {
		TextView roarTitleName = (TextView) findViewById(R.id.roar_editor_title_name);

		if (m_Controller.getComplainType() == 1)// 我也说一句
		{
			roarTitleName.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.roar_editor_title_menubar))
					.setVisibility(View.GONE);

			Button sendButton = (Button) findViewById(R.id.roar_editor_title_send);
			if (sendButton != null) {
				sendButton
						.setBackgroundDrawable(MainController
								.getInstance()
								.getContext()
								.getResources()
								.getDrawable(
										R.drawable.roar_editor_send_btn_select));
			}

			if (RoarActivity.STATE_NEWS == m_nState) {
				roarTitleName.setText("发表评论");
			}
		} else {
			if (RoarActivity.STATE_ROAR == m_nState) {
				roarTitleName.setText("发表咆哮");
			} else if (RoarActivity.STATE_IKNOW == m_nState) {
				roarTitleName.setText("发表提问");
			} else if (RoarActivity.STATE_GROUP == m_nState) {
				roarTitleName.setText("发消息");
			}
		}

		m_PageOne = (ImageView) findViewById(R.id.smilies_pages_1);
		m_PageTwo = (ImageView) findViewById(R.id.smilies_pages_2);
		m_PageThree = (ImageView) findViewById(R.id.smilies_pages_3);
	}

	/**
	 * Does nothing until m_Hsv is set. It then attaches the page-count layout listener and the
	 * snap-to-page touch listener.
	 */
	private void setPageIconDisplay() {
		if (m_Hsv != null) {
			ViewTreeObserver observer = m_Hsv.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new PageLayoutListener(this));

			m_Hsv.setOnTouchListener(new PageTouchListener(this));
		}
	}

	private void setupListener() {
		// The root layout reports keyboard open and close events, which EditorKeyboardListener
		// turns into m_bKeyboard and into hiding the smilies.
		RoarEditorListenerKeyboard roarMainLayout = (RoarEditorListenerKeyboard) findViewById(R.id.Roar_main_layout);
		if (roarMainLayout != null) {
			roarMainLayout
					.setOnKeyboardListener(new EditorKeyboardListener(this));
		}

		m_EditText = (EditText) findViewById(R.id.editText);
		if (m_EditText != null) {
			// setHintText writes into m_EditText, so it can only run after the lookup above has
			// succeeded.
			setHintText();

			m_EditText
					.addTextChangedListener(new EditorTextWatcher(this));
		}

		ImageButton btnSmilies = (ImageButton) findViewById(R.id.smilies_select_display);
		if (btnSmilies != null) {
			btnSmilies.setOnClickListener(this);
		}

		// 语音输入
		ImageButton iaskDo = (ImageButton) findViewById(R.id.iaskDo);
		if (iaskDo != null) {
			iaskDo.setOnClickListener(this);
		}

		// Every smiley in RoarSmilies has its own button id, and each button found here sends its
		// clicks to the default branch of onClick.
		for (int i = 0; i < RoarSmilies.getSmiliesItems().size(); ++i) {
			RoarSmiliesItem item = (RoarSmiliesItem) RoarSmilies.getSmiliesItems().get(i);
			ImageButton btnSmiliesItem = (ImageButton) findViewById(item
					.getRoarBtnId());
			if (btnSmiliesItem != null) {
				btnSmiliesItem.setOnClickListener(this);
			}
		}

		Button btnClose = (Button) findViewById(R.id.roar_editor_title_close);
		if (btnClose != null) {
			btnClose.setOnClickListener(this);
		}

		Button btnRoar = (Button) findViewById(R.id.roar_editor_title_roar);
		if (btnRoar != null) {
			btnRoar.setOnClickListener(this);
		}
		// Stored whether or not the lookup found the button; setTitle uses these three fields
		// without checking them.
		m_btnTitleRoar = btnRoar;

		Button btnWanji = (Button) findViewById(R.id.roar_editor_title_wanji);
		if (btnWanji != null) {
			btnWanji.setOnClickListener(this);
		}
		m_btnTitleWanji = btnWanji;

		Button btnTiwen = (Button) findViewById(R.id.roar_editor_title_tiwen);
		if (btnTiwen != null) {
			btnTiwen.setOnClickListener(this);
		}
		m_btnTitleTiwen = btnTiwen;

		Button btnSend = (Button) findViewById(R.id.roar_editor_title_send);
		if (btnSend != null) {
			btnSend.setOnClickListener(this);
		}

		m_btnClearAll = (Button) findViewById(R.id.btn_editer_clear_all);
		if (m_btnClearAll != null) {
			m_btnClearAll.setOnClickListener(this);
		}

		m_btnClearAllLayout = (LinearLayout) findViewById(R.id.num_btn_layout);
		if (m_btnClearAllLayout != null) {
			m_btnClearAllLayout.setOnClickListener(this);
		}
	}

	/**
	 * Returning false leaves the down event to normal dispatch; GestureDetector still reports a
	 * fling when the finger is released.
	 */
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Moves the incoming page from one parent width to the left into place. A backward flip pairs
	 * this with outToRightAnimation, and a forward flip pairs inFromRightAnimation with
	 * outToLeftAnimation, all lasting SMILES_SWITH_DURATION.
	 */
	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(SMILES_SWITH_DURATION);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(SMILES_SWITH_DURATION);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * A single dispatch for every button this view registered. Any id that matches none of the
	 * named cases is treated as a possible smiley button.
	 */
	public void onClick(View v) {
		int nId = v.getId();

		Logger.debug(TAG, "onClick IN, id=" + nId);

		switch (nId) {
		case R.id.roar_editor_title_close: {
			if (m_bKeyboard) {
				displayOrHideKeyboard();
			}
			// Close hides the keyboard only if it is open, because the toggle would otherwise open
			// it.
			m_Controller.onBackPressed();

			m_Controller.setIsRoarFromPersonInfor(false);

		}
			break;
		case R.id.roar_editor_title_roar:
			// Each tab redraws only when the state really changes, because setTitle also resets
			// the text through setHintText.
			if (m_nState != RoarActivity.STATE_ROAR) {
				m_nState = RoarActivity.STATE_ROAR;
				setTitle();
			}
			break;
		case R.id.roar_editor_title_wanji:
			if (m_nState != RoarActivity.STATE_WANJI) {
				m_nState = RoarActivity.STATE_WANJI;
				setTitle();
			}
			break;
		case R.id.roar_editor_title_tiwen:
			if (m_nState != RoarActivity.STATE_IKNOW) {
				m_nState = RoarActivity.STATE_IKNOW;
				setTitle();
			}
			break;
		case R.id.roar_editor_title_send:
			RoarEditorTextSend();
			break;
		case R.id.num_btn_layout: {
			String strEdit = getRoarEditorStr();

			// Tapping the clear area asks only when there is text, while the clear-all button asks
			// every time.
			if (strEdit != null && strEdit.length() > 0) {
				createClearDialog();
			}
		}
			break;
		case R.id.btn_editer_clear_all:
			createClearDialog();
			break;
		case R.id.iaskDo:
			m_Controller.showIatDialog(mSharedPreferences, this, "");
			break;
		case R.id.smilies_select_display: {

			// 没有点击表情前为软键盘显示，点击表情键盘消失变成表情显示
			if (m_bKeyboard) {
				// If the keyboard is open, the smilies are shown and the toggle below closes the
				// keyboard; if it is closed, the smilies are hidden and the toggle opens it.
				displaySmilies(true);
			} else {
				displaySmilies(false);
			}

			displayOrHideKeyboard();
		}
			break;
		default: {
			for (RoarSmiliesItem item : (List<RoarSmiliesItem>) RoarSmilies.getSmiliesItems()) {
				Logger.debug(TAG, "onClick IN, item.getRoarBtnId()="
						+ item.getRoarBtnId());

				// The id placed in the src attribute is the number that getRoarEditorStr later
				// reads back from the HTML form of the text.
				if (item.getRoarBtnId() == nId) {
					m_EditText
							.getText()
							.insert(m_EditText.getSelectionStart(),
									Html.fromHtml(
											"<img src='"
													+ item.getRoarSmiliesId()
													+ "'/>",
											RoarSmilies.getImageGetter(), null));
				}
			}
		}
			break;
		}

	}

	public void onLongPress(MotionEvent arg0) {
	}

	/**
	 * A leftward drag of more than 100 px shows the next page and a rightward one shows the
	 * previous page, and the counter wraps the same way the flipper does. Returning false means
	 * dispatchTouchEvent still passes the event on to child views.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.debug(TAG, "onFling IN, e1.getX()=" + e1.getX() + ", e2.getX()="
				+ e2.getX() + ", velocityX=" + velocityX + ", velocityY="
				+ velocityY);

		Logger.debug(TAG, "onFling IN, mFlipper.getChildCount()="
				+ mFlipper.getChildCount());

		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			mFlipper.setInAnimation(inFromRightAnimation());
			mFlipper.setOutAnimation(outToLeftAnimation());
			mFlipper.showNext();

			// Wrap example with three pages: 2 goes to 0 on next, and on previous 0 goes to 2.
			mCurrentLayoutState = (mCurrentLayoutState >= (mFlipper
					.getChildCount() - 1)) ? 0
					: mCurrentLayoutState + 1;

			Logger.debug(TAG, "onFling IN, 1 mCurrentLayoutState="
					+ mCurrentLayoutState);
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			mFlipper.setInAnimation(inFromLeftAnimation());
			mFlipper.setOutAnimation(outToRightAnimation());
			mFlipper.showPrevious();

			mCurrentLayoutState = (mCurrentLayoutState > 0) ? mCurrentLayoutState - 1
					: (mFlipper.getChildCount() - 1);

			Logger.debug(TAG, "onFling IN,2 mCurrentLayoutState="
					+ mCurrentLayoutState);
		}

		Logger.debug(TAG, "onFling IN, mCurrentLayoutState=" + mCurrentLayoutState);

		// Only pages 0 to 2 have dots; any other index leaves the dots as they were.
		if (0 == mCurrentLayoutState) {
			if (m_PageOne != null) {
				m_PageOne.setBackgroundResource(R.drawable.roar_editor_smile_focus);
			}
			if (m_PageTwo != null) {
				m_PageTwo
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
			if (m_PageThree != null) {
				m_PageThree
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
		} else if (1 == mCurrentLayoutState) {
			if (m_PageOne != null) {
				m_PageOne
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
			if (m_PageTwo != null) {
				m_PageTwo
						.setBackgroundResource(R.drawable.roar_editor_smile_focus);
			}
			if (m_PageThree != null) {
				m_PageThree
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
		} else if (2 == mCurrentLayoutState) {
			if (m_PageOne != null) {
				m_PageOne
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
			if (m_PageTwo != null) {
				m_PageTwo
						.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
			}
			if (m_PageThree != null) {
				m_PageThree
						.setBackgroundResource(R.drawable.roar_editor_smile_focus);
			}
		}

		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(SMILES_SWITH_DURATION);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(SMILES_SWITH_DURATION);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Steps one page at a time toward the target, without wrapping, animating each step. It does
	 * not update the page dots.
	 */
	public void switchLayoutStateTo(int state) {
		while (mCurrentLayoutState != state) {
			if (mCurrentLayoutState > state) {
				mCurrentLayoutState--;
				mFlipper.setInAnimation(inFromLeftAnimation());
				mFlipper.setOutAnimation(outToRightAnimation());
				mFlipper.showPrevious();
			} else {
				mCurrentLayoutState++;
				mFlipper.setInAnimation(inFromRightAnimation());
				mFlipper.setOutAnimation(outToLeftAnimation());
				mFlipper.showNext();
			}
		}

	}

	/**
	 * Every touch anywhere in this view goes to the gesture detector first, so a fling over any
	 * part of the editor flips smiley pages. The event stops here only when the detector reports
	 * it as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			if (mGestureDetector.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Only feedback for actions 1, 4 or 5 is handled here; any other action leaves the editor as
	 * it is.
	 */
	public void doActionFeedBack(RoarFeedBackEvent ev) {
		int nRet = ev.getRet();

		Logger.debug(TAG, "doActionFeedBack in,nRet=" + nRet);

		if (m_Controller.getCurAction() == 1
				|| m_Controller.getCurAction() == 4
				|| m_Controller.getCurAction() == 5)// act
													// from
													// editor
													// view
		{
			if (nRet == 0) {
				if (m_bKeyboard) {
					displayOrHideKeyboard();
				}

				// On success the editor is left before getCurrentView is read, so the event is
				// forwarded to the view current after onBackPressed has run.
				m_Controller.onBackPressed();

				m_Controller.setIsRoarFromPersonInfor(false);
				m_Controller.setRoarFromRemind(false);

				RoarBaseView vc = m_Controller.getCurrentView();
				if (Logger.isDebug) {
					Logger.debug(TAG, "handleEvent IN, e is " + ev + ", vc="
							+ vc);
				}
				vc.handleEvent(ev);
			} else {
				String strReason = ev.getReason();
				// Code 301 with a reason shows the server's own text; any other failure shows the
				// generic complain-failed string.
				if (nRet == 301 && strReason != null) {
					m_Controller.prompt(m_Context, strReason);
				} else {
					m_Controller.prompt(m_Context, m_Context
							.getString(R.string.roar_complain_failed));
				}
			}
		}
	}

	/**
	 * The progress dialog is closed for every event, even for types this view does not handle.
	 */
	@Override
	public void handleEvent(IJJEvent e) {
		// 关闭正在 waiting
		m_Controller.showProgressDialog(false);

		if (e instanceof RoarFeedBackEvent) {
			doActionFeedBack((RoarFeedBackEvent) e);
		}
	}

	/**
	 * Marks the tab for the current state as pressed; for any other state the backgrounds are left
	 * as they were. It always finishes with setHintText, which resets the edit text.
	 */
	public void setTitle() {
		switch (m_nState) {
		case RoarActivity.STATE_ROAR:
			m_btnTitleRoar
					.setBackgroundResource(R.drawable.roar_editor_roar_press);
			m_btnTitleWanji.setBackgroundResource(R.drawable.roar_editor_wanji);
			m_btnTitleTiwen.setBackgroundResource(R.drawable.roar_editor_tiwen);
			break;

		case RoarActivity.STATE_IKNOW:
			m_btnTitleRoar.setBackgroundResource(R.drawable.roar_editor_roar);
			m_btnTitleWanji.setBackgroundResource(R.drawable.roar_editor_wanji);
			m_btnTitleTiwen
					.setBackgroundResource(R.drawable.roar_editor_tiwen_press);
			break;

		case RoarActivity.STATE_WANJI:
			m_btnTitleRoar.setBackgroundResource(R.drawable.roar_editor_roar);
			m_btnTitleWanji
					.setBackgroundResource(R.drawable.roar_editor_wanji_press);
			m_btnTitleTiwen.setBackgroundResource(R.drawable.roar_editor_tiwen);
			break;
		default:
			break;
		}

		setHintText();
	}

	/**
	 * INVISIBLE and GONE both save the draft. The draft is kept in text-symbol form together with
	 * its state and complain type in a single slot on MainController, which each save overwrites.
	 */
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility != VISIBLE) {
			// 保存
			RoarEditContent editContent = new RoarEditContent();
			editContent.setState(m_nState);
			editContent.setComplainType(m_Controller.getComplainType());
			editContent.setContent(getRoarEditorStr());

			MainController.getInstance().setRoarEditContent(editContent);
			m_Controller.setIsRoarFromPersonInfor(false);
		}
	}

	/**
	 * Shows or hides the smilies on the main thread.
	 */
	private class RoarEditorHandler extends Handler {
		private final RoarEditorView m_Owner;

		RoarEditorHandler(RoarEditorView owner) {
			// The main looper makes displaySmilies run on the UI thread, whatever thread sends the
			// message.
			super(android.os.Looper.getMainLooper());
			m_Owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DISPLAY_SMILIES) {
				m_Owner.displaySmilies(true);
			} else if (msg.what == MSG_HIDE_SMILIES) {
				m_Owner.displaySmilies(false);
			}
		}

	}

	/**
	 * Clears the text typed.
	 */
	private class ClearOkListener implements DialogInterface.OnClickListener {
		private final RoarEditorView m_Owner;

		ClearOkListener(RoarEditorView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Emptying the text also fires EditorTextWatcher, which hides the clear-all area.
			m_Owner.m_EditText.setText("");
			dialog.dismiss();
		}

	}

	/**
	 * Keeps the text typed.
	 */
	private class ClearCancelListener implements DialogInterface.OnClickListener {
		private final RoarEditorView m_Owner;

		ClearCancelListener(RoarEditorView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}

	/**
	 * Counts the smiley pages once the scroller is laid out.
	 */
	private class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final RoarEditorView m_Owner;

		PageLayoutListener(RoarEditorView owner) {
			m_Owner = owner;
		}

		@Override
		public void onGlobalLayout() {
			int nWidth = m_Owner.m_Hsv.getWidth();
			if (nWidth > 0 && m_Owner.m_Hsv.getChildCount() > 0) {
				// Ceiling division of content width by visible width: 960/320 gives 3 and 961/320
				// gives 4; Math.max keeps at least one page.
				m_Owner.m_nPageNum = Math.max(1, (m_Owner.m_Hsv.getChildAt(0).getWidth() + nWidth - 1) / nWidth);
			}
		}

	}

	/**
	 * On release the smiley scroller settles on the nearest page.
	 */
	private class PageTouchListener implements View.OnTouchListener {
		private final RoarEditorView m_Owner;

		PageTouchListener(RoarEditorView owner) {
			m_Owner = owner;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP && m_Owner.m_Hsv.getWidth() > 0) {
				int nWidth = m_Owner.m_Hsv.getWidth();
				// Rounds the scroll offset to the nearest page and caps it at the last one. For
				// example, scrollX 500 and width 320 give (500+160)/320 = 2, so it scrolls to 640.
				// Returning true keeps the scroller's own handling of the release from running.
				int nPage = Math.min(m_Owner.m_nPageNum - 1, (m_Owner.m_Hsv.getScrollX() + nWidth / 2) / nWidth);
				m_Owner.m_Hsv.smoothScrollTo(nPage * nWidth, 0);
				return true;
			}
			return false;
		}

	}

	/**
	 * Keeps track of the keyboard; when it opens the smilies are put away.
	 */
	private class EditorKeyboardListener implements RoarEditorListenerKeyboard.OnKeyboardListener {
		private final RoarEditorView m_Owner;

		EditorKeyboardListener(RoarEditorView owner) {
			m_Owner = owner;
		}

		@Override
		public void onKeyboard(int nMode) {
			// Opening the keyboard queues a hide of the smilies, while closing it does not show
			// them.
			m_Owner.m_bKeyboard = nMode == RoarEditorListenerKeyboard.MODE_HAS;
			if (m_Owner.m_bKeyboard && m_Owner.m_Handler != null) {
				m_Owner.m_Handler.sendEmptyMessage(MSG_HIDE_SMILIES);
			}
		}

	}

	/**
	 * The clear-all button shows while there is text to clear.
	 */
	private class EditorTextWatcher implements TextWatcher {
		private final RoarEditorView m_Owner;

		EditorTextWatcher(RoarEditorView owner) {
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
			if (m_Owner.m_btnClearAllLayout != null) {
				// INVISIBLE rather than GONE keeps the area's space in the layout, so the other
				// views do not shift as text comes and goes.
				m_Owner.m_btnClearAllLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		}

	}
}
