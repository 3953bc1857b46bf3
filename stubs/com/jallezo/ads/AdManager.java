// Stand-in for the maker's ad library client (ad service; its server can't be had here). The ad
// list is what the server would send: empty until a test's own call fills it. A popup ad fails to
// load, as no server answers.
package com.jallezo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class AdManager {
	private static Context context;
	private static OnAdListener listener = new OnAdListener();
	private static final ArrayList<AdItem> adList = new ArrayList<AdItem>();
	private static final ImageLoader imageLoader = new ImageLoader();

	public static class AdItem {
		public String name;
		public String image;
		public String url;
		public boolean directlink;
	}

	public static class OnAdListener {
		public void adListloaded(ArrayList<AdItem> adList) {}

		public void adShowed() {}

		public void adNotShowed() {}

		public void failToLoad() {}

		public void adWallShowed() {}
	}

	public static void init(Context context) {
		AdManager.context = context;
	}

	public static void setListener(OnAdListener listener) {
		AdManager.listener = listener;
	}

	public static void loadAdList() {
		listener.adListloaded(adList);
	}

	public static ArrayList<AdItem> getAdList() {
		return adList;
	}

	public static void loadAd(int timeout, int retries) {
		listener.failToLoad();
	}

	public static boolean hasPlayStore() {
		try {
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void showAdActivity(Activity activity) {
		listener.adWallShowed();
	}

	public static void adHandler(Context context, String name, String url, boolean directlink) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	// Nothing is downloaded here, so no image is in the cache.
	public static Bitmap getAdImageFromCache(String image) {
		return null;
	}
}
