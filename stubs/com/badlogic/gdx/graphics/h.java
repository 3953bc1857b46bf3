// Stand-in for libGDX's Pixmap, obfuscated as h (the engine; not rebuilt): Android decodes the image.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class h {
	public enum b {
		RGB565
	}

	public final Bitmap bitmap;

	public h(byte[] encoded, int offset, int length) {
		bitmap = BitmapFactory.decodeByteArray(encoded, offset, length);
	}
}
