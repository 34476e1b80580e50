/*
 * Shows the posts of one roar group, picked from the controller's group list by its current index,
 * and lets the user write and send a post that can include smilies. Server data arrives through
 * handleEvent. A page change makes updateRoarInfo copy RoarData's page into m_ItemData and rebuild
 * the list. A feedback event is handled according to the controller's current action: 5 for a
 * send, 6 for a member-limit upgrade. dispatchTouchEvent works with ReplyScrollListener: a long
 * vertical drag released over the list either asks for the next page or reloads the first,
 * depending on which end of the list is in sight. The smiley panel is a ViewFlipper driven by a
 * GestureDetector, and it trades places with the soft keyboard, whose state in m_bKeyboard is
 * reported by ReplyKeyboardListener.
 */
package cn.jj.mobile.common.roar.view;

import android.widget.BaseAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.common.RoarGroupItemData;
import cn.jj.mobile.common.roar.common.RoarGroupReplyItemView;
import cn.jj.mobile.common.roar.common.RoarGroupReplyItemView.OnClickRoarReplyItemListener;
import cn.jj.mobile.common.roar.common.RoarItemData;
import cn.jj.mobile.common.roar.common.RoarMenuItems;
import cn.jj.mobile.common.roar.common.RoarMenuItems.OnClickRoarMenuItemListener;
import cn.jj.mobile.common.roar.common.RoarSmilies;
import cn.jj.mobile.common.roar.common.RoarSmiliesItem;
import cn.jj.mobile.games.util.JJDimen;
import cn.jj.service.data.model.RoarInfoBean;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.RoarFeedBackEvent;
import cn.jj.service.events.lobby.RoarInfoChangedEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Reply view of a roar group: lists the group's posts and lets the user post into the group.
public class RoarGroupReplyView extends RoarBaseView implements OnGestureListener, OnClickListener, 
	OnTouchListener, OnClickRoarReplyItemListener, OnClickRoarMenuItemListener {

	   private static final String TAG = "RoarGroupReplyView";
	   /**
	    * A fling switches smiley pages only when the horizontal travel from down to up is more
	    * than this many pixels. With FLING_MIN_VELOCITY at 0, any nonzero horizontal speed passes.
	    */
	   private final static int FLING_MIN_DISTANCE = 100;
	   private final static int FLING_MIN_VELOCITY = 0;
	   /**
	    * Marker searched for in the editor's plain text by getRoarEditorStr. Each occurrence is
	    * paired, in order, with the next img tag of the HTML form of the same text.
	    */
	   private final static String OBJ = new String(new byte[]{-17, -65, -68});
	   Context m_Context = null;
	   RoarActivity m_Controller = null;
	   private static final int MSG_DISPLAY_SMILIES = 0x01;
	   private static final int MSG_HIDE_SMILIES = 0x02;
	   /**
	    * Length in milliseconds of each smiley page slide animation.
	    */
	   private static final int SMILES_SWITH_DURATION = 300;
	   /**
	    * Prefix searched for in the HTML form of the editor text to find where each smiley id
	    * starts.
	    */
	   private static final String IMG_TAG = "<img src=";
	   /**
	    * Roar state handed to the controller, to child views opened from here and to
	    * RoarItemData.setContent. The constructor overwrites this default.
	    */
	   private int m_nState = 5;
	   Handler m_Handler = null;
	   /**
	    * True while the soft keyboard is up, as reported by ReplyKeyboardListener. Callers check
	    * it before a toggle, so the toggle only hides the keyboard.
	    */
	   boolean m_bKeyboard = false;	
	   EditText m_EditText = null;
	   private ViewFlipper mFlipper;
	   /**
	    * Index of the flipper child on screen. onFling and switchLayoutStateTo keep it in step
	    * with the flipper, and it decides which page dot is highlighted.
	    */
	   private int mCurrentLayoutState;
	   private GestureDetector mGestureDetector;
	   private ImageView m_PageOne = null;
	   private ImageView m_PageTwo = null;
	   private ImageView m_PageThree = null;
	   private HorizontalScrollView m_Hsv = null; 	
	   /**
	    * Page bounds and type copied from RoarPageInfo by refreshData. m_nLastRoarPage below
	    * m_nRoarPageCount means more pages can be requested.
	    */
	   private int m_nFirstRoarPage = 0;
	   int m_nLastRoarPage = 0;
	   private int m_nCurRoarPageType = -1;
	   int m_nRoarPageCount = 0;
	   private ListView m_listView = null;
	   /**
	    * Rows shown by RoarListAdapter. refreshData either rebuilds this list or inserts new rows
	    * at its front.
	    */
	   List m_ItemData = new ArrayList();
	   /**
	    * Row count recorded by onNextPageProcess before a request. updateRoarInfo uses it to keep
	    * the reading position, then resets it to 0, which means nothing to restore.
	    */
	   private int m_nItemOldDataSize = 0;
	   List m_GroupItemData = new ArrayList();
	   /**
	    * Index into m_GroupItemData of the group this view shows. Every request checks that it is
	    * below the list size before using it.
	    */
	   private int m_nGroupIndexOfCurPage = 0;
	   /**
	    * Owner id and member limit, both taken from the group by fillViews. userid is passed to
	    * the member view, and allow decides whether the upgrade item appears in the menu.
	    */
	   private int userid = 0;
	   private int allow = 0;
	   /**
	    * Item count of the most recently built drop-down menu (3, 4 or 5). onClickRoarMenuItem
	    * reads it to map a position to an action.
	    */
	   private int nMenuItemNum = 4;
	   Dialog m_MenuViewDialog = null;
	   /**
	    * Feeds each event to the smiley gesture detector, then turns a drag that ends over the
	    * list into a page request before passing the event on. A drag of more than MOVE_DISTENCE
	    * downward with the list's top in sight asks for the next page. The same drag upward with
	    * the list's end in sight reloads the first page. Both go through canFreshPage(6000L), and
	    * both stamp the last post time when the request is made.
	    */
	   @Override
	    public boolean dispatchTouchEvent(MotionEvent e) 
	   {
		   int y = (int)e.getY();
		   final int x = (int)e.getX();
	        if(mGestureDetector!=null) 
	        {
	        	Logger.debug(TAG,"mGestureDetector != null mGestureDetector.onTouchEvent(ev)= " 
	        	+ mGestureDetector.onTouchEvent(e));
	        	if(mGestureDetector.onTouchEvent(e)) 
	            { 
	                return true; 
	            } 
	        }
	        Logger.debug(TAG,"dispatchTouchEvent in y= " + y + ", event.getAction()=" + e.getAction());
	        switch (e.getAction()) {
	        case MotionEvent.ACTION_MOVE: {
	        	index++;
	            break;
	        }
	        case MotionEvent.ACTION_DOWN: {
	        	index = 0;
	        	// The down position is the reference that the release position is measured
	        	// against.
	        	mLastMotionY = y;
	            break;
	        }
	        case MotionEvent.ACTION_UP:{
	        	final ListView lv = (ListView) findViewById(R.id.roarListView_nopull);
	        	// Only a release inside the list's bounds counts as a page drag.
	        	if( x > lv.getLeft() && x < lv.getRight() && y > lv.getTop() && y < lv.getBottom())
	        	{
			        	// Example: with a screen height of 800 the threshold is 100, so a down at
			        	// 200 and an up at 320 is a downward drag of 120 and qualifies.
			        	if( (y > mLastMotionY) && (y - mLastMotionY) > MOVE_DISTENCE){
			        			if(m_bEnableNextPage){		    		
				        				Logger.debug(TAG,"------2-----");
				        				if (m_Controller.canFreshPage(6000L))
				        				{
					        			// The flag is cleared only when the request is actually
					        			// made, so a drag refused by canFreshPage can be repeated
					        			// without scrolling again.
					        			m_bEnableNextPage = false;			        			
					        			onNextPageProcess();
					        			MainController.getInstance().setLastComplaitTime(System.currentTimeMillis());
				        				}
					        		}
				            	}
			            	else if( (mLastMotionY > y) && (mLastMotionY - y) > MOVE_DISTENCE){
			            		if(m_bEnablePrePage){
			            			Logger.debug(TAG,"------3-----");
			            			// Here the flag is cleared before the canFreshPage check, so
			            			// after a refused reload a new scroll callback must re-arm it.
			            			m_bEnablePrePage = false;
			            				if (m_Controller.canFreshPage(6000L))
				        				{	
			            				onPrePageProcess();
			            				MainController.getInstance().setLastComplaitTime(System.currentTimeMillis());
				        				}
			            			}
			            	}
	        		}
		            break;
		        }
	        default:
	            break;
	        }
	        
	        // The event always goes on to the children, so the list still scrolls normally.
	        return super.dispatchTouchEvent(e);
	    }
	   
	    @Override
	    public void onShowPress(MotionEvent e) {
	    }
	 
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	        return false;
	    }
	    
    	/**
    	 * Sizes the reply input so it fills the bottom bar: the JJDimen screen height value minus
    	 * the drawn widths of the refresh, smiley and send bitmaps and five margins. Example:
    	 * height 800, each bitmap 40 wide at oneDP 1.5 (60 each, 180 in all) and a margin of 10
    	 * give 800 - 180 - 50 = 570.
    	 */
    	protected void setLayout() {
    		// Page dots under the smiley flipper, one per page; onFling highlights the one
    		// matching mCurrentLayoutState.
    		m_PageOne = (ImageView) findViewById(R.id.smilies_pages_1);
    		m_PageTwo = (ImageView) findViewById(R.id.smilies_pages_2);
    		m_PageThree = (ImageView) findViewById(R.id.smilies_pages_3);
    		
    			EditText et = (EditText)findViewById(R.id.roar_reply_bottom_input);
    			final int nLcdHeight = JJDimen.m_nScreenHeight;

    				
    			final float oneDP = MainController.getOneDP();
    			// Each bitmap width is scaled by oneDP to get the on-screen width of its button.
    			final int nRefreshWidth = (int)(ImageCache.getInstance().getBitmap(R.drawable.roar_group_reply_refresh).getWidth() * oneDP);
    			final int nSmileSelectWidth = (int)(ImageCache.getInstance().getBitmap(R.drawable.roar_group_reply_smile).getWidth() * oneDP);
    			final int nSendWidth = (int)(ImageCache.getInstance().getBitmap(R.drawable.roar_group_add).getWidth() * oneDP);
    			final int nMargin = MainController.getDimen(R.dimen.roar_group_reply_bottom_left_margin);
    			et.getLayoutParams().width = nLcdHeight - nRefreshWidth - nSmileSelectWidth - nSendWidth - (nMargin * 5);
    			if(Logger.enabled){
    				Logger.debug(TAG, "setLayout EditText width="+et.getLayoutParams().width +
        					", nLcdHeight=" + nLcdHeight + ", nRefreshWidth = " + nRefreshWidth +
        					", nSmileSelectWidth = " + nSmileSelectWidth + ", nSendWidth = " +nSendWidth
        					+", nMargin = " + nMargin * 5);
    			}
    		
    	}

	    
	    /**
	     * Sends touches on the smiley flipper to a gesture detector and starts at page 0. It looks
	     * the flipper up by id, so it must run after the layout is inflated.
	     */
	    private void setFlipper() {
			mFlipper = (ViewFlipper) findViewById(R.id.smilies_select_view);
			
			// This view is the detector's listener, so onFling below receives the gestures.
			mGestureDetector = new GestureDetector(this);
			mFlipper.setOnTouchListener(this);
			
			mCurrentLayoutState = 0;
			mFlipper.setLongClickable(true);
		}

	   /**
	    * A fling to the left of more than FLING_MIN_DISTANCE shows the next smiley page, and a
	    * fling to the right shows the previous one. The index wraps around the child count, and
	    * the page dots are then recoloured. onFling itself returns false in every case.
	    */
	   @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY) {
	        Logger.debug(TAG,
	                "onFling IN, e1.getX()="+e1.getX()+", e2.getX()="+e2.getX() +
	                ", velocityX=" + velocityX + ", velocityY=" + velocityY);
	        Logger.debug(TAG, "onFling IN, mFlipper.getChildCount()=" + mFlipper.getChildCount() );
	        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE &&
	                Math.abs(velocityX) > FLING_MIN_VELOCITY) {
	            // Fling left
	            mFlipper.setInAnimation(inFromRightAnimation());
	            mFlipper.setOutAnimation(outToLeftAnimation());
	            mFlipper.showNext();
	            // Wraps forward: with three pages, index 2 goes to 0, matching the wrap that
	            // ViewFlipper.showNext does itself.
	            mCurrentLayoutState = (mCurrentLayoutState >= mFlipper.getChildCount() -1)?
	                    0 : ++mCurrentLayoutState;
	            Logger.debug(TAG, "onFling IN, 1 mCurrentLayoutState=" + mCurrentLayoutState);
	        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE &&
	                    Math.abs(velocityX) > FLING_MIN_VELOCITY) {
	            // Fling right
	        	mFlipper.setInAnimation(inFromLeftAnimation());
	            mFlipper.setOutAnimation(outToRightAnimation());
	            mFlipper.showPrevious();
	            // Wraps backward: index 0 goes to childCount - 1, which is 2 with three pages.
	            mCurrentLayoutState = (mCurrentLayoutState > 0)? --mCurrentLayoutState:
	                    mFlipper.getChildCount() -1;
	            Logger.debug(TAG,"onFling IN,2 mCurrentLayoutState=" + mCurrentLayoutState);
	        }
	        Logger.debug(TAG,"onFling IN, mCurrentLayoutState=" + mCurrentLayoutState);
	        // Only indexes 0 to 2 have dots; any higher index leaves the dots unchanged.
	        if( 0 == mCurrentLayoutState){
	        	if(null != m_PageOne )
	            	m_PageOne.setBackgroundResource(R.drawable.roar_editor_smile_focus);            
	            	if(null != m_PageTwo)
	            		m_PageTwo.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
	            	if(null != m_PageThree)
	            		m_PageThree.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
	         }
	         else if( 1 == mCurrentLayoutState){
	            	if(null != m_PageOne)
	            	m_PageOne.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);            
	            	if(null != m_PageTwo)
	            		m_PageTwo.setBackgroundResource(R.drawable.roar_editor_smile_focus);
	            	if(null != m_PageThree)
	            		m_PageThree.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
	         }
	         else if( 2 == mCurrentLayoutState){
	         	if(null != m_PageOne)
	            	m_PageOne.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);            
	            	if(null != m_PageTwo)
	            		m_PageTwo.setBackgroundResource(R.drawable.roar_editor_smile_no_focus);
	            	if(null != m_PageThree)
	            		m_PageThree.setBackgroundResource(R.drawable.roar_editor_smile_focus);
	         }
	     
	        return false;
	    }
	    
	    @Override
	    public void onLongPress(MotionEvent e) {
	    }
	   

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	            float distanceY) {
	       return false;
	    }
	 
	    @Override
	    public boolean onDown(MotionEvent e) {
	        return false;
	    }

	    /**
	     * Passes every touch on the flipper to the detector; the return value tells the flipper
	     * whether the detector handled it.
	     */
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        return mGestureDetector.onTouchEvent(event);
	    }
	    
	    /**
	     * Slides in from one parent width to the right. It pairs with the three builders below so
	     * the incoming and outgoing pages move the same way, each lasting SMILES_SWITH_DURATION
	     * with an accelerating curve.
	     */
	    protected Animation inFromRightAnimation() {
	        Animation inFromRight = new TranslateAnimation(
	        	Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	        	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	        );
	        inFromRight.setDuration(SMILES_SWITH_DURATION);
	        inFromRight.setInterpolator(new AccelerateInterpolator());
	        return inFromRight;
	    }

	    protected Animation outToLeftAnimation() {
	        Animation outtoLeft = new TranslateAnimation(
	        	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
	        	Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
	        );
	        outtoLeft.setDuration(SMILES_SWITH_DURATION);
	        outtoLeft.setInterpolator(new AccelerateInterpolator());
	        return outtoLeft;
	    }
	    
	    protected Animation inFromLeftAnimation() {
	        Animation inFromLeft = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
	        );
	        inFromLeft.setDuration(SMILES_SWITH_DURATION);
	        inFromLeft.setInterpolator(new AccelerateInterpolator());
	        return inFromLeft;
	    }
	    
	    protected Animation outToRightAnimation() {
	        Animation outtoRight = new TranslateAnimation(
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
	        );
	        outtoRight.setDuration(SMILES_SWITH_DURATION);
	        outtoRight.setInterpolator(new AccelerateInterpolator());
	        return outtoRight;
	    }

	    // Steps the smiley flipper page by page until the given page is shown.
	    public void switchLayoutStateTo(int switchTo) {
	        // Moves one page per pass and never wraps, so switchTo must be a valid child index.
	        // Example: going from 0 to 2 calls showNext twice.
	        while (mCurrentLayoutState != switchTo) {
	            if (mCurrentLayoutState > switchTo) {
	                mCurrentLayoutState--;
	                mFlipper.setInAnimation(inFromLeftAnimation());
	                mFlipper.setOutAnimation(outToRightAnimation());
	                mFlipper.showPrevious();
	            } else {
	                mCurrentLayoutState++;
	                mFlipper.setInAnimation(inFromRightAnimation());
	                mFlipper.setOutAnimation(outToLeftAnimation());
	                mFlipper.showNext();
	            }
	        }
	    }
	   
	    /**
	     * Makes this view the click listener of the title, bottom bar and smiley buttons, and
	     * hooks up the keyboard listener and the text watcher. Each lookup is null-checked, so a
	     * control missing from the layout is simply skipped.
	     */
	    protected void findViews() {
	        Button closeButton = (Button) findViewById(R.id.roar_reply_close);
	        if (null != closeButton) {
	        	closeButton.setOnClickListener(this);
	        }
	        Button dropDownButton = (Button) findViewById(R.id.roar_reply_drop_down_btn);
	        if (null != dropDownButton) {
	        	dropDownButton.setOnClickListener(this);
	        }
	        RelativeLayout alyout = (RelativeLayout)findViewById(R.id.roar_reply_group);
	        if (null != alyout) {
	        	alyout.setOnClickListener(this);
	        }
	        Button refreshBtn = (Button) findViewById(R.id.roar_reply_bottom_refresh);
	        if (null != refreshBtn) {
	        	refreshBtn.setOnClickListener(this);
	        }
	        Button smilesBtn = (Button) findViewById(R.id.roar_reply_bottom_smile);
	        if (null != smilesBtn) {
	        	smilesBtn.setOnClickListener(this);
	        }
	        Button sendBtn = (Button) findViewById(R.id.roar_reply_bottom_send);
	        if (null != sendBtn) {
	        	sendBtn.setOnClickListener(this);
	        }
	        RoarEditorListenerKeyboard keyboadView = (RoarEditorListenerKeyboard) findViewById(R.id.Roar_main_layout);
	        if (keyboadView != null) {
	            // The keyboard listener reads m_Handler, which the constructor creates after
	            // findViews has run; the listener checks it for null.
	            keyboadView.setOnKeyboardListener(new ReplyKeyboardListener(this));
	        }
	        m_EditText = (EditText)findViewById(R.id.roar_reply_bottom_input);
	        if (null != m_EditText)
	        {
	        	// Keeps the send button enabled only while the trimmed text is not empty.
	        	m_EditText.addTextChangedListener(new ReplyEditTextWatcher(this));
	        }
	        // every smiley button inserts its smiley through onClick
	        for (int i=0; i<RoarSmilies.getSmiliesItems().size(); i++)
	        {
	        	ImageButton button = (ImageButton)findViewById( ((RoarSmiliesItem) RoarSmilies.getSmiliesItems().get(i)).getRoarBtnId());
	        	if (null != button)
	        	{
	        		button.setOnClickListener(this);
	        	}
	        }
	    }
	   

		/**
		 * Dispatches on the view id; any id not matched by a case is treated as a possible smiley
		 * button.
		 */
		@Override
		 public void onClick(View v) {
		 	int nId = v.getId();
		    if(Logger.enabled)
		    {
		    	Logger.debug("RoarGroupReplyView", "onClick IN, nId="+nId);
		    }
		 	switch (nId) {
		 	case R.id.roar_reply_close:
		 		// The keyboard is hidden before leaving; a toggle made while the keyboard is down
		 		// would show it instead.
		 		if(m_bKeyboard)
		 		{
		 			displayOrHideKeyboard();
		 		}
		 		
		 		m_Controller.askReturnUpper();
		        break;
		    case R.id.roar_reply_drop_down_btn:
		    	// The drop-down button toggles the menu, so a second tap closes it.
		    	if(null != m_MenuViewDialog && m_MenuViewDialog.isShowing())
		    	{
		    		m_MenuViewDialog.dismiss();
		    	}
		    	else
		    	{
		    		showRoarGroupDropDownMenu();
		    	}
		    	break;        
		    case R.id.roar_reply_group:
		    	hideKeyboardAndSmiliesView();
		    	enterGroupDetailView();
		    	break;
		    case R.id.roar_reply_bottom_refresh:
		    	onClickReFresh();
		    	break;
			case R.id.roar_reply_bottom_smile:
				// Swaps the input mode. With the keyboard up, the smilies are shown and the toggle
				// hides the keyboard. With the keyboard down, the smilies are hidden and the
				// toggle brings the keyboard up.
				if(m_bKeyboard)
				{
					displaySmilies(true);
				}
				else
				{
					displaySmilies(false);
				}
				displayOrHideKeyboard();
				break;
			case R.id.roar_reply_bottom_send:
			{
				// Anonymous users only get a prompt, and nothing is sent.
				if (m_Controller.getIsAnonyMouse())
				{
					m_Controller.prompt(this.getContext(), m_Context.getString(R.string.roar_anonymouse_cannot_complain));
				}
				else
				{
					RoarEditorTextSend();
				}
			}
				break;
			default:	// a smiley button: insert its image at the cursor
                {
                	Iterator iterator = RoarSmilies.getSmiliesItems().iterator(); 
                	while (iterator.hasNext())
                	{
        				RoarSmiliesItem item = (RoarSmiliesItem)(iterator.next()); 
        				Logger.debug(TAG, "onClick IN, item.getRoarBtnId()="+item.getRoarBtnId());
        				if (item.getRoarBtnId() == nId)
        				{
                            // Inserts at the cursor an image span built from an img tag whose src
                            // is the smiley id, drawn by RoarSmilies' image getter.
                            // getRoarEditorStr later reads that id back from the HTML.
                            m_EditText.getText().insert(m_EditText.getSelectionStart(),
                                Html.fromHtml("<img src='" + item.getRoarSmiliesId() + "'/>", RoarSmilies.getImageGetter(), null));	
        				}
                	}
                }
		 	  break;
		 	}
		 }

		/**
		 * Requests page 1 of the current group's posts again and sets the flag that makes the next
		 * update jump to the last row. The loading dialog is opened and scheduled to close after
		 * 1500, whether or not canFreshPage allowed the request.
		 */
		private void onClickReFresh() {
			if ((0 != m_GroupItemData.size()) && (m_GroupItemData.size() > m_nGroupIndexOfCurPage))
			{
				if (m_Controller.canFreshPage(6000L))
				{
					m_Controller.reqRoarGroupSpecifyPage(1, 0, 5, ((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId());
					MainController.getInstance().setLastComplaitTime(System.currentTimeMillis());
				}
				m_bShowNewContentFlag = true;
				m_Controller.askCreateLoadingDialog();
				m_Controller.askDestroyLoadingDialog(1500);
			}
		}
		
		  /**
		   * Reads the current group from the controller and writes its name, owner, member count
		   * and notice into the header. It also runs on every updateRoarInfo, so the header always
		   * follows the controller's current group.
		   */
		  protected void fillViews() {
			  m_GroupItemData = m_Controller.getGroupItemData();
			  m_nGroupIndexOfCurPage =  m_Controller.getGroupIndexOfCurPage();
			  RoarGroupItemData groupItemData = (RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage);
			  if( null != groupItemData){
				  TextView title = (TextView)findViewById(R.id.roar_reply_title_name);
				  if(null != title){
					  title.setText(groupItemData.getGroupName());
					  // Selecting the title lets a marquee-ellipsized TextView scroll its text.
					  title.setSelected(true);
				  }
				  TextView content = (TextView)findViewById(R.id.roar_reply_group_name);
				  if(null != content){
					  // Each label is a fixed prefix followed by the group's value.
					  content.setText("\u5427\u4e3b\uff1a" + groupItemData.getUserName());
				  }
				  TextView time = (TextView)findViewById(R.id.roar_reply_group_num);
				  if(null != time){
						time.setText("\u4eba\u6570\uff1a" + groupItemData.getNum());
				  }
				  TextView sizeView = (TextView)findViewById(R.id.roar_reply_group_notice);
				  if(null != sizeView){
					  sizeView.setText("\u5486\u5427\u516c\u544a\uff1a" + groupItemData.getNotice());
					  }
				  userid = groupItemData.getUserid();
				  allow = groupItemData.getAllow();
			  }
		  }
			
		/**
		 * Shows (true) or hides (false) the smiley flipper and its page dots. While the smilies
		 * show, the smiley button gets the keyboard drawable; otherwise it gets the smiley
		 * drawable.
		 */
		final void displaySmilies(boolean flag) {
			Logger.debug(TAG, "displaySmilies IN, flag="+flag);
			ViewFlipper SmilesSelectView = (ViewFlipper) findViewById(R.id.smilies_select_view);
			if (SmilesSelectView != null) {
				SmilesSelectView.setVisibility(flag?View.VISIBLE:View.GONE);
			}
			LinearLayout SmilesPagesDisplayView = (LinearLayout)findViewById(R.id.smilies_pages_display);
			if (null != SmilesPagesDisplayView)
			{
				SmilesPagesDisplayView.setVisibility(flag?View.VISIBLE:View.GONE);
			}
			Button button = (Button) findViewById(R.id.roar_reply_bottom_smile);
			if(button != null)
			{
				if(!flag)
				{
					button.setBackgroundDrawable(MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_reply_smile_btn_select));
				}
				else
				{
					button.setBackgroundDrawable(MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_reply_keyboard_btn_select));
				}
			}
		}

		
		  /**
		   * toggleSoftInput flips whatever state the keyboard is in, so callers check m_bKeyboard
		   * first when they mean to hide it. Any exception is logged and ignored.
		   */
		  private void displayOrHideKeyboard() {
		    	Logger.debug(TAG, "displayOrHideKeyboard IN");
		    	try
		    	{
		            InputMethodManager inputManager = (InputMethodManager) MainController.getInstance().getRoarActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		        } catch (Exception e) {
		            e.printStackTrace();
		            Log.e("RoarGroupReplyView", "displayOrHideKeyboard ERROR, e="+e.getMessage());			
		    	}
		    }
		  
		  /**
		   * Puts both input panels away. It runs before opening the group details and after a
		   * successful send.
		   */
		  final void hideKeyboardAndSmiliesView() {
		    	if(this.m_bKeyboard)
		    	{
		    		displayOrHideKeyboard();
		    	}
		 		ViewFlipper SmilesSelectView = (ViewFlipper) findViewById(R.id.smilies_select_view);
		 		if (SmilesSelectView != null) {
		 			if (SmilesSelectView.getVisibility()==View.VISIBLE)
		 			{
		 				displaySmilies(false);
		 			}					
		 		}
		 		Button button = (Button) findViewById(R.id.roar_reply_bottom_smile);
		 		if(null != button)
		 		{
					// Sets the smiley button to the keyboard drawable in every case, replacing the
					// smiley drawable that displaySmilies(false) may have just set.
					button.setBackgroundDrawable(MainController.getInstance().getContext().getResources().getDrawable(R.drawable.roar_group_reply_keyboard_btn_select));
		 		}
		    }
		  
		  // Turns the edited text back into plain text, replacing each smiley image by its text symbol.
		  final String getRoarEditorStr() {
		    	Logger.debug(TAG, "Text Result="+ m_EditText.getEditableText().toString() );
		        Logger.debug(TAG, "Text Result="+ m_EditText.getText().toString() );
				Logger.debug(TAG, "Text Result="+ Html.toHtml(m_EditText.getText()) );
				// startIndex moves forward through the HTML so that each pass reads the next img
				// tag. It starts at -1 and becomes 0 on the first pass.
				int startIndex = -1;
				String roarKey = m_EditText.getEditableText().toString();
		        String roarSource = Html.toHtml(m_EditText.getText());		        
		        // Loops while the plain text still holds a marker. A tag with no matching smiley
		        // leaves its marker in place, but the search still moves past that tag. The loop
		        // ends when no further tag is found.
		        while (roarKey.indexOf(OBJ) >= 0)
		        {
		        	if(startIndex == -1) {
		        		startIndex = 0;
		        	}
		        	startIndex = roarSource.indexOf(IMG_TAG, startIndex);
		        	if (startIndex != -1){
		                // Skips the tag prefix plus one quote character, and the next three
		                // characters are taken as the id. Example: in <img src="123"> the id read
		                // is 123. Ids are always read as exactly three characters.
		                startIndex = startIndex + IMG_TAG.length() + 1;
		                String strId = roarSource.substring(startIndex, startIndex+3);
		                int id = Integer.parseInt(strId);
		                Iterator iterator = RoarSmilies.getSmiliesItems().iterator(); 
		                while (iterator.hasNext())
		            	{
		    				RoarSmiliesItem item = (RoarSmiliesItem)(iterator.next()); 
		    				if (id == item.getRoarSmiliesId())
		    				{
		    					// Replaces the first remaining marker, so markers and tags are
		    					// matched in document order. The backslash escapes the marker for
		    					// the regex.
		    					roarKey = roarKey.replaceFirst("\\"+OBJ, item.getRoarStrSymbol());
		    					break;
		    				}
		    					
		                }
		        	}
		        	else
		        	{
		        		break;
		        	}
		        }

				return roarKey;
		  }

		  /**
		   * Sends the converted text to the current group after checking that it is not empty and
		   * that canSendNextRoar allows it; otherwise it prompts the user. Action code 5 is set
		   * before the send so that doActionFeedBack recognises the reply. A loading dialog is
		   * then opened with a limit of 60000.
		   */
		  private void RoarEditorTextSend() {
			  String strEdit = getRoarEditorStr();
			  Logger.debug(TAG, "RoarEditorTextSend Text strEdit=" + strEdit);
			  if (null != m_Controller)
			  {
				  if (null != strEdit && strEdit.length() > 0)
				  {
					  Logger.debug(TAG, "RoarEditorTextSend Text -2");
					  if (m_Controller.canSendNextRoar())
					  {
						  Logger.debug(TAG, "RoarEditorTextSend Text -1");
						  if (null != m_Controller.getGroupItemData() && m_Controller.getGroupItemData().size() > 0)
						  {
							  Logger.debug(TAG, "RoarEditorTextSend Group Text 1");
							  if (m_Controller.getGroupItemData().size() > m_Controller.getGroupIndexOfCurPage())
							  {
								  RoarGroupItemData groupItemData = (RoarGroupItemData) m_Controller.getGroupItemData().get(m_Controller.getGroupIndexOfCurPage());
								  if (null != groupItemData)
								  {
									  Logger.debug(TAG, "RoarEditorTextSend Text Group 3");
									  m_Controller.setCurAction(5);
									  m_Controller.sendComplainToSer(strEdit, groupItemData.getGroupId());
								  }
							  }
						  }
						  // The post time is stamped whenever the rate check passed, even if there
						  // was no group to send to.
						  MainController.getInstance().setLastComplaitTime(System.currentTimeMillis());
						  m_Controller.askCreateLoadingDialog("\u6b63\u5728\u53d1\u9001\u2026 ", 60000);
					  }
					  else
					  {
						  Logger.debug(TAG, "RoarEditorTextSend Text 9");
						  m_Controller.prompt(getContext(), "\u53d1\u8868\u95f4\u9694\u8fc7\u77ed\uff0c\u4f11\u606f\u4e00\u4f1a\u513f\uff01");
					  }
					  Logger.debug(TAG, "RoarEditorTextSend Text 10");
				  }
				  else
				  {
					  Logger.debug(TAG, "RoarEditorTextSend Text 11");
					  m_Controller.prompt(getContext(), "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				  }
			  }
		  }
		  
		  

		/**
		 * Maps a 1-based menu position to an action, following the item order built in
		 * showRoarGroupDropDownMenu, so both must change together. For the owner with five items,
		 * the positions are ask-member view, allow update, member list, group details and
		 * remind-untreated view. With four items the allow update is left out and the later items
		 * move up one. A non-owner's three items are member list, details and remind-untreated
		 * view.
		 */
		@Override
		public void onClickRoarMenuItem(RoarMenuItems view, int position) {
			if(Logger.enabled)
			{
				Logger.debug(TAG, "onClickRoarMenuItem IN, a_nTpye = " + position);
			}
			switch (position)
			{
			case 1:
			{
				if (m_Controller.getGroupOwnerIsMyselfFlag())
				{
					m_Controller.onChangeView(new RoarGroupAskMemberView(m_Context, m_Controller, m_nState));
				}
				else
				{
					enterGroupMemberView();
				}
			}
			break;
			case 2:
			{
				Logger.debug(TAG, "onClick IN, TYPE_BTN_MENU_ITEM_2");
				if (m_Controller.getGroupOwnerIsMyselfFlag())
				{
					if (5 == nMenuItemNum)
					{
						enterGroupAllowUpdate();
					}
					else
					{
						enterGroupMemberView();
					}
				}
				else
				{
					enterGroupDetailView();
				}
			}
			break;	
			case 3:
			{
				Logger.debug(TAG, "onClick IN, TYPE_BTN_MENU_ITEM_2");
				if (m_Controller.getGroupOwnerIsMyselfFlag())
				{
					if (5 == nMenuItemNum)
					{
						enterGroupMemberView();
					}
					else
					{
						enterGroupDetailView();
					}
				}
				else
				{
					m_Controller.onChangeView(new RoarGroupRemindUntreatedView(m_Context, m_Controller, m_nState));
				}
			}
			break;
			// Position 4 exists only in owner menus, so a non-owner selection does nothing here.
			case 4:
			{
				if (m_Controller.getGroupOwnerIsMyselfFlag())
				{
					if (5 == nMenuItemNum)
					{
						enterGroupDetailView();
					}
					else
					{
						m_Controller.onChangeView(new RoarGroupRemindUntreatedView(m_Context, m_Controller, m_nState));
					}
				}
			}
			break;
			// Position 5 exists only in the five-item owner menu.
			case 5:
			{
				m_Controller.onChangeView(new RoarGroupRemindUntreatedView(m_Context, m_Controller, m_nState));
			}
			default:
				break;
			}
		}
		  
		  /**
		   * Requests the group's info, opens a loading dialog and switches to the detail view. It
		   * does nothing when the current index is outside the group list.
		   */
		  private void enterGroupDetailView() {
				if ((0 != m_GroupItemData.size()) &&( m_GroupItemData.size() > m_nGroupIndexOfCurPage))
			 	{
					m_Controller.getGroupInfo( ((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId() );
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarGroupDetailView(m_Context, m_Controller, m_nState));
				}
		  }
		  
		  /**
		   * Same guard as the detail view; the member view also receives the owner id stored by
		   * fillViews.
		   */
		  private void enterGroupMemberView() {
				if ((0 != m_GroupItemData.size()) &&( m_GroupItemData.size() > m_nGroupIndexOfCurPage))
			 	{
					m_Controller.getGroupMemberList(1, ((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId() );
					m_Controller.askCreateLoadingDialog();
					m_Controller.onChangeView(new RoarGroupMemberView(m_Context, m_Controller, m_nState, userid));
				}
		  }
		
		 /** Asks the server to raise the member limit of the current group. */
		  private void enterGroupAllowUpdate() {
			  if ((0 != m_GroupItemData.size()) &&( m_GroupItemData.size() > m_nGroupIndexOfCurPage))
			 	{
			 		m_Controller.updateGroupAllow(((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId() );
			 		// Action code 6 sends the server's reply to the upgrade branch of
			 		// doActionFeedBack.
			 		m_Controller.setCurAction(6);	
			 		m_Controller.askCreateLoadingDialog();
			 	}
		  }
		  
		  /**
		   * Closes the progress dialog on every event, then handles page changes and feedback. A
		   * page change with result 0 is applied only when its message id equals RoarData's
		   * current one, so replies to other requests are ignored. Result 301 with a reason shows
		   * that reason and leaves the view. Any other result shows a no-page-info prompt.
		   */
		  @Override
		  public void handleEvent(IJJEvent e){
				if (null != m_Controller)
			    {
					m_Controller.showProgressDialog(false);
					Logger.debug(TAG, "RoarInfoChangedEvent IN, event = " + e);
					if( e instanceof RoarInfoChangedEvent ){
						RoarInfoChangedEvent event = (RoarInfoChangedEvent)e;
						
						int type = event.getType();
						Logger.debug(TAG, "RoarInfoChangedEvent IN"+", ret=" + event.getRet()+", type="+type + ", e.getReason()="+ event.getReason());
						if(event.getRet() == 0  ){
							Logger.debug(TAG, "RoarInfoChangedEvent IN" + ", e.getMsgId()="+event.getMsgId() + ", CPReq.getMsgId()=" + RoarData.getInstance().getMsgId());
							if( event.getMsgId() == RoarData.getInstance().getMsgId() ){
								updateRoarInfo();
							}
						}else if (event.getRet() == 301 && event.getReason() != null) {
							m_Controller.prompt(getContext(), event.getReason());
							m_Controller.onBackPressed();
						}
						else{
							m_Controller.prompt(m_Context,m_Context.getString(cn.jj.mahjong.R.string.roar_no_pageinfo));
						}
						
					}	else if( e instanceof RoarFeedBackEvent )	{
						doActionFeedBack((RoarFeedBackEvent)e);
					}
				}
		  }
		  
			/**
			 * Applies new page data: rebuilds the rows, creates the list on first use, then
			 * chooses the scroll position, refreshes the header and sets up the footer parts. With
			 * m_bShowNewContentFlag set it jumps to the last row (12 rows gives setSelection(11))
			 * and clears the flag.
			 */
			public void updateRoarInfo(){
					Logger.debug(TAG, "updateRoarInfo IN, ");
					refreshData();
					refreshListView();
					if(m_listView != null && true == m_bShowNewContentFlag &&
							m_ItemData != null && m_ItemData.size()>0){
						Logger.debug(TAG, "updateRoarInfo IN, position=" + (m_ItemData.size()-1));
						m_listView.setSelection( m_ItemData.size() - 1 );
						m_bShowNewContentFlag = false;
					}
					// After loading more, the new rows sit before the old ones; e.g. 20 old and 30
					// now selects position 10, the last new row, counting the header at position 0.
					// If both blocks run this one wins.
					if(m_listView != null && m_nItemOldDataSize > 0  && m_ItemData!= null && m_ItemData.size()>0){
						Logger.debug(TAG, "onNextPageProcess IN, position 0="+m_ItemData.size());
						Logger.debug(TAG, "updateRoarInfo IN, position 1="+m_nItemOldDataSize);
						m_listView.setSelection( m_ItemData.size() - m_nItemOldDataSize);
						m_nItemOldDataSize = 0;
					}
					// A new scroll listener is installed on each update; it re-arms the page flags
					// as the list moves.
					resetScroll();
					fillViews();	
					// Clears the loading text and spinner that a click on the more text showed.
					mLoadingViewFooterText.setVisibility(View.GONE);
					mRefreshViewFooterProgress.setVisibility(View.GONE);
			    	
			    	// The more text shows only while pages remain. Example: last page 2 of 5 shows
			    	// it; 5 of 5 hides it.
			    	if((m_nLastRoarPage) < m_nRoarPageCount){
			    		Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount()");
			    		mRefreshFooterView.setVisibility(View.VISIBLE);
			    		mRefreshViewFooterText.setVisibility(View.VISIBLE);
			    	}else{
			    		Logger.debug(TAG, "resetHeader getCurRoarPage()< getRoarPageCount() else");
			    		mRefreshViewFooterText.setVisibility(View.GONE);
			    	}
				// The empty-content footer is removed once rows exist, and nothing here adds it
				// back if the rows later drop to none.
				if(null != m_ItemData && m_ItemData.size() !=0 ){
					m_listView.removeFooterView(mNoContentFooterView);
				}
			    	
			 }
		  
		  /**
		   * Creates the list on first use. updateRoarInfo calls this after refreshData, so on the
		   * first update refresh finds no list, and the new adapter reads the rows when it is set.
		   */
		  public void refreshListView(){
			    if( null == m_listView ){
					  initListView();
				  }
		}
		  private LayoutInflater mInflater;
		   RelativeLayout mRefreshFooterView;
		    private RelativeLayout mNoContentFooterView;
		   TextView mRefreshViewFooterText;
		  ProgressBar mRefreshViewFooterProgress;
		    TextView mLoadingViewFooterText;
		/**
		 * The more/loading view is added as the list's header, above the rows; only the
		 * empty-content view is a real footer. Both are added before setAdapter in initListView,
		 * which makes the list wrap the adapter in the HeaderViewListAdapter that refresh casts
		 * to.
		 */
		protected void initFooterView(){
			Logger.debug(TAG, "initFooterView IN");
			mRefreshFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_listfooterrefresh, null, false);
			mRefreshViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_text);
			mRefreshViewFooterProgress = (ProgressBar) mRefreshFooterView.findViewById(R.id.pull_to_footer_refresh_progress);
			mLoadingViewFooterText = (TextView) mRefreshFooterView.findViewById(R.id.pull_to_footer_loading_text);
			// The spinner starts hidden; a click on the more text shows it along with the loading
			// text.
			mRefreshViewFooterProgress.setVisibility(View.GONE);
			m_listView.addHeaderView(mRefreshFooterView);
			mRefreshViewFooterText.setOnClickListener(new FooterRefreshClickListener(this)); 
			// shown while the group has no replies
			mNoContentFooterView = (RelativeLayout) mInflater.inflate(R.layout.roar_group_reply_no_reply_content, null,false);
			m_listView.addFooterView(mNoContentFooterView);
		}
		  
		  /**
		   * Attaches the header and footer first, then the adapter. The list itself takes neither
		   * focus nor clicks, and a cache color hint of 0 makes it draw rows over a transparent
		   * background while scrolling.
		   */
		  public void initListView(){
			    m_listView =(ListView) findViewById(R.id.roarListView_nopull) ;	
			    if(m_listView != null){
			    	initFooterView();
			    	m_listView.setAdapter(new RoarListAdapter(this));
					m_listView.setDividerHeight(0);
					m_listView.setCacheColorHint(0);
					m_listView.setFocusable(false);
					m_listView.setFocusableInTouchMode(false);
					m_listView.setClickable(false);
					
			    }
		  }
		  
		  // Builds one row of the reply list for the list adapter.
		  public View getListView(int position, View convertView, ViewGroup parent)  {
			  if(Logger.enabled)
			  {
				  Logger.debug("RoarGroupReplyView", "getView IN, position=" + position + ", convertView=" + convertView);
			  }
			  // The position indexes m_ItemData directly, because the wrapping adapter removes the
			  // header offset before this is called.
			  if(0 != m_ItemData.size())
			  {
				  Logger.debug("RoarGroupReplyView", "getView IN 1");
				  RoarItemData curItemData = (RoarItemData) m_ItemData.get(position);
				  if (null != curItemData)
				  {
					  // A recycled row is only rebound; a new row gets its click listener once,
					  // when it is created.
					  if (null == convertView){
						  convertView = new RoarGroupReplyItemView(getContext(), m_Controller);
						  ((RoarGroupReplyItemView) convertView).setOnClickListen(new ReplyItemClickListener(this));	
					  }
					  ((RoarGroupReplyItemView) convertView).setTitle(curItemData);
					  ((RoarGroupReplyItemView) convertView).setTime(curItemData.getTime());
					  ((RoarGroupReplyItemView) convertView).setContent(curItemData);
					  return convertView;
				  }				
			  }
			  // Returns null when there are no rows or the row data is null.
			  return null;
		  }
		    
			@Override
			public void onClickRoarReplyItem(View view, int position) {

			}
		    
		  /**
		   * Tells the adapter its data changed. The list's adapter is the header wrapper, so the
		   * inner RoarListAdapter is taken from it. Does nothing before the list exists.
		   */
		  public void refresh(){
			    Logger.debug(TAG, "refresh() flag=" + (m_listView != null));
			    if(m_listView != null){
			    	Logger.debug(TAG, "refresh() 1");
					HeaderViewListAdapter header = ((HeaderViewListAdapter)(m_listView.getAdapter()));
					RoarListAdapter adapter = ((RoarListAdapter)header.getWrappedAdapter());
			    	if(adapter != null){
			    		Logger.debug(TAG, "refresh() 2");
			    		adapter.notifyDataSetChanged();
			    	}
			    }
		  }
			
			/**
			 * Copies the RoarData page into m_ItemData. A normal page replaces all rows. An added
			 * page inserts its rows at 0, 1, 2 and so on, placing them in order ahead of the
			 * existing rows: 10 added to 20 leaves the new rows at 0 to 9 and the old ones at 10
			 * to 29. Page bounds and type are then stored and the adapter is notified. Nothing
			 * happens when there is no page info.
			 */
			public void refreshData(){
				Logger.debug(TAG, "refreshData");
				
				RoarPageInfo pageInfo = RoarData.getInstance().getRoarPageInfo();
				if(null != pageInfo){
			    	List  roarInfoList;
			    	if(!pageInfo.getAddReplayInfoListFlag())
			    	{
			    		roarInfoList = pageInfo.getRoarInfoList();
			    		m_ItemData.clear();
			    	}
			    	else
			    	{
			    		roarInfoList = pageInfo.getRoarAddInfoList();
			    	}
			    	Iterator it = roarInfoList.iterator();
			    	// This local index numbers the copied rows and hides the touch-counting field
			    	// of the same name.
			    	int index = 0;
		
					while (it.hasNext()) {
						RoarInfoBean bean = (RoarInfoBean)it.next();
						RoarItemData content = new RoarItemData();
						content.setIndex(index);
						content.setNickName(bean.getNickName());
						content.setContent(bean.getContent(), m_nState);
						content.setAgreeNum(bean.getAgreeNum());
						content.setDisagreeNum(bean.getDisagreeNum());
						content.setPostID(bean.getPostID());
						content.setTime(bean.getcTime());
						content.setFlag(bean.getFlag());
						content.setReplyCount(bean.getReplyCount());
						content.setUserId(bean.getUserID());
				        m_ItemData.add(index, content);
						if(Logger.enabled)
						{
							Logger.debug(TAG, "index=" + index + ", getPostID="+bean.getPostID() + ", getUserID = " + bean.getUserID()
									+ ", getNickName = "+ bean.getNickName() + ", getContent = "+ bean.getContent()
									+ ", getAgree = "+bean.getAgreeNum()+", getDisagree = "+bean.getDisagreeNum() + ", getcTime = "+bean.getcTime()
									+ ", getmTime = "+bean.getmTime() + ", getPoint = "+ bean.getPoint() + " ,getFlag = "+bean.getFlag()
									+ ", getParentPostID = " + bean.getParentPostID() + ", replycount="+bean.getReplyCount());	
						}
						index++;
					}

					// For page types 4 and 25, an empty result shows a no-records prompt.
					if( (pageInfo.getType() == 4 
							|| pageInfo.getType() == 25)
							&& m_ItemData.size() == 0 ){
						m_Controller.prompt(m_Context, "\u6ca1\u6709\u8bb0\u5f55\uff01");	
				    }
			        
					m_nFirstRoarPage = pageInfo.getFirstPage();
					m_nLastRoarPage = pageInfo.getLastPage();
					m_nCurRoarPageType = pageInfo.getType();
					m_Controller.setCurRoarPageType(m_nCurRoarPageType);
					m_nRoarPageCount = pageInfo.getPageCount();
					if(Logger.enabled)
					{
						Logger.debug(TAG, "m_nFirstRoarPage = " + m_nFirstRoarPage + ", m_nLastRoarPage="+m_nLastRoarPage+" m_pageType = "+m_nCurRoarPageType +" m_pageCoutn = "+m_nRoarPageCount);
					}
					refresh();
			  }
			}
			
			/**
			 * When set, the next updateRoarInfo scrolls to the newest row. It is set on
			 * construction, by the refresh button and after a successful send.
			 */
			private boolean m_bShowNewContentFlag = true;
			
			private void resetScroll() {
				ListView lv = (ListView) findViewById(R.id.roarListView_nopull);
			    if(null != lv) {
			    	
			    	lv.setOnScrollListener(new ReplyScrollListener(this));
			    }
			}
			// reloads the first page of the group's replies
			protected void onPrePageProcess() {
				Logger.debug(TAG, "onPrePageProcess()");
				if ( (0 != m_GroupItemData.size()) &&( m_GroupItemData.size() > m_nGroupIndexOfCurPage))
			 	{
					// Same request as the refresh button: page 1 of the current group.
					m_Controller.reqRoarGroupSpecifyPage(1,
							0, 5, ((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId() );
				}
			}
	        
			// requests the next page, or tells the user that the last page is reached
			protected void onNextPageProcess() {
				Logger.debug(TAG, "onNextPageProcess()");
				// Recorded before the request so updateRoarInfo can keep the reader at the same
				// row once the added page arrives. It is recorded even when no request is made.
				m_nItemOldDataSize = m_ItemData.size();	
		        if(m_nLastRoarPage < m_nRoarPageCount )
		        {
		        	if ( (0 != m_GroupItemData.size()) &&( m_GroupItemData.size() > m_nGroupIndexOfCurPage))
				 	{
		        		// Asks for page number m_nLastRoarPage of the current group and opens a
		        		// loading dialog.
		        		m_Controller.reqRoarGroupSpecifyPage(m_nLastRoarPage,
							0, 2, ((RoarGroupItemData) m_GroupItemData.get(m_nGroupIndexOfCurPage)).getGroupId() );
		        		m_Controller.askCreateLoadingDialog();
				 	}
				}else{
						m_Controller.prompt(getContext(),m_Context.getString(cn.jj.mahjong.R.string.roar_already_end_page));
						// At the last page the whole more/loading header is hidden.
						hideFooterView();
			   }
				
			}
			
			public void hideFooterView(){
				mRefreshFooterView.setVisibility(View.GONE);
				mRefreshViewFooterProgress.setVisibility(View.GONE);
				mRefreshViewFooterText.setVisibility(View.GONE);	
				mLoadingViewFooterText.setVisibility(View.GONE);
			}
			
			/**
			 * Armed by ReplyScrollListener when the list's top or end is in sight, and read by
			 * dispatchTouchEvent on release.
			 */
			boolean m_bEnableNextPage = false;
			boolean m_bEnablePrePage = false;
			/**
			 * Y of the most recent down event; -1 until the first touch.
			 */
			private int mLastMotionY = -1;
			/**
			 * Minimum vertical drag for a page request, one eighth of the JJDimen screen height
			 * value: 800 gives 100.
			 */
			private final int MOVE_DISTENCE = JJDimen.m_nScreenHeight/8;
			int index = 0;
			int mCurrentScrollState;

		    /**
		     * Requests focus, including touch-mode focus, each time the window becomes visible.
		     */
		    @Override
		    protected void onWindowVisibilityChanged(int visibility) {
		    	Logger.debug(TAG, "onWindowVisibilityChanged IN, visibility="+visibility);
		        super.onWindowVisibilityChanged(visibility);
		        if(visibility == View.VISIBLE){
		            this.requestFocus();
		            this.requestFocusFromTouch();
		        }
		    }
		    
		    /**
		     * Builds a new menu dialog on each call, first closing any menu already showing. The
		     * menu has three items for a non-owner and four or five for the owner. It records the
		     * count in nMenuItemNum and sizes the dialog window to fit the items.
		     */
		    private void showRoarGroupDropDownMenu()
		    {
				if(Logger.enabled)
				{
					Logger.debug("RoarGroupReplyView", "showRoarMoreMenu IN");
				}
				if(null != m_MenuViewDialog && m_MenuViewDialog.isShowing())
				{
					m_MenuViewDialog.dismiss();
				}
				m_MenuViewDialog = new Dialog(m_Controller, R.style.NoteAndMsgDialog);
				final int nLcdWidth = JJDimen.m_nScreenWidth;
				final int nLcdHeight = JJDimen.m_nScreenHeight;
				final int nMenuWidth = MainController.getDimen(R.dimen.roar_reply_menu_width);
				final int nBtnHeight = MainController.getDimen(R.dimen.roar_reply_menu_item_height);
				final int nBtnFontSize = MainController.getDimen(R.dimen.roar_reply_menu_item_fontsize);
				final int nSeperatorLineHeight= MainController.getDimen(R.dimen.roar_reply_menu_seperatorLine_height);
				final int nMenuMarginTop = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_top);
				final int nMenuMarginBottom = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_bottom);
				String[] menuTexts;
				final String text1 = "\u9080\u8bf7\u52a0\u5165";
				final String text2 = "\u6210\u5458\u5217\u8868";
				final String text3 = "\u5486\u5427\u8d44\u6599";
				final String text4 = "\u5486\u5427\u5347\u7ea7";
				final String text5 = "\u672a\u5904\u7406\u8bf7\u6c42";
				
				Paint measurePaint = new Paint();
				measurePaint.setTextSize(nBtnFontSize);
				// Centers text5's measured width within the menu width, and the same margin is
				// used for every item. Example: a width of 200 and a text of 120 give a margin of
				// 40.
				final int nleftMargin = (nMenuWidth - (int)measurePaint.measureText(text5))/2;
				
				if (m_Controller.getGroupOwnerIsMyselfFlag())
				{
					// the owner gets the upgrade item while the score allows a bigger member limit than the current one
					if (((m_Controller.getUserScore()>=600000&&m_Controller.getUserScore()<1200000)&&allow<120)
						||(m_Controller.getUserScore()>=1200000&&allow<200))
					{
						// The upgrade item is placed second, so position 2 means upgrade only when
						// the count is 5.
						nMenuItemNum = 5;
						menuTexts = new String[]{text1, text4, text2, text3, text5};	
					}
					else
					{
						nMenuItemNum = 4;
						menuTexts = new String[]{text1, text2, text3, text5};		
					}
					
				}
				else
				{
					nMenuItemNum = 3;
					menuTexts = new String[]{text2, text3, text5};
				}
				m_nMenuItems = new RoarMenuItems(m_Context, 0, 0, menuTexts, 
					nMenuItemNum, nMenuWidth, nBtnHeight, nBtnFontSize, nleftMargin, 
					nSeperatorLineHeight, Color.WHITE, R.drawable.roar_group_menu_list_bg, R.drawable.roar_group_menu_item_seperator_line, true);

				if(null != m_MenuViewDialog)
				{
					if(null != m_nMenuItems)
					{
						m_nMenuItems.setOnClickListen(new ReplyMenuItemClickListener(this));	
						m_MenuViewDialog.setContentView(m_nMenuItems);
						Window window = m_MenuViewDialog.getWindow();
						if(null != window)
						{
							WindowManager.LayoutParams lp = window.getAttributes();
							if(null != lp)
							{
								// top right corner, just below the title bar
								lp.gravity = Gravity.RIGHT | Gravity.TOP;
								lp.width = nMenuWidth;
								// Height is the items, plus the separators between them, plus the
								// top and bottom margins. Example: 4 items of 40 with separators
								// of 1 and margins of 10 give 4*41 - 1 + 20 = 183.
								lp.height = nMenuItemNum*(nBtnHeight + nSeperatorLineHeight) - nSeperatorLineHeight + nMenuMarginTop + nMenuMarginBottom;
								// With RIGHT gravity, x is the offset from the right edge; y, the
								// title bar height plus 3, is the offset from the top.
								lp.x = 5;
								int nBottomBtnLayoutHeight = 0;
								RelativeLayout layout = (RelativeLayout)findViewById(R.id.roar_reply_title);
								if(null != layout)
								{		
									// The height is 0 before the title is laid out, which puts the
									// menu 3 from the top.
									nBottomBtnLayoutHeight = layout.getHeight();
								}
								lp.y = nBottomBtnLayoutHeight + 3;
								Logger.debug(TAG, "showRoarMoreMenu lp.y="+lp.y + "lp.height="+lp.height+", nBottomBtnLayoutHeight="+nBottomBtnLayoutHeight);
								m_MenuViewDialog.onWindowAttributesChanged(lp);
							}	
						}
						
					}
					// A touch outside the dialog closes it.
					m_MenuViewDialog.setCanceledOnTouchOutside(true);
					m_MenuViewDialog.show();
				}
		    }
		    
		   private RoarMenuItems m_nMenuItems = null;
		   
		    /**
		     * Closes the menu and any progress dialog when the view leaves the window, so neither
		     * outlives it.
		     */
		    @Override
		    protected void onDetachedFromWindow(){
		    	super.onDetachedFromWindow();
		    	if(null != m_MenuViewDialog && m_MenuViewDialog.isShowing())
				{
		    		m_MenuViewDialog.dismiss();
				}
				m_Controller.showProgressDialog(false);

		    }
		    
		    /**
		     * Stores the controller and state, inflates the layout into this view, then wires,
		     * sizes and fills it. The view lookups in findViews, setLayout, fillViews and
		     * setFlipper all need the inflated layout, so that order is required. The list is not
		     * built here; it is built on the first updateRoarInfo.
		     */
		    public RoarGroupReplyView(final Context context, RoarActivity controller, int a_nState) {
		        super(context);
		        m_Context = context;
		        m_Controller = controller;
		        m_nState = a_nState;
		        m_Controller.setState(m_nState);
		        m_bShowNewContentFlag = true;
		        
		        mInflater = (LayoutInflater) getContext().getSystemService(
		       		        Context.LAYOUT_INFLATER_SERVICE);
		        mInflater.inflate(R.layout.roar_group_reply, this);
		       
		        findViews();
		        setLayout();
		        fillViews();
		        setFlipper();
		        // The handler is created last; until it exists, ReplyKeyboardListener skips
		        // posting.
		        m_Handler = new RoarGroupReplyHandler(this);
		    }
		    
		  /**
		   * Handles the server's reply to the last send (action 5) or member-limit upgrade (action
		   * 6), and ignores it for any other action. After a successful send, the input panels are
		   * put away, the text and the controller's saved edit content are cleared, and the first
		   * page is reloaded with the newest-row jump armed. Failures show the server's reason or
		   * a fixed failure message.
		   */
		  public void doActionFeedBack(RoarFeedBackEvent eve){
				int nRet = eve.getRet();
				if(Logger.enabled)
				{
					Logger.debug(TAG, "nRet = " + nRet);
				}
				if (m_Controller.getCurAction() == 5)
				{
					if (nRet == 0)
					{
						hideKeyboardAndSmiliesView();
						if (null != m_EditText)
						{
							m_EditText.setText("");						
						}
						onPrePageProcess();
						m_bShowNewContentFlag = true;
						MainController.getInstance().setRoarEditContent(null);
					}
					else if (nRet == 301 && null != eve.getReason())
					{
						m_Controller.prompt(getContext(), eve.getReason());
					}
					else
					{
						if (null != eve.getReason())
						{
							m_Controller.prompt(getContext(), eve.getReason());
						}
						else
						{
							m_Controller.prompt(getContext(), "\u53d1\u9001\u5931\u8d25\uff01");
						}	
					}
				}
				else if (m_Controller.getCurAction() == 6)
				{
					if (nRet == 0)
					{
						// The success message includes the new limit taken from the event.
						m_Controller.prompt(getContext(), "\u5347\u7ea7\u6210\u529f\uff01\u4eba\u6570\u4e0a\u9650\u5df2\u7ecf\u5347\u7ea7\u4e3a\u3010"+
								eve.getAllow() +"\u3011\uff0c\u606d\u559c\uff01");	
					}
					else if (nRet == 301 && null != eve.getReason())
					{
						m_Controller.prompt(getContext(), eve.getReason());
					}
					else
					{
						if (null != eve.getReason())
						{
							m_Controller.prompt(getContext(), eve.getReason());
						}
						else
						{
							m_Controller.prompt(getContext(), "\u5347\u7ea7\u5931\u8d25\uff01");
						}	
					}
				}
		  }
		  
	

	/**
	 * Rows of the list: built by the owner's getListView.
	 */
	private class RoarListAdapter extends BaseAdapter {
		private final RoarGroupReplyView m_Owner;

		RoarListAdapter(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// The count excludes the header and footer; the list's wrapper adds them.
			return m_Owner.m_ItemData.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return m_Owner.getListView(position, convertView, parent);
		}
	}

	/**
	 * Shows or hides the smilies on the main thread.
	 */
	private class RoarGroupReplyHandler extends Handler {
		private final RoarGroupReplyView m_Owner;

		RoarGroupReplyHandler(RoarGroupReplyView owner) {
			// Bound to the main looper, so displaySmilies runs on the UI thread whichever thread
			// posts the message.
			super(android.os.Looper.getMainLooper());
			m_Owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DISPLAY_SMILIES) {
				m_Owner.displaySmilies(true);
			} else if (msg.what == MSG_HIDE_SMILIES) {
				m_Owner.displaySmilies(false);
			}
		}

	}

	/**
	 * Keeps track of the keyboard; when it opens the smilies are put away.
	 */
	private class ReplyKeyboardListener implements RoarEditorListenerKeyboard.OnKeyboardListener {
		private final RoarGroupReplyView m_Owner;

		ReplyKeyboardListener(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onKeyboard(int nMode) {
			// Any mode other than MODE_HAS counts as the keyboard being down.
			m_Owner.m_bKeyboard = nMode == RoarEditorListenerKeyboard.MODE_HAS;
			if (m_Owner.m_bKeyboard && m_Owner.m_Handler != null) {
				// Only the keyboard appearing hides the smilies; the keyboard going away leaves
				// them as they are.
				m_Owner.m_Handler.sendEmptyMessage(MSG_HIDE_SMILIES);
			}
		}

	}

	/**
	 * The send button takes taps only while there is text to send.
	 */
	private class ReplyEditTextWatcher implements TextWatcher {
		private final RoarGroupReplyView m_Owner;

		ReplyEditTextWatcher(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			View sendBtn = m_Owner.findViewById(R.id.roar_reply_bottom_send);
			if (sendBtn != null) {
				// Example: text made only of spaces trims to empty and disables the button.
				sendBtn.setEnabled(s.toString().trim().length() > 0);
			}
		}

	}

	/**
	 * The footer's more text asks the next page.
	 */
	private class FooterRefreshClickListener implements View.OnClickListener {
		private final RoarGroupReplyView m_Owner;

		FooterRefreshClickListener(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Swaps the more text for the loading text and spinner before asking; updateRoarInfo
			// hides them again.
			m_Owner.mRefreshViewFooterText.setVisibility(View.GONE);
			m_Owner.mLoadingViewFooterText.setVisibility(View.VISIBLE);
			m_Owner.mRefreshViewFooterProgress.setVisibility(View.VISIBLE);
			m_Owner.onNextPageProcess();
		}

	}

	/**
	 * With the list's top in sight, a downward drag may ask the next page; with its end in sight, an upward drag may reload the first.
	 */
	private class ReplyScrollListener implements AbsListView.OnScrollListener {
		private final RoarGroupReplyView m_Owner;

		ReplyScrollListener(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: with the first visible row 0 and 5 of 30 rows visible, only the next-page
			// drag is armed; when all 5 of 5 rows fit, both drags are armed.
			m_Owner.m_bEnableNextPage = totalItemCount > 0 && firstVisibleItem == 0;
			m_Owner.m_bEnablePrePage = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
		}

	}

	/**
	 * A message row's clicks go to this view.
	 */
	private class ReplyItemClickListener implements cn.jj.mobile.common.roar.common.RoarGroupReplyItemView.OnClickRoarReplyItemListener {
		private final RoarGroupReplyView m_Owner;

		ReplyItemClickListener(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarReplyItem(View v, int nType) {
			m_Owner.onClickRoarReplyItem(v, nType);
		}

	}

	/**
	 * The group menu's items go to this view.
	 */
	private class ReplyMenuItemClickListener implements cn.jj.mobile.common.roar.common.RoarMenuItems.OnClickRoarMenuItemListener {
		private final RoarGroupReplyView m_Owner;

		ReplyMenuItemClickListener(RoarGroupReplyView owner) {
			m_Owner = owner;
		}

		@Override
		public void onClickRoarMenuItem(RoarMenuItems menuitems, int type) {
			m_Owner.onClickRoarMenuItem(menuitems, type);
		}

	}
}
