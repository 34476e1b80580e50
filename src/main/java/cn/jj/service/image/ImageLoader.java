package cn.jj.service.image;

import android.content.Context;
import android.widget.ImageView;

import cn.jj.service.JJService;

/**
 * The roar screens' other name for the shared picture loader (ImageFetcher); display loads a
 * picture into its view.
 */
public class ImageLoader extends ImageFetcher {
	private static ImageLoader instance = null;

	private ImageLoader(Context context) {
		super(context);
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader(JJService.getInstance());
		}
		return instance;
	}

	public void display(String url, ImageView imageView) {
		loadImage(url, imageView);
	}
}
