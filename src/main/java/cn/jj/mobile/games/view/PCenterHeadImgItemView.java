/*
 * Builds one cell of the head grid: it inflates the item layout, sets the head background, and
 * keeps the RecyclingImageView that the adapter fills with a figure icon or a downloaded head.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.lobby.common.RecyclingImageView;

/**
 * 个人中心 item
 * 更换头像
 */
public class PCenterHeadImgItemView extends JJView {
	private RecyclingImageView mHeadImg=null;
	public PCenterHeadImgItemView(Context context) {
		super(context);
		//布局
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		((LayoutInflater) getContext().getSystemService(inflater)).inflate(R.layout.pcenter_head_img_item_view, this);	
		completeView();
		findViews();
	}
	/**
	 * 完善
	 */
	private void completeView(){
		setViewBg(R.id.pcenter_head_choose_head_bg_iv, R.drawable.pcenter_head_choose_head_bg);
	}
	/**
	 * 控件
	 */
	private void findViews(){
		// May stay null if the layout lacks this id; the adapter checks for null before drawing.
		mHeadImg=(RecyclingImageView) findViewById(R.id.pcenter_head_img_item_head);
	}

	public RecyclingImageView getHeadImg(){
		return mHeadImg;
	}
	
}
