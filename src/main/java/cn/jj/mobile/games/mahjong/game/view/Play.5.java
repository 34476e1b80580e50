package cn.jj.mobile.games.mahjong.game.view;

import android.app.Activity;
import android.app.Dialog;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.PlayBase;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.IMahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.DiceView;
import cn.jj.mobile.games.mahjong.game.component.DiscardTile;
import cn.jj.mobile.games.mahjong.game.component.EmotionSelectView;
import cn.jj.mobile.games.mahjong.game.component.GameInfoDetail;
import cn.jj.mobile.games.mahjong.game.component.GameSettings;
import cn.jj.mobile.games.mahjong.game.component.HandOperateLayer;
import cn.jj.mobile.games.mahjong.game.component.HandSelectView;
import cn.jj.mobile.games.mahjong.game.component.HandView;
import cn.jj.mobile.games.mahjong.game.component.OtherUserTiles;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.component.OwnTilePressEffect;
import cn.jj.mobile.games.mahjong.game.component.OwnTileView;
import cn.jj.mobile.games.mahjong.game.component.ResultTwoWinView;
import cn.jj.mobile.games.mahjong.game.component.ResultView;
import cn.jj.mobile.games.mahjong.game.component.TableInfo;
import cn.jj.mobile.games.mahjong.game.component.TingSettings;
import cn.jj.mobile.games.mahjong.game.component.TingView;
import cn.jj.mobile.games.mahjong.game.component.TrustButton;
import cn.jj.mobile.games.mahjong.game.component.UserInfo;
import cn.jj.mobile.games.mahjong.game.component.UserInfoDetail;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.service.match.started.StartedMatch;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Play screen of a mahjong match. It builds and tears down the table's overlay views (results,
 * ting, hand selection, emotions, dialogs) and answers their click callbacks.
 */
public class Play extends PlayBase implements JJComponent.OnClick, HandSelectView.OnClickHandSelect, OtherUserTiles.OnClickPlayerTiles,
OwnTileView.OnPressHunLinstener, ResultTwoWinView.OnClickResultTwoWinViewListener

, ResultView.OnClickResultColseBtn, UserInfoDetail.OnClickPlayerInfoDetail, UserInfo.OnClickPlayerInfo

