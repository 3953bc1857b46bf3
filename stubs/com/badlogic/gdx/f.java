// Stand-in for libGDX's Files (the engine; not rebuilt): handles on the app's assets.
package com.badlogic.gdx;

import android.content.Context;
import android.content.res.AssetManager;

public class f {
	private final AssetManager assets;

	public f(Context context) {
		assets = context.getAssets();
	}

	public com.badlogic.gdx.c.a a(String path) {
		return new com.badlogic.gdx.c.a(assets, path);
	}
}
