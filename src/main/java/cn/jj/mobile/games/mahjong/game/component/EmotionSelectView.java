/*
 * A chat picker layer with a framed background, two tab buttons and either a 4x4 grid of emotion
 * buttons or a ChatPhraseView. The constructor computes every size first and then builds children,
 * because the layout reads those fields. A tab click runs changeChatType, which swaps the grid and
 * the phrase view. Picking an emotion or phrase, a touch the base layer does not handle, or 30
 * seconds after setShowFlag(true), hides the layer with setAlive(false). On hiding, it reports to
 * the listener: emotion ids carry a 10000000 offset, phrases are PHRASE_ID_MSG_START plus an
 * index, and a cancel reports (-1, -1).
 */
package cn.jj.mobile.games.mahjong.game.component;

import android.graphics.drawable.Drawable;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJButton;
import cn.jj.mobile.common.component.base.JJComponent;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.component.base.JJLayer;
import cn.jj.mobile.common.component.base.TouchEvent;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.mahjong.def.MahjongDef;
import cn.jj.mobile.games.mahjong.def.MahjongDef.EmotionFace;
import cn.jj.mobile.games.util.JJDimenGame;
import cn.jj.service.log.Logger;

public class EmotionSelectView extends JJLayer implements JJComponent.OnClick {
    
    public static final String TAG = "EmotionSelectView";
    
    /**
     * Milliseconds. doTick compares it with the tick minus the System.currentTimeMillis value that
     * setShowFlag stored.
     */
    public static final int VISIBLE_TIME_OUT = 30000;
    
    private static boolean DEBUG_ON = false;
    
    /**
     * The timeout is armed only by setShowFlag(true) and disarmed once it fires, so a cancel is
     * reported once per arming.
     */
    private boolean bShow = false;
    private long lastTick = 0;
    
    public static final int PLAY_CHAT_TYPE_EMOTION = 1;
    public static final int PLAY_CHAT_TYPE_TEXT = 2;
    
    public static final String CHILD_TAG_CHATPHRASEVIEW = "ChatPhraseView";
    public static final String CHILD_TAG_EMOTION_ITEM = "emotion_";
    
    /**
     * Starts as emotion, so the constructor always builds the grid first.
     */
    private int chatType = PLAY_CHAT_TYPE_EMOTION;
    
    JJImageView bg = null;
    
    private int nBgWidth = 0;
    private int nBgHeight = 0;
    private int nBgMarginBottom = 0;
    
    private int bgTop = 0;
    private int bgLeft = 0;
    
    private int nEmotionWidth = 0;
    private int nEmotionHeight = 0;
    
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    
    private int rowInternal = 0;
    private int columnInternal = 0;
    
    private int phraseWidth = 0;
    private int phraseHeight = 0;
    private int phraseTop = 0;
    private int phraseLeft = 0;
    
    private JJButton btnText = null;
    private JJButton btnEmotion = null;
    
    private ChatPhraseView mPhraseView = null;
    
    public static final int TOUCH_INDEX_OUT = 0;
    public static final int TOUCH_INDEX_FRAME = 1;
    public static final int TOUCH_INDEX_BTN_EMOTION = 2;
    public static final int TOUCH_INDEX_BTN_TEXT = 3;
    public static final int TOUCH_INDEX_TEXT = 4;
    
    /**
     * Grid buttons use their index 0 to 15 as id, so these larger ids keep the tabs apart from
     * them in onClick.
     */
    public static final int BTN_ID_EMOTION = 10000;
    public static final int BTN_ID_TEXT = 20000;
    
    EmotionSelectView$OnSelectEmotion m_Listener = null;
    
    /**
     * initDimen must run before initChild, since addBg and initEmotion read the computed sizes.
     */
    public EmotionSelectView(String strName) {
        super(strName);
        initDimen();
        initChild();
        
        bg.addDirtyRegion();
    }
    
