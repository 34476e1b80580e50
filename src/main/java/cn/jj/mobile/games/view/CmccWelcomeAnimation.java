/*
 * Plays a timed welcome sequence of bitmap frames, with optional background sound, and then
 * notifies a listener. Each onDraw while visible paints the frame for m_nStep, advances the step
 * when more than DELAY_TIME ms have passed since the last advance, and calls invalidate to get the
 * next draw. Once the step passes STEP_MAX, it stops the sound and calls onAnimationEnd. Sound
 * starts on the first visible draw or in onAnimationStart when the background-sound setting is on,
 * and is released on detach or when the window is hidden.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

public class CmccWelcomeAnimation extends View {
  /**
   * Receives onAnimationEnd once the step count runs past STEP_MAX; may be null.
   */
  public CmccWelcomeAnimationListener mListener = null;
  
  private final String TAG             = "CMWelcomeAnimation";
  
  private boolean m_bInit          = false;   // 是否已经初始化
  
  /**
   * Origin for every position computed in drawAnim.
   */
  private int       mTop             = getTop();
  private int     mLeft            = getLeft();
  
  private int       mBgWidth         = 0;       // 动画区域背景宽度
  private int     mBgHeight        = 0;       // 动画区域背景高度
  private int       mLogoWidth       = 0;       // LOGO宽度
  private int     mLogoHeight      = 0;       // LOGO高度
  private int       mAnimItemWidth   = 0;       // 动画图标宽度
  private int     mAnimItemHeight  = 0;       // 动画图标高度
  private int       mWordWidth       = 0;       // 动画字眼宽度
  private int     mWordHeight      = 0;       // 动画字眼高度
  
  private Rect      mBgRect          = null;    // 动画区域背景 

  private Bitmap    mMidBitmap       = null;    // 中间图
  private Bitmap    mLeftBitmap      = null;    // 左边图
  private Bitmap    mRightmap        = null;    // 右边图
  private Bitmap    mJJLogo          = null;
  private Bitmap    mGameLogo        = null;    // 游戏LOGO
  private Bitmap    mCMCCLogo        = null;
  
  /**
   * Current frame; it is drawn while at most STEP_MAX and advanced by onDraw.
   */
  private int             m_nStep          = 0;
  /**
   * Starts at 0, so the first visible draw advances the step at once.
   */
  private long            m_nLastTime      = 0;
  private Paint           m_Paint          = null;
  
  private static final int STEP_0             = 0;
  private static final int STEP_1             = 1;
  private static final int STEP_2             = 2;
  private static final int STEP_3             = 3;
  private static final int STEP_4             = 4;
  private static final int STEP_5             = 5;
  private static final int STEP_6             = 6;
  private static final int STEP_7             = 7;
  private static final int STEP_8             = 8;
  private static final int STEP_9             = 9;
  /**
   * Frames 0 through 24 are drawn. The first advance is immediate and each of the next 24 needs
   * more than 100 ms, so the sequence runs at least about 2.4 seconds before onAnimationEnd, and
   * longer if frames arrive slowly.
   */
  private static final int STEP_MAX           = 24;
  private final int DELAY_TIME         = 100;
  
  private MediaPlayer mMediaPlayer = null;
  /**
   * Set after the first visible draw so that onDraw does not restart the sound on every frame; it
   * stays true after the sound is stopped.
   */
  private boolean isPlayed = false;
  private Context   mContext = null;
  
  /**
   * 构造
   * @param a_Context
   * @param a_AttSet
   */
  public CmccWelcomeAnimation(Context a_Context, AttributeSet a_AttSet) {
    super(a_Context, a_AttSet);
    mContext = a_Context;
    init();
    // Anti-aliasing and bitmap filtering smooth the drawn bitmaps.
    m_Paint = new Paint();
    m_Paint.setAntiAlias(true);
    m_Paint.setFilterBitmap(true);
  }
  
  

  /**
   * 创建新图标(所需的大小)
   * @param a_Bitmap
   * @return
   */
  public Bitmap createNeedBitmap(Bitmap a_Bitmap) {
    Bitmap bitmap = null;
    if (a_Bitmap != null) {
      // Both target dimensions use mAnimItemHeight, giving a square: with mAnimItemHeight 80, a
      // 120 by 100 bitmap becomes 80 by 80. Null input returns null.
      bitmap = Bitmap.createScaledBitmap(a_Bitmap, mAnimItemHeight, mAnimItemHeight, true);
    }

    return bitmap;
  }

  private void init() {
  }
  
 
  
  public void drawAnim(int which, Canvas canvas) {
    // leftX and leftY place an item centred in the background area, centerX is one item width to
    // its left, and rightX is one item width to its right. With mLeft 0, mBgWidth 300 and
    // mAnimItemWidth 60, leftX is 120, centerX 60 and rightX 180.
    int leftX = mLeft + (mBgWidth / 2) - mAnimItemWidth / 2;
    int leftY = mTop + (mBgHeight / 2) - mAnimItemHeight / 2;
    int centerX = leftX - mAnimItemWidth;
    int rightX = leftX + mAnimItemWidth;
    switch (which) {
      // Step 2 draws nothing, while steps 0, 1 and 10 through STEP_MAX fall to the default branch
      // and draw the final composition.
      case STEP_2:
        break;
      // Step 3 shows one item in the middle slot, and steps 4 to 6 show all three items.
      case STEP_3:
        canvas.drawBitmap(mLeftBitmap, leftX, leftY, m_Paint);
        break;
      case STEP_4:
        canvas.drawBitmap(mMidBitmap, leftX, leftY, m_Paint);
        canvas.drawBitmap(mLeftBitmap, centerX, leftY, m_Paint);
        canvas.drawBitmap(mRightmap, rightX, leftY, m_Paint);
        break;
      case STEP_5:
        canvas.drawBitmap(mMidBitmap, leftX, leftY, m_Paint);
        canvas.drawBitmap(mLeftBitmap, centerX, leftY, m_Paint);
        canvas.drawBitmap(mRightmap, rightX, leftY, m_Paint);
        break;
      case STEP_6:
        canvas.drawBitmap(mMidBitmap, leftX, leftY, m_Paint);
        canvas.drawBitmap(mLeftBitmap, centerX, leftY, m_Paint);
        canvas.drawBitmap(mRightmap, rightX, leftY, m_Paint);
        break;
      // From step 7 the logos replace the items one slot at a time: the middle slot first, then
      // the left slot at step 8, then the right slot at step 9.
      case STEP_7:
        canvas.drawBitmap(mCMCCLogo, leftX, leftY, m_Paint);
        canvas.drawBitmap(mLeftBitmap, centerX, leftY, m_Paint);
        canvas.drawBitmap(mRightmap, rightX, leftY, m_Paint);
        break;
      case STEP_8:
        canvas.drawBitmap(mCMCCLogo, leftX, leftY, m_Paint);
        canvas.drawBitmap(mJJLogo, centerX, leftY, m_Paint);
        canvas.drawBitmap(mRightmap, rightX, leftY, m_Paint);
        break;
      case STEP_9:
        canvas.drawBitmap(mCMCCLogo, leftX, leftY, m_Paint);
        canvas.drawBitmap(mJJLogo, centerX, leftY, m_Paint);
        // The game logo is centred in the right slot using its own size; with rightX 180, item
        // width 60 and logo width 40, it starts at x 190.
        int logoleftX2 = rightX + mAnimItemWidth / 2 - mLogoWidth / 2;
        int logoleftY2 = leftY + mAnimItemHeight / 2 - mLogoHeight / 2;
        canvas.drawBitmap(mGameLogo, logoleftX2, logoleftY2, m_Paint);
        break;
      default:
        canvas.drawBitmap(mCMCCLogo, leftX, leftY, m_Paint);
        canvas.drawBitmap(mJJLogo, centerX, leftY, m_Paint);
        
        int logoleftX3 = rightX + mAnimItemWidth / 2 - mLogoWidth / 2;
        int logoleftY3 = leftY + mAnimItemHeight / 2 - mLogoHeight / 2;
        canvas.drawBitmap(mGameLogo, logoleftX3, logoleftY3, m_Paint);
        
        break;
    }
  }
  
  /**
   * Starts the sound as well; startCMCCSound reuses an existing player rather than creating a
   * second one.
   */
  @Override
  protected void onAnimationStart() {
    startCMCCSound();
    super.onAnimationStart();
  }



  @Override
  protected void onDetachedFromWindow() {
    // Releases the player when the view leaves the window.
    stopCMCCSound();
    super.onDetachedFromWindow();
  }



  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn and the step does not advance while the view is not VISIBLE.
    if (getVisibility() == View.VISIBLE) {
      
      if (!isPlayed){
        startCMCCSound();
        isPlayed = true;
      }
      
      if (m_nStep <= STEP_MAX) {
        drawAnim(m_nStep, canvas);
        long nTime = System.currentTimeMillis();
        if ((nTime - m_nLastTime) > DELAY_TIME) {
          m_nLastTime = nTime;
          ++m_nStep;
        }
        // Requests the next onDraw, so the sequence is driven by redraws rather than by a timer.
        invalidate();
      } else {
        // No invalidate here, so this view stops requesting frames once the sequence is over.
        stopCMCCSound();
        if (mListener != null) {
          mListener.onAnimationEnd();
        }
      }
    }
  }
  
  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    Logger.debug(TAG, "onWindowVisibilityChanged in,visibility="+visibility);
    // Hiding the window releases the player.
    if (visibility != View.VISIBLE) {
      stopCMCCSound();
    }
    
    super.onWindowVisibilityChanged(visibility);
  }



  /**
   * 设置监听对象
   * @param a_Listener
   */
  public void setAnimationListener(CmccWelcomeAnimationListener a_Listener) {
    mListener = a_Listener;
  }
  
  public void startCMCCSound() {
    Logger.debug(TAG, "startCMCCSound in");
    
    // 播放背景音乐
    boolean isSoundOn =  MainController.getInstance().getConfigManage().getBgSound();
    Logger.debug(TAG, "startCMCCSound in,isSoundOn="+isSoundOn);
    if (isSoundOn) {
      // stopCMCCSound sets a released player to null, so the next start creates a fresh one.
      if (mMediaPlayer == null) {
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.cmcc_welcome_bg_sound);
      }
      mMediaPlayer.start();
    }
  }
  
  public void stopCMCCSound() {
    Logger.debug(TAG, "stopCMCCSound in");
    if (mMediaPlayer != null) {
      // Nulling after release keeps a later start from reusing the released instance.
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }
}
