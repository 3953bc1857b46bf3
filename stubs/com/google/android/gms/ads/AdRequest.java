// Stand-in for Google Mobile Ads' AdRequest (ad service, not served here). There is no ad server:
// a load fails with ERROR_CODE_NO_FILL unless a test's own call has set fills.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NO_FILL = 3;

	public static boolean fills = false;

	// Answers a load as the missing ad server would; tells whether an ad was loaded.
	boolean answer(AdListener listener) {
		if (fills)
			listener.onAdLoaded();
		else
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		return fills;
	}

	public static class Builder {
		/**
		 * Unlike the SDK's builder, this ignores the device.
		 */
		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
