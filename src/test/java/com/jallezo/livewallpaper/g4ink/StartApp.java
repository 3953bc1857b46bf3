/*
 * A single test method prints the Settings preference tree, writes a PNG of the activity's window,
 * and then prints the sizes, item region and drop sound that the wallpaper service's onCreate
 * loaded.
 */
package com.jallezo.livewallpaper.g4ink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The README's start: opens Settings as Android would, prints its preferences, saves a capture of
// the screen to target/settings.png, then creates the wallpaper service and prints what it loaded.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// visible() attaches the window so the decor view has a laid-out size. A zero width or
		// height would make createBitmap throw.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().visible().get();
		print(settings.getPreferenceScreen(), "");

		View screen = settings.getWindow().getDecorView();
		Bitmap capture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(capture));
		// The path is relative to the working directory. If the target directory does not exist,
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			capture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen capture: target/settings.png");

		WallpaperAssets assets = Robolectric.buildService(LiveWallpaper.class).create().get().assets;
		System.out.println("Item texture: " + assets.itemTexture.getWidth() + "x" + assets.itemTexture.getHeight()
				+ ", region " + assets.itemRegion.getRegionWidth() + "x" + assets.itemRegion.getRegionHeight()
				+ ", drop sound " + assets.dropSound);
		System.out.println("Background texture: " + assets.backgroundTexture.getWidth() + "x" + assets.backgroundTexture.getHeight()
				+ ", background size " + assets.backgroundSize.x + "x" + assets.backgroundSize.y);
	}

	/**
	 * Prints depth first, indenting each nesting level by two more spaces. A preference with no
	 * key prints "null" in its place.
	 */
	void print(Preference preference, String indent) {
		System.out.println(indent + preference.getKey() + " | " + preference.getTitle() + " | " + (preference.isEnabled() ? "enabled" : "disabled"));
		if (preference instanceof PreferenceGroup)
			for (int i = 0; i < ((PreferenceGroup) preference).getPreferenceCount(); i++)
				print(((PreferenceGroup) preference).getPreference(i), indent + "  ");
	}
}
