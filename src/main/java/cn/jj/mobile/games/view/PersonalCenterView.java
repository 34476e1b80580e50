/*
 * Personal center screen built on MainFrameView: it shows nickname, level, title, experience,
 * gold, leaf cards, master scores, match score and rank, win statistics, user id and head image,
 * and forwards taps to PersonalCenterViewController. The constructor styles the views, adapts
 * sizes to large system fonts, starts HeadImgData's image fetcher and then fills each field from
 * JJServiceInterface's user info and grows map. Refresh methods re-read the user info to update
 * one area at a time. Attaching restarts the fetcher and reloads the head; detaching clears it.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.text.NumberFormat;
import java.util.Map;

/**
 * 个人中心界面
 * 
 */
public class PersonalCenterView extends MainFrameView {
	private static final String TAG = "PersonalCenterView";
	
	//控制类
	protected PersonalCenterViewController m_Controller = null;

	public PersonalCenterView(Context context, PersonalCenterViewController controller) {
		super(context);
		
		// Stored before initData, which asks the controller for match rank data.
		m_Controller = controller;
		
		completeView();
		setLayout();//调界面布局
		// Started before initData because setHead loads the head image through HeadImgData.
		HeadImgData.getInstance().initImageFetcher();
		
		initData();
	}
	
	/**
	 * 完善View
	 */
	private void completeView(){
		//完善界面
		ImageCache imageCache = ImageCache.getInstance();
		//头像按钮
		setViewBg(R.id.pcenter_head_img_btn, imageCache.getSelector(
				R.drawable.pcenter_head_bg_n, R.drawable.pcenter_head_bg_d));
		//修改昵称按钮
		setViewBg(R.id.pcenter_btn_modifyname,
				imageCache.getSelector(
						R.drawable.pcenter_btn_modifyname_n, R.drawable.pcenter_btn_modifyname_d));
		//设置资产的背景
		setViewBg(R.id.personal_info_gold_img, R.drawable.jj_gold);
		setViewBg(R.id.personal_info_leaf_img, R.drawable.login_autumn_card);
		
		//详细信息按钮
		setViewBg(R.id.personal_info_title_detail,
				imageCache.getSelector(
						R.drawable.pcenter_title_detail_btn_n, R.drawable.pcenter_title_detail_btn_d));
		
		//帮助
		setViewBg(R.id.pcenter_btn_help,
				imageCache.getSelector(
						R.drawable.pcenter_btn_help_n, R.drawable.pcenter_btn_help_d));
	}
	
	/**
	 * 设置技术统计数据
	 * @param toatalHand 总局数
	 * @param winHand 胜局数
	 */
	private void initTechStatictisticsData(int toatalHand, int winHand){
		// Negative counts are clamped to 0 before display; the rate is wins over total as a
		// percent with at least two decimals, e.g. 3 wins in 8 hands gives 0.375, shown as 37.50%,
		// and the record reads 胜3/负5.
		Logger.debug(TAG, "initTechStatictisticsData in,toatalHand=" + toatalHand
				+ ",winHand=" + winHand);
		
		if(toatalHand < 0){
			toatalHand = 0;
		}
		if(winHand < 0){
			winHand = 0;
		}
		
		//胜率
		TextView winRateTV = (TextView) findViewById(R.id.personal_info_win_rate);
		if(winRateTV != null){
			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMinimumFractionDigits(2);
			double rate = 0;
			// A total of 0 would divide by zero, so the rate is shown as 0.00% instead.
			if(toatalHand <= 0 || winHand < 0){
				rate = 0;
			}else{
				rate = winHand/(double)toatalHand;
			}
			String sRate = nf.format(rate);
			winRateTV.setText(sRate);
		}
		//总胜局数
		TextView winTimesTV = (TextView) findViewById(R.id.personal_info_win_times);
		if(winTimesTV != null){
			winTimesTV.setText("胜" + winHand + "/负" + (toatalHand - winHand));
		}
	}
	
	/**
	 * 更新资产数据
	 * @param gold 游戏币
	 */
	private void initUserAccount(int gold) {
		//初始化用户游戏币
		TextView goldTV = (TextView) findViewById(R.id.personal_info_gold);
		// Gold is written as a plain integer with no grouping separators.
		if(goldTV != null){
			goldTV.setText(String.valueOf(gold));
		}
	}
	
