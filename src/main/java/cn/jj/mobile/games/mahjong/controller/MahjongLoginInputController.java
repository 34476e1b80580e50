/*
 * Login-screen controller for the mahjong game that supplies a game-specific login view and adds
 * two bottom-left pop-up menus to the base controller's dialogs: a roar menu (id 50) and a bag
 * menu (id 51). Button handlers open those menus through askCreateDialog, start activities through
 * MainController, or ask the parent to change to a lobby view. Each menu dialog is built on its
 * first request, kept in a field and reused. It is released through askDestroyDialog, which the
 * cancel listeners, the bag menu's close callback and onInactive all route through.
 */
package cn.jj.mobile.games.mahjong.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.controller.LoginInputController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJGameSpcAPI;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.BagMenuView;
import cn.jj.mobile.games.view.BagMenuView$onClickBagMenuViewListener;
import cn.jj.mobile.games.view.LoginInputView;
import cn.jj.mobile.games.view.MenuRoarView;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

/**
 * 游戏登录输入界面控制器
 * @package cn.jj.mobile.games.mahjong.controller
 * @name MahjongLoginInputController
 */
public class MahjongLoginInputController extends LoginInputController implements BagMenuView$onClickBagMenuViewListener
{
	private final static String TAG = "MahjongLoginInputController";

	/**
	 * 吹牛的dialog
	 */
	Dialog m_RoarMenuDialog;
	/**
	 * 背包的dialog
	 */
	private Dialog m_BagMenuDialog;

	/**
	 * 麻将游戏登录输入界面控制器的构造函数
	 * @param aContext
	 *            应用的父类
	 * @param aMainController
	 *            MainController实例
	 */
	public MahjongLoginInputController(Context aContext, MainController aMainController)
	{
		super(aContext, aMainController);
	}

	/*
	 * dialog 创建
	 */
	@Override
	protected void askCreateDialog(int nID)
	{
		if (Logger.DEBUG)
		{
			Logger.log(TAG, "askCreateDialog IN, id=" + nID);
		}

		// The ID is recorded before the activity check, so it is updated even when no dialog can
		// be created.
		m_createDialogID = nID;
		Activity aActivity = m_Parent.getActivity();

		// Without an activity nothing is shown, and IDs this class does not handle are not passed
		// to the base class either.
		if (aActivity != null)
		{
			/*
			 * 吹牛二级菜单
			 */
			switch (nID)
			{
			case 50:
				// 吹牛二级菜单dialog
				if (m_RoarMenuDialog == null)
				{
					m_RoarMenuDialog = new Dialog(aActivity, R.style.NoteAndMsgDialog);
					m_RoarMenuDialog.setCanceledOnTouchOutside(true);
					m_RoarMenuDialog.setContentView(new MenuRoarView(m_Context, new MenuRoarView.onClickMenuRoarViewListener()
					{
						@Override
						public void onClickRoarOld()
						{
							// The older roar entry starts the roar activity with 0, while the
							// newer one goes through onClickRoarNew, which passes 7.
							MainController.getInstance().startRoarActivity(0);
						}

						@Override
						public void onClickRoarNew()
						{
							MahjongLoginInputController.this.onClickRoarNew();
						}

					}));
					// 调整位置
					WindowManager.LayoutParams params = m_RoarMenuDialog.getWindow().getAttributes();
					if (params != null)
					{
						// Anchors the menu at the bottom-left. The login view may adjust the same
						// params before onWindowAttributesChanged applies them, so that order
						// matters.
						params.gravity = Gravity.BOTTOM | Gravity.LEFT;
						if (m_View != null)
						{
							((LoginInputView) m_View).setRoarMenuLayoutParams(params);
						}
						m_RoarMenuDialog.onWindowAttributesChanged(params);
					}
				}
				// 监听取消
				m_RoarMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface arg0)
					{
						askDestroyDialog(50);
					}
				});
				m_RoarMenuDialog.show();
				break;

