/*
 * Builds the recharge page and routes its clicks to ChargeViewController. The constructor runs
 * four steps in order: the contact-us background, the payment slots, fixed sizes and margins, then
 * the user's gold and the pay notice. Payment options are chosen from JJUtil checks and packed
 * into six fixed slots. Each shown slot carries its type code as an Integer tag, which onClick
 * hands to onClickCharge. A notice that splits on '#' into several parts is shown one part at a
 * time by NoteUpdater on MainController's handler, which shares arrNote, index and m_bAvaiable
 * with this view.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.ChargeViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

/**
 * @name ChargeView.java
 * @details 充值页面
 */
public class ChargeView extends MainFrameView {
  public static final int  CARD_TYPE_CMCC = 0; //中国移动
  public static final int  CARD_TYPE_CU   = 1; //中国联通
  public static final int  CARD_TYPE_CT   = 2; //中国电信

  private static final String TAG = ChargeView.class.getSimpleName();
  private ChargeViewController m_Controller = null;

  ChargeLayoutBtn[] arrChargeBtn = new ChargeLayoutBtn[6];

  //layout id
  private int[] arrLayout = { 
      R.id.charge_btn_layout_1, R.id.charge_btn_layout_2, R.id.charge_btn_layout_3, R.id.charge_btn_layout_4, R.id.charge_btn_layout_5,
      R.id.charge_btn_layout_6 };
  //图标id
  private int[] arrImageView = { 
      R.id.charge_btn_layout_iv_1, R.id.charge_btn_layout_iv_2, R.id.charge_btn_layout_iv_3, R.id.charge_btn_layout_iv_4,
      R.id.charge_btn_layout_iv_5, R.id.charge_btn_layout_iv_6 };
  //文字id
  private int[] arrTextView = { 
      R.id.charge_btn_layout_tv_1, R.id.charge_btn_layout_tv_2, R.id.charge_btn_layout_tv_3, R.id.charge_btn_layout_tv_4,
      R.id.charge_btn_layout_tv_5, R.id.charge_btn_layout_tv_6 };

  /**
   * True while the window is visible and starts true, so a rotation posted from the constructor
   * keeps rescheduling before the first visibility callback arrives.
   */
  boolean m_bAvaiable = true;
  
  /**
   * Position of the next notice part to show; NoteUpdater wraps it by the current part count
   * before use, and setPayNotice does not reset it.
   */
  int index = 0;
  /**
   * Notice parts for rotation; stays null until setPayNotice receives text that splits into two or
   * more parts.
   */
  String[] arrNote = null;
  /**
   * A single shared runnable, so calling removeCallbacks before each post drops any pending run
   * and keeps only one rotation chain on the handler.
   */
  private final NoteUpdater m_NoteUpdater = new NoteUpdater(this);
  
  /**
   * 构造函数
   * 
   * @param a_context context
   */
  public ChargeView(Context a_context, ChargeViewController a_Controller) {
    // initData runs last and may post the first notice rotation.
    super(a_context);
    Logger.debug(TAG, "ChargeView in");
    m_Controller = a_Controller;
    completeView();
    initLayoutBtn();
    setLayout();
    initData();
  }
  
  /**
   * 完善界面
   */
  private void completeView() {
    Logger.debug(TAG, "completeView in");
    // The contact-us button gets a selector that ImageCache builds from two drawables.
    setViewBg(R.id.charge_contact_us_btn, ImageCache.getInstance().getSelector(R.drawable.charge_contact_us_n, R.drawable.charge_contact_us_d));
  }
  
  private void initData() {
    // Gold is shown only when user info is available; the notice is passed on even when null, and
    // setPayNotice ignores null.
    UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
    if (userInfo != null) {
      setGoldNum(userInfo.getGold());
    }
    setPayNotice(JJServiceInterface.getInstance().askGetPayNotice());
  }
  
