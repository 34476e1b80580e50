/*
 * Runs a lottery wheel dialog. The start button sends a compose request through JJServiceInterface
 * and disables itself; the answer comes back through handleEvent, and on success onLotterySuc
 * stores the result ID in retId and spins the turnplate so it stops inside that ID's angle range.
 * When the spin ends, onAnimEnd finds the award with that number, shows its name, description and
 * picture, hides the start button and shows the share button. updateLeaveCount recomputes the
 * draws left and is the only place that re-enables the start button.
 */
package cn.jj.mobile.common.lobby.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.model.LotteryAwardItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.GrowChangedEvent;
import cn.jj.service.events.lobby.WareComposeEcaAckResultEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 抽奖页面
 */
public class LotteryView extends JJView{
	private static final String TAG = "LotteryView";
	
	/**
	 * Maps a result ID to its award picture; IMAGEID_BY_AWARDID, ANGLE_START and ANGLE_END hold
	 * the same seven keys.
	 */
	private static Map IMAGEID_BY_AWARDID = new HashMap();
	static {
		IMAGEID_BY_AWARDID.put(1115, R.drawable.lottery_982_1115);
		IMAGEID_BY_AWARDID.put(1116, R.drawable.lottery_982_1116);
		IMAGEID_BY_AWARDID.put(1117, R.drawable.lottery_982_1117);
		IMAGEID_BY_AWARDID.put(1118, R.drawable.lottery_982_1118);
		IMAGEID_BY_AWARDID.put(1119, R.drawable.lottery_982_1119);
		IMAGEID_BY_AWARDID.put(1120, R.drawable.lottery_982_1120);
		IMAGEID_BY_AWARDID.put(1121, R.drawable.lottery_982_1121);
	}
	
	/**
	 * Degrees on the turnplate where each result's segment starts and ends; an end above 360, as
	 * 367 for 1120, runs past a full turn, so that segment covers 320 degrees round through 7.
	 */
	private static Map ANGLE_START = new HashMap();
	private static Map ANGLE_END = new HashMap();
	
	static {
		ANGLE_START.put(1115, 275);
		ANGLE_START.put(1116, 229);
		ANGLE_START.put(1117, 13);
		ANGLE_START.put(1118, 111);
		ANGLE_START.put(1119, 63);
		ANGLE_START.put(1120, 320);
		ANGLE_START.put(1121, 159);
		
		ANGLE_END.put(1115, 314);
		ANGLE_END.put(1116, 269);
		ANGLE_END.put(1117, 57);
		ANGLE_END.put(1118, 153);
		ANGLE_END.put(1119, 105);
		ANGLE_END.put(1120, 367);
		ANGLE_END.put(1121, 223);
	}
	
	private CloseLottery closeListener;
	/**
	 * Written by onLotterySuc and read by onAnimEnd to pick which award to display once the spin
	 * stops.
	 */
	private int retId = 0;
	
	public interface CloseLottery {
		public void onClose();
	}

	/**
	 * The lobby's listener: its close is the view's close.
	 */
	public interface onClickLotteryViewListener {
		public void onClickClose();
		public void onClickGetReward();
	}

	/**
	 * Adapts the lobby listener to CloseLottery; only onClickClose is called through this adapter.
	 */
	public LotteryView(Context context, final onClickLotteryViewListener listener){
		this(context, new CloseLottery() {
			public void onClose() {
				listener.onClickClose();
			}
		});
	}
	
	public LotteryView(Context context, CloseLottery closeListener){
		super(context);
		this.closeListener = closeListener;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.lottery, this);
		