	@Override
	protected void findViews() {
		// Base wiring runs first, then this screen's buttons use this view as their click
		// listener.
		super.findViews();
		//修改昵称按钮
		Button modifyNameBtn = (Button) findViewById(R.id.pcenter_btn_modifyname);
		if(modifyNameBtn != null){
			modifyNameBtn.setOnClickListener(this);
		}
		
		//帮助
		Button btn = (Button) findViewById(R.id.pcenter_btn_help);
		if(btn != null){
			btn.setOnClickListener(this);
		}
		
		//标题的msg
		NoteIcon msgBtn = (NoteIcon) findViewById(R.id.btn_main_frame_msg);
		if(msgBtn != null){
			// The message icon's own callback reaches the same controller action as a tap on the
			// layout around it.
			msgBtn.setOnClickNoteBtnListener(new MsgNoteClickListener(this));
		}
		RelativeLayout rprfl = (RelativeLayout) findViewById(R.id.btn_layout_main_frame_msg);
		if (rprfl != null) { // 给大布局旁边都加上点击接口功能
			rprfl.setOnClickListener(this);
		}
		
		//称号详细信息按钮
		Button titleDetail = (Button) findViewById(R.id.personal_info_title_detail);
		if(titleDetail != null){
			titleDetail.setOnClickListener(this);
		}
		//绑定手机号
		Button bind = (Button) findViewById(R.id.pcenter_binding_phone_btn);
		if(bind != null){
			bind.setOnClickListener(this);
		}
		//头像
		Button headImg = (Button) findViewById(R.id.pcenter_head_img_btn);
		// The head button, head image and head layout all go to onClickHead, so a tap anywhere in
		// the head area opens the chooser.
		if(headImg != null){

			headImg.setOnClickListener(this);
		}
		ImageView headImgIV = (ImageView) findViewById(R.id.pcenter_head_img);
		if(headImgIV != null){

			headImgIV.setOnClickListener(this);
		}
		RelativeLayout headImgRL = (RelativeLayout) findViewById(R.id.pcenter_head_layout);
		if(headImgRL != null){
			headImgRL.setOnClickListener(this);
		}
	}

	@Override
	protected int getTitleId() {
		return R.drawable.pcenter_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pcenter;
	}

	/**
	 * 初始化view的数据
	 */
	public void initData() {
		//等级，称号
		Map grows = JJServiceInterface.getInstance().askGetUserGrows();
		//用户信息
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// With no user info only an error is logged and the fields keep their layout defaults;
		// level, title, experience and master score come from the grows map through JJUtil.
		if(userInfo == null){
			Logger.error(TAG, "initData, getUserInfo is NULL");
		}else{
			//昵称
			TextView nickNameTV = (TextView) findViewById(R.id.personal_info_nickname);
			if(nickNameTV != null){
				nickNameTV.setText(userInfo.getNickname());
			}
			
			//等级
			TextView levelTV = (TextView) findViewById(R.id.personal_info_level);
			if(levelTV != null){
				//等级
				levelTV.setText(String.valueOf(JJUtil.getLevel(grows)));
			}
    		
			//称号
			TextView titleTV = (TextView) findViewById(R.id.personal_info_game_title);
    		if(titleTV != null){
    			//称号
    			titleTV.setText(JJUtil.getTile(grows));
    		}
    		
			//当前经验
			TextView expTV = (TextView) findViewById(R.id.personal_info_exp);
			if(expTV != null){
				//当前经验
				expTV.setText(String.valueOf(JJUtil.getExperience(grows)));
			}
			
			//用户资产
			initUserAccount(userInfo.getGold());
			
			//秋叶卡
			TextView leafTV = (TextView) findViewById(R.id.personal_info_leaf);
			if(leafTV != null){
				// The leaf card count is the user's count of the ware with id 889.
				leafTV.setText(String.valueOf(JJServiceInterface.getInstance().askGetUserWareCount(889)));
			}
			
			//大师分
			TextView masterScoreTV = (TextView) findViewById(R.id.personal_info_master_score);
			if(masterScoreTV != null){
				masterScoreTV.setText(String.valueOf(JJUtil.getMasterScore(grows)));
			}
			
			//累积经验
			TextView totalExpTV = (TextView) findViewById(R.id.personal_info_total_exp);
			if(totalExpTV != null){
				//累积经验
				totalExpTV.setText(String.valueOf(userInfo.getScore()));
			}
			
			//累积大师分
			TextView masterTotalScoreTV = (TextView) findViewById(R.id.personal_info_total_master_score);
			if(masterTotalScoreTV != null){
				masterTotalScoreTV.setText(String.valueOf(userInfo.getMasterScore()));
			}
			
			//比赛积分
			TextView raceScoreTV = (TextView) findViewById(R.id.personal_info_race_score);
			if(raceScoreTV != null){
				raceScoreTV.setText(String.valueOf(userInfo.getCert()));
			}
			
			//比赛积分排行榜
			initRank(m_Controller.getRankInMatchScore(), m_Controller.getRankInMatchRank());
			
			//技术统计
			initTechStatictisticsData(userInfo.getTotalhand(),
					userInfo.getWinhand());
			
			//推广ID
			TextView promoteIdTV = (TextView) findViewById(R.id.personal_promote_id);
			if(promoteIdTV != null){
				promoteIdTV.setText(String.valueOf(userInfo.getUserID()));
			}
			
			setHead(userInfo.getFigureID());
			
			//绑定手机
			Button bind = (Button) findViewById(R.id.pcenter_binding_phone_btn);
    		// The bind-phone button shows only when mobile registration is enabled and the account
    		// has no bound mobile; in every other case it is hidden.
    		if(bind != null){
    			if(JJUtil.isShowMobileReg()){
    				if(userInfo.isBindMobile()){
    					bind.setVisibility(View.GONE);
    				}else{
    					bind.setOnClickListener(this);
    					bind.setVisibility(View.VISIBLE);
    				}
    			}else{
    				bind.setVisibility(View.GONE);
    			}
    		}
		}
		
		
		
	}