{
    IMahjongViewController m_IMahjongVC = null;
    
    /**
     * Holds only DiceView items; recycleDiceView casts every element to DiceView.
     */
    ArrayList diceViews = new ArrayList();
    
    private DiscardTile[] m_DiscardTile = null;
    private UserInfo[] m_UserInfo = null;
    private ResultView[] m_ResultView = null;
    private UserInfoDetail[] m_UserInfoDetails = null;
    private OtherUserTiles[] m_OtherUserTiles = null;
    
    OwnTileView m_OwnTileView = null;
    
    
    private List m_HandSelectView = new LinkedList();  // 补杠 加杠 吃 碰 杠，超过了一个时的选择
    
    private HandOperateLayer m_HandOperateLayer = null; //点击announce时的层
    
    
    private TableInfo m_TableInfo = null;
    private GameInfoDetail m_gameinfodetail = null;
    TingView m_TingView = null; // 其它用户报听时显示的view
    
    private TingSettings m_TingSettings = null;
    /**
     * Keyed by position (from getPositionBySeat), not by seat; each value is a List of HandView.
     */
    private Map m_HandViews = new HashMap();  // 用于记录自己或其它用户的牌
    private TrustButton m_btnTrust = null;
    private OwnTilePressEffect m_nOwnTilePressEffect = null;
    
    private TingView m_otherPlayerHuView = null; // 其它用户听牌时显示的view
    
    TingView m_OwnTingView = null; // 自己点击报听时显示
    
    private Tile m_DrawTileInPlay = null; //抽的牌的麻将
    
    private Dialog popViewDialog = null;
    JJImageView m_BgImage = null; // Background
    
    private EmotionSelectView emotionSelectView = null;
    
    private ResultTwoWinView mResultTwoWinView = null;
    
    /**
     * 判断当前seatId是否有效。
     */
    private boolean isValidSeatId(int seatId) {
        // True only when the array exists, seatId is in range and that slot is filled, so callers
        // can index m_UserInfo[seatId] directly.
        boolean res = (m_UserInfo != null) && (seatId >= 0) && (seatId < m_UserInfo.length) && (m_UserInfo[seatId] != null);
        Logger.debug("Play", "isValidSeatId: seatId=" + seatId + ", res=" + res);
        return res;
    }
    
    /**
     * 选择了手牌的操作
     */
    private void onSelectHand(MahjongHand hand) {
        Logger.debug("Play", "onSelectHand in");
        // A null hand still closes the selection views, hides the operate buttons and stops the
        // clock, so it works as a cancel.
        if(hand!=null) {
            m_IMahjongVC.onHandSelected(hand);
        }
        removeHandSelectView();
        invisibleOperateBtn();
        disableCountDownClock();
    }
    
   
    
    private void recycleDiceView() {
        if(null!=diceViews) {
            // Each dice view is released before the list is cleared, so no released view stays
            // reachable from diceViews.
            for(DiceView dv:(ArrayList<DiceView>) diceViews) {
                dv.setAlive(false);
            }
            diceViews.clear();
        }
    }
    
    private void refreshRemainTileCount() {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if(null!=data&&null!=m_TableInfo) {
            m_TableInfo.setRemainTileCount(data.getRemainTileCount());
        }
        
    }
    
    private void refreshUserInfoData() {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if (data != null) {
            int playerCount = data.getPlayerCount();
            // The data index is used as the m_UserInfo index; players beyond the array length, or
            // without info, are skipped.
            for (int index = 0; index < playerCount; index++) {
                MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                
                if ((m_UserInfo != null) && (playerInfo != null) && (index < m_UserInfo.length) && (m_UserInfo[index] != null)) {
                    m_UserInfo[index].setNickName(playerInfo.getNickName());
                    m_UserInfo[index].setScore(playerInfo.getScore());
                    m_UserInfo[index].setFlowers(playerInfo.getFlowerCount());
                }
            }
        }
        
    }
    
    /**
     * Only the flower count is refreshed here; name and score are left as they are.
     */
    private void refreshUserInfoData(int seatId) {
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if (data != null) {
            MahjongPlayerInfo playerInfo = data.getPlayerInfo(seatId);
            if ((m_UserInfo != null) && (playerInfo != null) && (seatId < m_UserInfo.length) && (m_UserInfo[seatId] != null)) {
                m_UserInfo[seatId].setFlowers(playerInfo.getFlowerCount());
            }
        }
        
    }
    
    private void refreshUserInfoDetailData() {
        if (m_IMahjongVC != null) {
            updateUserInfoDetail(m_IMahjongVC.getUserInfoDetailPos());
        }
    }
    
    
    private void refreshUserTileNum(int seatId) {
        if (m_IMahjongVC != null) {
            int pos = m_IMahjongVC.getPositionBySeat(seatId);
            
            // Position 1 is skipped. The player info is looked up by position, but the tile view
            // is picked by seatId.
            if (pos != 1) {
                
                MahjongPlayerInfo playerInfo = m_IMahjongVC.getMahjongPlayerInfo(pos);
                
                if (playerInfo != null) {
                    if ((m_OtherUserTiles != null) && (seatId < m_OtherUserTiles.length) && (m_OtherUserTiles[seatId] != null)) {
                        m_OtherUserTiles[seatId].setTileNum(playerInfo.getRemainTileNum());
                    }
                }
            }
        }
    }
    
    /**
     * Clears every overlay before a new one is shown. The user detail is closed through the
     * position stored in the controller, and the pop view is hidden last.
     */
    final void removeAllDialogView() {
        removeResultDetail();
        removeTwoWinResultView();
        removeOwnTilePressEffectView();
        if (m_IMahjongVC != null) {
            removeUserInfoDetail(m_IMahjongVC.getUserInfoDetailPos());
        }
        removeGameInfoDetail();
        removeHandSelectView();
        removeTingView();
        hideEmotionSelectView();
        
        showPopView(0, false);
    }
    
    /**
     * 移除选择emotion界面
     * 
     */
    final void removeEmotionSelectView() {
        // The view is released and the field nulled, so the next showSelectEmotion builds a new
        // one.
        if (emotionSelectView != null) {
            emotionSelectView.setVisible(false);
            if(null!=emotionSelectView) {
                emotionSelectView.setAlive(false);
                emotionSelectView = null;
            }
        }
    }
    
    
    /**
     * 关闭显示的游戏介绍界面
     */
    private void removeGameInfoDetail() {
        Logger.debug("Play", "===removeGameInfoDetail IN");
        if (m_gameinfodetail != null) {
            m_gameinfodetail.setVisible(false);
        }
    }
    
    
    final void removeHandSelectView() {
        // Every selection view is released and the list emptied, so a second call only releases
        // the operate layer if it was re-created.
        for (HandSelectView hsv : (List<HandSelectView>) m_HandSelectView) {
            hsv.setAlive(false);
        }
        m_HandSelectView.clear();
        
        if (m_HandOperateLayer != null) {
            m_HandOperateLayer.setAlive(false);
            m_HandOperateLayer = null;
        }
    }
    
    private void removeOtherPlayerHuView() {
        Logger.debug("Play", "removeOtherPlayerHuView IN");
        if (m_otherPlayerHuView != null) {
            m_otherPlayerHuView.setAlive(false);
            m_otherPlayerHuView = null;
        }
    }
    
    final void removeOwnTilePressEffectView() {
        Logger.debug("Play", "removeOwnTilePressEffectView IN");
        if (m_nOwnTilePressEffect != null) {
            m_nOwnTilePressEffect.setVisible(false);
            m_nOwnTilePressEffect.setAlive(false);
        }
        // Nulled even when it was already null, so later code only needs a null check.
        m_nOwnTilePressEffect = null;
    }
    
    
    private void removeResultDetail() {
        Logger.debug("Play", "removeResultDetail IN");
        if (m_ResultView != null) {
            for (ResultView res : m_ResultView) {
                res.setAlive(false);
            }
        }
        // Nulling the array means the next result display has to build new views.
        m_ResultView = null;
    }
    
    
    final void removeTingView() {
        Logger.debug("Play", "removeTingView IN");
        if (m_TingSettings != null) {
            m_TingSettings.setVisible(false);
            m_TingSettings.setAlive(false);
        }
        m_TingSettings = null;

        if (m_TingView != null) {
            m_TingView.setVisible(false);
            m_TingView.setAlive(false);
        }
        m_TingView = null;

        if (m_OwnTingView != null) {
            m_OwnTingView.setVisible(false);
            m_OwnTingView.setAlive(false);
        }
        m_OwnTingView = null;
    }
    
    private void removeTwoWinResultView() {
        Logger.debug("Play", "removeTwoWinResultView IN");
        if (mResultTwoWinView != null) {
            mResultTwoWinView.setVisible(false);
            mResultTwoWinView.setAlive(false);
        }
        mResultTwoWinView = null;
    }
    
    private void removeUserHandView(int seatId) {
        // 取出这个用户的所有手牌，隐藏并释放
        if (m_Container.getChild("TileLayer") != null) {
            int pos = m_IMahjongVC.getPositionBySeat(seatId);
            // The views are hidden and released, but the list stays in m_HandViews under this
            // position.
            List viewList = (List) m_HandViews.get(pos);
            if (viewList != null) {
                for (HandView handView : (List<HandView>) viewList) {
                    handView.setVisible(false);
                    handView.setAlive(false);
                }
            }
        }
    }
    
    /**
     * 隐藏userinfoDetail界面
     */
    private void removeUserInfoDetail(int pos) {
        Logger.debug("Play", "removeUserInfoDetail in,pos=" + pos);
        if (pos >= 0 && m_IMahjongVC != null) {
            int seatId = m_IMahjongVC.getSeatByPos(pos);
            Logger.debug("Play", "removeUserInfoDetail in,seat=" + seatId);
            // The stored position is reset to -1 only when the seat falls inside the array;
            // otherwise it is left unchanged.
            if (m_UserInfoDetails != null && seatId >= 0 && m_UserInfoDetails.length > seatId) {
                m_UserInfoDetails[seatId].setVisible(false);
                m_IMahjongVC.setUserInfoDetailPos(-1);
            }
        }
    }
    
    
    
    final void setDoubleActionNumAfterDouble() {
        MahjongData data = m_IMahjongVC.getMahjongData();
        if (data != null) {
            MahjongPlayerInfo playerInfo = data.getPlayerInfo(data.getSelfSeat());
            if (playerInfo != null) {
                // Dead-hu mode always gives 1. Only-one-hu mode alternates: 2 becomes 3, any other
                // value becomes 2, for example 0→2→3→2. Any other mode gives 0.
                if (data.isUpDeadHu()) {
                    playerInfo.setDoubleActionNum(1);
                }else if (data.isUpOnlyOneHu()) {
                    if (2 == playerInfo.getDoubleActionNum()) {
                        playerInfo.setDoubleActionNum(3);
                    } else {
                        playerInfo.setDoubleActionNum(2);
                    }
                } else {
                    playerInfo.setDoubleActionNum(0);
                }
            }
        }
    }
    
   
    
    
    private void setDrawTileInPlay(Tile nDrawTile) {
        Logger.debug("Play", "setDrawTileInPlay, tile=" + nDrawTile);
        m_DrawTileInPlay = nDrawTile;
    }
    


    
    final void setSelectTileToDiscardTile(OwnTile nSelectedTile) {
        if (m_DiscardTile != null) {
            for(DiscardTile dt:m_DiscardTile) {
                dt.setSelectedTile(nSelectedTile);
            }
        }
    }
    
    
    /**
     * 托管的按钮
     * 
     * @param bFlag 是否托管
     */
    private void setTrust(boolean bFlag) {
        if (Logger.enabled) {
            Logger.debug("Play", "setTrust IN, Flag=" + bFlag);
        }
        
        // Nothing happens unless both the trust button and the own tile view exist.
        if ((m_btnTrust != null) && (m_OwnTileView != null)) {
            if (bFlag) {
                // Entering trust closes the ting, hand selection, discard hint and emotion views,
                // then locks and resets the own tiles so no manual play can start.
                removeTingView();
                removeHandSelectView();
                hintDiscard(false, true);
                hideEmotionSelectView();
                
                setCanTingViewFlag(false);
                
                m_btnTrust.setVisible(true);
                
                m_OwnTileView.setTouchEnable(false);
                m_OwnTileView.reset();
                
                setDiscardActionFlag(false);
            } else {
                m_btnTrust.setVisible(false);
                m_OwnTileView.setTouchEnable(true);
            }
        }
    }
    
    
    
   
    private void showGameSetting() {
        Logger.debug("Play", "showGameSetting in");
        // Only one dialog is kept in popViewDialog, so any open one is dismissed before the field
        // is replaced.
        dismissPopView();
        
        Activity activity = MainController.getInstance().getActivity();
        
        if (activity != null) {
            GameSettings settings = new GameSettings(activity, m_IMahjongVC);
            settings.setRadioChangeListener(new GameSettingsRadioListener(this, settings));
            
            // 创建dialog
            popViewDialog = new Dialog(activity, R.style.PlayGameSettingsDialog);
            popViewDialog.setContentView(settings);
            popViewDialog.setOnKeyListener(new GameSettingsKeyListener(this, settings));
            popViewDialog.setOnCancelListener(new GameSettingsCancelListener(this));
            popViewDialog.show();
        }
    }
    
    private void showHunDefinition() {
        Logger.debug("Play", "showHunDefinition in");
        // Dismissed first for the same reason as in showGameSetting: popViewDialog holds a single
        // dialog.
        dismissPopView();
        
        Activity activity = MainController.getInstance().getActivity();
        
        if (activity != null) {
            
            popViewDialog = new Dialog(activity, R.style.HunDefinitionDialog);
            popViewDialog.setContentView(R.layout.mahjong_play_hun_definition);
            
            popViewDialog.setOnCancelListener(new HunDefinitionCancelListener(this));
            
            popViewDialog.show();
        }
    }
    
    
    private void showNormalResult() {
        Logger.debug("Play", "showNormalResult in");
        initResultView();
        initResultData();
        MahjongData data = m_IMahjongVC.getMahjongData();
        if (data != null) {
            // A two-win result is handled by showTwoWinResult with its own delay, so no delayed
            // task is posted here for it.
            if (!data.isTwoWin()) {
                // The hold is requested before the task is posted, so it is already in effect when
                // the 3000 ms wait starts.
                MainController.getInstance().askHoldEvent(true, m_BgImage);
                MainController.getHandler().postDelayed(new NormalResultRunnable(this), 3000);
            }
        }
    }
    
    /**
     * 展现选择emotion界面
     * 
     */
    final void showSelectEmotion() {
        Logger.info("Play", "start add emotionselectview");
        // Created lazily and then reused; later calls only make it visible again and set the show
        // flag.
        if (emotionSelectView == null) {
            emotionSelectView = new EmotionSelectView("EmotionSelectView");
            emotionSelectView.setOnSelectEmotionListener(new EmotionSelectListener(this));
            m_Container.addChild(emotionSelectView);
        }
        if (!emotionSelectView.isVisible()) {
            emotionSelectView.setVisible(true);
        }
        emotionSelectView.setShowFlag(true);
        Logger.info("Play", "end add emotionselectview");
    }
    
    private void showTwoWinResult() {
        Logger.debug("Play", "showTwoWinResult in");
        // Other overlays are cleared first so the two-win result is the only one shown.
        removeAllDialogView();
        
        JJLayer rl = m_Container.getChild("ResultLayer");
        MahjongData data = m_IMahjongVC.getMahjongData();
        
        if (rl != null && data != null) {
            mResultTwoWinView = new ResultTwoWinView("ResultTwoWinView");
            int playerCount = data.getPlayerCount();
            for (int index = 0; index < playerCount; index++) {
                MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                if (playerInfo != null) {
                    mResultTwoWinView.setScore(0, index, playerInfo.getFirstScore());
                    mResultTwoWinView.setScore(1, index, playerInfo.getCurScore());
                    mResultTwoWinView.setScore(2, index, playerInfo.getTotalScore());
                    mResultTwoWinView.setName(index, playerInfo.getNickName());
                    // Self seat and listener are the same on every pass; they are only set when at
                    // least one player has info.
                    mResultTwoWinView.setSelfSeat(data.getSelfSeat());
                    mResultTwoWinView.setOnClickResultTwoWinViewListener(this);
                }
            }
            
            // The view is added even when no player had info, in which case it shows no scores.
            rl.addChild(mResultTwoWinView);
        }
        
        // two win 延迟弹出
        MainController.getInstance().askHoldEvent(true, m_BgImage);
        MainController.getHandler().postDelayed(new TwoWinResultRunnable(this), 5000);
        
    }
    
    
    private void showUserInfoDetail(int pos) {
        Logger.debug("Play", "showUserInfoDetail in,pos=" + pos);
        if (pos >= 0 && m_IMahjongVC != null) {
            int seatId = m_IMahjongVC.getSeatByPos(pos);
            Logger.debug("Play", "showUserInfoDetail in,seat=" + seatId);
            MahjongData data = m_IMahjongVC.getMahjongData();
            if (data != null && m_UserInfoDetails != null && seatId >= 0 && m_UserInfoDetails.length > seatId) {
                // The position is stored before updateUserInfoDetail runs.
                m_IMahjongVC.setUserInfoDetailPos(pos);
                m_UserInfoDetails[seatId].setVisible(true);
                updateUserInfoDetail(pos);
                if (m_IGVC != null) {
                    StartedMatch data2 = MatchDataContainer.getInstance().getStartedMatch(m_IGVC.getMatchId());
                    // The round player order is only requested while the started match has not yet
                    // refreshed it.
                    if (data2 != null && (!data2.isRefreshRoundPlayerOrder())) {
                        ArrayList userList = new ArrayList();
                        for (int index = 0; index < data.getPlayerCount(); index++) {
                            MahjongPlayerInfo playerInfo = data.getPlayerInfo(index);
                            if (playerInfo != null) {
                                // User ids go in player index order; players without info are left
                                // out, so the list can be shorter than the player count.
                                userList.add(playerInfo.getUserID());
                            }
                        }
                        JJServiceInterface.getInstance().askGetRoundPlayerOrder(m_IGVC.getMatchId(), userList);
                    }
                }
            }
        }
    }
    

    
    final void timeOutTrust(int pos) {
        if (Logger.enabled) {
            Logger.debug("Play", "timeOutTrust in");
        }
        int gameId = MainController.getInstance().getActiveGameId();
        // Only game ids 1017 and 1002 send a trust request; for any other id nothing is sent.
        if (gameId == 1017) {
            cn.jj.service.game.request.mahjong.MahjongRequestSender.askTrustForGame1017(pos, 2);
        } else if (gameId == 1002) {
            cn.jj.service.game.request.mahjong.MahjongRequestSender.askTrustForGame1002(pos, 2);
        }
        
    }
    
    
}
