/*
 * Inflates a news item layout into this view, fills it through setters for content, reply count,
 * time and thumbnails, and turns taps into typed callbacks on one listener. The title area and
 * reply area are wired at construction; each thumbnail becomes a click target only when setPic
 * shows it. setPic also keeps the list of detail image urls, and a thumbnail tap reads that list
 * in startImgDetailView to open the full image viewer at the tapped index. Until setOnClickListen
 * is called, taps on the title and reply areas reach no one.
 */
package cn.jj.mobile.common.roar.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.image.ImageLoader;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoarNewsItemView extends LinearLayout implements View.OnClickListener{
	private final String 							TAG = "RoarItemView";
	private OnClickRoarItemListener					m_Listen = null;				//添加监听器对象；	
	private int 									m_nIndex = 0;
	private int 									m_nState = 0;
	// click types passed to the listener
	public static final int TYPE_BTN_TITLE = 1;
	public static final int TYPE_BTN_REPLY = 2;
	public static final int TYPE_QUICK_REPLY = 3;
	
	/**
	 * RoarItem click listener.
	 */
	public interface OnClickRoarItemListener{
		
		/**
		 * @param v
		 *            the clicked item view
		 * @param type
		 *            click type
		 */
		void onClickRoarItem(View v , int type);
	}
	
	/**
	 * @param context						context
	 * @param a_nState						item state
	 */
	public RoarNewsItemView(Context context, int a_nState) {
		super(context);//调用父类相应的构造函数	
		this.m_nState = a_nState;
		// 将roaritem布局加进来
		LayoutInflater inflater = (LayoutInflater) this.getContext()  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Passing this as the root attaches the inflated views as children, so the findViewById
        // calls in setupListen and the setters can find them; this has to happen before
        // setupListen.
        inflater.inflate(R.layout.roar_news_itemdetail, this);
        setLayout();
        setupListen();
	}

	private void setLayout(){
	}
	
	private void setupListen() {
		// Each lookup is null-checked, so a layout without one of these views still builds and
		// simply leaves that area without a click handler.
		RelativeLayout title = (RelativeLayout)this.findViewById(R.id.roaritem_title_layout);
		if (title!=null) {
			title.setOnClickListener(this);
		}
		LinearLayout reply = (LinearLayout)this.findViewById(R.id.roaritem_btn_reply_layout);		
		if (reply!=null) {
			reply.setOnClickListener(this);
		}
		
	}

	
	/**
	 * @param nCount
	 *            reply count, shown as "999+" above 999
	 * @param show
	 *            whether the floor layout is shown
	 */
	public void setReplyCount(int nCount,boolean show) {
		Logger.log(TAG,"setReplyCount IN, a_nCount="+nCount);
		// For example, 1000 becomes "999+", while 999 stays "999".
		String a_strCount = nCount > 999 ? "999+" : String.valueOf(nCount);
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.roaritem_floor_layout);
		if (layout!=null) {
			if(show){
				layout.setVisibility(View.VISIBLE);
				ImageView floor = (ImageView)this.findViewById(R.id.roaritem_floor_icon);
				TextView tv_floor = (TextView) this.findViewById(R.id.roaritem_floor);
				if (floor!=null && tv_floor!=null) {
					// This threshold is separate from the 999 cap: 301 gets the "more" icon and
					// color, and 300 keeps the normal ones.
					if (nCount>300) {
						floor.setBackgroundResource(R.drawable.roar_news_reply_floor_more);
						tv_floor.setTextColor(getResources().getColor(R.color.roar_reply_floor_more));
					}
					else {
						floor.setBackgroundResource(R.drawable.roar_new_reply_floor);
						tv_floor.setTextColor(getResources().getColor(R.color.roar_reply_floor_normal));
					}
					tv_floor.setText(a_strCount);
				}
			}
			else{
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @param strTimer
	 *            time to display
	 */
	public void setTime(String strTimer) {
		String a_strTimer;		
		a_strTimer = JJUtil.getTimeStr(strTimer);
		TextView tv_time = (TextView)this.findViewById(R.id.roaritem_time);
		if (tv_time!=null) {
			tv_time.setText(a_strTimer);
		}
	}
	
	/**
	 * Colors and resizes each start/end range of the content.
	 */
	private Spannable buildSpanString(String content, List<Point> startEnd){
		SpannableString spanString = new SpannableString(content);
		if (Logger.debug) {
			Logger.log(TAG, "buildSpanString IN, startEnd.size()="+startEnd.size());
		}
	    // For each Point, x is the start index and y the end index of a range. Both spans cover
	    // the same range, so that text gets both the color and the size. With an empty list, the
	    // text is returned without spans; a range outside the content makes setSpan throw.
	    for(int i = 0; i< startEnd.size();i++)
	    {
	    	if (Logger.debug) {
	    		Logger.log(TAG, "buildSpanString IN, i="+i+", startEnd.get(i).x="+startEnd.get(i).x+", startEnd.get(i).y="+startEnd.get(i).y);
	    	}
	        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.roar_group_news_time)), startEnd.get(i).x, startEnd.get(i).y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spanString.setSpan(new AbsoluteSizeSpan(MainController.getDimensionPixelSize(R.dimen.roar_news_content_time_fontsize)),
	        		startEnd.get(i).x, 
	        		startEnd.get(i).y, 
	        		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    return spanString;
	}
	
	/**
	 * @param bShowQuickReply
	 *            whether the quick reply button is shown
	 */
	public void setDisplayQucikReply(boolean bShowQuickReply) {
		Logger.log(TAG, "setDisplayQucikReply, flag="+bShowQuickReply);
		LinearLayout quickreply = (LinearLayout)this.findViewById(R.id.roaritem_btn_reply_layout);
		if (quickreply!=null) {
			// This is the same layout that setupListen wired as the reply click target, so hiding
			// it also removes the quick reply tap.
			quickreply.setVisibility(bShowQuickReply?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * @param Data
	 *            item data; a flag of 1 marks the content as pinned
	 */
	public void setContent(RoarItemData Data) {
		if (Logger.debug) {
			Logger.log(TAG, "m_nIndex = "+m_nIndex+", setContent IN");
		}
		String new_content;

		// Only a flag of exactly 1 adds the pinned prefix. Any other value shows the content
		// unchanged.
		if (Data.getFlag() == 1) {
			
    		new_content = "[置顶]" + Data.getContent();
		}
		else {
			new_content = Data.getContent();
		}
		
		// An empty range list is passed, so the content is shown with no colored or resized parts.
		Spannable spanContent = buildSpanString(new_content, new ArrayList<Point>());
		
		TextView Content = (TextView)this.findViewById(R.id.roar_content_tv);
		if (Content!=null) {
			Content.setText(spanContent);
		}
	}
	
	/**
	 * @param a_nMaxLine
	 *            maximum number of content lines
	 */
	public void setContentMaxLength(int a_nMaxLine){
		TextView Content = (TextView)this.findViewById(R.id.roar_content_tv);
		if (Content!=null) {
			// This limits the number of lines the content wraps to, not its character count.
			Content.setMaxLines(a_nMaxLine);
		}
	}
	
	public int getIndex() {
		return m_nIndex;
	}

	public void setIndex(int a_nIndex) {
		this.m_nIndex = a_nIndex;
	}	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.log(TAG,"onAttachedToWindow IN");

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.log(TAG,"onDetachedFromWindow IN");

	}

	@Override
	public void onClick(final View v) {
		final int ID = v.getId();
		if(Logger.debug){
			Logger.log(TAG,"onClick IN, v="+v+", ID="+ID);
		}
		
		// The title area and the quick reply area each fire two callbacks in order. TYPE_BTN_TITLE
		// always comes first, followed by TYPE_BTN_REPLY or TYPE_QUICK_REPLY, so listeners see the
		// title event before the second one.
		if(ID == R.id.roaritem_title_layout){
			Logger.log(TAG,"onClick IN, layout_roarlistitem");
			if(m_Listen != null){
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_BTN_REPLY);
			}
		}
		else if(ID == R.id.roaritem_btn_reply_layout){
			Logger.log(TAG,"onClick IN,roaritem_btn_reply");
			if(m_Listen != null){
				m_Listen.onClickRoarItem(this, TYPE_BTN_TITLE);
				m_Listen.onClickRoarItem(this, TYPE_QUICK_REPLY);
			}
		}
		else if (ID == R.id.roar_newspic) {
			// Thumbnail ids map to indexes 0 to 4, which match the positions setPic uses for
			// picurl. The index is used to look up an entry in newspicurl.
			this.startImgDetailView(0);
		}
		else if (ID == R.id.roar_newspic1) {
			this.startImgDetailView(1);
		}
		else if (ID == R.id.roar_newspic2) {
			this.startImgDetailView(2);
		}
		else if (ID == R.id.roar_newspic3) {
			this.startImgDetailView(3);
		}
		else if (ID == R.id.roar_newspic4) {
			this.startImgDetailView(4);
		}
	}

	/**
	 * @param l
	 *            listener called with this view and the click type
	 */
	public void setOnClickListen(OnClickRoarItemListener l){
		this.m_Listen = l;
	}

	
	@Override
	protected void onWindowVisibilityChanged (int visibility){
		super.onWindowVisibilityChanged(visibility);
		Logger.log(TAG,"onWindowVisibilityChanged IN"+",  visibility="+visibility);
	}
	
	/**
	 * Holds the detail image urls from the last setPic call that passed a non-null list.
	 * startImgDetailView reads it when a thumbnail is tapped.
	 */
	List newspicurl;

	/**
	 * @param picurl
	 *            thumbnail urls, up to five are shown
	 * @param newspicurl
	 *            image urls for the detail view
	 */
	public void setPic(List picurl,List newspicurl) {
		ImageView im1 = (ImageView)this.findViewById(R.id.roar_newspic);
		ImageView im2 = (ImageView)this.findViewById(R.id.roar_newspic1);
		ImageView im3 = (ImageView)this.findViewById(R.id.roar_newspic2);
		ImageView im4 = (ImageView)this.findViewById(R.id.roar_newspic3);
		ImageView im5 = (ImageView)this.findViewById(R.id.roar_newspic4);
		if (Logger.debug) { 
			Logger.log(TAG, "picurl = " + picurl + " im = " + im1);
		}
		if (im1!=null) {
			if (picurl!=null) {
				if (newspicurl!=null) {
					// A null second argument keeps the list from an earlier call instead of
					// clearing it.
					this.newspicurl = newspicurl;
				}
				// Each case shows its own view and hides every later one, so after the loop
				// exactly the first min(size, 5) thumbnails are visible. For size 2, i=0 shows im1
				// and hides im2 to im5, then i=1 shows im2 and hides im3 to im5. An empty list
				// matches no case and leaves the earlier visibility as it was; entries past the
				// fifth fall to default and are ignored.
				for (int i = 0,size = picurl.size(); i < size; i++) {
					switch (i) {
					case 0: {
						im1.setVisibility(View.VISIBLE);
						// The placeholder background is set before the url is handed to
						// ImageLoader for this ImageView.
						im1.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().display(((String)picurl.get(i)), im1);
						im2.setVisibility(View.GONE);
						im3.setVisibility(View.GONE);
						im4.setVisibility(View.GONE);
						im5.setVisibility(View.GONE);
						
						im1.setOnClickListener(this);
					}
						break;
					case 1: {
						im2.setVisibility(View.VISIBLE);
						im2.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().display(((String)picurl.get(i)), im2);
						im3.setVisibility(View.GONE);
						im4.setVisibility(View.GONE);
						im5.setVisibility(View.GONE);
						
						im2.setOnClickListener(this);
					}
						break;
					case 2: {
						im3.setVisibility(View.VISIBLE);
						im3.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().display(((String)picurl.get(i)), im3);
						im4.setVisibility(View.GONE);
						im5.setVisibility(View.GONE);
						
						im3.setOnClickListener(this);
					}
						break;
					case 3: {
						im4.setVisibility(View.VISIBLE);
						im4.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().display(((String)picurl.get(i)), im4);
						im5.setVisibility(View.GONE);
						
						im4.setOnClickListener(this);
					}
						break;	
					case 4: {
						im5.setVisibility(View.VISIBLE);
						im5.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().display(((String)picurl.get(i)), im5);
						
						im5.setOnClickListener(this);
					}
						break;		
					default:
						break;
					}
				}
			}
			else {
				// With no thumbnail list, all five views are hidden, and none of them can be
				// tapped.
				im1.setVisibility(View.GONE);
				im2.setVisibility(View.GONE);
				im3.setVisibility(View.GONE);
				im4.setVisibility(View.GONE);
				im5.setVisibility(View.GONE);
			}
		}
	}
	
	private void startImgDetailView(int i) {
		Log.i(TAG, "startImgDetailView in " +",index=\t" +i);
		// Without a stored detail list, the tap does nothing.
		if (newspicurl != null) {
			try {
				Intent intent = new Intent(this.getContext(), DetailImgShowController.class);
				// The tapped position and the full array of detail urls are sent as extras for the
				// viewer to read.
				intent.putExtra("extra_image_index", i);
				intent.putExtra("extra_images",  
						(String[])newspicurl.toArray(new String[newspicurl.size()]));
				// This flag lets startActivity work when the view's context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getContext().startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				// If the viewer activity cannot be found, the failure is only logged and the tap
				// has no visible effect.
				Log.i(TAG, "ActivityNotFoundException");
			}
		}
	}
}
