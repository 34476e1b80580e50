/*
 * Shows a four-step picture guide whose text reads the current step over the total, starting at
 * 1/4. A touch listener on the guide picture turns horizontal swipes into step changes and
 * refreshes the text. Reaching the last step reveals the close button, whose click asks the
 * controller to switch to the lobby. The step fields are shared between the view and its nested
 * listener.
 */
package cn.jj.mobile.common.yunStorage_manager.view;

import android.view.MotionEvent;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.yunStorage_manager.controller.YunStorageUserGuideViewController;
import cn.jj.mobile.games.view.MainFrameView;
import cn.jj.service.log.Logger;

public class YunStorageUserGuideView extends MainFrameView {
	
	private static final String TAG = "YunStorageUserGuideView";
	
	private Context m_Context = null;	
	private YunStorageUserGuideViewController m_Controller = null;
	
	// These are set in findViews, which the base constructor runs before this class's field
	// initialisers, so they take no initialiser of their own.
	private TextView tv_userguide;
	private ImageView iv_userpic_guide;
	private Button m_btnClose;
	
	/**
	 * A single listener instance, made in findViews, is shared by this view's touch handling.
	 */
	private View.OnTouchListener movingEventListener;
	
	public static final int MOVE_DISTANCE = 80;
	
	public static final int GUIDE_STEP_1 = 0;	
	public static final int GUIDE_STEP_2 = 1;
	public static final int GUIDE_STEP_3 = 2;
	public static final int GUIDE_STEP_4 = 3;
	
	
    /**
     * m_nStepIndex counts from 0 to m_nStepNumbers, and m_nStep mirrors it after each swipe.
     */
    int m_nStep = 0;
    int m_nStepNumbers = 0;
    int m_nStepIndex = 0;
    
    public static final int GUIDE_MAX_STEP = 3;

	public YunStorageUserGuideView (Context context, YunStorageUserGuideViewController controller){
		super(context);
		Logger.debug(TAG, "--------init OK----------");
		m_Context = context;
		m_Controller = controller;
		
		// setFileIndex here relies on tv_userguide having been found, as it does not check for
		// null.
		initData();
	}
	
	@Override
	protected void findViews() {
		
		// resource
		super.findViews();		
		
		Logger.debug(TAG, "findViews");
		
		tv_userguide = (TextView)findViewById(R.id.yunstorage_guide_content);						
		if (tv_userguide != null) {
			tv_userguide.setOnClickListener(this);
		}		
		
		iv_userpic_guide = (ImageView)findViewById(R.id.yunstorage_guide_step);						
		if (iv_userpic_guide != null) {
			movingEventListener = new MovingEventListener(this);
			iv_userpic_guide.setOnClickListener(this);
			iv_userpic_guide.setOnTouchListener(movingEventListener);
		}
		
		m_btnClose = (Button)findViewById(R.id.btn_yustorage_guide_close);						
		if (m_btnClose != null) {
			m_btnClose.setOnClickListener(this);
			// Hidden until the swipe listener reaches GUIDE_MAX_STEP.
			m_btnClose.setVisibility(View.INVISIBLE);
		}	
	}
	
	@Override
	protected int getTitleId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.baiduyun_userguide;
	}
	
	public void initData(){
		m_nStep = 0;
		m_nStepIndex = 0;
		// The index can go up to this value, giving four steps, 0 through 3.
		m_nStepNumbers = GUIDE_MAX_STEP; 
		setFileIndex((m_nStepIndex+1)+"/"+(m_nStepNumbers+1));//1/4
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (Logger.enabled) {
			Logger.debug(TAG, "onClick IN, v.id=" + v.getId());
		}
		
		// Other clicks, on the text or picture, are handled only by the base class.
		if (v.getId() == R.id.btn_yustorage_guide_close) {
			m_Controller.ChangeToLobby();
		}
	}
	
	public void setFileIndex(String str){
		tv_userguide.setText(str);
	}
	

	/**
	 * Sliding the guide picture left by MOVE_DISTANCE shows the next step, right the previous
	 * one. The close button appears on the last step.
	 */
	private static class MovingEventListener implements View.OnTouchListener {
		private final YunStorageUserGuideView m_Owner;
		private float m_fDownX = 0;

		MovingEventListener(YunStorageUserGuideView owner) {
			m_Owner = owner;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_fDownX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// Example: pressing at x 300 and lifting at x 200 gives dx -100, below -80, so the
				// index moves from 0 to 1 and the text reads 2/4; a move of exactly 80 pixels
				// changes nothing.
				float dx = event.getX() - m_fDownX;
				if (dx < -MOVE_DISTANCE && m_Owner.m_nStepIndex < m_Owner.m_nStepNumbers) {
					m_Owner.m_nStepIndex++;
				} else if (dx > MOVE_DISTANCE && m_Owner.m_nStepIndex > 0) {
					m_Owner.m_nStepIndex--;
				} else {
					// A short move or one past either end returns false, so the picture's own
					// touch handling, including its click, still runs.
					return false;
				}
				m_Owner.m_nStep = m_Owner.m_nStepIndex;
				m_Owner.setFileIndex((m_Owner.m_nStepIndex + 1) + "/" + (m_Owner.m_nStepNumbers + 1));
				// Once shown the button is never hidden again, even after swiping back.
				if (m_Owner.m_btnClose != null && m_Owner.m_nStepIndex == GUIDE_MAX_STEP) {
					m_Owner.m_btnClose.setVisibility(View.VISIBLE);
				}
				return true;
			}
			return false;
		}
	}
}
