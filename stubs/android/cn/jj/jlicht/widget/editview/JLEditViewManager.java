// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the engine's text-input boxes drawn over the GL view; none is open here.
package cn.jj.jlicht.widget.editview;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class JLEditViewManager {
	private static final JLEditViewManager sInstance = new JLEditViewManager();
	private static Activity sActivity;
	private RelativeLayout mContainer;
	private int mStatus = 0;
	private int mKeyboardHeight = 0;

	public static JLEditViewManager getInstance() {
		return sInstance;
	}

	public void setup(Activity activity, RelativeLayout container) {
		sActivity = activity;
		mContainer = container;
	}

	public void onGlobalLayoutChange(int keyboardHeight) {
		mKeyboardHeight = keyboardHeight;
	}

	/** No edit box is open, so a touch is never in one. */
	public boolean isTouchInEditorBox(float x, float y, int screenHeight) {
		return false;
	}

	public boolean swallowTouchEnabled() {
		return false;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public static void closeKeyboard() {
		if (sActivity != null && sActivity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(sActivity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