    private void addBg() {
        bg = new JJImageView("EmotionSelectView bg");
        Logger.log(TAG, "addBg in,bgTop=" + bgTop + ",bgLeft=" + bgLeft);
        // Every setLocation call in this class passes top first, then left.
        bg.setLocation(bgTop, bgLeft);
        bg.setSize(nBgWidth, nBgHeight);
        Drawable drawable = MainController.getInstance().getContext().getResources()
                .getDrawable(R.drawable.mahjong_play_chat_layout_frame);
        // The frame drawable gets the same absolute rectangle as bg.
        drawable.setBounds(bgLeft, bgTop, bgLeft + nBgWidth, bgTop + nBgHeight);
        bg.setDrawable(drawable);
        addChild(bg);
        
        btnEmotion = new JJButton("EmotionSelectViewBtnEmotion", BTN_ID_EMOTION);
        btnEmotion.setBackgroundRes(0, R.drawable.mahjong_play_chat_btn_n);
        btnEmotion.setBackgroundRes(1, R.drawable.mahjong_play_chat_btn_d);
        btnEmotion.setBackgroundRes(2, R.drawable.mahjong_play_chat_btn_d);
        btnEmotion.setText("表情");
        btnEmotion.setTextSize(18);
        btnEmotion.setTextColor(0xffffffff);
        
        int btnHeight = JJDimenGame.getZoom(48);
        int btnWidth = JJDimenGame.getZoom(218);
        // Centres the buttons in the bottom margin band. At zoom 1: 328 - 65 + (32 - 24) = 271
        // below bgTop.
        int btnTop = bgTop + nBgHeight - marginBottom + (marginBottom / 2 - btnHeight / 2);
        int btnLeft = bgLeft + marginLeft;
        Logger.log(TAG, "initChatBtn in,top=" + btnTop + ",left=" + btnLeft + ",width=" + btnWidth + ",height=" + btnHeight);
        
        btnEmotion.setLocation(btnTop, btnLeft);
        btnEmotion.setSize(btnWidth, btnHeight);
        
        btnEmotion.setOnClickListener(this);
        addChild(btnEmotion);
        
        btnText = new JJButton("EmotionSelectViewBtnText", BTN_ID_TEXT);
        btnText.setBackgroundRes(0, R.drawable.mahjong_play_chat_btn_n);
        btnText.setBackgroundRes(1, R.drawable.mahjong_play_chat_btn_d);
        btnText.setBackgroundRes(2, R.drawable.mahjong_play_chat_btn_d);
        btnText.setText("常用语");
        btnText.setTextSize(18);
        btnText.setTextColor(0xffffffff);
        
        // Right-aligns the phrase tab. At zoom 1: 494 - 23 - 218 = 253 from bgLeft, leaving a 12
        // gap after the emotion tab, which spans 23 to 241.
        btnLeft = bgLeft + nBgWidth - marginRight - btnWidth;
        Logger.log(TAG, "initChatBtn in,top=" + btnTop + ",left=" + btnLeft + ",width=" + btnWidth + ",height=" + btnHeight);
        
        btnText.setLocation(btnTop, btnLeft);
        btnText.setSize(btnWidth, btnHeight);
        
        btnText.setOnClickListener(this);
        addChild(btnText);
        
        if(DEBUG_ON) {
            Logger.log(TAG, "emBG=" + bg.getBound());
        }
    }
    
    /**
     * Rebuilds children for the current chatType and disables the tab of the active mode.
     */
    private void changeView() {
        Logger.log(TAG, "changeView in,getChatType()=" + getChatType());
        switch(getChatType()) {
            case PLAY_CHAT_TYPE_EMOTION: {
                removeChild(CHILD_TAG_CHATPHRASEVIEW);
                bg.addDirtyRegion();
                
                if(DEBUG_ON) {
                    Logger.log(TAG, "changeView in,after remove CHILD_TAG_CHATPHRASEVIEW=" + getChild(CHILD_TAG_CHATPHRASEVIEW));
                }
                
                initEmotion();
                
                if(null != btnEmotion) {
                    btnEmotion.setDisable(true);
                }
                if(null != btnText) {
                    btnText.setDisable(false);
                }
                
                bg.addDirtyRegion();
                
                // Clearing the field lets initPhrase build and add a fresh phrase view next time.
                // Its null check would otherwise skip it, leaving no phrase view after this
                // removal.
                if(null != mPhraseView) {
                    mPhraseView = null;
                }
            }
                break;
            case PLAY_CHAT_TYPE_TEXT: {
                removeEmotionItems();
                bg.addDirtyRegion();
                
                initPhrase();
                
                if(null != btnEmotion) {
                    btnEmotion.setDisable(false);
                }
                if(null != btnText) {
                    btnText.setDisable(true);
                }
                
                if(DEBUG_ON) {
                    Logger.log(TAG, "mPhraseView=" + mPhraseView.getBound().toShortString()
                            + ",btnEmotion=" + btnEmotion.getBound().toShortString()
                            + ",bg=" + bg.getBound().toShortString());
                }
                
                bg.addDirtyRegion();
            }
                break;
            default:
                break;
        }
    }
    
