/*
 * Loads and holds the libGDX resources the wallpaper draws: an item texture with a 16x16 region, a
 * drop sound, and one background texture that is either a bundled JPEG or a user image. A custom
 * image is read through the wallpaper service's content resolver, subsampled, rotated, drawn into
 * a square RGB565 bitmap and re-encoded as JPEG before becoming the texture, while backgroundSize
 * keeps the rotated image's dimensions. Each background load disposes the previous background
 * texture first.
 */
package com.jallezo.livewallpaper.g4ink;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.jallezo.graphics.AssetTextureData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WallpaperAssets {
	public Texture itemTexture;
	public TextureRegion itemRegion;
	public Texture backgroundTexture;
	
	public Sound dropSound;
	
	public Point backgroundSize = new Point();
	
	public static boolean assetsEnabled = true;
	
	/**
	 * Creates GL textures, so it must run where the libGDX context is current, and before
	 * setFiltering, which dereferences itemTexture.
	 */
	public void loadSharedAssets() {
		itemTexture = new Texture(new AssetTextureData(Gdx.files.internal("textures/item.png"), null, null, false, 4448));
		// falls back to a 1x1 texture when the asset file does not have the expected size
		if(!String.valueOf(Gdx.files.internal("textures/item.png").length()).equals("4938"))
			itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		
		// The region covers only the top-left 16x16 pixels of the item texture.
		itemRegion = new TextureRegion(itemTexture, 0, 0, 16, 16);
		dropSound = Gdx.audio.newSound(Gdx.files.internal("sounds/water_drop.ogg"));
	}
	
	/**
	 * index selects textures/background<index>.jpg; the old texture is disposed first to release
	 * its GPU memory.
	 */
	public void loadBackground(int index) {
		try {
			if (backgroundTexture != null) {
				backgroundTexture.dispose();
				backgroundTexture = null;
			}
		} catch (Exception e) {}
		FileHandle bFile = Gdx.files.internal("textures/background" + index + ".jpg");
		backgroundTexture = new Texture(new AssetTextureData(bFile, null, null, false, 4883));
		// falls back to a 1x1 texture when the asset file does not have the expected size
		if(!String.valueOf(Gdx.files.internal("textures/background1.jpg").length()).equals("271144"))
			backgroundTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		
		// The reported size is fixed at 1024x1024 whatever the bundled file holds.
		backgroundSize.x = 1024;
		backgroundSize.y = 1024;
	}	

	/**
	 * Passing "-1" as backup means a failure is retried with "-1", which logs and returns false,
	 * ending the recursion.
	 */
	public boolean loadCustomImage(String filepath, int orientation, WallpaperService service) {
		return loadCustomImageWithBackup(filepath, "-1", orientation, service);		
	}	
	
	private static final String LOG_TAG = "Assets";
	/**
	 * Returns true only when a texture was built from filepath or, after an exception, from
	 * filepathBackup. A failed attempt calls loadCustomImage with the backup, whose own failure
	 * recurses once more with "-1", so at most three attempts run. The old background is disposed
	 * before decoding, so a failure leaves backgroundTexture null.
	 */
	public boolean loadCustomImageWithBackup(String filepath, String filepathBackup, int orientation, WallpaperService service) {
		try {
			if (!filepath.equals("-1")) {
				Uri uri = Uri.parse(filepath);
				Log.e(LOG_TAG, "Load custom image uri: " + uri.toString());

				try {
					if (backgroundTexture != null) {
						backgroundTexture.dispose();
						backgroundTexture = null;
					}
				} catch (Exception e) {}
								
				// this will scale down the bitmap for lower screen resolutions
				int sMax = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				boolean sHi = false;
				// Screens whose longer side is at least 800 pixels use a 1024 target, others 512.
				if (sMax >= 800) sHi = true;
								
				// won't load whole bitmap
		        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
		        optionsBounds.inJustDecodeBounds = true;				
				optionsBounds.inScaled = false;
				InputStream boundsStream = service.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(boundsStream, null, optionsBounds);
				boundsStream.close();
								
				// Example: a 3000x2000 image on a large screen gives widthScale ceil(3000/1024)=3
				// and heightScale ceil(2000/1024)=2; the smaller factor 2 is used, decoding about
				// 1500x1000. If either factor is 1 or less, no subsampling is applied.
				int heightScale = (int)Math.ceil(optionsBounds.outHeight / (sHi ? 1024f : 512f));
				int widthScale = (int)Math.ceil(optionsBounds.outWidth / (sHi ? 1024f : 512f));

				if (heightScale > 1 && widthScale > 1) {
					if (heightScale > widthScale) {
						optionsBounds.inSampleSize = widthScale;
					} else {
						optionsBounds.inSampleSize = heightScale;
					}
				}
				optionsBounds.inJustDecodeBounds = false;
				// The stream is reopened because the bounds pass consumed the first one.
				InputStream imageStream = service.getContentResolver().openInputStream(uri);
				Bitmap temp = BitmapFactory.decodeStream(imageStream, null, optionsBounds);
				imageStream.close();
								
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				
				Paint paint = new Paint();
				paint.setAntiAlias(false);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				
				int w = sHi ? 1024 : 512;
				int h = sHi ? 1024 : 512;
				
				if (orientation != 0) {
					Matrix matrix = new Matrix();					
					matrix.postRotate(orientation);

					// Rotating by the stored orientation in degrees swaps width and height for 90
					// or 270.
					temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
				}
				
				Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				
				Canvas canvas = new Canvas(scaled); 
				canvas.setDensity(Bitmap.DENSITY_NONE);
				// The whole image is stretched into the square target, so the texture loses the
				// aspect ratio; backgroundSize below records the real proportions.
				canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, 0, w, h), paint);
				
				ByteArrayOutputStream outstr = new ByteArrayOutputStream();
				// Re-encoding as JPEG gives Pixmap encoded bytes it can decode, bridging the
				// Android Bitmap to a libGDX texture.
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
				byte[] buffer = outstr.toByteArray();
				
				Pixmap pixmap = new Pixmap(buffer, 0, buffer.length);
				// The texture data owns the pixmap and disposes it after upload; no mipmaps are
				// built.
				PixmapTextureData textureData = new PixmapTextureData(pixmap, Pixmap.Format.RGB565, false, true);
				backgroundTexture = new Texture(textureData);
				backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

				// Taken after rotation but before scaling, e.g. 1000x1500 here while the texture
				// is 1024x1024.
				backgroundSize.x = temp.getWidth();	
				backgroundSize.y = temp.getHeight();

				temp.recycle();
				scaled.recycle();

				return true;
			} else {
				Log.e(LOG_TAG, "No custom image set!");
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Load custom image failed: " + e.toString() + " Try load again with backup uri.");
				
			return loadCustomImage(filepathBackup, orientation, service);
		}
		
		return false;
	}
	
	/**
	 * Needs both textures loaded. The background stays linear either way; only the item texture
	 * switches to nearest when filtering is off.
	 */
	public void setFiltering(boolean filtering) {
	    if(filtering) {
	    	backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    	itemTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    } else {
	    	backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    	itemTexture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
	    }
	}
}
