// Stand-in for Google Mobile Ads' AdListener (ad service, not served here): the callbacks of an ad.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdClosed() {}
}
