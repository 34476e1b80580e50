/*
 * A full-screen image pager. setImages stores the address array, and the private adapter builds
 * one DetailImgShowItemView per address and loads it through ImageLoader; a tap on any image
 * finishes the hosting Activity. Page changes, from a swipe or from setCurrentItem, go through
 * setCurrentIndex, which records index and total and updates the PageIndexView dots.
 */
package cn.jj.mobile.common.roar.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jj.mahjong.R;
import cn.jj.service.image.ImageLoader;
import cn.jj.service.log.Logger;

public class DetailImgShowView extends FrameLayout{

	public static final String TAG = "DetailImgShowView";
	private DetailImgPagerAdapter mAdapter;
	private ViewPager mPager;
	private PageIndexView mIndexView;
	
	String[] mImages;
	String imgAddress;
	private int mIndex = 0;
	int total = 0;
	
	Context mContext;
	Activity mController;
	
	public DetailImgShowView(Context context) {
		super(context);
		// The context must be an Activity, since the adapter finishes it on an image tap; any
		// other context throws ClassCastException here.
		mController = (Activity)context;
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roar_img_show_pager, this);
		mContext = context;
		// The adapter is created before findView, which attaches it to the pager.
		mAdapter = new DetailImgPagerAdapter(this);
		findView();
	}

	private void findView(){
		mPager = (ViewPager)findViewById(R.id.img_detail_pager);
		if(mPager != null){
			mPager.setAdapter(mAdapter);
			mPager.setOnPageChangeListener(new DetailImgPageListener(this));
		}
		
		mIndexView = (PageIndexView)findViewById(R.id.store_game_detail_img_show_item_index_view);
		
	}
	
	public int getIndex(){
		return mIndex;
	}
	
	public int getTotal(){
		return total;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mAdapter != null){
			mAdapter = null;
		}
		if(mImages != null){
			mImages = null;
		}
	}
	
	public void setCurrentIndex(int a_nTotal, int a_nIndex){
		Logger.log(TAG, "setCurrentIndex in,total="+a_nTotal+",currrent="+a_nIndex);
		mIndex = a_nIndex;
		total = a_nTotal;
		if(mIndexView != null){
			mIndexView.setCurrentPageIndex(a_nTotal, a_nIndex);
		}
	}
	
	public void setCurrentItem(int item){
		if(mPager != null){
			mPager.setCurrentItem(item);
			// Uses the stored total, so setImages must run first or the dots receive 0.
			setCurrentIndex(total, item);
		}
	}
	
	public void setImages(String[] a_Imgs){
		mImages = a_Imgs;
		// A null array throws NullPointerException here. Notifying the adapter makes the pager
		// read getCount again.
		total = a_Imgs.length;
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One page per image address; a tap on the image closes the viewer.
	 */
	private class DetailImgPagerAdapter extends PagerAdapter {
		private final DetailImgShowView m_Owner;

		DetailImgPagerAdapter(DetailImgShowView owner) {
			m_Owner = owner;
		}

		@Override
		public int getCount() {
			// Counts 0 when no images are set, including after onDetachedFromWindow clears them.
			return m_Owner.mImages == null ? 0 : m_Owner.mImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DetailImgShowItemView item = new DetailImgShowItemView(m_Owner.mContext);
			item.setLinstener(new OnClickDetailImgShowItemViewLinstener() {
				@Override
				public void onClickDetailImgItem() {
					m_Owner.mController.finish();
				}
			});
			// The position indexes straight into the owner's image array, and the view is added to
			// the container before it is returned as the page key.
			ImageLoader.getInstance().display(m_Owner.mImages[position], item.getImg());
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Keeps the page dots on the page shown.
	 */
	private class DetailImgPageListener extends ViewPager.SimpleOnPageChangeListener {
		private final DetailImgShowView m_Owner;

		DetailImgPageListener(DetailImgShowView owner) {
			m_Owner = owner;
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the total from setImages and updates only the shown index.
			m_Owner.setCurrentIndex(m_Owner.total, position);
		}
	}
}
