/*
 * Full-screen container that inflates R.layout.common_gameview and places child views into its
 * gameview_main RelativeLayout. displayPlayView inserts at index 0, so the play view is drawn
 * beneath every view added with displayView, which appends on top; removeChild takes either kind
 * out.
 */
package cn.jj.mobile.common.lobby.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.games.controller.IGameViewController;

public class GameView extends JJFullScreenView {
	private static final String TAG = "GameView";
	private RelativeLayout m_MainLayout = null;

	public GameView(Context context, IGameViewController con) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.common_gameview, this);
		this.m_MainLayout = (RelativeLayout) findViewById(R.id.gameview_main);
	}

	public void displayPlayView(PlayBase playView) {
		this.m_MainLayout.addView(playView, 0);
	}

	public void displayView(View view) {
		this.m_MainLayout.addView(view);
	}

	public void removeChild(View view) {
		this.m_MainLayout.removeView(view);
	}
}
