// Stand-in for libGDX's Texture, obfuscated as j (the engine; not rebuilt, no GL here): it keeps
// its size, its filters and whether it is disposed.
package com.badlogic.gdx.graphics;

public class j {
	public enum a {
		Nearest, Linear
	}

	public final int width;
	public final int height;
	public a minFilter = a.Nearest;
	public a magFilter = a.Nearest;
	public boolean disposed;

	public j(l data) {
		data.a();
		h pixmap = data.b();
		width = pixmap.bitmap.getWidth();
		height = pixmap.bitmap.getHeight();
	}

	public j(int width, int height, h.b format) {
		this.width = width;
		this.height = height;
	}

	// Sets the min and mag filters.
	public void a(a minFilter, a magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	// Disposes the texture.
	public void c() {
		disposed = true;
	}
}
