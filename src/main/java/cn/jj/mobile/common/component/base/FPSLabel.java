/*
 * Shows the frame rate as yellow text. doTick counts calls and sums the time between them, and
 * about every half second turns that into a frames-per-second string that doDraw paints.
 */
package cn.jj.mobile.common.component.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.jj.mobile.games.util.JJDimen;

import java.text.DecimalFormat;

/** frame per second 帧率显示 */
public class FPSLabel extends JJComponent {
	private long lastTick = 0;
	private int frames = 0;
	private long accumDtTime = 0;
	private Paint paint = null;
	private String fpString = " ";
	private float top = 0;
	DecimalFormat df = new DecimalFormat("####.0");

	public FPSLabel(String id) {
		super(id);
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		setLocation(JJDimen.m_nScreenHeight / 2, 0);
		setSize((int) (paint.getTextSize() * 4), (int) (paint.getTextSize() * 2));

		// Baseline placed so the text sits roughly in the vertical middle of the label.
		top = getTop() + (getHeight() + paint.getTextSize()) / 2;

		lastTick = System.currentTimeMillis();
	}

	@Override
	public void doDraw(Canvas c) {
		if (fpString != null) {
			c.drawText(fpString, this.getLeft(), top, paint);
		}
	}

	@Override
	public void doTick(long tickCount) {
		frames++;
		accumDtTime += (tickCount - lastTick);

		if (accumDtTime > 500) // 0.5 second period
		{
			// Example: 31 ticks over 510 ms give 31 / 0.51 = 60.78, formatted with one decimal as
			// 60.8; the counters then reset so each reading covers only the latest window.
			fpString = df.format(frames / (accumDtTime / 1000f));
			this.addDirtyRegion();
			frames = 0;
			accumDtTime = 0;
		}
		lastTick = tickCount;
	}
}