    private void initChild() {
        addBg();
        
        // chatType still has its initial emotion value here, so the grid is built and its tab
        // disabled.
        if(getChatType() == PLAY_CHAT_TYPE_EMOTION) {
            initEmotion();
            if(null != btnEmotion) {
                btnEmotion.setDisable(true);
            }
        }
    }
    
    private void initDimen() {
        nBgWidth = JJDimenGame.getZoom(494);
        nBgHeight = JJDimenGame.getZoom(328);
        nBgMarginBottom = JJDimenGame.getZoom(93);
        
        // The frame sits nBgMarginBottom above the screen bottom and is centred horizontally.
        bgTop = JJDimenGame.m_nHWScreenHeight - nBgHeight - nBgMarginBottom;
        bgLeft = JJDimenGame.m_nHWScreenWidth / 2 - nBgWidth / 2;
        
        nEmotionWidth = JJDimenGame.getZoom(60);
        nEmotionHeight = JJDimenGame.getZoom(60);
        
        marginLeft = JJDimenGame.getZoom(23);
        marginTop = JJDimenGame.getZoom(26);
        marginRight = JJDimenGame.getZoom(23);
        marginBottom = JJDimenGame.getZoom(65);
        
        // Leftover space is split into four gaps, half above and half below each icon. Columns at
        // zoom 1: (494 - 46 - 240) / 4 = 52, so the first icon is 23 + 26 = 49 in from bgLeft and
        // the last ends 26 before the right margin.
        rowInternal = (nBgHeight - marginTop - marginBottom - nEmotionHeight * 4) / 4;
        columnInternal = (nBgWidth - marginLeft - marginRight - nEmotionWidth * 4) / 4;
        
        // The phrase view covers the same area inside the margins that the grid uses.
        phraseHeight = nBgHeight - marginBottom - marginTop;
        phraseWidth = nBgWidth - marginLeft - marginRight;
        
        phraseLeft = bgLeft + marginLeft;
        phraseTop = bgTop + marginTop;
    }
    
    private void initEmotion() {
        Logger.log(TAG, "initEmotion in");
        for(int i = 0; i < 4; i++) {
            // Reads bg's position, so addBg must have run before this.
            int rowTop = bg.getTop() + marginTop + (nEmotionHeight + rowInternal) * i;
            int top = rowTop + rowInternal / 2;
            
            for(int j = 0; j < 4; j++) {
                int left = bg.getLeft() + marginLeft + (nEmotionWidth + columnInternal) * j + columnInternal / 2;
                
                // Row-major 0 to 15. The same value is the child name suffix, the button id, and
                // the position passed to getEmotionFaceByPos, which onClick relies on.
                int index = i * 4 + j;
                JJButton btnEm = new JJButton(CHILD_TAG_EMOTION_ITEM + index, index);
                btnEm.setLocation(top, left);
                btnEm.setSize(nEmotionWidth,nEmotionHeight);
                EmotionFace face = MahjongDef.getInstance().getEmotionFaceByPos(index);
                // A missing face leaves the button with no icon, but it stays clickable.
                if(null != face){
                    btnEm.setBackgroundRes(0, face.iconId);
                }
                
                btnEm.setOnClickListener(this);
                addChild(btnEm);
            }
        }
    }
    
    private void initPhrase() {
        Logger.log(TAG, "initPhrase in");
        if(null == mPhraseView) {
            mPhraseView = new ChatPhraseView(CHILD_TAG_CHATPHRASEVIEW
                    , phraseWidth, phraseHeight
                    , phraseTop, phraseLeft);
            mPhraseView.setOnClickGameInfo(new ChatPhraseClickListener(this));
            addChild(mPhraseView);
        }
    }
    
