/*
 * Shows one reply of a roar thread as a LinearLayout built from roar_reply_item: the floor label,
 * agree, disagree and reply counts, times, title, content text run through RoarSmilies, an honor
 * diploma image and up to five thumbnails. The owner fills it through the setters, and order
 * matters: setHost stores the host flag that setContent later reads to choose the colour, font
 * size and conversion. setNewsPic keeps the big-picture list and lazily caches an image address
 * prefix from the RoarData singleton. onClick then uses that list to open DetailImgShowController,
 * and forwards diploma taps to the listener set with setOnClickListen.
 */
package cn.jj.mobile.common.roar.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.image.ImageLoader;
import cn.jj.service.log.Logger;

import java.util.List;

public class RoarReplyItemView extends LinearLayout implements View.OnClickListener{
	private final static String TAG = "RoarReplyItemView";
	/**
	 * Written only by setHost and read by setContent, so setHost must run first for the host
	 * colour, size and search conversion to take effect.
	 */
	private boolean m_bHost = false;
	/**
	 * Queried only in setContent, and only when m_bHost is true, to ask whether the activity was
	 * opened from search.
	 */
	private RoarActivity m_Controller = null;
	// 大图地址列表，点击图片时用于详情浏览
	private List newspicurl = null;
	/**
	 * Prefix for thumbnail paths, fetched from the RoarData page info on the first setNewsPic call
	 * that finds it null; if no page info exists it stays null and paths are used as given.
	 */
	private String imgAddress = null;

	/**
	 * Type code sent to OnClickRoarReplyItemListener for a diploma tap; it is the only code this
	 * view sends.
	 */
	public static final int TYPE_BTN_HONOR_DIPLOMA = 1;
	private OnClickRoarReplyItemListener m_Listen = null;

	/**
	 * Implemented by the owner to react to taps on parts of the item; it receives this item view
	 * and a TYPE_ code.
	 */
	public interface OnClickRoarReplyItemListener {
		public void onClickRoarReplyItem(View a_View, int a_nType);
	}

	public RoarReplyItemView(Context context, AttributeSet attrs, RoarActivity a_Controller) {
		super(context, attrs);
		init();
		m_Controller = a_Controller;

	}
	
	
	public RoarReplyItemView(Context context, RoarActivity a_Controller) {
		super(context);
		init();
		m_Controller = a_Controller;
	}

	/**
	 * Both constructors call this before storing the controller, so every later findViewById
	 * searches the inflated children.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.roar_reply_item, this);
	}
	
	/**
	 * Does nothing until setNewsPic has stored a big-picture list; the whole list is passed as a
	 * String array with the start index so the viewer can page through it. NEW_TASK is added
	 * because a view's context need not be an Activity, and a missing viewer activity is only
	 * logged.
	 */
	private void startImgDetailView(int a_nIndex) {
		Log.i(TAG,"startImgDetailView in ,index=\t" + a_nIndex);
		if ( null != newspicurl ) {
			try {	
				Intent intent = new Intent(getContext() ,DetailImgShowController.class);
				intent.putExtra("extra_image_index",a_nIndex);
				intent.putExtra("extra_images", (String[]) newspicurl.toArray(new String[newspicurl.size()]));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}catch(ActivityNotFoundException e){
			    Log.i(TAG, "ActivityNotFoundException");
			}
		}
	}
	