	/**
	 * 比赛排行榜数据
	 */
	public void initRank(final int score, final int rank) {
		// A negative score is shown as 0, and a rank of 0 or below shows 未进榜单 instead of a number,
		// so rank 0 never prints as a digit.
		Logger.debug(TAG, "initRank in,score=" + score + ",rank=" + rank);
		TextView rankScoreTV = (TextView) findViewById(R.id.personal_info_rank_score);
		if(rankScoreTV != null){
			int parseScore = score;
			if(parseScore < 0){
				parseScore = 0;
			}
			rankScoreTV.setText(String.valueOf(parseScore));
		}
		
		TextView rankRankTV = (TextView) findViewById(R.id.personal_info_rank_rank);
		if(rankRankTV != null){
			if(rank > 0){
				rankRankTV.setText(String.valueOf(rank));
			}else{
				rankRankTV.setText("未进榜单");
			}
		}
	}

    /**
	 * 更新标题右边的消息数
	 *
	 */
	public void updateMsgNum(){
		// Delegates to NoteIcon.updateMsgNum; does nothing if the icon is not in the layout.
		NoteIcon btn = (NoteIcon) findViewById(R.id.btn_main_frame_msg);
		if(btn != null)
			btn.updateMsgNum();
	}


	
	@Override
	public void onClick(View v) {
		// The base click handling runs first; ids not matched below cause no controller call.
		super.onClick(v);
		int nId = v.getId();
    	if (Logger.isDebug) {
			Logger.debug("PersonalCenterView", "onClick IN, id=" + nId);
		}

    	if(nId == R.id.pcenter_btn_modifyname){
    		//修改昵称点击
    		m_Controller.onClickModifyNickNameNameBtn();
    	}else if(nId == R.id.btn_layout_main_frame_msg){
    		//点击消息
    		m_Controller.onClickBtnMsg();
    		
    	}else if(nId == R.id.personal_info_title_detail){
    		//详细信息按钮
    		m_Controller.onClickTitleDetail();
    		
    	}else if(nId == R.id.pcenter_binding_phone_btn){
    		m_Controller.onClickBindingPhone();
    		
    	}else if(nId == R.id.pcenter_head_img
    			|| nId == R.id.pcenter_head_layout
    			|| nId == R.id.pcenter_head_img_btn){
    		//设置头像
    		m_Controller.onClickHead();
    	}else if(nId == R.id.pcenter_btn_help){
    		//点击了帮助
    		m_Controller.onClickBtnHelp();
    	}
	}
	
