/*
 * Base layout for roar screens. It keeps the screen on, gives subclasses an empty event hook to
 * override, and holds a from-menu flag that defaults to true.
 */
package cn.jj.mobile.common.roar.view;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.jj.service.events.IJJEvent;

public class RoarBaseView extends RelativeLayout {
	
	private boolean isFromMenu = true;

	public RoarBaseView(Context context) {
		super(context);
		setKeepScreenOn(true);
	}
	
	public void handleEvent(final IJJEvent event) {
		
	}

	public boolean isFromMenu() {
		return isFromMenu;
	}

	public void setFromMenu(boolean isFromMenu) {
		this.isFromMenu = isFromMenu;
	}
	
	
}
