package cn.jj.mobile.common.roar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** A PNG of an Activity's screen in target/screens, to look at. */
public class JobsShots {
	public static void png(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
