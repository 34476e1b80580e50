/*
 * Base class for screen controllers that build one view, put it on the activity and take it down
 * again. onActive marks the controller active, picks a screen orientation and calls show. show
 * builds the view on first need, sets it as content and starts a slide-in chosen from
 * ViewStack.InFlag, with onTransferAnimEnd following once the slide ends. onInactive closes the
 * parent's dialogs, sets a slide-out from ViewStack.OutFlag and then destroys or keeps the view.
 * Context and parent are static, so every controller shares the ones the newest constructor
 * passed.
 */
package cn.jj.mobile.common.controller;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.games.controller.GameViewController;
import cn.jj.mobile.common.impl.IJJView;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;
import cn.jj.mobile.common.lobby.view.WelcomeView;
import cn.jj.mobile.common.viewstack.ViewStack;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.log.Logger;

/**
 * 
 * 文 件 名:  ViewController.java
 * 包    名:  cn.jj.mobile.common.controller
 * 描    述: Controller基类
 */
public abstract class ViewController
{
  private static final String TAG = "ViewController";
  
  /**
   * Set by the constructor; onActive compares it with 100, 200 and 204 to choose the orientation.
   */
  protected int m_nIdentifier = -1;
  
  /**
   * Built by createView when show finds it null; destroyView casts it to IJJView, so every view
   * stored here must implement that interface.
   */
  public View m_View = null;
  
  /**
   * The view last given to setContentView; show skips the content change and animation while
   * m_View is still this view.
   */
  protected View m_LastView = null;
  
  private boolean active = false;
  
  protected int m_createDialogID = 0;
  
  /**
   * Static and shared by all controllers: each constructor overwrites it, and the animations are
   * loaded from it.
   */
  public static Context m_Context = null;
  
  /**
   * A dialog ID to open on the next onResume; 0 means none.
   */
  protected int m_needShowDialogID = 0;
  
  /**
   * Static like m_Context, so it holds the parent passed to the most recently built controller.
   */
  public static MainController m_Parent = null;
  
  /**
   * True by default, so onInactive destroys the view unless a subclass turns this off.
   */
  private boolean m_bDestoryViewWhileInactive = true;
  
