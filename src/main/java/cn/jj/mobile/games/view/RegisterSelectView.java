/*
 * Registration choice screen built on MainFrameView, offering mobile quick registration, normal
 * registration and a link back to login. The constructor styles both choices with pressed-state
 * selectors and then sets fixed sizes, margins and text sizes through the base class helpers.
 * setupListen makes this view the click listener, and onClick forwards each choice to
 * RegisterSelectViewController.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.lobby.controller.RegisterSelectViewController;

public class RegisterSelectView extends MainFrameView {
	
	RegisterSelectViewController m_Controller = null;

	/**
	 * onClick checks m_Controller for null, so a tap before this assignment or with a null
	 * controller does nothing.
	 */
	public RegisterSelectView(Context context, RegisterSelectViewController controller) {
		super(context);
		m_Controller = controller;
		
		//完善画面
		completeView();
		
		//调界面
		setLayout();
	}
	
	private void completeView(){
		ImageCache imageCache = ImageCache.getInstance();
		
		setViewBg(R.id.register_select_mobile_layout, imageCache.getSelector(R.drawable.common_btn_bg_yellow_n, R.drawable.common_btn_bg_yellow_d));
		setViewBg(R.id.register_select_normal, imageCache.getSelector(R.drawable.common_btn_bg_blue_n, R.drawable.common_btn_bg_blue_d));
	}
	
	/**
	 * 调整界面布局
	 *
	 */
	private void setLayout(){
		//btn layout
		setLayoutTopMargin(R.id.register_select_center_btn_layout, 30);
		
		//整体布局
		setLayoutTopMargin(R.id.register_select_layout, 50);
		
		// The mobile area and the normal button share one width and height, so the two choices
		// match in size.
		setLayoutWidth(R.id.register_select_mobile_layout, 372);
		setLayoutHeight(R.id.register_select_mobile_layout, 122);
		
		setLayoutWidth(R.id.register_select_normal, 372);
		setLayoutHeight(R.id.register_select_normal, 122);;
		setLayoutTopMargin(R.id.register_select_normal, 20);
		//手机快速注册按钮
		setLayoutTopMargin(R.id.register_select_mobile, 16);
		setLayoutTextSize(R.id.register_select_mobile, 30);
		//传统
		setLayoutTextSize(R.id.register_select_normal, 30);
		
		//去登录
		setLayoutRightMargin(R.id.register_login, 18);
		setLayoutBottomMargin(R.id.register_login, 8);
		setLayoutTextSize(R.id.register_login, 28);
		
		//手机快速注册提示
		setLayoutMargin(R.id.register_select_tile_prompt, 30, 30, 30, 0);
		setLayoutTextSize(R.id.register_select_tile_prompt, 24);
		
		//手机快速注册
		setLayoutTextSize(R.id.register_select_mobile_prompt, 22);
	}
	
	/**
	 * 绑定监听器
	 */
    @Override
    protected void setupListen(){
    	// The base listeners are bound first; each control below is wired only when it exists in
    	// the layout.
    	super.setupListen();
    	Button tempBtn = (Button) findViewById(R.id.register_select_normal);
    	if(tempBtn != null){
    		tempBtn.setOnClickListener(this);
    	}
    	//手机快速注册按钮
    	tempBtn = (Button) findViewById(R.id.register_select_mobile);
    	if(tempBtn != null){
    		tempBtn.setOnClickListener(this);;
    	}
    	LinearLayout tempLayout = (LinearLayout) findViewById(R.id.register_select_mobile_layout);
    	if(tempLayout != null){
    		tempLayout.setOnClickListener(this);
    	}
    	//登陆
    	TextView tempTV = (TextView) findViewById(R.id.register_login);
    	if(tempTV != null){
    		// setFlags replaces the paint's flags, so anti-aliasing and bitmap filtering are set
    		// again together with the underline that makes the login text look like a link.
    		tempTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
					| Paint.FILTER_BITMAP_FLAG
					| Paint.ANTI_ALIAS_FLAG);
    		tempTV.setOnClickListener(this);
    	}

    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int nId = v.getId();

		switch (nId) {
		// Both the mobile layout and the mobile button lead to selectMobile, so either target
		// starts quick registration.
		case R.id.register_select_mobile_layout:
		case R.id.register_select_mobile:
			//快速注册
			if(m_Controller != null){
				m_Controller.selectMobile();
			}
			break;
		case R.id.register_select_normal:
			//普通注册
			if(m_Controller != null){
				m_Controller.selectNormal();
			}
			break;
		case R.id.register_login:
			//登陆
			if(m_Controller != null){
				m_Controller.onClickLogin();
			}
			break;
		}
	}

	@Override
	protected int getTitleId() {
		return R.drawable.register_select_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_select;
	}
	

}
