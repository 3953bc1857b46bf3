// Stand-in for libGDX's Graphics (the engine; not rebuilt, no GL here): the screen's size.
package com.badlogic.gdx;

import android.content.Context;
import android.util.DisplayMetrics;

public class g {
	private final DisplayMetrics metrics;

	public g(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	// Width in pixels.
	public int a() {
		return metrics.widthPixels;
	}

	// Height in pixels.
	public int b() {
		return metrics.heightPixels;
	}
}
