// Stand-in for libGDX's Android live wallpaper back end (the engine; not rebuilt, no GL and no
// renderer here): when created, it sets the engine's graphics, audio and files from this service.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.a;
import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f;
import com.badlogic.gdx.g;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	@Override
	public void onCreate() {
		super.onCreate();
		e_2.b = new g(this);
		e_2.c = new a();
		e_2.e = new f(this);
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}
}
