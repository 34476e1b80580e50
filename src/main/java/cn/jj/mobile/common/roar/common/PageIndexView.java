/*
 * Shows up to five page dots for a pager. setCurrentPageIndex makes the first a_nTotal dots
 * visible, resets every visible dot to the unselected drawable, then gives the dot at the
 * zero-based current index the selected drawable. The total and current values are stored in
 * fields, but drawing depends only on the arguments.
 */
package cn.jj.mobile.common.roar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jj.mahjong.R;
import cn.jj.service.log.Logger;

public class PageIndexView extends LinearLayout{
	public static final String TAG = "PageIndexView";
	private int mTotal = 0;
	private int current = 0;

	public PageIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
		(R.layout.roar_page_index_layout_view, this);
	}

	public void setCurrentPageIndex(int a_nTotal , int a_nCurrent){
		Logger.log(TAG, "setCurrentPageIndex in,total="+a_nTotal+",current="+a_nCurrent);
		mTotal = a_nTotal;
		current = a_nCurrent;
		ImageView view;
		// 显示总页码
		switch (a_nTotal) {
		case 5:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_5);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		case 4:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_4);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		case 3:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_3);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		case 2:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_2);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		case 1:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_1);
			if(view != null){
				view.setVisibility(View.VISIBLE);
			}
		default:
			break;
		}
		
		// 初始化
		view = (ImageView)findViewById(R.id.store_main_recommend_dot_5);
		if(view != null && view.getVisibility() == View.VISIBLE){
			view.setBackgroundResource(R.drawable.main_page_info_dot_unselected);
		}
		view = (ImageView)findViewById(R.id.store_main_recommend_dot_4);
		if(view != null && view.getVisibility() == View.VISIBLE){
			view.setBackgroundResource(R.drawable.main_page_info_dot_unselected);
		}
		view = (ImageView)findViewById(R.id.store_main_recommend_dot_3);
		if(view != null && view.getVisibility() == View.VISIBLE){
			view.setBackgroundResource(R.drawable.main_page_info_dot_unselected);
		}
		view = (ImageView)findViewById(R.id.store_main_recommend_dot_2);
		if(view != null && view.getVisibility() == View.VISIBLE){
			view.setBackgroundResource(R.drawable.main_page_info_dot_unselected);
		}
		view = (ImageView)findViewById(R.id.store_main_recommend_dot_1);
		if(view != null && view.getVisibility() == View.VISIBLE){
			view.setBackgroundResource(R.drawable.main_page_info_dot_unselected);
		}
		
		// 显示当前页码
		switch (a_nCurrent) {
		case 0:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_1);
			if(view != null)
			view.setBackgroundResource(R.drawable.main_page_info_dot_selected);
			break;
		case 1:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_2);
			if(view != null)
			view.setBackgroundResource(R.drawable.main_page_info_dot_selected);
			break;
		case 2:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_3);
			if(view != null)
			view.setBackgroundResource(R.drawable.main_page_info_dot_selected);
			break;
		case 3:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_4);
			if(view != null)
			view.setBackgroundResource(R.drawable.main_page_info_dot_selected);
			break;
		case 4:
			view = (ImageView)findViewById(R.id.store_main_recommend_dot_5);
			if(view != null)
			view.setBackgroundResource(R.drawable.main_page_info_dot_selected);
			break;

		default:
			break;
		}
	}
}
