/*
 * A launcher Activity that forwards its lifecycle, key, menu, result and touch events to the
 * MainController singleton. onCreate and onResume both register this instance with the controller
 * before calling into it. Every touch refreshes the controller's action time before normal
 * dispatch.
 */
package cn.jj.mobile.lobby.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.service.log.Logger;

/**
 * The launcher Activity. It only hands the Activity's life and input to MainController; the
 * screens are set by the view controllers (ViewController.show calls setContentView).
 */
public class Main extends Activity {
	private static final String TAG = "Main";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "onCreate IN");
		MainController mc = MainController.getInstance();
		// The Activity is registered before onActivityInitialCreate so the controller already has
		// it while handling the launch intent.
		mc.setActivity(this);
		mc.onActivityInitialCreate(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume so the controller holds the Activity that is now in front.
		MainController.getInstance().setActivity(this);
		MainController.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainController.getInstance().onPause();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the Activity finishes only if the controller does
		// it.
		MainController.getInstance().onActiviyBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left to the framework, which routes it to onBackPressed. Other keys go to the
		// controller first and reach default handling only when it returns false.
		if (keyCode != KeyEvent.KEYCODE_BACK && MainController.getInstance().onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK && MainController.getInstance().onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared each time so the controller rebuilds it for the current screen. Its
		// return value decides whether the menu shows.
		menu.clear();
		return MainController.getInstance().onPrepareOptionsMenu(getMenuInflater(), menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return MainController.getInstance().onMenuItemSelected(item.getItemId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MainController.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every touch before dispatch, including touches the views consume.
		MainController.getInstance().setActionTime();
		return super.dispatchTouchEvent(ev);
	}
}
