/*
 * Robolectric tests, with native graphics, that create the wallpaper service and check what its
 * onCreate loaded. They cover the numbered or custom background, the shared item region and drop
 * sound, disposal of a replaced background, sizing and turning of custom images, and the filtering
 * switch. Each test writes the same "settings" preferences the service reads and then creates a
 * new service so its onCreate sees them.
 */
package com.jallezo.livewallpaper.g4ink;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	/**
	 * Each call builds and creates a new service, so its onCreate reads the preferences as they
	 * stand at that moment and makes its own WallpaperAssets.
	 */
	LiveWallpaper start() {
		return Robolectric.buildService(LiveWallpaper.class).create().get();
	}

	String picture(int width, int height) throws Exception {
		File file = new File(context.getCacheDir(), width + "x" + height + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file).toString();
	}

	void assertSquare(int side, Texture texture) {
		assertEquals(side, texture.getWidth());
		assertEquals(side, texture.getHeight());
	}

	/**
	 * backgroundSize is checked apart from the texture, because the tests expect it to differ from
	 * the texture's own size.
	 */
	void assertBackground(WallpaperAssets assets, int width, int height) {
		assertEquals(width, assets.backgroundSize.x);
		assertEquals(height, assets.backgroundSize.y);
	}

	@Test
	public void startLoadsTheNamedBackgroundOrTheCustomImage() throws Exception {
		// With "custom" unset, the numbered background loads. The test expects a 1x1 texture while
		// backgroundSize reads 1024x1024.
		prefs.edit().putString("background", "3").commit();
		WallpaperAssets assets = start().assets;
		assertSquare(1, assets.backgroundTexture);
		assertBackground(assets, 1024, 1024);

		// "load_custom2" is unset and reads as "-1". The 300x200 picture is expected to give a 512
		// square texture while backgroundSize keeps 300x200.
		prefs.edit().putBoolean("custom", true).putString("load_custom", picture(300, 200)).commit();
		assets = start().assets;
		assertSquare(512, assets.backgroundTexture);
		assertBackground(assets, 300, 200);

		// Background 4 is expected to make start throw a RuntimeException whose message names the
		// asset path.
		prefs.edit().putBoolean("custom", false).putString("background", "4").commit();
		try {
			start();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("textures/background4.jpg"));
		}
	}

	@Test
	public void sharedAssetsAreTheItemRegionAndTheDropSound() {
		WallpaperAssets assets = start().assets;
		assertSquare(1, assets.itemTexture);
		assertSame(assets.itemTexture, assets.itemRegion.getTexture());
		assertEquals(16, assets.itemRegion.getRegionWidth());
		assertEquals(16, assets.itemRegion.getRegionHeight());
		// The audio device answers a sound's toString with the path the sound was created from, so
		// this checks which file was loaded.
		assertEquals("sounds/water_drop.ogg", assets.dropSound.toString());
	}

	@Test
	public void loadBackgroundDisposesThePreviousOne() {
		WallpaperAssets assets = start().assets;
		Texture previous = assets.backgroundTexture;
		// backgroundSize is set to 1x1 first, so the 1024x1024 asserted below shows that
		// loadBackground rewrote it.
		assets.backgroundSize.set(1, 1);
		assets.loadBackground(2);
		// libGDX sets a texture's handle to 0 when the texture is disposed, so 0 here shows the
		// old background was freed.
		assertEquals(0, previous.getTextureObjectHandle());
		assertSquare(1, assets.backgroundTexture);
		assertBackground(assets, 1024, 1024);
	}

	/**
	 * The qualifiers give a 400x800 pixel screen at mdpi.
	 */
	@Test
	@Config(qualifiers = "w400dp-h800dp-mdpi")
	public void customImageIsSampledTurnedAndDrawnIntoASquare() throws Exception {
		LiveWallpaper service = start();
		WallpaperAssets assets = service.assets;
		// A 3000x2000 picture at orientation 0 is expected to become 1500x1000 on a 1024 square
		// texture with linear filtering.
		assertTrue(assets.loadCustomImage(picture(3000, 2000), 0, service));
		assertBackground(assets, 1500, 1000);
		assertSquare(1024, assets.backgroundTexture);
		assertEquals(TextureFilter.Linear, assets.backgroundTexture.getMinFilter());
		assertEquals(TextureFilter.Linear, assets.backgroundTexture.getMagFilter());

		assertTrue(assets.loadCustomImage(picture(3000, 2000), 90, service));
		// Orientation 90 swaps the sides: the same picture gives 1000x1500.
		assertBackground(assets, 1000, 1500);
		assertTrue(assets.loadCustomImage(picture(3000, 500), 0, service));
		// A 3000x500 picture keeps its full size.
		assertBackground(assets, 3000, 500);

		// The first path does not exist, so the backup 600x400 picture is the one loaded.
		assertTrue(assets.loadCustomImageWithBackup("file:///missing.jpg", picture(600, 400), 0, service));
		assertBackground(assets, 600, 400);
		Texture loaded = assets.backgroundTexture;
		// The path "-1" returns false and leaves the texture that was loaded before in place.
		assertFalse(assets.loadCustomImage("-1", 0, service));
		assertSame(loaded, assets.backgroundTexture);
		// When both paths fail, the method with the backup returns false as well.
		assertFalse(assets.loadCustomImageWithBackup("file:///missing.jpg", "-1", 0, service));
	}

	@Test
	public void filteringSwitchesOnlyTheItemTexture() {
		WallpaperAssets assets = start().assets;
		assertEquals(TextureFilter.Linear, assets.itemTexture.getMagFilter());
		assets.setFiltering(false);
		assertEquals(TextureFilter.Nearest, assets.itemTexture.getMinFilter());
		assertEquals(TextureFilter.Nearest, assets.itemTexture.getMagFilter());
		assertEquals(TextureFilter.Linear, assets.backgroundTexture.getMagFilter());
	}
}
