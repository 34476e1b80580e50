/*
 * Shows a grid of head images to choose from: the bundled figure icons first, then the downloaded
 * heads kept by HeadImgData. The constructor inflates and styles the layout, then builds an
 * ImageFetcher and then the adapter before wiring the grid, because the adapter loads downloaded
 * heads through that fetcher. A tap sends the item's head id to the controller's onChooseHead, and
 * the close button asks the controller to destroy the dialog. Detaching releases the fetcher and
 * saves head images; re-attaching builds a new fetcher, and flings pause loading.
 */
package cn.jj.mobile.games.view;

import java.util.Map;
import java.util.List;
import java.util.Iterator;
import java.util.Collections;
import java.util.ArrayList;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AbsListView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.HeadImgData;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.util.bitmapfun.FetcherImageCache.ImageCacheParams;
import cn.jj.mobile.common.util.bitmapfun.ImageFetcher;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

/**
 * 个人中心 更换头像
 */
public class PCenerHeadChooseView extends JJView implements AdapterView.OnItemClickListener
{
	private GridView mGridView;//头像列表
	private HeadChooseAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	public static final String TAG = "PCenerHeadChooseView";
	/**
	 * Upper bound on the grid's item count, bundled and downloaded heads together.
	 */
	private static final int MAX_IMG_NUM = 100;
	private static final int MIN_IMG_NUM = 8;
	/**
	 * Count of bundled figure icons; grid positions below it show head ids 1 to this count, and
	 * downloaded heads are listed only when their id is above it.
	 */
	int DEFAULT_HEAD_NUM=JJUtil.FIGURE_ICON.length;
	PersonalCenterViewController mController;
	Context mContext;
	public PCenerHeadChooseView(PersonalCenterViewController controller,Context context)
	{
		super(context);
		//布局
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		((LayoutInflater) getContext().getSystemService(inflater)).inflate(R.layout.pcenter_head_choose_view, this);	
		// Runs after inflation because it styles the close button by its id inside the inflated
		// layout.
		completeView();
		mController=controller;
		mContext=context;
		initImageFetcher();
		// Created before findViews, which hands mAdapter to the grid; a null adapter there would
		// leave the grid empty.
		mAdapter = new HeadChooseAdapter(this);
		//查找控件
		findViews();
	}
	/**
	 * Runs on detach: drops the grid and adapter references so refresh becomes a no-op, releases
	 * the fetcher, then persists head images through HeadImgData.
	 */
	private void clean() {
		Logger.debug(TAG, "clean in");
		mGridView = null;
		clearImageFetcher();
		mAdapter = null;
		//保存头像到本地
		HeadImgData.getInstance().saveHeadImg();
	}
	/**
	 * Flushes before clearing and closing the cache; nulling the field turns loadImage and
	 * setPauseWork into no-ops and lets initImageFetcher build a new fetcher later.
	 */
	private void clearImageFetcher() {
		if(mImageFetcher != null){
			mImageFetcher.flushCache();                
			mImageFetcher.clearCache();
			mImageFetcher.closeCache();
			mImageFetcher = null;
		}
	}
	private void completeView(){
		ImageCache imageCache=ImageCache.getInstance();
		setBackgroundDrawable(imageCache.getJJDrawable(R.drawable.common_dialog_bg_big));
		setViewBg(R.id.pcenter_head_choose_close_btn, imageCache.getSelector(R.drawable.common_btn_close_n, R.drawable.common_btn_close_d));
	}
	
