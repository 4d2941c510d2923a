package com.velsarel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a stub image at once, then the image read from the url off the main thread. A view reused
 * for another url keeps only its latest url's image.
 */
public class ImageLoader {
	/**
	 * Weak keys let views that are gone drop out. The value is each view's latest url, and it
	 * decides which result may show.
	 */
	Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; the rest queue.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(3);
	Handler handler = new Handler();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView view, int stub) {
		views.put(view, url);
		view.setImageResource(stub);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread, so a slower, older download cannot replace a
						// newer url's image. A failed read leaves the stub.
						if (bitmap != null && url.equals(views.get(view)))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Bitmap b = BitmapFactory.decodeStream(is);
			is.close();
			return b;
		} catch (Exception e) {
			// Any failure, including a malformed url, gives null.
			return null;
		}
	}
}
