/*
 * Content view of the personal center help dialog: it inflates the help layout and reports a tap
 * on its close button to a listener set by the caller.
 */
package cn.jj.mobile.games.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.JJView;
import cn.jj.service.log.Logger;

/**
 * 个人中心帮助界面
 *
 */
public class PCenterHelpDialogView extends JJView {
	
	/**事件监听类*/
	private OnClickPCenterHelpDialogViewListener mListener;

	public PCenterHelpDialogView(Context context) {
		super(context);
		//布局
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		((LayoutInflater) getContext().getSystemService(inflater))
				.inflate(R.layout.pcenter_help_dialog_view, this);
		findviews();
	}
	
	private void findviews(){
		//关闭按钮
		Button closeBtn = (Button) findViewById(R.id.pcenter_help_dialog_close_btn);
		if(closeBtn != null){
			closeBtn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug(getClass().getSimpleName(), "onClick in,id=" + v.getId());
		switch (v.getId()) {
		case R.id.pcenter_help_dialog_close_btn:
			//关闭
			if(mListener != null){
				// Passes the close button's resource id as the index; with no listener set the tap
				// is ignored.
				mListener.OnClick(R.id.pcenter_help_dialog_close_btn);
			}
			break;
		}
	}

	public void setListener(OnClickPCenterHelpDialogViewListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the resource id of the control that was tapped.
	 */
	public interface OnClickPCenterHelpDialogViewListener {

		public void OnClick(int index);
	}
}
