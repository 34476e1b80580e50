/*
 * Full-screen Activity that shows the image addresses from its intent in a swipeable
 * DetailImgShowView, opening at the requested index. It registers itself with MainController while
 * alive and clears that registration in onDestroy.
 */
package cn.jj.mobile.common.roar.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

public class DetailImgShowController extends Activity{
	
	public final static String TAG = "DetailImgShowController"; 
	
	/**
	 * Intent extra keys: a String array of image addresses, and the int page to open first.
	 */
	public final static String EXTRA_IMAGES = "extra_images";
	public final static String EXTRA_IMAGE_INDEX = "extra_image_index";
	
	private DetailImgShowView mDetailImgShowView;
	
	private String[] mImages;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.log(TAG, "dispatchKeyEvent IN, repeat count="+event.getRepeatCount()+", keycode="+event.getKeyCode());
		
		// 长按菜单键时吞掉重复事件
		if(event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		MainController.getInstance().setRoarImgActivity(this);
		mDetailImgShowView = new DetailImgShowView(this);
		// The intent must carry extras with EXTRA_IMAGES. Images are set before the current item
		// so that the page dots receive the right total.
		mImages = getIntent().getExtras().getStringArray(EXTRA_IMAGES);
		mDetailImgShowView.setImages(mImages);
		this.setContentView(mDetailImgShowView);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// -1 means no index was given, and the pager is set to its first page.
		int idx = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, -1);
		if(idx != -1){
			mDetailImgShowView.setCurrentItem(idx);
		}else{
			mDetailImgShowView.setCurrentItem(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the image array and view references, then clears the MainController registration
		// made in onCreate.
		if(mImages != null){
			mImages = null;
		}
		if(mDetailImgShowView != null){
			mDetailImgShowView = null;
		}	
		MainController.getInstance().setRoarImgActivity(null);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
