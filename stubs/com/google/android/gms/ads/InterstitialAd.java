// Stand-in for Google Mobile Ads' InterstitialAd (ad service, not served here); see AdRequest.
// Nothing can be shown here: show() closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener = new AdListener();
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Answered at once; the SDK loads asynchronously.
		loaded = request.answer(listener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onAdClosed();
	}
}
