/*
 * One page of the image viewer. It inflates the item layout, exposes the ImageView so a loader can
 * fill it, and forwards a tap on that image to the registered listener.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.service.log.Logger;

public class DetailImgShowItemView extends RelativeLayout implements View.OnClickListener{
	public static final String TAG = "DetailImgShowItemView"; 
	private ImageView mImg;
	private int mIndex = 0;
	private int total = 0;
	
	private OnClickDetailImgShowItemViewLinstener mLinstener;
	
	public DetailImgShowItemView(Context context) {
		super(context);
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
		(R.layout.roar_detail_img_show_item_view, this);
		findView();
	}

	public DetailImgShowItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
		(R.layout.roar_detail_img_show_item_view, this);
		findView();
	}
	
	private void findView(){
		mImg = (ImageView)findViewById(R.id.roar_detail_img_show_item_img);
		// If the layout lacks the image view, no tap listener is set and getImg returns null.
		if(mImg != null){
			mImg.setOnClickListener(this);
		}
	}
	
	public ImageView getImg(){
		return mImg;
	}
	
	public int getIndex(){
		return mIndex;
	}
	
	public int getTotal(){
		return total;
	}
	@Override
	public void onClick(View v) {
		Logger.log(TAG, "onClick in ,id="+v.getId());
		// Only taps on the image reach the listener; with no listener set, the tap is only logged.
		if(v.getId() == R.id.roar_detail_img_show_item_img){
			if(mLinstener != null){
				mLinstener.onClickDetailImgItem();
			}
		}
	}
	
	public void setLinstener(OnClickDetailImgShowItemViewLinstener a_Linstener){
		mLinstener = a_Linstener;
	}
}