	private void findViews(){
		//初始化GridView
		mGridView=(GridView) findViewById(R.id.pcenter_head_choose_gridview);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new HeadChooseScrollListener(this));
		Button btn=(Button) findViewById(R.id.pcenter_head_choose_close_btn);
		if(btn != null){
			btn.setOnClickListener(this);
		}
	}
    private void initImageFetcher() {
		Logger.debug(TAG, "initImageFetcher in");
		// Builds a fetcher only when none exists, so the calls from the constructor and
		// onAttachedToWindow never create two.
		if(mImageFetcher==null)
		{
	        int mImageThumbSize=CommonDimen.m_nPsnHeadImg_Grid_Height;	    	
	        ImageCacheParams cacheParams = new ImageCacheParams(
	        		MainController.getInstance().getContext(),
	        		"figure");
			cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of mem class

	        mImageFetcher = new ImageFetcher(MainController.getInstance().getContext(),
	        		mImageThumbSize);
	        mImageFetcher.setLoadingImage(R.drawable.empty_photo);
	        mImageFetcher.addImageCache(cacheParams);
		}
    }
    final void loadImage(String key, ImageView imageView) {
		Logger.debug(TAG, "loadImage in");
		// The adapter passes the head's URL as the key; with no fetcher nothing is loaded and only
		// a debug line is logged.
		if(mImageFetcher != null){
			mImageFetcher.loadImage(key, imageView);
		}
		else
		{
			Logger.debug(TAG, "loadImage out ,erro: mImageFetcher is null.");
		}
	}
    final void setPauseWork(boolean pauseWork) {
		if(mImageFetcher != null){
			mImageFetcher.setPauseWork(pauseWork);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the fetcher that clean released when the view was last detached.
		initImageFetcher();
	}
	@Override
	public void onClick(View v){
		super.onClick(v);
		Logger.debug(TAG, "onclick in,id="+v.getId());
		switch (v.getId()) {
		case R.id.pcenter_head_choose_close_btn:
			mController.askDestroyHeadChooseDialog();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clean();
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Logger.debug(TAG, "onItemClick in,position="+position+",id="+id);
		if(mController!=null)
		{
			mController.onChooseHead(id);
		}
	}
	public void refresh() {
		if(mAdapter!=null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The bundled figures (head ids 1 to DEFAULT_HEAD_NUM) first, then the downloaded heads in
	 * head id order, at most MAX_IMG_NUM. The item id is the head id.
	 */
	private static class HeadChooseAdapter extends BaseAdapter {
		private final PCenerHeadChooseView m_Owner;

		HeadChooseAdapter(PCenerHeadChooseView owner) {
			m_Owner = owner;
		}

		/**
		 * Rebuilt from HeadImgData on every call, so getCount, getItemId and getView see the
		 * current map; keeps only ids above the bundled count, sorted ascending, and returns an
		 * empty list when the map is null.
		 */
		private List getDownloadedIds() {
			List ids = new ArrayList();
			Map map = HeadImgData.getInstance().getHeadImgMap();
			if (map != null) {
				for (Iterator it = map.keySet().iterator(); it.hasNext();) {
					Integer id = (Integer) it.next();
					if (id.intValue() > m_Owner.DEFAULT_HEAD_NUM) {
						ids.add(id);
					}
				}
				Collections.sort(ids);
			}
			return ids;
		}

		public int getCount() {
			// For example, with 20 bundled icons and 90 downloaded heads the count is min(100,
			// 110) = 100, so the 10 highest downloaded ids are not shown.
			return Math.min(MAX_IMG_NUM, m_Owner.DEFAULT_HEAD_NUM + getDownloadedIds().size());
		}

		public Object getItem(int position) {
			return Long.valueOf(getItemId(position));
		}

		public long getItemId(int position) {
			// Bundled positions map to id position + 1; later positions index the sorted
			// downloaded list, so with 20 bundled icons position 20 yields its first entry.
			if (position < m_Owner.DEFAULT_HEAD_NUM) {
				return position + 1;
			}
			return ((Integer) getDownloadedIds().get(position - m_Owner.DEFAULT_HEAD_NUM)).intValue();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PCenterHeadImgItemView item = convertView instanceof PCenterHeadImgItemView ? (PCenterHeadImgItemView) convertView
					: new PCenterHeadImgItemView(m_Owner.getContext());
			ImageView headImg = item.getHeadImg();
			if (headImg != null) {
				int headId = (int) getItemId(position);
				// Bundled icons are set straight from resources; downloaded heads go through the
				// owner's fetcher, keyed by the URL HeadImgData gives for the id.
				if (position < m_Owner.DEFAULT_HEAD_NUM) {
					headImg.setImageResource(JJUtil.getIconByFigureId(headId));
				} else {
					m_Owner.loadImage(HeadImgData.getInstance().getHeadImgUrl(headId), headImg);
				}
			}
			return item;
		}
	}

	/**
	 * Image loading pauses while the grid flings.
	 */
	private static class HeadChooseScrollListener implements AbsListView.OnScrollListener {
		private final PCenerHeadChooseView m_Owner;

		HeadChooseScrollListener(PCenerHeadChooseView owner) {
			m_Owner = owner;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading pauses only during a fling and resumes on idle or touch scrolling.
			m_Owner.setPauseWork(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