	public void hideHostDetail() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.roar_reply_item_host);
		if ( null != layout ) {
			layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int nID = v.getId();
		
		if (Logger.DEBUG) {
			Logger.log(TAG, "onClick IN, v=" + v + ", ID=" + nID);
		}

		if ( nID == R.id.roar_reply_item_honor_diploma ) {
			Logger.log(TAG, "onClick IN,roar_reply_item_honor_diploma");
			if ( null != m_Listen ) {
				m_Listen.onClickRoarReplyItem(this, TYPE_BTN_HONOR_DIPLOMA);
			}
		}
		if(nID == R.id.roar_replypic){
			startImgDetailView(0);
		}else if(nID == R.id.roar_replypic1){
			startImgDetailView(1);
		}
		else if(nID == R.id.roar_replypic2){
			startImgDetailView(2);
		}
		else if(nID == R.id.roar_replypic3){
			startImgDetailView(3);
		}else if(nID == R.id.roar_replypic4){
			startImgDetailView(4);
		}
	}

	
	/**
	 * The counter is made visible and labelled with the number as given, with no range check.
	 */
	public void setAgree(int a_nAgree) {
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_agree);
		if ( null != tv ) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("顶: " + a_nAgree);
		}
	}
	
	public void setComment(int a_nComment) {
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_commment);
		if ( null != tv ) {
			tv.setText("回复: " + a_nComment);
		}

	}
	
	/**
	 * The font size comes from MainController already in pixels, hence COMPLEX_UNIT_PX rather than
	 * sp.
	 */
	public void setContent(String a_strContent) {
		Logger.log(TAG, "setContent IN, a_strContent=" + a_strContent);
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_content);
		if ( null != tv ) {
			if ( m_bHost ) {
				tv.setTextColor(getResources().getColor(R.color.roar_reply_host_content));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainController.getDimensionPixelSize(R.dimen.shuoshuo_reply_item_host_content_fontsize));
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.roar_reply_no_host_content));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainController.getDimensionPixelSize(R.dimen.shuoshuo_reply_item_content_fontsize));
			}
			// The search variant of the conversion applies only to host content while the activity
			// reports it came from search; all other text uses the plain conversion.
			if ( m_bHost && true == m_Controller.getIsFromSearchFlag() ) {
				tv.setText(RoarSmilies.changePrimaryStrToIncludingPicForSearch(a_strContent));
			}
			else {
				tv.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strContent));
			}
		}
	}
	
	public void setDisagree(int a_nDisagree) {
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_disagree);
		if ( null != tv ) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("踩: " + a_nDisagree);
		}
	}
	
	/**
	 * Floor 0 means the original poster: the text becomes 楼 and 主 on two lines over the host
	 * background. Any other number, for example 3, shows 3楼 over the ordinary background.
	 * a_bShowFlag only toggles visibility; the text is set either way.
	 */
	public void setFloor(int a_nFloor, boolean a_bShowFlag) {
		TextView tv = (TextView)findViewById(R.id.roar_reply_floor);
		Logger.log(TAG, "setReplyCount IN, tv.getTextSize()=" + tv.getTextSize());
		tv.setVisibility(a_bShowFlag ? View.VISIBLE : View.GONE);
		if ( null != tv ) {
			if ( 0 == a_nFloor ) {
				tv.setText("楼\n主");
				tv.setBackgroundResource(R.drawable.roar_reply_floor_host);
			}
			else {
				tv.setText(String.valueOf(a_nFloor) + "楼");
				tv.setBackgroundResource(R.drawable.roar_reply_floor_not_host);
			} 
		}
	}
	
	public void setHonorComment(String a_strComment, boolean a_bShowFlag ) {
		if ( Logger.DEBUG ) {
			Logger.log(TAG, "setHonorComment a_strComment = " + a_strComment);
		}
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_honor_comment);
		// Shown only when the flag is true and the comment is non-empty, yet the text below is set
		// even while hidden.
		if ( a_bShowFlag == true && a_strComment.length() != 0 ) {
			tv.setVisibility(View.VISIBLE);
		}
		else {
			tv.setVisibility(View.GONE);
		}
		
		if ( null != tv ) {
			tv.setText(RoarSmilies.changePrimaryStrToIncludingPic(a_strComment));
		}
	}

	/**
	 * 设置回复框是属于楼主还是普通用户
	 * @param a_bHost true:	楼主	false: 普通用户
	 */
	public void setHost(boolean a_bHost, int a_nFloor) {
		// a_nFloor is not read here; exactly one of the host and non-host header layouts ends up
		// visible.
		m_bHost = a_bHost;
		
		if ( a_bHost ) {
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.roar_reply_item_host);
			layout.setVisibility(View.VISIBLE);
			
			RelativeLayout layoutNotHost = (RelativeLayout)findViewById(R.id.roar_reply_item_no_host);
			layoutNotHost.setVisibility(View.GONE);
		}
		else {
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.roar_reply_item_host);
			layout.setVisibility(View.GONE);
			
			RelativeLayout layoutNotHost = (RelativeLayout)findViewById(R.id.roar_reply_item_no_host);
			layoutNotHost.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHostTime(String a_strTime) {
		// JJUtil.getTimeStr formats the raw time string for display.
		String strTime = JJUtil.getTimeStr(a_strTime);
		
		TextView tv = (TextView)findViewById(R.id.roar_reply_host_item_time);
		if ( null != tv ) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(strTime);
		}
	}
	
	public void setHostTimeAlignLeft(String a_strTime) {
		String strTime = JJUtil.getTimeStr(a_strTime);
		
		TextView tv = (TextView)findViewById(R.id.roar_reply_host_item_time);
		if ( null != tv ) {
			// The rule is added to the existing params, so earlier rules stay; reassigning the
			// params makes the view lay itself out again.
			RelativeLayout.LayoutParams timeLP = (RelativeLayout.LayoutParams)tv.getLayoutParams();
			timeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv.setLayoutParams(timeLP);
			if ( Logger.DEBUG ) {
				Logger.log(TAG, "setHostTimeAlignLeft IN, strTime=" + strTime);
			}
			tv.setVisibility(View.VISIBLE);
			tv.setText(strTime);
		}
	}
	
	public void setIknowResultFlag(int a_nResultFlag) {
		ImageView iv = (ImageView)findViewById(R.id.roaritem_reply_result);
		// Any positive flag shows the result badge; zero or negative hides it.
		if  ( a_nResultFlag > 0 ) {
			iv.setVisibility(VISIBLE);
		}
		else {
			iv.setVisibility(GONE);
		}
	}
	
	public void setItemLine(boolean  a_nLine){
		ImageView line = (ImageView)findViewById(R.id.roar_reply_item_line);
		line.setVisibility(a_nLine?View.VISIBLE:View.GONE);
	}
	/**
	 * A null thumbnail list hides all five slots, and entries past the fifth are ignored. A null
	 * big-picture list leaves any earlier one in place for clicks.
	 */
	public void setNewsPic(List a_strPicURL,List<String> a_strBigPicUrl) {
		ImageView im = (ImageView)findViewById(R.id.roar_replypic);
		ImageView im1 = (ImageView)findViewById(R.id.roar_replypic1);
		ImageView im2 = (ImageView)findViewById(R.id.roar_replypic2);
		ImageView im3 = (ImageView)findViewById(R.id.roar_replypic3);
		ImageView im4 = (ImageView)findViewById(R.id.roar_replypic4);
		if (Logger.DEBUG) {
			Logger.log(TAG, "picurl = " + a_strPicURL+" im = "+im);
		}
		// Nothing is changed at all if the layout lacks the first thumbnail.
		if ( null != im ) {
			if ( null != a_strPicURL ) {
				
				if(null != a_strBigPicUrl){
					newspicurl = a_strBigPicUrl;
				}
				
				if ( null == this.imgAddress ) {
					RoarData roarData = RoarData.getInstance();
					RoarPageInfo roarPageInfo = roarData.getRoarPageInfo();
					if ( null != roarPageInfo ) {
						this.imgAddress = roarPageInfo.getRoarImgAddress();
					}
				}
				// Each pass shows slot n and hides every later slot, so the first nSize slots stay
				// visible. With two URLs, pass 0 shows im and hides the others, then pass 1 shows
				// im1 and hides 2 to 4. An empty list leaves every slot as it was.
				int nSize = a_strPicURL.size();
				for ( int nIndex = 0; nIndex < nSize; nIndex++ ) {
					String strUrl = "";
					if ( null != this.imgAddress ) {
						// Prefix and path are joined by plain concatenation with no separator
						// added.
						strUrl = this.imgAddress + (String)a_strPicURL.get(nIndex);
					}
					else {
						strUrl = (String)a_strPicURL.get(nIndex);
					}
					
					if (Logger.DEBUG) {
						Logger.log(TAG, "picurl = " + strUrl+" imgAddress = "+ imgAddress);
					}
					
					switch (nIndex) {
					case 0:
						im.setVisibility(View.VISIBLE);
						im.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().loadImage(strUrl, im);
						im1.setVisibility(View.GONE);
						im2.setVisibility(View.GONE);
						im3.setVisibility(View.GONE);
						im4.setVisibility(View.GONE);
						im.setOnClickListener(this);
						break;
					case 1:
						im1.setVisibility(View.VISIBLE);
						im1.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().loadImage(strUrl, im1);
						im2.setVisibility(View.GONE);
						im3.setVisibility(View.GONE);
						im4.setVisibility(View.GONE);
						im1.setOnClickListener(this);
						break;
					case 2:
						im2.setVisibility(View.VISIBLE);
						im2.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().loadImage(strUrl, im2);
						im3.setVisibility(View.GONE);
						im4.setVisibility(View.GONE);
						im2.setOnClickListener(this);
						break;
					case 3:
						im3.setVisibility(View.VISIBLE);
						im3.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().loadImage(strUrl, im3);
						im4.setVisibility(View.GONE);
						im3.setOnClickListener(this);
						break;
					case 4:
						im4.setVisibility(View.VISIBLE);
						im4.setBackgroundResource(R.drawable.empty_photo);
						ImageLoader.getInstance().loadImage(strUrl, im4);
						im4.setOnClickListener(this);
						break;
					default:
						break;
					}
				}
			}
			else {
				im.setVisibility(View.GONE);
				im1.setVisibility(View.GONE);
				im2.setVisibility(View.GONE);
				im3.setVisibility(View.GONE);
				im4.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only one listener is kept; a later call replaces it and null stops forwarding.
	 */
	public void setOnClickListen(OnClickRoarReplyItemListener a_Listen) {
		m_Listen = a_Listen;
	}
	
	/**
	 * 设置标题
	 * @param a_strTitle 标题值
	 */
	public void setTitle(String a_strTitle, boolean a_bHost) {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.roar_reply_item_no_host);
		
		if ( null != layout ) {
			layout.setVisibility(a_bHost ? View.VISIBLE : View.GONE);
		}
		
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_title);
		if ( null != tv ) {
			tv.setText(a_strTitle);
		}
		
	}
	
	public void setTime(String a_strTime) {
		TextView tv = (TextView)findViewById(R.id.roar_reply_item_time);
		if ( null != tv ) {
			tv.setText(JJUtil.getTimeStr(a_strTime));
		}
	}
	
	/**
	 * 显示或隐藏奖牌. 
	 * 
	 * @param a_nShowFlag -- false不显示，true显示
	 */
	public void showDiploma(boolean a_nShowFlag) {
		if ( Logger.DEBUG ) {
			Logger.log(TAG, "showDiploma IN, a_nShowFlag=" + a_nShowFlag);
		}
		ImageView iv = (ImageView)findViewById(R.id.roar_reply_item_honor_diploma);
		iv.setVisibility(a_nShowFlag ? View.VISIBLE : View.GONE);
		iv.setOnClickListener(this);
	}
}