    /**
     * Removes children by the same names initEmotion gave them.
     */
    private void removeEmotionItems() {
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                removeChild(CHILD_TAG_EMOTION_ITEM + index);
            }
        }
    }
    
    public void changeChatType(int chatType) {
        if(DEBUG_ON) {
            Logger.log(TAG, "changeChatType in,chatType=" + chatType
                    + ",getChatType()=" + getChatType());
        }
        
        // Picking the tab that is already active does nothing, so the view is not rebuilt.
        if(chatType != getChatType()) {
            setChatType(chatType);
            changeView();
        }
    }
    
    @Override
    public void doTick(long tick) {
        super.doTick(tick);
        if(bShow) {
            // For example, if setShowFlag ran at time t, the first tick after t + 30000 hides the
            // layer and reports (-1, -1).
            if(tick - lastTick > VISIBLE_TIME_OUT) {
                setAlive(false);
                if (m_Listener != null) {
                    m_Listener.onSelectEmotion(-1, -1);
                }
                bShow = false;
            }
        }
    }
    @Override
    public boolean doTouch(TouchEvent event) {
        // Always returns true, so every touch is consumed here.
        if (!super.doTouch(event)) {
            setAlive(false);
            if (m_Listener != null) {
                m_Listener.onSelectEmotion(-1, -1);
            }
        }
        return true;
    }
    
    public int getChatType() {
        return chatType;
    }
    
    @Override
    public void onClick(JJComponent component) {
        Logger.log(TAG, "onClick in,id=" + component.getId());
        switch(component.getId()) {
            case BTN_ID_EMOTION: {
                changeChatType(PLAY_CHAT_TYPE_EMOTION);
            }
                break;
            case BTN_ID_TEXT: {
                changeChatType(PLAY_CHAT_TYPE_TEXT);
            }
                break;
            default: {
                // Any other id is a grid button. The layer hides even when no face is found or the
                // mode is not emotion, and in those cases nothing is reported.
                setAlive(false);
                if (m_Listener != null) {
                    bg.addDirtyRegion();
                    if(getChatType() == PLAY_CHAT_TYPE_EMOTION) {
                        EmotionFace face = MahjongDef.getInstance().getEmotionFaceByPos(component.getId());
                        if(null != face){
                        	Logger.log(TAG, "onClick:: id="+face.emId);
                            // emotion ids are reported with an offset of 10000000
                            m_Listener.onSelectEmotion(face.emId + 10000000, -1);
                        }                     
                    }else{
                    	Logger.log(TAG, "EmotionSelect erro ");
                    }
                    
                }
            }
                break;
        }
    }
    
    @Override
	public void recyle(){
    	// Drops the child references after the base recycle; calls that reach bg, such as
    	// changeChatType to the other type, must not follow.
    	super.recyle();
    	if(mPhraseView!=null){
    		mPhraseView = null;
    	}
    	if(bg!=null){
    		bg =null;
    	}
    	if(btnEmotion!=null){
    		btnEmotion =null;
    	}
    	if(btnText!=null){
    		btnText =null;
    	}
    }
    
    
    /**
     * Only stores the value; switching the visible children needs changeChatType.
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
    
    public void setOnSelectEmotionListener(EmotionSelectView$OnSelectEmotion listener) {
        m_Listener = listener;
    }

	public void setShowFlag(boolean s) {
		// Passing false does nothing, so it does not disarm a running timeout.
		if (s) {
			bShow = true;
			lastTick = System.currentTimeMillis();
		}
	}

    /**
     * 选中一条短语：关闭并把短语编号交给监听
     */
    private class ChatPhraseClickListener implements ChatPhraseView.OnClickChatPhraseItem {
        private final EmotionSelectView m_View;

        ChatPhraseClickListener(EmotionSelectView view) {
            m_View = view;
        }

        @Override
        public void onClickChatPhraseItem(int index) {
            m_View.setAlive(false);
            if (m_View.m_Listener != null) {
                m_View.m_Listener.onSelectEmotion(-1, MahjongDef.PHRASE_ID_MSG_START + index);
            }
        }
    }
}
