// Stand-in for the maker's ad image loader (ad service; nothing to download here): the cache is
// reported loaded on the main thread once a listener is set.
package com.jallezo.ads;

import android.os.Handler;
import android.os.Looper;

public class ImageLoader {
	public interface OnImageCacheListener {
		void onImageCacheLoaded();
	}

	public void saveImageCache(String[] images) {}

	public void setCacheListener(final OnImageCacheListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onImageCacheLoaded();
			}
		});
	}
}
