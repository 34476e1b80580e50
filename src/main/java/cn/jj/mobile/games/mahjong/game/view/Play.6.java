package cn.jj.mobile.games.mahjong.game.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent.OnClick;
import cn.jj.mobile.common.component.base.JJFrameAnim;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.util.CommonUtil;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.CountDownClock;
import cn.jj.mobile.games.mahjong.game.component.CurrectDiscardTile;
import cn.jj.mobile.games.mahjong.game.component.DiceView;
import cn.jj.mobile.games.mahjong.game.component.DoubleWin;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView.OnClickHandSelect;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles.OnClickPlayerTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView.OnPressHunLinstener;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView.OnClickResultTwoWinViewListener;
import cn.jj.mobile.games.mahjong.game.component.ResultView.OnClickResultColseBtn;
import cn.jj.mobile.games.mahjong.game.component.TingLabel;
import cn.jj.mobile.games.mahjong.game.component.UserInfo.OnClickPlayerInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail.OnClickPlayerInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.CastDiceData;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.CallEvent;
import cn.jj.mobile.games.mahjong.service.event.CastDiceEvent;
import cn.jj.mobile.games.mahjong.service.event.ChangeFlowerEvent;
import cn.jj.mobile.games.mahjong.service.event.ChiEvent;
import cn.jj.mobile.games.mahjong.service.event.DiscardTileEvent;
import cn.jj.mobile.games.mahjong.service.event.DoubleEvent;
import cn.jj.mobile.games.mahjong.service.event.TrustEvent;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Play extends PlayBase implements
			OnClick,
			OnClickPlayerTiles,
			OnPressHunLinstener,
			OnClickHandSelect,
			OnClickResultTwoWinViewListener,
			OnClickPlayerInfo,
			OnClickPlayerInfoDetail,
			OnClickResultColseBtn  {
	
	IMahjongViewController m_IMahjongVC = null;
	
	OwnTileView m_OwnTileView = null;
	private CountDownClock	m_CountDownClock;
	private CurrectDiscardTile m_CurrectDiscardTile;
	
	private Dialog popViewDialog = null;
	
	/**
	 * Indexed by screen position.
	 */
	private DoubleWin[] doublewin; /* 倍数标志 */
	/**
	 * Indexed by seat.
	 */
	private OtherUserTiles[] m_OtherUserTiles;
	
	/**
	 * Indexed by seat.
	 */
	private TingLabel[] m_TingLabels; 
	
	
	public void call(CallEvent e) {
		// 胡动画效果
		if (m_IMahjongVC != null) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData == null) {
				return;
			}
			
			this.setCanTingViewFlag(false);
			List<Integer> list = new ArrayList<Integer>();
			list.add(R.drawable.mahjong_call_anim_step_1); /* 取帧动画 */
			list.add(R.drawable.mahjong_call_anim_step_2);
			list.add(R.drawable.mahjong_call_anim_step_3);
			list.add(R.drawable.mahjong_call_anim_step_4);
			list.add(R.drawable.mahjong_call_anim_step_5);
			list.add(R.drawable.mahjong_call_anim_step_6);
			list.add(R.drawable.mahjong_call_anim_step_7);
			list.add(R.drawable.mahjong_call_anim_step_8);
			list.add(R.drawable.mahjong_call_anim_step_9);
			list.add(R.drawable.mahjong_call_anim_step_10);
			list.add(R.drawable.mahjong_call_anim_step_11);
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			displayFrameAnim(list, 0, pos, null);
			MahjongPlayerInfo mahjongPlayerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
			if (mahjongPlayerInfo != null) {
				// m_TingLabels is indexed by seat, not by screen position, unlike the frame
				// animation above.
				if (m_TingLabels != null && m_TingLabels.length > e.getSeat() && m_TingLabels[e.getSeat()] != null) {
					m_TingLabels[e.getSeat()].setVisible(mahjongPlayerInfo.isTing());
				}
			}
		
			// 自己胡
			if(e.getType() == 1) {
				if (e.getSeat() == mahjongData.getSelfSeat() && m_OwnTileView != null) {
					//非回放状态下，并且为主玩家情况下，更新摸牌以及删除手牌
					this.setDrawTileInPlay(null);
					m_OwnTileView.setDrawTile(null);
					m_OwnTileView.delTile(new Tile(e.getTileId()));
					setDiscardActionFlag(false);
				}else{
					// Another seat's hidden tiles are only removed when their player tile list is
					// non-empty.
					if (m_OtherUserTiles != null && e.getSeat() < m_OtherUserTiles.length && m_OtherUserTiles[e.getSeat()] != null) {
						m_OtherUserTiles[e.getSeat()].setPlayerDrawTile(null);
						MahjongPlayerInfo playerInfo = mahjongData.getPlayerInfo(e.getSeat());
						if ((e.getType() != 2)&&(playerInfo != null)&&(playerInfo.getPlayerTiles().size()>0)) {
							m_OtherUserTiles[e.getSeat()].delPlayerTile(new Tile(e.getTileId()));
						}
					}
				}
				//打牌动作	
				if(m_CurrectDiscardTile != null){
					m_CurrectDiscardTile.setPos(pos);
					m_CurrectDiscardTile.setTile(new Tile(e.getTileId()));
					m_CurrectDiscardTile.setVisible(true);
				}
				
			}else if(e.getType() == 2 && m_OwnTileView != null){
				//胡其他人的牌，需要将摸牌隐藏并将摸牌清空
				if ((e.getSeat() == mahjongData.getSelfSeat()) && (mahjongData.getSelfSeat() == mahjongData.getBanker())) {
					this.setDrawTileInPlay(null);
					m_OwnTileView.setDrawTile(null);
					m_OwnTileView.startGetTiles(mahjongData.getTiles());
					setDiscardActionFlag(false);
				}

				//打牌动作
				// 1017 中牌值为 0 的胡牌不显示打出的牌
				boolean bInitCall = mahjongData.getGameId() == 1017 && e.getTileId() == 0;
				
				if (!bInitCall) {
					if(null != m_CurrectDiscardTile){
						m_CurrectDiscardTile.setPos(pos);
						m_CurrectDiscardTile.setTile(new Tile(e.getTileId()));
						m_CurrectDiscardTile.setVisible(true);
					}
				}
			}
			
			disableCountDownClock();
		}
        
	}

	public void captureScreen() {
        Logger.log("Play", "captureScreen in");
		Bitmap sBitmap = getSnapshotBitmap();
		if(sBitmap!=null){
			Date dt = new Date(System.currentTimeMillis());
			// The name becomes the app name followed by 14 digits, for example 20240101093015,
			// plus ".png". Two captures in the same second get the same name.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddhhmmss");
			
			String timeData = fmt.format(dt);
			String fileName = MainController.getInstance().getApplication().getString(R.string.app_name)
					+ timeData + ".png";
			Logger.log("Play", "captureScreen in,fileName="+fileName);
			
			// A null Uri is reported as the SD card being unavailable. A null bitmap is reported
			// as a failed capture.
			Uri sUri = CommonUtil.saveDiplomaImage(m_Context,sBitmap, fileName);
			if(sUri != null){
				
				JJUtil.prompt(m_Context,"截图已保存到：" + sUri.getPath(), Toast.LENGTH_SHORT);
			}
			else{
				JJUtil.prompt(m_Context,"SD 卡不可用，无法保存截图！", Toast.LENGTH_SHORT);
			}
			
			
		}else{
			JJUtil.prompt(m_Context,"截图失败！", Toast.LENGTH_LONG);
		}
	
	}	
	
	public void castDice(CastDiceEvent e) {
		// 骰子动画效果
		JJLayer animLayer = m_Container.getChild("AnimLayer"); 
		if (animLayer!=null) {

			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			if (mahjongData == null) {
				return;
			}
			CastDiceData castDiceData = mahjongData.getCastDict(e.getIndex());
			if (castDiceData!=null) {
				int pos = m_IMahjongVC.getPositionBySeat(castDiceData.getSeat());
				// Each position owns two dice slots, pos * 2 and pos * 2 + 1. Position 2 uses
				// slots 4 and 5, and any die after the second also goes to slot pos * 2 + 1.
				int posBase = pos << 1;
				
				List<Integer> diceList = castDiceData.getValue();
				if (diceList!=null) {
				
					for (int i=0; i<diceList.size(); i++) {
						
						int cpos = i==0 ? posBase : posBase + 1;
						
						DiceView dice = new DiceView("DiceView",cpos);
					   
						// Die values arrive starting at 1 and are shifted to start at 0 before
						// being passed to the view.
						dice.setDiceData( (diceList.get(i) - 1 )  );
					  
						dice.setListener(new DiceViewListener(this, dice));
						
						dice.start();
					   
						animLayer.addChild(dice);
					  
						// Events are held while each die animates. A DiceRemoveTask for that same
						// die is posted 1100 ms later.
						MainController.getInstance().askHoldEvent(true, dice);
					  
						MainController.getHandler().postDelayed(new DiceRemoveTask(this,dice), 1100);
					}
				}
			}
		}
	}
	
	public void changeFlower(ChangeFlowerEvent e) {
		
		int requestType = m_IMahjongVC.getMahjongData().getRequestType();

		// Only request types 124 and 252 show the flower tile as the latest tile. In every case
		// the flower count is refreshed.
		if((requestType == 124|| requestType == 252) && m_CurrectDiscardTile != null){
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			m_CurrectDiscardTile.setPos(pos);
			m_CurrectDiscardTile.setTile(new Tile(e.getTile()));
			m_CurrectDiscardTile.setVisible(true);
		}
		
		//补花数量
		refreshUserInfoData(e.getSeat());
	}
	
	public void chi(ChiEvent e) { 
		int seat = e.getSeat(); // 吃牌位置
		if (m_IMahjongVC != null) {
			MahjongData mahjongData = m_IMahjongVC.getMahjongData();
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			Logger.log("Play", "peng in,seat="+seat+",pos="+pos);
			
			List<Integer> list = new ArrayList<Integer>();
			list.add(R.drawable.mahjong_chi_anim_step_1); 
			list.add(R.drawable.mahjong_chi_anim_step_2);
			list.add(R.drawable.mahjong_chi_anim_step_3);
			list.add(R.drawable.mahjong_chi_anim_step_4);
			list.add(R.drawable.mahjong_chi_anim_step_5);
			list.add(R.drawable.mahjong_chi_anim_step_6);
			list.add(R.drawable.mahjong_chi_anim_step_7);
			list.add(R.drawable.mahjong_chi_anim_step_8);
			list.add(R.drawable.mahjong_chi_anim_step_9);
			list.add(R.drawable.mahjong_chi_anim_step_10);
			list.add(R.drawable.mahjong_chi_anim_step_11);
			displayFrameAnim(list, 0, pos, null);
			
			// 吃的时候，简单遮下打牌
			disableDiscardTile();
			
			// 在手牌中删除吃牌需要的牌
			if (mahjongData!=null) {
			
				// For the local seat, the tiles used in the chi are removed from the own hand
				// view. Other seats are updated only when their tile list is known.
				if (seat == mahjongData.getSelfSeat()) { //当前用户
					m_OwnTileView.delNeeddelTiles(e.getTiles());
				}else{ // 其它用户
					MahjongPlayerInfo playerInfo  = mahjongData.getPlayerInfo(seat);
					if(playerInfo != null && playerInfo.getPlayerTiles().size()>0){
						if (m_OtherUserTiles != null && e.getSeat() < m_OtherUserTiles.length) {
							m_OtherUserTiles[e.getSeat()].delNeeddelTiles(e.getTiles());
						}
					}
				}
			}
			// The tile count is refreshed after the tiles are removed, so it reflects the hand
			// after the chi.
			refreshUserTileNum(seat);
			
			disableCountDownClock();
			// 显示碰牌操作
			addHandView(pos);
		}
	}

	public void disableCountDownClock() {
		if (m_CountDownClock != null) {
			m_CountDownClock.setVisible(false);
		}
	}
	 
	
	public void discardTile(DiscardTileEvent e) {
		if (Logger.debug) {
			Logger.log("Play", "discardTile in");
		}
		

		// 禁止倒计时
		disableCountDownClock();
		
		// 显示最近打出的牌
		if(m_CurrectDiscardTile != null){
			m_CurrectDiscardTile.setPos(m_IMahjongVC.getPositionBySeat(e.getSeat()));
			m_CurrectDiscardTile.setTile(new Tile(e.getTile()));
			m_CurrectDiscardTile.setVisible(true);
		}
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (mahjongData!=null) {
			
			// For the local seat, the draw tile is cleared both in Play and in the hand view, and
			// then exactly one matching tile is removed from the hand.
			if (e.getSeat() == mahjongData.getSelfSeat()) {
				this.setDrawTileInPlay(null);
				//非回放状态下，并且为主玩家情况下，更新摸牌以及删除手牌
				if (m_OwnTileView !=null) {
					m_OwnTileView.setDrawTile(null); //移除摸牌   
					m_OwnTileView.delTile(new Tile(e.getTile())); // 删除手牌中的一张牌
				}
				setDiscardActionFlag(false);
	
			}else{
				if (m_OtherUserTiles!=null && e.getSeat() < m_OtherUserTiles.length) {
					
					if (m_OtherUserTiles[e.getSeat()]!=null) {
						m_OtherUserTiles[e.getSeat()].setPlayerDrawTile(null);
					}
					MahjongPlayerInfo playerInfo = mahjongData.getPlayerInfo(e.getSeat());
					
					if ((playerInfo!=null)&&(playerInfo.getPlayerTiles().size()>0)) {
						if (m_OtherUserTiles[e.getSeat()]!=null) {
							m_OtherUserTiles[e.getSeat()].delPlayerTile(new Tile(e.getTile()));
						}
					}
				}
			}
			// Operation buttons and the hand selection are hidden whenever mahjongData is present,
			// whichever seat discarded.
			invisibleOperateBtn();
			removeHandSelectView();
		}
	}

	public void dismissPopView() {
		if(popViewDialog != null && popViewDialog.isShowing()){
			popViewDialog.dismiss();  
		}
		// The reference is cleared even when the dialog was already hidden, so the next pop view
		// always starts fresh.
		popViewDialog=null;
	}

	/** 
	 * 麻将动作的帧动画特效
	 * @param list 帧动画中进行显示的图片
	 * @param iTag 特效的种类(胡牌 0 || 摸牌 1 || 补花 2)
	 * @param nPostion 0(南 下)、1（北 上）、2（西 左）、3（东 右）、5（居中）
	 * @param list_2 帧动画的附加数据
	 */	
	public void displayFrameAnim(List<Integer> list,int iTag,int nPostion,List list_2) {
		// Every frame gets this one Rect instance, so all entries in rect1 share the same bounds,
		// and changing r afterwards moves every frame.
		Rect r = new Rect(0, 0, 0, 0);
		List<Integer> numList = new ArrayList<Integer>();  // 记录帧动画播放时长
		List<Rect> rect1 = new ArrayList<Rect>(); 		   // 记录帧动画播放区域
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		
		int bg_width = 0;
		int bg_height = 0;
		
		int center_x = 0;
		int center_y = 0;
		
		int leftStartX = 0;
		int topStartY = 0;
		
		// center_x is half of m_nHWScreenHeight and center_y is half of m_nHWScreenWidth, so
		// horizontal positions below are built from center_y and vertical ones from center_x.
		center_x = JJDimenGame.m_nHWScreenHeight / 2;
		center_y = JJDimenGame.m_nHWScreenWidth / 2;
	
		// Only the bounds of the first frame are decoded, with no bitmap allocated, and that size
		// is used for every frame. The list must not be empty, or get(0) throws.
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeResource(MainController.getInstance().getContext().getResources(), list.get(0), options); 
		bg_width = options.outWidth; 
		bg_height = options.outHeight; 
		
		if (iTag == 0) { // 胡牌(碰，吃，杠，明杠，暗杠)
			if (nPostion == 2) { // 左
				// With a screen width of 800, center_y is 400, so the left slot is centred at x =
				// 200 and the right slot at x = 600.
				leftStartX = center_y / 2 - bg_width / 2;
				topStartY = center_x - bg_height / 2 - JJDimenGame.getDimen(R.dimen.mahjong_play_coordinate_offset);
			} else if (nPostion == 3) { // 右
				leftStartX = center_y / 2 + center_y - bg_width / 2;
				topStartY = center_x - bg_height / 2 - JJDimenGame.getDimen(R.dimen.mahjong_play_coordinate_offset);
			} else if (nPostion == 0) { // 下
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x - center_x / 2 - bg_height / 2;
			} else if (nPostion == 1) { // 上
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x / 2 + center_x - bg_height / 2;
			} else if (nPostion == 5) { // 居中
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x - bg_height / 2 ;
			} else {
				// Any position other than 0, 1, 2, 3 or 5 falls back to the same placement as
				// position 1.
				leftStartX = center_y - bg_width / 2;
				topStartY = center_x / 2 + center_x - bg_height / 2;
			}
		
			for (int i = 0; i < list.size(); i++) {
				r.left = leftStartX;
				r.top = topStartY;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				// Every frame lasts 50 ms and the last one holds for 500 ms. With 11 frames that
				// is 10 * 50 + 500 = 1000 ms.
				if (i == list.size() - 1) {
					numList.add(500);
				} else {
					numList.add(50);
				}
			}
			
		}else if (iTag == 1) { // 自摸(此特效只显示在自己的牌上)
			leftStartX = center_y - bg_width / 2;
			topStartY = center_x + center_x / 2 - bg_height / 2;
			
			for (int i = 0; i < list.size() - 1; i++) {
				r.left = leftStartX;
				r.top = topStartY;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				if (i == list.size() - 1) {
					numList.add(400);
				} else {
					numList.add(50);
				}
			}
			
		}else if (iTag == 2) { // 补花
			for (int i = 0; i < list.size() - 1; i++) {
				// Flower frames are placed at the top edge, 20 px to the right of the
				// three-quarter-width point.
				r.left =  20 + ( center_y / 2 + center_y ) - bg_width / 2;
				r.top = 0;
				r.right = r.left + bg_width;
				r.bottom = r.top + bg_height;
				
				rect1.add(r);
				// The first flower frame holds for 900 ms and the rest for 50 ms each.
				if (i == 0) {
					numList.add(900);
				} else {
					numList.add(50);
				}
			}
		}
		
		Logger.log("Play", "-----display_FrameAnim---------, m_nPostion="+nPostion);
			
		JJLayer DisplayLayer = m_Container.getChild("AnimLayer");
		if (DisplayLayer != null) {
			JJFrameAnim frm = new JJFrameAnim( "JJFrameAnim" ) ; 
			frm.setListener( new FrameAnimListener( this ) ) ;
			frm.start(list, numList, rect1, list_2);
			DisplayLayer.addChild(frm);
		}
	}	
	
	public void displayNetPoor() {
		Logger.log("Play", "displayNetPoor in");
		TextView tv = new TextView(MainController.getInstance().getActivity());
		tv.setBackgroundResource(R.drawable.common_toast_bg);
		tv.setText("您当前网络不好，请在网络良好的环境下进行游戏");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xffffffff);
		tv.setPadding(40, 10, 40, 10);
		
		Toast netPoorToast = new Toast(getContext());
		netPoorToast.setView(tv);

		// y is measured up from the bottom of the screen. With a screen height of 720 and tvBottom
		// 600, y = 120, so the toast's bottom edge lands 600 px from the top.
		int patternBottomY = JJDimenGame.MAHJONG_PLAY_BG_PATTERN_TOP + JJDimenGame.MAHJONG_PLAY_BG_PATTERN_HEIGHT;
		int tvBottom = patternBottomY - JJDimenGame.getZoom(9);
		int y = JJDimenGame.m_nHWScreenHeight - tvBottom;
		Logger.log("Play", "setDisplayNetPoor in,patternBottom="+patternBottomY+",tvBottom="+tvBottom+",y="+y);
		netPoorToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, y);
		netPoorToast.show();

		// NetPoorToastTimer is given 3000 ms and 1000 ms along with the toast it handles.
		NetPoorToastTimer toastTimer = new NetPoorToastTimer(this, 3000L, 1000L, netPoorToast);
		toastTimer.start();
	}
	
	public void displayTrustBtn(TrustEvent e) {
		Logger.log("Play", "displayTrustBtn IN e.getUserID()="+ e.getUserID() + ", e.getTrust()="+ e.getTrust());
		MahjongData mahjongData = m_IMahjongVC.getMahjongData();
		if (mahjongData!=null) {
			MahjongPlayerInfo mahjongPlayerInfo = mahjongData.getPlayerInfo(mahjongData.getSelfSeat());
			if (mahjongPlayerInfo!=null) {
				// Trust events for other users are ignored. Only the local player's trust state
				// and hand view are changed.
				if (e.getUserID() == mahjongPlayerInfo.getUserID()) {
					setTrust(e.getTrust());
					// The ting view is switched off unless a call has already happened.
					if (!mahjongData.isCall()) {
						this.setCanTingViewFlag(false);
					}
					if (m_OwnTileView != null) {
						m_OwnTileView.setViewPlayState();
						//阻止加杠高亮显示
						m_OwnTileView.setMoveTile(null);
					}
				}
			}
		}
	}
	
	public void double_win(DoubleEvent e) {
		
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.mahjong_double_anim_step_1); 
		list.add(R.drawable.mahjong_double_anim_step_2);
		list.add(R.drawable.mahjong_double_anim_step_3);
		list.add(R.drawable.mahjong_double_anim_step_4);
		list.add(R.drawable.mahjong_double_anim_step_5);
		list.add(R.drawable.mahjong_double_anim_step_6);
		list.add(R.drawable.mahjong_double_anim_step_7);
		list.add(R.drawable.mahjong_double_anim_step_8);
		list.add(R.drawable.mahjong_double_anim_step_9);
		list.add(R.drawable.mahjong_double_anim_step_10);
		list.add(R.drawable.mahjong_double_anim_step_11);
		
		if (m_IMahjongVC != null) {
			
			int pos = m_IMahjongVC.getPositionBySeat(e.getSeat());
			// The double animation is always centred (position 5), whatever seat doubled.
			displayFrameAnim(list, 0, 5, null);
			
			// doublewin is indexed by screen position, and a position outside the array leaves the
			// multiplier unchanged.
			if (doublewin != null && pos >= 0 && pos < doublewin.length) {
				doublewin[pos].setDoubleNumber(e.getCount());
			}
			
		}
		
		disableCountDownClock();
	}
	

}
