package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;

import android.view.LayoutInflater;

/**
 * The screen shown while another app hands over to this one (views 201 and 202): a waiting
 * message and a cancel button. Its visibility starts and stops the controller's timer.
 */
public class SwitchView extends JJView {

	private SwitchViewController m_Controller = null;

	public SwitchView(Context context, SwitchViewController controller) {
		super(context);
		m_Controller = controller;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.switch_view, this);
		Button cancel = (Button) findViewById(R.id.switch_cancel_btn);
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.switch_cancel_btn) {
			m_Controller.onClickCancel();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		m_Controller.setViewVisibility(visibility == View.VISIBLE);
	}
}