  /**
   * Chooses which payment options to offer and writes them into six slots starting from the first.
   * It then binds every slot layout to its icon, title, tag, click listener and touch backgrounds.
   */
  private void initLayoutBtn() {
    Logger.debug(TAG, "initLayoutBtn in" );
    // Each slot starts hidden because the ChargeLayoutBtn constructor sets it invisible; only the
    // slots filled below become visible.
    ChargeLayoutBtn[] arrChargeBtn = new ChargeLayoutBtn[6];
    for (int i = 0; i < arrChargeBtn.length; i++) {
      arrChargeBtn[i] = new ChargeLayoutBtn(this);
      
    }
    
    // Index of the next free slot, incremented by each added option, so shown options are packed
    // from slot 0 with no gaps. The non-Egame branch can add at most six options and the Egame
    // branch at most two, so the index never passes the array length.
    int nOrder = 0;
    
    //同乐支付平台
    boolean isEgame = JJUtil.isEgame();
    Logger.debug(TAG, "initLayoutBtn in,isEgame="+isEgame );
    // The Egame path offers at most two options: the SMS option, which needs a CT SIM, and the
    // card option.
    if (isEgame) {
      
      if (JJUtil.isAllowEgameSMS() && JJUtil.isCTSim()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_sms);
        arrChargeBtn[nOrder].setTitle("短信充值");
        arrChargeBtn[nOrder].setType(256);
        ++nOrder;
      }
      
      if (JJUtil.isAllowEgameNormal()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_other);
        arrChargeBtn[nOrder].setTitle("充值卡充值");
        arrChargeBtn[nOrder].setType(512);
        ++nOrder;
      }
      
    } else {
      // Any one of the three SIM checks is enough.
      boolean isHasSim = JJUtil.isCTSim() || JJUtil.isG10086Sim() || JJUtil.isWovacSim();
      
      // Any one of the five SMS permissions passes this check, but the code chosen below still
      // depends on which SIM is present.
      boolean isSMSAllowed = JJUtil.isAllowEgameSMS() || JJUtil.isAllowG10086SMS() || JJUtil.isAllowUmPaySMS() || JJUtil.isAllowTeleComSMS() 
          || JJUtil.isAllowWoVACSMS();
      
      if (isHasSim && isSMSAllowed) {
        // Zero means no SMS slot. The CT SIM is tested first, then G10086, then Wovac. For
        // example, a CT SIM with only UmPay SMS allowed passes the outer check yet leaves smsType
        // at 0, while a G10086 SIM with UmPay allowed gets 1024.
        int smsType = 0;
        if (JJUtil.isCTSim()) {
          if (JJUtil.isAllowTeleComSMS()) {
            smsType = 4096;
          }
        } else {
          if (JJUtil.isG10086Sim()) {
            if (JJUtil.isAllowUmPaySMS()) {
              smsType = 1024;
            } else  {
              // 移动短信充值不显示按钮
              if (JJUtil.isAllowG10086SMS()) {
                smsType = 0;
              }
            }
          } else if (JJUtil.isWovacSim()) {
            if (JJUtil.isAllowWoVACSMS()) {
              smsType = 32;
            }
          }
        }
        
        if (smsType != 0) {
          arrChargeBtn[nOrder].setVisible(true);
          arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_sms);
          arrChargeBtn[nOrder].setTitle("短信充值");  
          arrChargeBtn[nOrder].setType(smsType);
          ++nOrder;
        }

      }

      // The remaining options are added in a fixed order, so each one's slot position shifts with
      // however many earlier options were skipped.
      if (JJUtil.isAllowAlipay()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_alipay);
        arrChargeBtn[nOrder].setTitle("支付宝");  
        arrChargeBtn[nOrder].setType(4);
        ++nOrder;
      }
      
      if (JJUtil.isAllowUmPayEBank()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_unionpay);
        arrChargeBtn[nOrder].setTitle("银行卡充值");  
        arrChargeBtn[nOrder].setType(2048);
        ++nOrder;
      }
      
      if (JJUtil.isAllowSZFCMCCCharge()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_szf);
        arrChargeBtn[nOrder].setTitle("神州行充值卡");
        arrChargeBtn[nOrder].setType(64);
        ++nOrder;
      }
      
      if (JJUtil.isAllowSZFUnicomCharge()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_unicom);
        arrChargeBtn[nOrder].setTitle("联通充值卡");  
        arrChargeBtn[nOrder].setType(128);
        ++nOrder;
      }
      
      if (JJUtil.isAllowOther()) {
        arrChargeBtn[nOrder].setVisible(true);
        arrChargeBtn[nOrder].setIconResId(R.drawable.charge_type_iv_other);
        arrChargeBtn[nOrder].setTitle("其他充值");  
        arrChargeBtn[nOrder].setType(8192);
        ++nOrder;
      }
      
    }
    
    // Walks all six slots: filled ones become VISIBLE and the others INVISIBLE, which keeps their
    // space so the button grid does not reflow.
    for (int i = 0, nLength = arrChargeBtn.length; i < nLength; ++i) {
      RelativeLayout layoutTemp = (RelativeLayout) findViewById(arrLayout[i]);
      ChargeLayoutBtn btnTemp = arrChargeBtn[i];
      Logger.debug(TAG, "initLayoutBtn in,i="+i+",visible="+arrChargeBtn[i].isVisible() );
      layoutTemp.setVisibility(btnTemp.isVisible() ? View.VISIBLE : View.INVISIBLE);
      Logger.debug(TAG, "initLayoutBtn in,layout="+layoutTemp );
      
      if (arrChargeBtn[i].isVisible()) {
        // The type code is stored as an Integer tag, and onClick reads it back and passes it to
        // onClickCharge; hidden slots get no tag here.
        layoutTemp.setTag(Integer.valueOf(btnTemp.getType()));
        
        // Icon and title views are matched to the slot by the same index in the parallel id
        // arrays.
        setViewBg(arrImageView[i], btnTemp.getIconResId());
        TextView btnTitle = (TextView) findViewById(arrTextView[i]);
        if (btnTitle != null) {
          btnTitle.setText(btnTemp.getTitle());
        }
        
      } 
    }

    RelativeLayout viewTemp = null;
    // Every slot layout gets the click listener and touch backgrounds, hidden ones included;
    // layouts that are not found are skipped.
    for (int i = 0, nLength = arrLayout.length; i < nLength; ++i) {
      viewTemp = (RelativeLayout) findViewById(arrLayout[i]);
      if (null != viewTemp) {
        
        //设置监听
        viewTemp.setOnClickListener(this);

        //设置背景选取器
        int nBg = R.drawable.common_btn_bg_blue_d;
        int nBgDown = R.drawable.common_btn_bg_blue_n;
        // Slots 1 and 6 use blue, 2 and 3 yellow, and 4 and 5 green; an unmatched id keeps the
        // blue pair set above.
        switch (arrLayout[i]) {
          case R.id.charge_btn_layout_1:
          case R.id.charge_btn_layout_6:
            nBg = R.drawable.common_btn_bg_blue_d;
            nBgDown = R.drawable.common_btn_bg_blue_n;
            break;
          case R.id.charge_btn_layout_2:
          case R.id.charge_btn_layout_3:
            nBg = R.drawable.common_btn_bg_yellow_d;
            nBgDown = R.drawable.common_btn_bg_yellow_n;
            break;
          case R.id.charge_btn_layout_4:
          case R.id.charge_btn_layout_5:
            nBg = R.drawable.common_btn_bg_green_d;
            nBgDown = R.drawable.common_btn_bg_green_n;
            break;
          default:
            break;
        }
        setOnTouchView(arrLayout[i], nBg, nBgDown);
      }
    }
  }
    
  /** 
   * 设置界面布局模块
   */
  private void setLayout() {
    // Sizes and margins here are fixed constants, and the per-slot margins must stay before the
    // slot loop further down.
    setLayoutTopMargin(R.id.charge_main_layout, 80);

    //设置title的边界
    setLayoutLeftMargin(R.id.charge_self_gold_title, 20);
    
    setLayoutLeftMargin(R.id.charge_note, 20);

    setLayoutTopMargin(R.id.charge_main_button_layout, 15);

    //设置按钮布局的边界
    setLayoutLeftMargin(R.id.charge_btn_layout_2, 30);
    setLayoutTopMargin(R.id.charge_btn_layout_3, 10);
    

    
    setLayoutLeftMargin(R.id.charge_btn_layout_4, 30);
    setLayoutTopMargin(R.id.charge_btn_layout_4, 10);
    setLayoutTopMargin(R.id.charge_btn_layout_5, 10);
    
    setLayoutLeftMargin(R.id.charge_btn_layout_6, 30);
    setLayoutTopMargin(R.id.charge_btn_layout_6, 10);
   
    setLayoutWidth(R.id.charge_top_info_layout,740);
    setLayoutHeight(R.id.charge_top_info_layout,50);
    
    setLayoutWidth(R.id.charge_contact_us_btn,100);
    setLayoutHeight(R.id.charge_contact_us_btn,70);
    
    //设置按钮的布局
    for (int nLayoutId : arrLayout) {
      // This loop runs after the per-slot margins above, so slots 2, 4 and 6 get the left margin
      // 20 after their 30; each slot is 310 by 102.
      setLayoutWidth(nLayoutId, 310);
      setLayoutHeight(nLayoutId, 102);
      setLayoutLeftMargin(nLayoutId, 20);
    }
   
    //设置图标的布局
    for (int nImageViewId : arrImageView) {
      // Every icon gets a 70 by 70 square with a left margin of 20.
      setLayoutWidth(nImageViewId, 70); 
      setLayoutHeight(nImageViewId, 70);
      setLayoutLeftMargin(nImageViewId, 20);
    }
    
    
    
  }
  
  /**
   * Used by setPayNotice for single notices and by NoteUpdater for rotating parts; does nothing if
   * the note view is absent.
   */
  final void setNote(String note) {
    TextView textViewNote = (TextView) findViewById(R.id.charge_note);
    if (textViewNote != null) {
      textViewNote.setText(note);
    }
  }
  
  /**
   * 获得界面的ID
   */
  @Override
  protected int getLayoutId() {
    return R.layout.charge;
  }
  
  @Override
  protected int getTitleId() {
    return R.drawable.charge_title_charge;
  }
  
  /**
   * The contact-us id is checked first. Any other view with a tag is treated as a payment slot,
   * and its Integer tag is sent to onClickCharge; views without a tag get only the superclass
   * handling.
   */
  @Override
  public void onClick(View a_View) {
    super.onClick(a_View);
    if (a_View.getId() == R.id.charge_contact_us_btn) {//在线客服
      m_Controller.onClickContactUs();
    } else if ((a_View != null) && (a_View.getTag() != null)) {
      int nType = ((Integer) a_View.getTag()).intValue();
      m_Controller.onClickCharge(nType);
    }
  }
  
  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Only a change from hidden to visible restarts the rotation; staying visible does not post
    // again.
    boolean bWasAvaiable = m_bAvaiable;
    // Setting this to false ends the chain, because the next NoteUpdater run shows its part but
    // does not repost.
    m_bAvaiable = (visibility == View.VISIBLE);
    // The notice rotation stops while hidden, so it is started again when shown.
    if (m_bAvaiable && !bWasAvaiable && arrNote != null) {
      MainController.getHandler().removeCallbacks(m_NoteUpdater);
      MainController.getHandler().post(m_NoteUpdater);
    }
  }

  /**
   * 设置金币数量
   * 
   * @param a_nNum int
   */
  public void setGoldNum(int a_nNum) {
    // Shows the count as plain decimal text, so 1500 is shown as 1500.
    TextView textViewTemp = (TextView) findViewById(R.id.charge_self_gold);
    if (textViewTemp != null) {
      textViewTemp.setText(String.valueOf(a_nNum));
    }
  }

  /**
   * 设置充值公告
   * 
   * @param a_strNote 以"#"分隔的公告内容
   */
  public void setPayNotice(String a_strNote) {
    Logger.debug(TAG, "setPayNotice in,a_note="+a_strNote );
    if (a_strNote != null) {
      // split treats "#" as a regex that matches the literal character and drops trailing empty
      // parts. So "A#B#C" gives three parts and starts a rotation, while "#" gives zero parts and
      // changes nothing.
      String[] arrNote = a_strNote.split("#");
      // A single part is shown directly without touching arrNote.
      if (arrNote.length == 1) {
        setNote(a_strNote);
      } else if (arrNote.length > 1) {
        this.arrNote = arrNote; 
        // Cancels any pending run before posting, so only one rotation chain runs and the first
        // part appears on the next handler turn rather than after five seconds.
        MainController.getHandler().removeCallbacks(m_NoteUpdater);
        MainController.getHandler().post(m_NoteUpdater);
      }
    }
  }
  
  @Override
  protected void setupListen() {
    // The contact-us button gets this view as its click listener after the superclass setup.
    super.setupListen();
    ImageButton contactUsBtn = (ImageButton)findViewById(R.id.charge_contact_us_btn);
    if (contactUsBtn != null) {
      contactUsBtn.setOnClickListener(this);
    }
  }

  
  
  

    /**
     * Shows the parts of the pay notice in turn, one every five seconds, while the page is shown.
     */
    private static class NoteUpdater implements Runnable {
        /**
         * A static class holding its owner explicitly; it reads and writes arrNote, index and
         * m_bAvaiable on the owner.
         */
        private final ChargeView m_Owner;

        NoteUpdater(ChargeView owner) {
            m_Owner = owner;
        }

        public void run() {
            // Nothing to show when no parts are set.
            if (m_Owner.arrNote == null || m_Owner.arrNote.length == 0) {
                return;
            }
            // Wrapping before reading keeps index in range even after arrNote is replaced by a
            // shorter array. With three parts, runs show parts 0, 1 and 2, index reaches 3, and
            // the next run wraps it back to 0.
            m_Owner.index %= m_Owner.arrNote.length;
            m_Owner.setNote(m_Owner.arrNote[m_Owner.index]);
            m_Owner.index++;
            // Reposts itself every 5000 ms only while the window is visible; once hidden, the
            // chain stops until onWindowVisibilityChanged posts it again.
            if (m_Owner.m_bAvaiable) {
                MainController.getHandler().postDelayed(this, 5000);
            }
        }
    }
}
