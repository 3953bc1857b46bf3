// Stand-in for the maker's ad library preference that leads to more apps (ad service client).
package com.jallezo.ads;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class PreferenceMoreFreeApps extends Preference {
	public PreferenceMoreFreeApps(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
