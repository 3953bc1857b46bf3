/*
 * Builds the wallpaper's assets when the service is created, with the "settings" preferences
 * choosing which background is loaded.
 */
package com.jallezo.livewallpaper.g4ink;

import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

// The wallpaper service: loads what the "settings" preferences, written by Settings, name.
public class LiveWallpaper extends AndroidLiveWallpaperService {
	public WallpaperAssets assets;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		assets = new WallpaperAssets();
		assets.loadSharedAssets();
		// The custom image is tried only when "custom" is true, because the || short-circuits. The
		// numbered background loads when "custom" is off or when both custom paths fail. A missing
		// "background" reads as "1", and a non-numeric one makes parseInt throw.
		if (!prefs.getBoolean("custom", false)
				|| !assets.loadCustomImageWithBackup(prefs.getString("load_custom", "-1"), prefs.getString("load_custom2", "-1"), prefs.getInt("custom_orientation", 0), this))
			assets.loadBackground(Integer.parseInt(prefs.getString("background", "1")));
		assets.setFiltering(true);
	}
}