		// Backgrounds are set before initView reads the draw count, and listeners are attached
		// before setLayout resizes the wheel for narrow screens.
		completeView();
		initView();
		setupListener();
		setLayout();
	}
	
	private void close(){
		closeListener.onClose();
	}
	
	private void completeView(){
		setBackgroundDrawable(ImageCache.getInstance().getJJDrawable(R.drawable.lottery_bg));
		setViewBg(R.id.lottery_turnplate, R.drawable.lottery_turnplate);
		setViewBg(R.id.lottery_pointer, R.drawable.lottery_pointer);
		setViewBg(R.id.lottery_item, R.drawable.lottery_item_bg);
		StateListDrawable listDrawable = ImageCache.getInstance().getSelector(R.drawable.lottery_btn_share_n, R.drawable.lottery_btn_share_d);
		setViewBg(R.id.lottery_share_btn, listDrawable);
		listDrawable = ImageCache.getInstance().getSelector(R.drawable.lottery_btn_start_n, R.drawable.lottery_btn_start_d, R.drawable.lottery_btn_start_disable);
		setViewBg(R.id.lottery_start_btn, listDrawable);
		listDrawable = ImageCache.getInstance().getSelector(R.drawable.lottery_close_btn_n, R.drawable.lottery_close_btn_d);
		setViewBg(R.id.lottery_close_btn, listDrawable);
	}
	
	private int getImageIdByAwardId(int awardId){
		// The cast unboxes the map value, so an ID missing from the map throws instead of
		// returning a default.
		return (Integer) IMAGEID_BY_AWARDID.get(awardId);
	}
	
	private void initView(){
		updateLeaveCount();
	}
	
	final void onAnimEnd(){
		Logger.log(TAG, "onAnimEnd IN, retId="+retId);
		LotteryItem item = JJServiceInterface.getInstance().askGetPopupLottery();
		if(item != null){
			Iterator iterator = item.getAwards().iterator();
			while(iterator.hasNext()){
				LotteryAwardItem award = (LotteryAwardItem)iterator.next();
				Logger.log(TAG, "onAnimEnd IN, award.no="+award.no);
				// Only the first award whose number matches retId updates the panel; the loop
				// stops there.
				if(award.no == retId){
					// update text
					TextView promptView = (TextView)findViewById(R.id.lottery_item_prompt);
					if(promptView != null){
						promptView.setText("恭喜您获得" + award.name);
						promptView.setVisibility(View.VISIBLE);
					}
					
					TextView descView = (TextView)findViewById(R.id.lottery_item_desc);
					if(descView != null){
						ScrollView scrollView = (ScrollView)findViewById(R.id.lottery_item_desc_scroll);
						if(scrollView != null){
							scrollView.setVisibility(View.VISIBLE);
							descView.setText("说明:" + award.des);
							descView.setVisibility(View.VISIBLE);
						}
					}
					
					TextView lotteryPrompt = (TextView)findViewById(R.id.lottery_prompt);
					if(lotteryPrompt != null){
						lotteryPrompt.setVisibility(View.GONE);
					}
					
					
					ImageView imageView = (ImageView)findViewById(R.id.lottery_item);
					if(imageView != null){
						imageView.setVisibility(View.VISIBLE);
						setViewBg(R.id.lottery_item, getImageIdByAwardId(award.no));
					}
					
					Button startBtn = (Button)findViewById(R.id.lottery_start_btn);
					if(startBtn != null){
						startBtn.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
		
		// Runs whether or not an award matched, so the count and share button are refreshed after
		// every finished spin.
		updateLeaveCount();
		Button shareBtn = (Button)findViewById(R.id.lottery_share_btn);
		if(shareBtn != null){
			shareBtn.setVisibility(View.VISIBLE);
		}
	}
	
	private void onLotterySuc(int retId){
		this.retId = retId;
		ImageView imageView = (ImageView)findViewById(R.id.lottery_turnplate);
		if(imageView == null){
			return;
		}
		
	    Logger.log(TAG, "onLotterySuc IN, no="+retId);
	    try{
	    	// For an unknown retId, get returns null and the unboxing throws. That is caught
	    	// below, so no spin runs and onAnimEnd never fires; the draws left are read again.
	    	int start = (Integer)ANGLE_START.get(retId);
	    	int end = (Integer)ANGLE_END.get(retId);
	    	// Picks an offset inside the segment: for 1115, end - start is 39, so random falls in
	    	// 0 to 38.
	    	int random = (int)(Math.random()*(end - start));
	    	Logger.log(TAG, "onLotterySuc IN, no="+retId+", start="+start+", end="+end+", random="+random);
	        // Spins from 0 to start plus ten full turns plus the offset, pivoting on the centre;
	        // for 1115 with offset 20 that is 3895 degrees, resting at 295, inside 275 to 314.
	        RotateAnimation rotateAnimation = new RotateAnimation(0, start + 360*10 + random, Animation.RELATIVE_TO_SELF
	                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	        rotateAnimation.setFillEnabled(true);
	        // Fill-after keeps the wheel at its final angle; the next spin again starts from 0
	        // degrees.
	        rotateAnimation.setFillAfter(true);
	        rotateAnimation.setDuration((long) 5000);
	        rotateAnimation.setAnimationListener(new LotteryAnimationListener(this));
	        imageView.startAnimation(rotateAnimation);
	    }catch(Exception e){
	    	e.printStackTrace();
	    	updateLeaveCount();
	    }
	}
	
	private void setLayout(){
		int width = JJDimen.m_nScreenWidth;
		// Screens wider than 320 px keep the layout's own size; only narrower ones get the scaled
		// 460 by 237 size.
		if(width > 320){ // for > 320
			return;
		}
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.lottery_turnplate_main_layout);
		if(layout == null){
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
		if(params == null){
			return;
		}
		params.width = JJDimen.getRatePx(460);
		params.height = JJDimen.getRatePx(237);
		layout.setLayoutParams(params);
	}
	
	private void setStartBtnEnable(boolean enable){
		Button startBtn = (Button)findViewById(R.id.lottery_start_btn);
		if(startBtn != null){
			startBtn.setEnabled(enable);
		}
	}
	
	private void setupListener(){
		Button btn = (Button)findViewById(R.id.lottery_start_btn);
		if(btn != null){
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.lottery_share_btn);
		if(btn != null){
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.lottery_close_btn);
		if(btn != null){
			btn.setOnClickListener(this);
		}
		
		// Reads the draws left again half a second later, on the main handler.
		MainController.getHandler().postDelayed(new DelayedSetupTask(this), 500);
	}
	
	private void share(){
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		if(userInfo == null){
			return;
		}
		Bitmap bitmap = ImageCache.getInstance().decode(R.drawable.lottery_share_icon);
		String app = getResources().getString(R.string.app_name);
		String content = "当时我就震惊了！" + userInfo.getNickname() 
				+ "初来乍到，就在"+app+"抽奖得到了宝物，HOLD 不住啊！"
				+app+"下载地址："+JJUtil.getDownloadUrl()+"   @示例游戏";
		JJUtil.share((Activity)getContext(), content, JJUtil.getDiplomaImage(getContext(), bitmap, "lottery_share.jpg"));
		// The bitmap is recycled once JJUtil.share has returned.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	
	private void startLottery(){
		LotteryItem item = JJServiceInterface.getInstance().askGetPopupLottery();
		Logger.log(TAG, "startLottery, item="+item);
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// The request is sent only when both the lottery and the user are known, and the button
		// stays disabled until updateLeaveCount runs again.
		if(item != null && userInfo != null){
			JJServiceInterface.getInstance().askECAComposeReq(userInfo.getUserID(), item.getId(), 1);
			
			// set button disabled
			setStartBtnEnable(false);
		}
	}
	
	private void updateLeaveCount(){
		LotteryItem item = JJServiceInterface.getInstance().askGetPopupLottery();
		if(item == null){
			return;
		}
		int count = JJServiceInterface.getInstance().askGetUserGrowCount(7101);
		Logger.log(TAG, "updateLeaveCount, count="+count);
		// With a maximum of 3 and a grow count of 1, the panel shows 2 and the button is enabled;
		// at 0 it is disabled.
		int leaveCount = item.getMaxCount() - count;
		TextView lastTime = (TextView)findViewById(R.id.lottery_last_time);
		if(lastTime != null){
			String text = "今日可抽奖次数：" + leaveCount;
			lastTime.setText(text);
		}
		setStartBtnEnable(leaveCount != 0);
	}
	
	public void handleEvent(IJJEvent e) {
		Logger.log(TAG, "handleEvent IN, e=" + e);
		if (e instanceof WareComposeEcaAckResultEvent ) {
			WareComposeEcaAckResultEvent recv = (WareComposeEcaAckResultEvent) e;	
			// A return value of 0 starts the spin for the result ID; any other value is shown to
			// the user as a failure prompt with its code.
			if (recv.getECAretvalue() == 0) {
				onLotterySuc(recv.getECAresultid());
			}else{
				String err = "抽奖失败: " + recv.getECAretvalue();
				JJUtil.prompt(getContext(), err);
			}
		}else if (e instanceof GrowChangedEvent) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the button ID picks start, share or close.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lottery_start_btn:
			startLottery();
			break;
		case R.id.lottery_share_btn:
			share();
			break;
		case R.id.lottery_close_btn:
			close();
			break;
		}
	}

	/**
	 * Shows the award once the turnplate stops.
	 */
	private static class LotteryAnimationListener implements Animation.AnimationListener {
		private final LotteryView m_View;

		LotteryAnimationListener(LotteryView view) {
			m_View = view;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			m_View.onAnimEnd();
		}
	}

	/**
	 * Reads the draws left again once the dialog is up (the service may have sent the grow count
	 * meanwhile).
	 */
	private static class DelayedSetupTask implements Runnable {
		private final LotteryView m_View;

		DelayedSetupTask(LotteryView view) {
			m_View = view;
		}

		public void run() {
			m_View.updateLeaveCount();
		}
	}
}