			case 51:
				if (m_BagMenuDialog == null)
				{
					m_BagMenuDialog = new Dialog(aActivity, R.style.NoteAndMsgDialog);
					m_BagMenuDialog.setCanceledOnTouchOutside(true);
					// This controller is the bag menu's listener, so the menu's close action
					// reaches onCloseBagMenu.
					m_BagMenuDialog.setContentView(new BagMenuView(m_Context, this));
					// 调整位置
					WindowManager.LayoutParams params = m_BagMenuDialog.getWindow()
							.getAttributes();
					if (params != null)
					{
						params.gravity = Gravity.BOTTOM | Gravity.LEFT;
						if (m_View != null)
						{
							((LoginInputView) m_View).setBagMenuLayoutParams(params);
						}
						m_BagMenuDialog.onWindowAttributesChanged(params);
					}
				}
				// 监听取消
				m_BagMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						askDestroyDialog(51);
						if (Logger.DEBUG)
						{
							Logger.log(TAG, "dismiss m_BagMenuDialog by click blank");
						}
					}
				});
				m_BagMenuDialog.show();
				break;

			default:
				super.askCreateDialog(nID);
				break;
			}

		}
	}

	/**
	 * 释放弹出件
	 */
	@Override
	protected void askDestroyDialog(int nID)
	{
		if (Logger.DEBUG)
		{
			Logger.log(TAG, "askDestroyDialog IN, id=" + nID);
		}
		switch (nID)
		{
		// 释放吹牛二级菜单
		case 50:
			// 释放吹牛二级菜单dialog
			if (m_RoarMenuDialog != null)
			{
				if (m_RoarMenuDialog.isShowing())
				{
					m_RoarMenuDialog.dismiss();
				}
			}
			// The field is cleared whether or not the dialog existed or was showing, so destroying
			// a menu that is not open only resets the field.
			m_RoarMenuDialog = null;
			break;
		// 释放背包
		case 51:
			if (m_BagMenuDialog != null)
			{
				if (m_BagMenuDialog.isShowing())
				{
					m_BagMenuDialog.dismiss();
				}
			}
			m_BagMenuDialog = null;
			break;
		default:
			super.askDestroyDialog(nID);
		}
	}

	/**
	 * 创建视图
	 */
	@Override
	protected void createView()
	{
		if (null == m_View)
		{
			// An existing view is kept; only the first call creates the game-specific view before
			// the base class finishes setup.
			m_View = JJGameSpcAPI.createLoginInputView(m_Context, this);
		}
		Logger.log(TAG, "createView in,m_View=" + m_View);

		super.createView();
	}

	/*
	 * 动画等退出处理
	 */
	@Override
	public boolean onBackPressed()
	{
		if (m_View == null)
		{
			return super.onBackPressed();
		}
		else
		{
			// The login view gets the back key first and returns true when it consumes it; only
			// otherwise does the framework's back handling run.
			if (((LoginInputView) m_View).onBackPress())
			{
				return true;
			}
			else
			{
				// 执行框架的退出事件
				return super.onBackPressed();
			}

		}

	}

	/**
	 * 点击进入排行榜
	 */
	public void onClickRanking()
	{
		MainController.getInstance().startRankActivity(2);
	}

	/**
	 * 点击吹牛
	 */
	public void onClickRoar()
	{
		askCreateDialog(50);
	}

	/**
	 * 新版吹一吹的roar接口
	 */
	public void onClickRoarNew()
	{
		MainController.getInstance().startRoarActivity(7);
	}

	/**
	 * 背包按钮
	 */
	public void onClickBag()
	{
		askCreateDialog(51);
	}

	/**
	 * 点击充值
	 */
	public void onClickCharge()
	{
		changeToCharge();
	}

	/**
	 * 点击兑换奖品按钮
	 */
	@Override
	public void onClickExchangePrize()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
	}

	/**
	 * 点击个人中心按钮
	 */
	@Override
	public void onClickPCenter()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_PERSONAL_CENTER);
	}

	/**
	 * 点击设置按钮
	 */
	@Override
	public void onClickSetting()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_SETTING);
	}

	/**
	 * 点击输入帐号列表
	 */
	@Override
	public void onClickAccountList()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_ACCOUNT_LIST);
	}

	/**
	 * 点击背包
	 */
	@Override
	public void onClickInventory()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_INVENTORY);
	}

	/**
	 * 点击分解合成
	 */
	@Override
	public void onClickWareCompose()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_WARECOMPOSE);
	}

	/**
	 * 点击主题按钮
	 */
	@Override
	public void onClickTopic()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_TOPIC);
	}

	/**
	 * 点击免费金币按钮
	 */
	@Override
	public void onClickGetGold()
	{
		UserInfoBean aUserInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// With no user info the tap does nothing; anonymous users get a prompt instead of the
		// draw-money view.
		if (aUserInfo != null)
		{
			boolean bAnonymous = aUserInfo.isAnonymouse();
			if (bAnonymous)
			{
				JJUtil.prompt(m_Context, "匿名用户无法使用此功能，请注册后再试！");
			}
			else
			{
				m_Parent.askChangeView(ViewDefine.IDENTIFIER_DRAW_MONEY);
			}
		}
	}

	/**
	 * 点击免费房卡按钮
	 */
	@Override
	public void onClickGetCard()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_GET_CARD);
	}

	/**
	 * 成长任务
	 */
	@Override
	public void onClickTask()
	{
		m_Parent.askChangeView(ViewDefine.IDENTIFIER_TASK);
	}

	/**
	 * 关闭背包菜单
	 */
	@Override
	public void onCloseBagMenu()
	{
		askDestroyDialog(51);
	}

	/**
	 * 页面的activity失活时的处理事件
	 */
	@Override
	public void onInactive()
	{
		// When the screen goes inactive, both menus are destroyed, the options menu is closed and
		// the login view is notified.
		super.onInactive();
		askDestroyDialog(50);
		askDestroyDialog(51);
		MainController.getInstance().closeOptionsMenu();
		if (m_View instanceof LoginInputView)
		{
			((LoginInputView) m_View).onInactive();
		}
	}
}
