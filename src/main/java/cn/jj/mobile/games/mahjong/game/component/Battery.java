/*
 * Image component that shows the device battery charge as one of six stepped drawables. It reads
 * the current percentage from MainController when it is built and registers itself for power
 * changes, so onPowerChanged redraws it. It detaches that listener in recyle.
 */
package cn.jj.mobile.games.mahjong.game.component;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.component.base.ImageCache;
import cn.jj.mobile.common.component.base.JJImageView;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.PowerChangeListener;

/**
 * 电池电量显示
 * @package cn.jj.mobile.games.mahjong.game.component
 * @name Battery
 */
public class Battery extends JJImageView implements PowerChangeListener
{
	public Battery(String id, int l, int t, int w, int h)
	{
		super(id, l, t, w, h);
		setCurBatteryLevel(MainController.getInstance().getBatteryPercent());
		MainController.getInstance().attachPowerChangeListener(this);
	}

	/**
	 * 电池电量显示
	 * @param percent
	 *            电量百分比
	 */
	private void setCurBatteryLevel(int percent)
	{
		int resid = 0;

		// The bands are 0–9, 10–19, 20–39, 40–59, 60–79 and 80 up; 45% is not below 10, 20 or 40
		// but is below 60, so it selects battery_3.
		if (percent < 10)
		{
			resid = R.drawable.mahjong_play_battery_0;
		}
		else if (percent < 20)
		{
			resid = R.drawable.mahjong_play_battery_1;
		}
		else if (percent < 40)
		{
			resid = R.drawable.mahjong_play_battery_2;
		}
		else if (percent < 60)
		{
			resid = R.drawable.mahjong_play_battery_3;
		}
		else if (percent < 80)
		{
			resid = R.drawable.mahjong_play_battery_4;
		}
		else
		{
			resid = R.drawable.mahjong_play_battery_5;
		}

		if (resid != 0)
		{
			setBitmap(ImageCache.getInstance().getBitmap(resid));
			// Marks the component for repaint so the new bitmap shows on the next draw.
			addDirtyRegion();
		}
	}

	@Override
	public void onPowerChanged(int paramInt)
	{
		setCurBatteryLevel(paramInt);
	}
	
	@Override
	public void recyle()
	{
		super.recyle();
		
		// Undoes the listener registration made in the constructor.
		MainController.getInstance().dettachPowerChangeListener(this);
	}
}
