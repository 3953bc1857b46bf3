// Stand-in for the AppBrain SDK's entry point, obfuscated as c_2 (ad service, not served here).
// Nothing can be shown here: offers are counted in shown, and one shown with options closes at once.
package com.appbrain;

import android.content.Context;

public class c_2 {
	private static final c_2 ads = new c_2();

	public static int shown = 0;

	// Starts the SDK.
	public static void a(Context context) {}

	// The ad service.
	public static c_2 a() {
		return ads;
	}

	// Shows an offer.
	public void b(Context context) {
		shown++;
	}

	// Shows an offer with options; it closes at once, not clicked.
	public void b(Context context, a_2 options) {
		b(context);
		if (options.listener != null)
			options.listener.a(false);
	}
}
