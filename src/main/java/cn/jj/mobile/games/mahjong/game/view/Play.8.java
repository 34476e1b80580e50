package cn.jj.mobile.games.mahjong.game.view;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJFrameAnim;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.JJTextView;
import cn.jj.mobile.common.component.base.RefreshQueue;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.game.component.ChatPhraseWord;
import cn.jj.mobile.games.mahjong.game.component.CountDownClock;
import cn.jj.mobile.games.mahjong.game.component.GameInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.GrabTileAnima;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.TableInfo;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.service.event.PengEvent;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * Play screen for a mahjong table: reacts to game events, runs the peng, grab-tile, emotion and
 * chat animations, drives the countdown clock and the operate buttons, and implements the click
 * callbacks of its child components.
 */
public class Play extends PlayBase 
	implements JJComponent.OnClick,
	HandSelectView.OnClickHandSelect,
	OwnTileView.OnPressHunLinstener,
	OtherUserTiles.OnClickPlayerTiles,
	ResultTwoWinView.OnClickResultTwoWinViewListener,
	ResultView.OnClickResultColseBtn,
	UserInfo.OnClickPlayerInfo,
	UserInfoDetail.OnClickPlayerInfoDetail{
	private static final String TAG = "Play";

	IMahjongViewController m_IMahjongVC = null;

	private CountDownClock m_CountDownClock;
	private TrustButton m_btnTrust;
	OwnTileView m_OwnTileView = null;
	private TableInfo m_TableInfo = null;
	private UserInfo[] m_UserInfo;
	private OtherUserTiles[] m_OtherUserTiles;
	
	private GameInfoDetail m_gameinfodetail = null;
	
	JJImageView m_BgImage = null;
	ChatPhraseWord mChatPhraseWord = null;
	JJFrameAnim lastEmotionAnim = null;
	
	private JJTextView m_tvAward;
	
	GrabTileAnima m_GrabTileAnima;
	
	private boolean m_bHasMatchContent = false;

	public void peng(PengEvent event) {
		int pos = 0;
		int seat = event.getSeat();
		if (m_IMahjongVC != null) {
			MahjongData md = m_IMahjongVC.getMahjongData();
			
			pos = m_IMahjongVC.getPositionBySeat(seat);
			Logger.info(TAG, "peng in,seat=" + seat + ",pos=" + pos);
			
			
			List<Integer> animSeq = new ArrayList<Integer>();
			animSeq.add(R.drawable.mahjong_peng_anim_step_1);
			animSeq.add(R.drawable.mahjong_peng_anim_step_2);
			animSeq.add(R.drawable.mahjong_peng_anim_step_3);
			animSeq.add(R.drawable.mahjong_peng_anim_step_4);
			animSeq.add(R.drawable.mahjong_peng_anim_step_5);
			animSeq.add(R.drawable.mahjong_peng_anim_step_6);
			animSeq.add(R.drawable.mahjong_peng_anim_step_7);
			animSeq.add(R.drawable.mahjong_peng_anim_step_8);
			animSeq.add(R.drawable.mahjong_peng_anim_step_9);
			animSeq.add(R.drawable.mahjong_peng_anim_step_10);
			animSeq.add(R.drawable.mahjong_peng_anim_step_11);
			
			// The eleven peng frames play at the screen position of the seat.
			displayFrameAnim(animSeq, 0, pos, null);
			
			disableDiscardTile();
			if(md!=null) {
				int selfSeat = md.getSelfSeat();
				if (seat == selfSeat) {
					if(m_OwnTileView!= null) {
						m_OwnTileView.delNeeddelTiles(event.getTiles());
					}
				} else {
					MahjongPlayerInfo mahjongPlayerInfo = md.getPlayerInfo(seat);
					if( mahjongPlayerInfo != null ) {
						List picklist = mahjongPlayerInfo.getPlayerTiles();
						if (picklist != null && picklist.size() > 0) {
							// Other players' tile views are indexed by seat, not by screen
							// position, so the seat is bounds-checked first.
							if (m_OtherUserTiles != null
								&& seat >= 0 && seat < m_OtherUserTiles.length) {
									m_OtherUserTiles[seat]
									    .delNeeddelTiles(event.getTiles());
							}
						}
					}					
				}
			}
		}
		
		// These steps run even without a controller. In that case pos stays 0.
		refreshUserTileNum(seat);
		disableCountDownClock();
		addHandView(pos);
	}

	public void playChatWord(final int seatId, int msgId) {
		if (getWindowVisibility() != View.VISIBLE) {
			Logger.error(TAG, "playChatWord OUT, not visibile!!!");
			return;
		}
		boolean emotion = MainController.getInstance().getConfigManage()
				.getPlayEmotion();
		if (!emotion) {
			return;
		}

		Logger.info(TAG, "playEmotionAnim IN seatId=" + seatId + ", msgId="
				+ msgId);

		// Checked both by isValidSeatId and against the array bounds before m_UserInfo is indexed.
		if (!isValidSeatId(seatId))
			return;
		if (m_UserInfo == null)
			return;
		if (seatId < 0 || seatId >= m_UserInfo.length) {
			return;
		}

		UserInfo userInfo = m_UserInfo[seatId];
		if (userInfo == null) {
			return;
		}
		
		// Any phrase still shown is removed first, so at most one is on screen. The field is
		// nulled here, so the null check below always creates a new one.
		if (mChatPhraseWord != null) {
			mChatPhraseWord.setAlive(false);// 消除
			mChatPhraseWord = null;
		}
		
		int x = 0;
		int y = 0;
		int w = JJDimenGame.getZoom(290);
		int h = JJDimenGame.getZoom(50);
		int seatPos = m_IMahjongVC.getPositionBySeat(seatId);
		// A position outside 0 to 3 leaves the phrase at x = 0, y = 0.
		switch (seatPos) {
			case 0: {
				y = userInfo.getBottom();
				x = userInfo.getLeft()
						+ (userInfo.getWidth() - w) / 2;  
				// x = middle point.
				break;
			}
			case 1: {
				y = userInfo.getTop() - h; 
				x = userInfo.getLeft() + userInfo.getWidth() / 3;  
				break;
			}
			case 2: {
				y = userInfo.getTop()
						+ (userInfo.getHeight() - h) / 2; 
				// y = middle point.
				x = userInfo.getRight();
				break;
			}
			case 3: {
				y = userInfo.getTop()
						+ (userInfo.getHeight() - h) / 2; 
				// y = middle point.
				x = userInfo.getLeft() - w;
				break;
			}
		}

		Activity activity = MainController.getInstance().getActivity();
		String[] mahjongChatPhrase = activity.getResources().getStringArray(
				cn.jj.mahjong.R.array.mahjong_chat_phrase);
		// msgId carries an offset. For example, 10001003 selects phrase index 3. Any index outside
		// the string array shows nothing.
		int id = msgId - 10001000;
		if (mahjongChatPhrase != null
				&& id >= 0 && id < mahjongChatPhrase.length) {
			Logger.info(TAG, "playChatWord in,msgArr[" + id + "]="
					+ mahjongChatPhrase[id]);
			// 设置聊天信息内容
			if (mChatPhraseWord == null) {
				mChatPhraseWord = new ChatPhraseWord("ChatPhraseWord", w, h, y, x);
				mChatPhraseWord.setWord(mahjongChatPhrase[id]);
				mChatPhraseWord.seListener(new ChatPhraseListener(this));
			}

			JJLayer animLayer = m_Container.getChild("AnimLayer");
			if (animLayer != null) {
				animLayer.addChild(mChatPhraseWord);
				mChatPhraseWord.setShowFlag(true);
			}	
		}
	}
	
	/**
	 * -1 marks an absent id. An emotion takes priority over a chat phrase.
	 */
	public void playEmotion(int seatId, int emotionId, int msgId){//如果emotionId不为空 就播emotion 否则说话
		Logger.info(TAG, " playEmotion() seatId=" + seatId
				+ ", emotionId=" + emotionId
				+ ",msgId=" + msgId);
		
		if (!isValidSeatId(seatId)) 
			return;
		
		if(emotionId != -1) {
			playEmotionAnim(seatId, emotionId); 
		} else if(msgId != -1) {
			playChatWord(seatId, msgId);
		} else {
			Logger.info(TAG, "playEmotion erro");
		}
	}
	
	public void playEmotionAnim(final int seatId, int emId) {
		if (getWindowVisibility() != View.VISIBLE) {
			Logger.error(TAG, "playEmotionAnim OUT, not visibile!!!");
			return;
		}
		boolean emotion = MainController.getInstance().getConfigManage()
				.getPlayEmotion();

		if (!emotion) {
			return;
		}

		Logger.info(TAG, "playEmotionAnim IN seatId=" + seatId
				+ ", emId=" + emId);

		if (!isValidSeatId(seatId)) {
			return;
		}
		
		Point pos = calcEmotionPos(seatId);
		Rect r = new Rect();
		
		// If no position is found, the rectangle is anchored at 0,0 and still gets the emotion
		// size.
		if(pos!=null) {
			r.left = pos.x;
			r.top = pos.y;
		}
		r.right = r.left + JJDimenGame.getDimen(R.dimen.emotion_width);
		r.bottom = r.top + JJDimenGame.getDimen(R.dimen.emotion_height);

		// Stops the previous emotion so that only one plays at a time.
		if (lastEmotionAnim != null) {
			lastEmotionAnim.stop();
		}
		
		lastEmotionAnim = new JJFrameAnim("emotion_anim");
		ArrayList<Integer> animSeq = new ArrayList<Integer>();
		ArrayList<Integer> animInter = new ArrayList<Integer>();
		List<Rect> animRect = new ArrayList<Rect>();
		
		MahjongDef.EmotionFace face = MahjongDef.getInstance()
				.getEmotionFaceById(emId - 10000000);
		if (face != null) {
			int index = face.index;
			for (int i = 0; i < MahjongDef.EMOTION_RES_ID[index].length; i++) {
				animSeq.add(MahjongDef.EMOTION_RES_ID[index][i]);
				// Every frame lasts 200 ms and is drawn in the same rectangle.
				int duration = 200;
				animInter.add(duration);
				animRect.add(r);
			}
			
			lastEmotionAnim.setListener(new EmotionAnimListener(this));
			
			JJLayer animLayer = m_Container.getChild("AnimLayer");
			// Without an AnimLayer the animation is neither started nor added.
			if (animLayer != null) {
				lastEmotionAnim.start(animSeq, animInter, animRect, null);
				animLayer.addChild(lastEmotionAnim);
			}
		}
	}
	
	public void playGrabTileAnima() {
		Logger.info(TAG, "playGrabTileAnima in");
		boolean show = MainController.getInstance().getConfigManage()
				.getBodyAnim();

		if (show) {
			MahjongData md = m_IMahjongVC.getMahjongData();
			if (md != null) {
				Tile tile = md.getDrawTile();
				
				int requestId = md.getRequestId();
				int matchId = md.getMatchId();
				int seat = md.getCurrentOperaterSeat();
				
				Logger.info(TAG, "playGrabAnima in,tile=" + tile + ",requestId=" + requestId + ",matchId=" +
						matchId + ",seat=" + seat);
				
				// A seat of -1 or a missing draw tile skips the animation entirely.
				if (tile != null && seat != -1) {
					if (m_OwnTileView != null) {
						Rect r = m_OwnTileView.getLastTileRect();
						if (r != null) {							
							JJLayer animLayer = m_Container.getChild("AnimLayer");
							if (animLayer != null) {
								// Created and added to the layer once. Later calls only set the
								// tile and restart it.
								if (m_GrabTileAnima == null) {
									m_GrabTileAnima = new GrabTileAnima("GrabTileAnima", r);
									m_GrabTileAnima.setListener(new GrabTileAnimaListener(this, md));
									animLayer.addChild(m_GrabTileAnima);
								}
								m_GrabTileAnima.setTile(tile);
								m_GrabTileAnima.start();
								
								MainController.getInstance().askHoldEvent(true, m_GrabTileAnima);								
							}
						}
					}
				}
			}
		} else {
			// With body animation turned off, discarding is enabled at once and the drawn tile is
			// placed straight into the hand.
			setDiscardActionFlag(true);
			if (m_OwnTileView != null) {
				Tile tile = getDrawTileInPlay();
				m_OwnTileView.setDrawTile(tile);
				
				MainController.getInstance().askHoldEvent(true, m_OwnTileView);
				// The hold request on the own tile view is followed by DelayedHoldRunnable, run
				// 100 ms later on the main handler.
				MainController.getHandler().postDelayed(new DelayedHoldRunnable(this), 100);
			}
		}
	}

	public void refreshGameInfoDetail() {
		Logger.info(TAG, "refreshGameInfoDetail in");
		// Only redraws the detail panel while it is visible.
		if (m_gameinfodetail != null && m_gameinfodetail.isVisible()) {
			showGameInfoDetail();
		}
	}
	
	public void reinit(){
		Logger.info(TAG, "reinit in");
		m_bViewInit = false;
		recyle();
		initView();
	}
	
	public void requestAction() {
		Logger.info(TAG, "requestAction in");
		MahjongData md = m_IMahjongVC.getMahjongData();
		if (md == null) {
			return;
		}
		if ( md.getRequestSeat() == -1) {
			return;
		}

		int seat = md.getRequestSeat();
		int pos = m_IMahjongVC.getPositionBySeat(seat);
		
		Logger.info(TAG, "requestAction in,seat=" + seat 
				+ ",pos=" + pos );
				
		if (pos != -1) {
			if (m_CountDownClock != null) {
				long startTime = md.getRequestWaitStart();
				int waitSecond = md.getRequestWaitSecond();
				
				// The clock only starts when both values are positive. Otherwise it keeps its
				// previous state and only the discard position is updated.
				if(startTime > 0 && waitSecond > 0) {
					m_CountDownClock.setPos(pos);
					m_CountDownClock.setAllowAlert(md.getSelfSeat() == seat);
					m_CountDownClock.start();				
					
					// Seconds left, rounded to the nearest second. For example, with waitSecond 15
					// and 2400 ms already gone, 12600 / 1000.0 = 12.6 gives 13. Once the deadline
					// has passed the count is zero or negative.
					int count = (int) Math.round(((startTime + 1000 * waitSecond - System.currentTimeMillis()) / 1000.0d));
	
					m_CountDownClock.setCount(count);
					m_CountDownClock.setVisible(true);	
					
					Logger.info(TAG, "requestAction in, startTime=" + startTime
							+ ",waitSecond=" + waitSecond
							+ ",count=" + count);
				}
			}
			
			if (m_TableInfo != null) {
				m_TableInfo.setDicardPos(pos);
			}
		}

		if (md.getSelfSeat() == md.getRequestSeat()) {
			boolean trust = false;
			if (m_btnTrust != null && m_btnTrust.isVisible()) {
				trust = true;
			}

			// The visibility of the trust button stands for the trust state. While it shows, no
			// buttons are displayed and no hu is claimed automatically.
			if (trust) {
				Logger.info(TAG, "requestAction getTrust() don't action requestAction");
			} else {
						
				// notify the user while the app runs in the background
				if(MainController.getBackground()) {
					JJUtil.notification(m_Context, 3);
				}
				
				int requestType = md.getRequestType();
				
				// Bit 0x80 (128) sets the double action flag and bit 0x20 (32) sets the discard
				// action flag. The paired values tested below differ only by 0x80: 252 = 124 +
				// 128, 151 = 23 + 128, 144 = 16 + 128.
				boolean containsDouble = (requestType & 0x80) == 0x80;
				setDoubleActionFlag(containsDouble);
				boolean containsDiscard = (requestType & 0x20) == 0x20;
				setDiscardActionFlag(containsDiscard);
				
				if(m_CountDownClock != null) {
					if(containsDiscard) {
						m_CountDownClock.setOnTimeOutListen(new DiscardTimeOutListener(this));
					} else {
						m_CountDownClock.setOnTimeOutListen(new PassTimeOutListener(this));
					}
					// This check must stay after the discard/pass choice. It overwrites that
					// listener whenever its conditions hold.
					if (containsDouble && md.isCanHu() && 
							getDoubleActionFlag()) {
						m_CountDownClock.setOnTimeOutListen(new HuTimeOutListener(this));
					}
				}
				
				// Matches whole values, not bits. A request type not listed here shows no operate
				// buttons.
				if (requestType == 8) {
					Logger.info(TAG, "requestAction 1");
					displayOperateBtn(false,
						true, false, true, false, false, false);
				} else if (requestType == 124 || requestType == 252) {
					Logger.info(TAG, "requestAction 2");
					if (md.isCanHu() && md.isCall()) {
						Logger.info(TAG, "requestAciton in"
								+ ",md.isWinSelfOnly()=" + md.isWinSelfOnly()
								+ ",md.isCanHu()=" + md.isCanHu());
						// Of 124 and 252, only 124 lacks bit 0x80. It is the only one that claims
						// hu at once; 252 shows the buttons instead.
						if ((requestType & 0x80) == 0) {
							removeAllDialogView();
							m_IMahjongVC.onClickHu();
						} else {
							displayOperateBtn(true, false,
								md.isCanHu(), md.isCanTing(), false, false, md.isCanGang());
						}
					} else {
						displayOperateBtn(true, false, md.isCanHu(), md.isCanTing(), 
									false, false, md.isCanGang());
					}
				} else if (requestType == 23 || requestType == 151) {
					Logger.info(TAG, "requestAction 4");
					if (md.isCanHu() && md.isCall() && !md.isWinSelfOnly()
							&& (requestType & 0x80) == 0) {
						removeAllDialogView();
						m_IMahjongVC.onClickHu();
					} else {
						displayOperateBtn(false, true,
								md.isCanHu(), false, md.isCanChi(), 
								md.isCanPeng(), md.isCanGang());
					}
				} else if (requestType == 16 || requestType == 144) {
					Logger.info(TAG, "requestAction 5");
					if (md.isCanHu() && md.isCall() && !md.isWinSelfOnly()
							&& (requestType & 0x80) == 0) {
						m_IMahjongVC.onClickHu();
					} else {
						displayOperateBtn(false, true,
								md.isCanHu(), false, false, false, false);
					}
				} else if (requestType == 40) {
					Logger.info(TAG, "requestAction 6");
					displayOperateBtn(true, false,
							false, md.isCanTing(), 
						false, false, false);
				} else if (requestType == 108) {
					Logger.info(TAG, "requestAction 7");
					displayOperateBtn(true, false,
						false, md.isCanTing(), 
						false, false, md.isCanGang());
				} else if (requestType == 7) {
					displayOperateBtn(false, true,
						false, md.isCanTing(),
						md.isCanChi(), md.isCanPeng(), md.isCanGang());
				}
			}
		}
	}
	
		/**
		 * Hides every layer and marks it not alive. The background is marked dirty both before the
		 * other layers go and again before its own layer is removed.
		 */
		public void reset() {	
			Logger.info(TAG, "reset IN");
			displayResultBg(false, false);
			removeAllDialogView();
			
			if(m_BgImage!=null) {
				m_BgImage.addDirtyRegion();
			}
			m_bHasMatchContent = false;
			if (m_Container != null) {
				JJLayer resultLayer = m_Container.getChild("ResultLayer");
				if (resultLayer != null) {
					resultLayer.setVisible(false);
					resultLayer.setAlive(false);
					
				}
				JJLayer infoLayer = m_Container.getChild("InfoLayer");
				if (infoLayer != null) {
					infoLayer.setVisible(false);
					infoLayer.setAlive(false);
				}
				
				JJLayer animLayer = m_Container.getChild("AnimLayer");
				if (animLayer != null) {
					animLayer.setVisible(false);
					animLayer.setAlive(false);
				}
				
				JJLayer handSelectLayer = m_Container.getChild("HandSelectLayer");
				if (handSelectLayer != null) {
					handSelectLayer.setVisible(false);
					handSelectLayer.setAlive(false);
				}
				
				JJLayer operateLayer = m_Container.getChild("OperateLayer");
				if (operateLayer != null) {
					operateLayer.setVisible(false);
					operateLayer.setAlive(false);
				}
				
				JJLayer tileLayer = m_Container.getChild("TileLayer");
				if (tileLayer != null) {
					tileLayer.setVisible(false);
					tileLayer.setAlive(false);
				}
				
				JJLayer staticInfoLayer = m_Container.getChild("StaticInfoLayer");
				if (staticInfoLayer != null) {
					staticInfoLayer.setVisible(false);
					staticInfoLayer.setAlive(false);
				}
				
				if(m_BgImage!=null) {
					Logger.info(TAG, "reset IN,before remove bgLayer");
					m_BgImage.addDirtyRegion();
				}
								
				JJLayer bgLayer = m_Container.getChild("BackGroundLayer");
				if (bgLayer != null) {
					bgLayer.setVisible(false);
					bgLayer.setAlive(false);				
				}
			}
			
			// Clears the fixed refresh queue after all layers are gone.
			RefreshQueue.getInstanse().cleanFixRefresh();
		}
		
		public void resultEventAction() {
			Logger.info(TAG, "resultEventAction in");
			displayResultBg(true, true);
			removeAllDialogView();

			MahjongData md = m_IMahjongVC.getMahjongData();
			
			if (md != null) {					
				// Trust is ended when a result arrives. The trust type is reset to 0 only when
				// m_btnTrust exists.
				MahjongPlayerInfo selfPlayer = md.getPlayerInfo(md.getSelfSeat());
				if(selfPlayer!=null && 
						selfPlayer.getTrustType()!=0) {
					// 停托管 
					if(m_btnTrust!=null) {
						m_btnTrust.setVisible(false);
						selfPlayer.setTrustType(0);
					}
				}
				
				Logger.info(TAG, "resultEventAction in,isTwoWin=" + md.isTwoWin()
						+ ",md.isPlayersFirstWin()=" + md.isPlayersFirstWin());
				// Only a win info of 0 also disables discarding and the countdown clock.
				if (md.getWinInfo() == 0) {
					displayResultBg(true, true);
					disableDiscardTile();
					disableCountDownClock();
				}
				
				// Player tiles are initialised before either result view is shown.
				initPlayerTiles();
				
				 if (md.isTwoWin()) {
					 showTwoWinResult();
				 } else {
					showNormalResult();
				} 
			}
		}
		
		public void setCVAwardInfo(int cur, int max) {
			if(m_tvAward!= null) {
				m_tvAward.setText("连胜进度："+cur+"/"+max);
				m_tvAward.addDirtyRegion();
			}
		}
}
