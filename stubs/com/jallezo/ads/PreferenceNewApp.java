// Stand-in for the maker's ad library preference of one recommended app (ad service client).
package com.jallezo.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;

public class PreferenceNewApp extends Preference {
	public PreferenceNewApp(Context context, String name, Bitmap image, String url, boolean directlink) {
		super(context);
		setTitle(name);
		if (image != null)
			setIcon(new BitmapDrawable(context.getResources(), image));
	}
}