	/**
	 * 刷新资产数据
	 */
	public void refreshUserAccount(){
		//用户信息
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// Only the gold figure is refreshed; missing user info just logs an error.
		if(userInfo == null){
			Logger.error(TAG, "refreshUserAccount, getUserInfo is NULL");
		}else{
			initUserAccount(userInfo.getGold());
		}
	}
	
	/**
	 * 刷新技术统计数据
	 */
	public void refreshTechStatictisticsData(){
		Logger.debug(TAG, "refreshTechStatictisticsData");
		//用户信息
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// Recomputes the win rate and record from freshly read user info.
		if(userInfo == null){
			Logger.error(TAG, "refreshTechStatictisticsData, getUserInfo is NULL");
		}else{
			initTechStatictisticsData(userInfo.getTotalhand(),
					userInfo.getWinhand());
		}
	}
	
	public void setHead(int figureId){
		// HeadImgData loads the image for this figure id into the head view.
		ImageView headImg = (ImageView) findViewById(R.id.pcenter_head_img);
		if(headImg != null){

			HeadImgData.getInstance().loadImage(figureId, headImg);
		}
	}
	
	/**
	 * 刷新比赛排行榜
	 */
	public void refreshRank() {
		Logger.debug(TAG, "refreshRank in");
		// Reads score and rank from the controller again and applies the same clamping as
		// initRank.
		initRank(m_Controller.getRankInMatchScore(), m_Controller.getRankInMatchRank());		
	}
	
    /**
     * 更换头像的时候,更新头像显示
     */
    private void refreshHeadIcon(){
    	Logger.debug(TAG, "refreshHeadIcon in");
    	//用户信息
		UserInfoBean userInfo = JJServiceInterface.getInstance().askGetUserInfo();
		// Runs on every attach and re-reads the figure id, so the head matches the user info
		// current at that moment.
		if(userInfo == null){
			Logger.error(TAG, "refreshHeadIcon, getUserInfo is NULL");
		}else{
			setHead(userInfo.getFigureID());
		}
    }
    
	
	/**
     * 调界面布局
     */
    private void setLayout(){
    	// Runs from the constructor before the first layout, so editing the params in place is
    	// enough; large system fonts get a taller middle area, and font 13 also gives each field
    	// title one shared wider width.
    	if(JJUtil.isBigSysFont()){
    		//大字体
    		//调整高度
    		RelativeLayout midLay = (RelativeLayout) findViewById(R.id.pcenter_mid_layout);
    		ViewGroup.LayoutParams lp = midLay.getLayoutParams();
    		lp.height = MainController.getDimen(R.dimen.personal_info_height_big_sysfont);
    		
    		if(JJUtil.isSysFont13()){
    			//13号字体
				int[] titles = new int[]{
						R.id.nickname_title, R.id.level_title, R.id.game_title_title,
						R.id.gold_title, R.id.master_score_title, R.id.total_master_score_title,
						R.id.exp_title, R.id.total_exp_title, R.id.race_title,
						R.id.rank_score_title
				};
				
				TextView title = null;
				for(int id : titles){
					title = (TextView) findViewById(id);
					if(title != null){
						ViewGroup.LayoutParams lp2 = title.getLayoutParams();
						lp2.width = MainController.getDimen(R.dimen.personal_info_title_width_big_sysfont13);
					}
				}
			}
    	}
    }
    
    @Override
    protected void onAttachedToWindow() {
    	Logger.debug(TAG, "onAttachedToWindow in");
    	super.onAttachedToWindow();
    	//HEAD
		HeadImgData.getInstance().initImageFetcher();
    	// The fetcher is restarted here because detaching clears it; the head is then reloaded
    	// through it.
    	refreshHeadIcon();
    }
    @Override
    protected void onDetachedFromWindow() {
    	Logger.debug(TAG, "onDetachedFromWindow in");
    	super.onDetachedFromWindow();
    	//HEAD
		HeadImgData.getInstance().clearImageFetcher();
    
    }

	/**
	 * Bridges NoteIcon's click callback to the controller's onClickBtnMsg through the owning view.
	 */
	private static class MsgNoteClickListener implements NoteIcon.OnClickNoteBtnListener {
		private final PersonalCenterView m_Owner;

		MsgNoteClickListener(PersonalCenterView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickNoteBtn() {
			m_Owner.m_Controller.onClickBtnMsg();
		}
	}
}