  public ViewController(Context a_Context, MainController a_Parent, int a_nIdentifier)
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "ViewController IN, this=" + this + ", a_Context=" + a_Context + ", a_Parent=" + a_Parent);
    }
    m_Context = a_Context;
    m_Parent = a_Parent;
    m_nIdentifier = a_nIdentifier;
  }
  
  protected void askCreateDialog(int nDialogId)
  {
    
  }
  
  protected void askDestroyDialog(int nDialogId)
  {
    
  }
  
  protected void changToHelp()
  {
    m_Parent.askChangeView(ViewDefine.IDENTIFIER_HELP);
  }
  
  /**
   * 创建视图
   */
  protected abstract void createView();
  
  /**
   * 销毁视图
   */
  public void destroyView()
  {
    if (Logger.DEBUG)
    {
      Logger.debug(TAG, "destroyView IN, this=" + this);
    }
    // Only a built view is torn down; both references are cleared so the next show builds a new
    // view and sets it as content again.
    if (m_View != null)
    {
      IJJView l_IJJView = (IJJView)m_View;
      l_IJJView.onDestory();
      m_View = null;
      m_LastView = null;
    }
  }
  
  public void onClickUpper()
  {
    m_Parent.askReturnUpper();
  }
  
  public void onClickHall()
  {
    m_Parent.askChangeView(ViewDefine.IDENTIFIER_HALL);
  }
  
  public int getIdentifier()
  {
    return m_nIdentifier;
  }
  
  public void keepScreenOn()
  {
    // Acts only when a view exists and the config's background-light option is on, and then only
    // sets keep-screen-on to true.
    if ((m_View != null) && (MainController.getInstance().getConfigManage().getBackGroundLight())) {
      m_View.setKeepScreenOn(true);
    }
  }
  
  public boolean isActive()
  {
    return active;
  }
  
  public boolean isDestoryViewWhileInactive()
  {
    return m_bDestoryViewWhileInactive;
  }
  
  public void onActive()
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "onActive IN, this=" + this);
    }
    this.active = true;
    // When JJUtil.isLobby() holds, game, lobby and switch controllers go landscape, identifiers
    // 200 and 204 go portrait, and any other keeps its orientation; otherwise only identifier 100
    // is forced to landscape.
    if (JJUtil.isLobby())
    {
      if (((this instanceof GameViewController)) || ((this instanceof LobbyViewController)) || ((this instanceof SwitchViewController)))
      {
        JJUtil.requestedLandScape(MainController.getInstance().getActivity());
      }
      else if ((getIdentifier() == 200) || (getIdentifier() == 204)) {
        JJUtil.requestedPortirait(MainController.getInstance().getActivity());
      }
    }
    else {
      switch (getIdentifier())
      {
      case 100: 
        JJUtil.requestedLandScape(MainController.getInstance().getActivity());
        break;
      }
    }
    show(m_Parent.getActivity());
  }
  
  public boolean onBackPressed()
  {
    return false;
  }
  
  public void onDestroy()
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "onDestroy IN, this=" + this);
    }
    destroyView();
  }
  
  public void handleEvent(IJJEvent e)
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "handleEvent IN, this=" + this + ", e=" + e);
    }
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  public void onInactive()
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "onInactive IN, this=" + this);
    }
    this.active = false;
    // The parent's progress, prompt, sign-up, network, bind and order dialogs are closed before
    // this screen leaves.
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_PROGRESS_CANCELABLE);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_RECOM_MATCH_PROMPT);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_COMFIRM_SIGNUP);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_NET_CONFIG);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_GUIDE_TO_BIND_NO_REG);
    m_Parent.askDestroyDialog(MainController.DIALOG_ID_WAIT_ORDER);
    Animation lAnimation = null;
    Logger.debug(TAG, "onInactive, m_View=" + m_View + ", ViewStack.OutFlag=" + ViewStack.OutFlag);
    if (m_View != null) {
      // TO_LEFT loads slide_out_left and TO_RIGHT slide_out_right; any other flag leaves the view
      // without an exit animation.
      switch (ViewStack.OutFlag)
      {
      case ViewStack.ANIM_FLAG_TO_LEFT: 
        lAnimation = AnimationUtils.loadAnimation(m_Context, R.anim.slide_out_left);
        m_View.setAnimation(lAnimation);
        break;
      case ViewStack.ANIM_FLAG_TO_RIGHT: 
        lAnimation = AnimationUtils.loadAnimation(m_Context, R.anim.slide_out_right);
        m_View.setAnimation(lAnimation);
        break;
      }
    }
    // A kept view has m_LastView cleared, so the next show sets it as content and plays its
    // slide-in again.
    if (isDestoryViewWhileInactive()) {
      destroyView();
    } else {
      m_LastView = null;
    }
  }
  
  public boolean onMenuItemSelected(int itemId)
  {
    return true;
  }
  
  public boolean onPrepareOptionsMenu(MenuInflater menuInflater, Menu menu)
  {
    return false;
  }
  
  public void onPause()
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "onPause IN, this=" + this);
    }
  }
  
  public void onResume()
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "onResume IN, this=" + this);
    }
    // The pending ID is used once: it is reset to 0 after askCreateDialog, so a later resume opens
    // nothing.
    if (m_needShowDialogID != 0)
    {
      askCreateDialog(m_needShowDialogID);
      m_needShowDialogID = 0;
    }
  }
  
  protected void onTransferAnimEnd()
  {
    Logger.debug(TAG, "onTransferAnimEnd, this=" + this);
    // Only a JJFullScreenView is told that the transfer ended; other views get no call.
    if ((m_View instanceof JJFullScreenView))
    {
      JJFullScreenView lView = (JJFullScreenView)m_View;
      lView.onTransferAnimEnd();
    }
  }
  
  public void changeToCharge()
  {
    int nChargeID = JJUtil.getChargeViewId();
    // 0 from JJUtil.getChargeViewId() means there is no charge view, and the view is not changed.
    if (nChargeID != 0) {
      m_Parent.askChangeView(nChargeID);
    }
  }
  
  public void setActive(boolean active)
  {
    this.active = active;
  }
  
  public void setDestoryViewWhileInactive(boolean destoryViewWhileInactive)
  {
    m_bDestoryViewWhileInactive = destoryViewWhileInactive;
  }
  
  public void doAction(int action, int confId) {}
  
  public void show(Activity a_Activity)
  {
    if (Logger.DEBUG) {
      Logger.debug(TAG, "show IN, a_Activity=" + a_Activity + ", this=" + this + ", m_View=" + m_View + ", m_LastView=" + m_LastView + ",isBackGround=" + MainController.getBackground());
    }
    // With no activity, or while MainController reports the app in the background, nothing is
    // built or shown; m_LastView is untouched, so a later show still sets the view.
    if ((a_Activity == null) || (MainController.getBackground())) {
      return;
    }
    if (m_View == null)
    {
      Logger.debug(TAG, "show IN,m_View == null");
      createView();
    }
    // createView may leave m_View null; that case only logs an error in debug builds.
    if (m_View != null)
    {
      // Showing the same view again changes nothing, which keeps repeated onActive calls from
      // replaying the slide-in.
      if (m_View != m_LastView)
      {
        m_LastView = m_View;
        // The welcome view gets no animation and no onTransferAnimEnd call.
        if (!(m_View instanceof WelcomeView))
        {
          Animation lAnimation = null;
          Logger.debug(TAG, "show, m_View=" + m_View + ", ViewStack.InFlag=" + ViewStack.InFlag);
          // TO_LEFT slides the new view in from the right and TO_RIGHT from the left, each calling
          // onTransferAnimEnd when the slide ends; ANIM_FLAG_NONE posts that call to the main
          // controller's handler; any other flag gets neither.
          switch (ViewStack.InFlag)
          {
          case ViewStack.ANIM_FLAG_TO_LEFT: 
            lAnimation = AnimationUtils.loadAnimation(m_Context, R.anim.slide_in_right);
            lAnimation.setAnimationListener(new SlideInRightAnimListener(this));
            m_View.setAnimation(lAnimation);
            break;
          case ViewStack.ANIM_FLAG_TO_RIGHT: 
            lAnimation = AnimationUtils.loadAnimation(m_Context, R.anim.slide_in_left);
            lAnimation.setAnimationListener(new SlideInLeftAnimListener(this));
            m_View.setAnimation(lAnimation);
            break;
          case ViewStack.ANIM_FLAG_NONE: 
            MainController.getHandler().post(new ViewShownRunnable(this));
            break;
          }
        }
        // The animation is set first so it plays when the view becomes content.
        a_Activity.setContentView(m_View);
      }
    }
    else if (Logger.DEBUG) {
      Logger.e(TAG, "show OUT, m_View is NULL!!! m_nIdentifier=" + m_nIdentifier);
    }
  }

  /**
   * Ends the transfer when the slide-in animation from the right has run.
   */
  private static class SlideInRightAnimListener implements Animation.AnimationListener
  {
    private final ViewController m_Controller;

    SlideInRightAnimListener(ViewController a_Controller)
    {
      m_Controller = a_Controller;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationEnd(Animation animation)
    {
      m_Controller.onTransferAnimEnd();
    }
  }

  /**
   * Ends the transfer when the slide-in animation from the left has run.
   */
  private static class SlideInLeftAnimListener implements Animation.AnimationListener
  {
    private final ViewController m_Controller;

    SlideInLeftAnimListener(ViewController a_Controller)
    {
      m_Controller = a_Controller;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationEnd(Animation animation)
    {
      m_Controller.onTransferAnimEnd();
    }
  }

  /**
   * Posted when a view is shown with no transfer (InFlag 0): the transfer counts as ended once the
   * content view is set.
   */
  private static class ViewShownRunnable implements Runnable
  {
    private final ViewController m_Controller;

    ViewShownRunnable(ViewController a_Controller)
    {
      m_Controller = a_Controller;
    }

    public void run()
    {
      m_Controller.onTransferAnimEnd();
    }
  }
}
