/*
 * Builds the mahjong login screen: it paints backgrounds, wires every button to this view's
 * onClick and shows the current user's nickname, gold, ware count, unread badge and head image. It
 * reads data from JJServiceInterface and sends actions to MahjongLoginInputController. onClick
 * sends a set of buttons to the lobby instead of their own handlers unless the login state is 2.
 * The account picker layout is shared state: setSelectAccountVisiable toggles it, and onBackPress
 * and dispatchTouchEvent close it. The head-image fetcher is set up in the constructor and
 * onAttachedToWindow and cleared in onInactive.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.lobby.view.impl.ILoginInputView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.task.JJTaskData;
import cn.jj.mobile.common.wo.WoManager;
import cn.jj.mobile.games.mahjong.controller.MahjongLoginInputController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.base.JJMahjongFullScreenView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

public class LoginInputView extends JJMahjongFullScreenView implements
		ILoginInputView {
	/**
	 * Receives every user action this view turns into a controller call; setSelectGame and onClick
	 * call it without a null check.
	 */
	protected MahjongLoginInputController m_Controller;
	/**
	 * True once refreshUserInfo found user info, false when askGetUserInfo returned null.
	 */
	private boolean m_bNickNameAvailability;
	private static final String TAG = LoginInputView.class.getSimpleName();

	/**
	 * Each step looks views up by ID and skips any that are missing, so a layout without some of
	 * these IDs still builds. Sound and user info are refreshed last so the first frame shows
	 * current values.
	 */
	public LoginInputView(Context context,
			MahjongLoginInputController controller) {
		super(context);
		m_Controller = null;
		m_bNickNameAvailability = false;
		m_Controller = controller;
		completeView();
		findViews();
		HeadImgData.getInstance().initImageFetcher();
		refreshUserInfo();
		refreshSoundIcon();
	}

	/**
	 * Buttons get two-state selectors that ImageCache builds from their _n and _d drawables;
	 * decorations get a single drawable.
	 */
	private void completeView() {
		setViewBg(R.id.login_frame_lobby_btn, ImageCache.getInstance()
				.getSelector(R.drawable.login_mahjong_btn_n,
						R.drawable.login_mahjong_btn_d));
		setViewBg(R.id.login_frame_lobby_btn_tp, ImageCache.getInstance()
				.getSelector(R.drawable.login_mahjongtp_btn_n,
						R.drawable.login_mahjongtp_btn_d));
		setViewBg(R.id.login_frame_settings, ImageCache.getInstance()
				.getSelector(R.drawable.login_function_settings_n,
						R.drawable.login_function_settings_d));
		setViewBg(R.id.login_frame_sound, R.drawable.login_sound_enable_n);
		setViewBg(R.id.login_frame_more_game, ImageCache.getInstance()
				.getSelector(R.drawable.login_more_game_btn_n,
						R.drawable.login_more_game_btn_d));
		setViewBg(R.id.login_select_type_bg_iv,
				R.drawable.login_select_type_bg);
		setViewBg(R.id.login_type_360_n_img, R.drawable.login_type_360_n);
		setViewBg(R.id.login_type_jj_n_img, R.drawable.login_type_jj_n);
		setViewBg(R.id.login_type_anom_n_img, R.drawable.login_type_anom_n);
		setViewBg(R.id.login_type_bind_n_img, R.drawable.login_type_bind_n);
		setViewBg(R.id.login_bottom_layout_bg_iv,
				R.drawable.login_bottom_layout_bg);
		setViewBg(R.id.login_frame_user_figure_mask_bg_iv,
				R.drawable.jj_figure_mask_bg);
		setViewBg(R.id.login_frame_user_figure_jj_tecent,
				R.drawable.login_type_jj);
		setViewBg(R.id.login_frame_gold_iv, R.drawable.jj_gold);
		setViewBg(R.id.login_frame_autumn_card_iv,
				R.drawable.login_autumn_card);
		setViewBg(R.id.login_frame_charge_btn, ImageCache.getInstance()
				.getSelector(R.drawable.login_charge_btn_n,
						R.drawable.login_charge_btn_d));
		setViewBg(R.id.login_frame_bag_btn, ImageCache.getInstance()
				.getSelector(R.drawable.lobby_bag_btn_n,
						R.drawable.lobby_bag_btn_d));
		setViewBg(R.id.login_frame_roar_btn, ImageCache.getInstance()
				.getSelector(R.drawable.lobby_roar_btn_n,
						R.drawable.lobby_roar_btn_d));
		setViewBg(R.id.login_frame_ranking_btn, ImageCache.getInstance()
				.getSelector(R.drawable.lobby_ranking_btn_n,
						R.drawable.lobby_ranking_btn_d));
		setViewBg(R.id.login_frame_toggle_account_btn, ImageCache.getInstance()
				.getSelector(R.drawable.login_change_account_n,
						R.drawable.login_change_account_d));
		setViewBg(R.id.login_frame_task_new_comp_prompt_iv,
				R.drawable.task_new_comp_prompt);
	}

	/**
	 * Runs from findViews and again on every refreshUserInfo, so the charge entry follows the
	 * current JJUtil.getChargeViewId(). A value of 0 hides the layout; any other value shows it
	 * and makes the whole layout clickable, not just the button.
	 */
	private void findChargeBtnLayout() {
		ImageButton btn = (ImageButton) findViewById(R.id.login_frame_charge_btn);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.login_frame_charge_layout);
		if (layout != null) {
			Logger.info(TAG, "findChargeBtnLayout in,JJUtil.getChargeViewId()="
					+ JJUtil.getChargeViewId());
			if (JJUtil.getChargeViewId() == 0) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				layout.setOnClickListener(this);
			}
		}
	}

	/**
	 * Returns false when the picker layout is absent, so back-press and outside-tap handling then
	 * do nothing.
	 */
	private boolean isSelectAccountVisiable() {
		View view = findViewById(R.id.login_frame_select_account_layout);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	private void onClickChangeAccount() {
		setSelectAccountVisiable(true);
	}

	/**
	 * IDs below JJUtil.FIGURE_ICON.length use a bundled icon. Higher IDs need a URL from
	 * HeadImgData: with no URL and a controller present, it asks MainController for the image and
	 * shows the default figure meanwhile. Otherwise HeadImgData loads the image by ID.
	 */
	private void refreshHeadImg(int nFigureID) {
		Logger.info(TAG, "refreshHeadImg in,headId=" + nFigureID);
		ImageView figureImgView = (ImageView) findViewById(R.id.login_frame_user_figure);
		if (figureImgView != null) {
			Logger.info(TAG, "refreshUserInfo in,info.getFigureID()="
					+ nFigureID);
			if (nFigureID < JJUtil.FIGURE_ICON.length) {
				int nRes = JJUtil.getIconByFigureId(nFigureID);
				figureImgView.setImageResource(nRes);
			} else {
				String sHeadUrl = HeadImgData.getInstance().getHeadImgUrl(
						nFigureID);
				if (sHeadUrl == null && m_Controller != null) {
					MainController.getInstance().askGetHeadImg(nFigureID);
					figureImgView.setImageResource(R.drawable.jj_figure_default);
				} else {
					HeadImgData.getInstance().loadImage(nFigureID,
							figureImgView);
				}
			}
		}
	}

	/**
	 * The game ID is set before opening the lobby, so the lobby opens on that game.
	 */
	private void setSelectGame(int nGameID) {
		m_Controller.onChangeGame(nGameID);
		m_Controller.onClickLobby();
	}

	/**
	 * A down event that no child consumed while the account picker is open closes the
	 * picker if it lands outside its rect. That event is then reported as handled.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bRet = super.dispatchTouchEvent(ev);
		if (!bRet && ev.getAction() == MotionEvent.ACTION_DOWN && isSelectAccountVisiable()) {
			// getDrawingRect gives the picker's rect in its own coordinates.
			// offsetDescendantRectToMyCoords moves it into this view's coordinates, the same frame
			// as ev.getX()/getY().
			View v = findViewById(R.id.login_frame_select_account_layout);
			if (v != null) {
				Rect r = new Rect();
				v.getDrawingRect(r);
				offsetDescendantRectToMyCoords(v, r);
				if (!r.contains((int) ev.getX(), (int) ev.getY())) {
					setSelectAccountVisiable(false);
					return true;
				}
			}
		}
		return bRet;
	}

	/**
	 * Every clickable here routes to this view's onClick, which picks the action by view ID.
	 */
	protected void findViews() {
		Button sound = (Button) findViewById(R.id.login_frame_sound);
		if (sound != null) {
			sound.setOnClickListener(this);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.login_frame_personal_layout);
		if (layout != null) {
			layout.setOnClickListener(this);
		}
		Button button = (Button) findViewById(R.id.login_frame_quick_start_btn);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.login_frame_lobby_btn_tp);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.login_frame_lobby_btn);
		if (button != null) {
			button.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.login_frame_settings);
		if (button != null) {
			button.setOnClickListener(this);
		}
		layout = (RelativeLayout) findViewById(R.id.login_frame_select_anom);
		if (layout != null) {
			layout.setOnClickListener(this);
		}
		layout = (RelativeLayout) findViewById(R.id.login_frame_select_register);
		if (layout != null) {
			layout.setOnClickListener(this);
		}
		layout = (RelativeLayout) findViewById(R.id.login_frame_select_jj);
		if (layout != null) {
			layout.setOnClickListener(this);
		}
		TextView text = (TextView) findViewById(R.id.login_frame_version);
		if (text != null) {
			try {
				// Shows "v" followed by the package versionName; if the package lookup fails, the
				// text keeps its layout value.
				text.setText((new StringBuilder())
						.append("v")
						.append(getContext()
								.getPackageManager()
								.getPackageInfo(getContext().getPackageName(),
										0).versionName).toString());
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error(TAG, "Not found this package");
			}
		}
		Button moreGamebutton = (Button) findViewById(R.id.login_frame_more_game);
		if (moreGamebutton != null) {
			moreGamebutton.setOnClickListener(this);
			// For promoter ID 35019 the button is INVISIBLE, not GONE, so it still takes its space
			// in the layout.
			if(JJServiceInterface.getInstance().askGetPromoterId() == 35019){
				moreGamebutton.setVisibility(View.INVISIBLE);
			}
		}
		if (JJUtil.isWoPromoter(JJServiceInterface.getInstance()
				.askGetPromoterId())) {
			RelativeLayout rightFunctionLayout = (RelativeLayout) findViewById(R.id.login_frame_right_function_layout);
			if (rightFunctionLayout != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightFunctionLayout
						.getLayoutParams();
				if (params != null) {
					Logger.info(TAG, "before height=" + params.height);
					// For Wo promoters the right column grows to 250 dp, which makes room for the
					// Wo button. With getOneDP() at 1.5 that is 375 px; the cast drops any
					// fraction.
					params.height = (int) (250 * MainController.getOneDP());
					Logger.info(TAG, "after height=" + params.height);
				}
			}
			Button wobtn = (Button) findViewById(R.id.login_frame_wo_btn);
			if (wobtn != null) {
				WoManager.getInstance().setLoginInputViewBtnBg(wobtn);
				wobtn.setOnClickListener(this);
			}
		}
		ImageView mainUserFigure = (ImageView) findViewById(R.id.login_frame_user_figure);
		if (mainUserFigure != null) {
			mainUserFigure.setOnClickListener(this);    
		}
		ImageButton btnBag = (ImageButton) findViewById(R.id.login_frame_bag_btn);
		if (btnBag != null) {
			btnBag.setOnClickListener(this);
		}
		RelativeLayout layoutBag = (RelativeLayout) findViewById(R.id.login_frame_bag_layout);
		if (layoutBag != null) {
			layoutBag.setOnClickListener(this);
		}
		ImageButton btnRoar = (ImageButton) findViewById(R.id.login_frame_roar_btn);
		if (btnRoar != null) {
			btnRoar.setOnClickListener(this);
		}
		RelativeLayout layoutRoar = (RelativeLayout) findViewById(R.id.login_frame_roar_layout);
		if (layoutRoar != null) {
			layoutRoar.setOnClickListener(this);
		}
		ImageButton btnRanking = (ImageButton) findViewById(R.id.login_frame_ranking_btn);
		if (btnRanking != null) {
			btnRanking.setOnClickListener(this);
		}
		RelativeLayout layoutRanking = (RelativeLayout) findViewById(R.id.login_frame_ranking_layout);
		if (layoutRanking != null) {
			layoutRanking.setOnClickListener(this);
		}
		ImageButton btnToggleAccount = (ImageButton) findViewById(R.id.login_frame_toggle_account_btn);
		if (btnToggleAccount != null) {
			btnToggleAccount.setOnClickListener(this);
		}
		RelativeLayout layoutToggleAccount = (RelativeLayout) findViewById(R.id.login_frame_toggle_account_layout);
		if (layoutToggleAccount != null) {
			layoutToggleAccount.setOnClickListener(this);
		}
		// The task prompt is set before the non-lord task label text is replaced.
		updataTaskNewComp();
		if (!JJUtil.isLord()) {
			TextView taskTv = (TextView) findViewById(R.id.login_frame_task_tv);
			if (taskTv != null) {
				taskTv.setText("头条看点");
			}
		}
		findChargeBtnLayout();
	} // end findViews

	protected int getLayoutId() {
		return R.layout.login_frame;
	}

	/**
	 * Re-creates the head-image fetcher that onInactive clears, then reloads user data, so a view
	 * that is attached again shows fresh values.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		HeadImgData.getInstance().initImageFetcher();
		refreshUserInfo();
	}

	/**
	 * Returns true only when it consumed the back press by closing the account picker; false lets
	 * the caller handle back normally.
	 */
	public boolean onBackPress() {
		if (isSelectAccountVisiable()) {
			setSelectAccountVisiable(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Dispatch has two stages. Whenever the login state is not 2, the listed IDs open the lobby
	 * and bHandle skips the second switch. For example, a bag tap in state 1 calls onClickLobby,
	 * and in state 2 it calls onClickBag. IDs not listed always reach their own handlers.
	 */
	public void onClick(View v) {
		boolean bHandle = false;
		int nViewID = v.getId();
		Logger.info(TAG, "onClick IN, id=" + nViewID);
		if (MainController.getInstance().getLoginState() != 2) {
			switch (nViewID) {
			case R.id.login_frame_personal_layout:
			case R.id.login_frame_quick_start_btn:
			case R.id.login_frame_user_figure:
			case R.id.login_frame_charge_layout:
			case R.id.login_frame_charge_btn:
			case R.id.login_frame_bag_layout:
			case R.id.login_frame_bag_btn:
			case R.id.login_frame_roar_layout:
			case R.id.login_frame_roar_btn:
			case R.id.login_frame_ranking_layout:
			case R.id.login_frame_ranking_btn:
				bHandle = true;
				m_Controller.onClickLobby();
				break;
			default:
				break;

			}
		}
		if (!bHandle)
			switch (v.getId()) {
			case R.id.login_frame_personal_layout:
				m_Controller.onClickPersonalInfo();
				break;
			case R.id.login_frame_wo_btn:
				WoManager.getInstance().openWoCenter();
				break;
			case R.id.login_frame_lobby_btn:
				// Both lobby buttons share setSelectGame and differ only in the game ID they pass.
				setSelectGame(1002);
				break;
			case R.id.login_frame_lobby_btn_tp:
				setSelectGame(1017);
				break;
			case R.id.login_frame_quick_start_btn:
				m_Controller.onClickQuickStart();
				break;
			case R.id.login_frame_settings:
				m_Controller.onClickSetting();
				break;
			case R.id.login_frame_sound:
				m_Controller.onClickSound();
				break;
			case R.id.login_frame_more_game:
				m_Controller.onClickMoreGame();
				break;
			case R.id.login_frame_select_tencent_weibo:
				m_Controller.onClickThirdLogin();
				break;
			case R.id.login_frame_select_jj:
				m_Controller.onClickJJLogin();
				break;
			case R.id.login_frame_select_anom:
				m_Controller.onClickNonRegLogin();
				break;
			case R.id.login_frame_select_register:
				m_Controller.onClickRegister();
				break;
			case R.id.login_frame_user_figure:
				m_Controller.onClickPersonalInfo();
				break;
			case R.id.login_frame_charge_layout:
			case R.id.login_frame_charge_btn:
				m_Controller.onClickCharge();
				break;
			case R.id.login_frame_bag_layout:
			case R.id.login_frame_bag_btn:
				m_Controller.onClickBag();
				break;
			case R.id.login_frame_roar_layout:
			case R.id.login_frame_roar_btn:
				m_Controller.onClickRoar();
				break;
			case R.id.login_frame_ranking_layout:
			case R.id.login_frame_ranking_btn:
				m_Controller.onClickRanking();
				break;
			case R.id.login_frame_toggle_account_layout:
			case R.id.login_frame_toggle_account_btn:
				onClickChangeAccount();
				break;
			}
	}

	public void onInactive() {
		HeadImgData.getInstance().clearImageFetcher();
	}

	/**
	 * The icon follows the sound setting in ConfigManage: the enabled drawable when getSound() is
	 * true, the disabled one otherwise.
	 */
	public void refreshSoundIcon() {
		Button sound = (Button) findViewById(R.id.login_frame_sound);
		if (sound != null)
			if (MainController.getInstance().getConfigManage().getSound())
				sound.setBackgroundResource(R.drawable.login_sound_enable_n);
			else
				sound.setBackgroundResource(R.drawable.login_sound_disable_n);
	}

	/**
	 * The badge shows only a positive count; zero or a negative value hides it with GONE.
	 */
	public void refreshUnreadMsg() {
		TextView unread = (TextView) findViewById(R.id.login_frame_user_figure_message);
		if (unread != null) {
			int unReadNum = JJServiceInterface.getInstance()
					.askGetUnReadMsgNum();
			Logger.info(TAG, "refreshUnreadMsg,unReadNum=" + unReadNum);
			if (unReadNum > 0) {
				// This only changes visibility when the badge is not already shown.
				if (unread.getVisibility() != View.VISIBLE)
					unread.setVisibility(View.VISIBLE);
				unread.setText(String.valueOf(unReadNum));
			} else {
				unread.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With no user info, the nickname becomes a single space, gold becomes "0" without the leading
	 * space, and the head image is refreshed with figure ID 0. ID 0 takes the bundled-icon branch
	 * when FIGURE_ICON is not empty.
	 */
	public void refreshUserInfo() {
		UserInfoBean info = JJServiceInterface.getInstance().askGetUserInfo();
		TextView nickName = (TextView) findViewById(R.id.login_frame_nickname);
		if (nickName != null) {
			if (info != null) {
				m_bNickNameAvailability = true;
				nickName.setText((new StringBuilder()).append(" ")
						.append(info.getNickname()).toString());
			} else {
				nickName.setText(" ");
				m_bNickNameAvailability = false;
			}
		}
		TextView gold = (TextView) findViewById(R.id.login_frame_gold_num);
		if (gold != null) {
			if (info != null) {
				gold.setText((new StringBuilder()).append(" ")
						.append(info.getGold()).toString());
			} else {
				gold.setText("0");
			}
		}
		TextView silverLeaf = (TextView) findViewById(R.id.login_frame_silver_leaf_num);
		if (silverLeaf != null) {
			// The ware count for ID 889 is fetched even when user info is null.
			silverLeaf.setText((new StringBuilder())
					.append(" ")
					.append(JJServiceInterface.getInstance()
							.askGetUserWareCount(889)).toString());
		}
		refreshUnreadMsg();
		if (info != null) {
			refreshHeadImg(info.getFigureID());
		} else {
			refreshHeadImg(0);
		}
		// The badge drawable follows the last login mode (2 or any other), but the badge itself is
		// always left invisible.
		ImageView jj_tencent = (ImageView) findViewById(R.id.login_frame_user_figure_jj_tecent);
		if (jj_tencent != null) {
			if (JJServiceInterface.getInstance().askGetLastLoginMode() == 2) {
				jj_tencent.setBackgroundResource(R.drawable.login_type_anom);
			} else {
				jj_tencent.setBackgroundResource(R.drawable.login_type_jj);
			}
			jj_tencent.setVisibility(View.INVISIBLE);
		}
		TextView registerTv = (TextView)findViewById(R.id.login_frame_select_register_tv);
		if (registerTv != null) {
			if (info != null && JJServiceInterface.getInstance() .askGetLastLoginMode() == 2) {
				registerTv.setText("注册账号");
			}else {
				registerTv.setText("注册账号");
			}
		}
		// Re-checks charge visibility, since getChargeViewId() may change after login.
		findChargeBtnLayout();
	}

	/**
	 * Sizes the bag popup at 442x80 dp, 63 dp from the top, with its x set 156 dp left of the bag
	 * layout's on-screen center. With getOneDP() at 2 and the layout's visible rect at left 600,
	 * width 100, the center is 650 and x = 650 - 312 = 338. If the layout is missing, x starts at
	 * 0 and ends up negative.
	 */
	public void setBagMenuLayoutParams(WindowManager.LayoutParams layoutParams) {
		layoutParams.width = (int) (442 * MainController.getOneDP());
		layoutParams.height = (int) (80 * MainController.getOneDP());
		layoutParams.y = (int) (63 * MainController.getOneDP());
			RelativeLayout root = (RelativeLayout) findViewById(R.id.login_frame_bag_layout);
			int x = 0;
			if (root != null) {
				Rect r = new Rect();
				root.getGlobalVisibleRect(r);
				x = r.left + r.width() / 2;
			}
			layoutParams.x = x - (int) (MainController.getOneDP() * 156);
	}

	/**
	 * Resolves the URL for the ID, loads by URL and then by ID into the same view; the ID-based
	 * load comes last. It then asks HeadImgData to save the head image.
	 */
	public void setHeadImg(int nHeadImgId) {
		Logger.info(TAG, "refreshHeadImg in,headId=" + nHeadImgId);
		ImageView figureImgView = (ImageView) findViewById(R.id.login_frame_user_figure);
		if (figureImgView != null) {
			Logger.info(TAG, "refreshUserInfo in,info.getFigureID()="
					+ nHeadImgId);
			String sHeadUrl = HeadImgData.getInstance().getHeadImgUrl(
					nHeadImgId);
			HeadImgData.getInstance().loadImage(sHeadUrl, figureImgView);
			HeadImgData.getInstance().loadImage(nHeadImgId, figureImgView);
			HeadImgData.getInstance().saveHeadImg();
		}
	}

	/**
	 * Same placement as the bag popup, but 368 dp wide with a 240 dp left offset from the roar
	 * layout's center. With getOneDP() at 1 and a center of 500, x = 260.
	 */
	public void setRoarMenuLayoutParams(WindowManager.LayoutParams layoutParams) {
		layoutParams.width = (int) (368 * MainController.getOneDP());
		layoutParams.height = (int) (80 * MainController.getOneDP());
		layoutParams.y = (int) (63 * MainController.getOneDP());
			RelativeLayout root = (RelativeLayout) findViewById(R.id.login_frame_roar_layout);
			int x = 0;
			if (root != null) {
				Rect r = new Rect();
				root.getGlobalVisibleRect(r);
				x = r.left + r.width() / 2;
			}
			layoutParams.x = x - (int) (MainController.getOneDP() * 240);
	}

	/**
	 * While the picker is shown, the bottom bar is INVISIBLE so it keeps its space, and the
	 * more-game button is disabled. That button is set to GONE whether the picker opens or closes.
	 */
	public void setSelectAccountVisiable(boolean bVisiable) {
		RelativeLayout account = (RelativeLayout) findViewById(R.id.login_frame_select_account_layout);
		if (account != null)
			account.setVisibility(bVisiable ? View.VISIBLE : View.GONE);
		RelativeLayout bottom = (RelativeLayout) findViewById(R.id.login_frame_bottom_layout);
		if (bottom != null)
			bottom.setVisibility(bVisiable ? View.INVISIBLE : View.VISIBLE);
		Button moreGame = (Button) findViewById(R.id.login_frame_more_game);
		if (moreGame != null) {
			moreGame.setEnabled(bVisiable ? false : true);
			moreGame.setVisibility(View.GONE);
		}
	}

	/**
	 * The prompt shows only when JJUtil.isLord() is true and JJTaskData reports a newly completed
	 * task; otherwise it is INVISIBLE, keeping its space.
	 */
	public void updataTaskNewComp() {
		ImageView image = (ImageView) findViewById(R.id.login_frame_task_new_comp_prompt_iv);
		if (image != null) {
			if (JJUtil.isLord()) {
				image.setVisibility(JJTaskData.getInstance().hasNewTaskComp() ? View.VISIBLE
						: View.INVISIBLE);
			} else {
				image.setVisibility(View.INVISIBLE);
			}
		}
	}

}
