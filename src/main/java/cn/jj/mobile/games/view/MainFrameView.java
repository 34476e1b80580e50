/*
 * Abstract base for full-screen mahjong pages. Its constructor inflates the subclass layout into
 * this view, then applies backgrounds, sets the title image and wires the return button.
 * Subclasses supply the layout and title resource IDs; a 0 for either is logged as an error and
 * skipped. The return button asks MainController to go up a level and plays the button sound on
 * touch-down.
 */
package cn.jj.mobile.games.view;

import cn.jj.mobile.common.sound.SoundManager;
import android.view.MotionEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJFullScreenView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;

public abstract class MainFrameView extends JJFullScreenView {
	private static final String TAG = MainFrameView.class.getSimpleName();

	/**
	 * Inflation must come first because every later step finds views by ID. These overridable
	 * calls run while the subclass constructor has not yet run, so subclass fields are still
	 * unassigned inside them.
	 */
	public MainFrameView(Context context) {
		super(context);
		Logger.info(TAG, "MainFrameView in");
		inflateView();
		setBg();
		setTitle();
		findViews();
		setupListen();
	}

	private void initBackground() {
		if (JJUtil.isSupportWholeTheme()) {
		}
	}

	protected void findViews() {
		initBackground();
	}

	protected abstract int getLayoutId();

	protected abstract int getTitleId();

	protected void inflateView() {
		int resId = getLayoutId();
		Logger.info(TAG, "inflateView in,resId=" + resId);
		if (resId != 0) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing this as the root attaches the inflated children directly to this view.
			vi.inflate(resId, this);
		} else {
			Logger.error(TAG, "inflateView ERR, resId is 0");
		}
	}

	public void onClick(View v) {
		// The superclass handler runs first; only the return button gets extra handling here.
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.common_main_frame_return_btn:
			MainController.getInstance().askReturnUpper();
			break;
		default:
			break;
		}
	}

	protected void setBg() {
		setJJMahjongViewBg();
		setViewBg(
				R.id.common_main_frame_return_btn,
				ImageCache.getInstance().getSelector(
						R.drawable.common_btn_title_return_n,
						R.drawable.common_btn_title_return_d));
	}

	protected void setJJMahjongViewBg() {
		setBackgroundDrawable(ImageCache.getInstance().getJJDrawable(
				R.drawable.mahjong_play_bg_red_v));
		setViewBg(R.id.common_bg_normal_center_iv,
				R.drawable.common_bg_normal_center);
		setViewBg(R.id.common_bg_normal_h_iv,
				R.drawable.mahjong_play_bg_red_h);
	}

	protected void setTitle() {
		ImageView title = (ImageView) findViewById(R.id.common_main_frame_title);
		if (title != null) {
			int nTitleId = getTitleId();
			Logger.info(TAG, "setTitle in,titleId=" + nTitleId);
			if (nTitleId != 0) {
				title.setBackgroundResource(nTitleId);
			} else {
				Logger.error(TAG, "setTitle ERR, titleId is 0");
			}
		}
	}

	protected void setupListen() {
		Button button = (Button) findViewById(R.id.common_main_frame_return_btn);
		if (button != null) {
			button.setOnClickListener(this);
			// The touch listener returns false, so the touch is not consumed and the click
			// listener still fires after the sound.
			button.setOnTouchListener(new ReturnButtonTouchListener(this));
		}
	}

	/**
	 * The return button clicks with the common button sound.
	 */
	private static class ReturnButtonTouchListener implements View.OnTouchListener {
		private final MainFrameView m_Owner;

		ReturnButtonTouchListener(MainFrameView owner) {
			m_Owner = owner;
		}

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SoundManager.getInstance().playButtonSound();
			}
			return false;
		}
	}
}
