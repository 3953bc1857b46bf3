// Stand-in for libGDX's PixmapTextureData, obfuscated as glutils.i (the engine; not rebuilt).
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.l;

public class i implements l {
	private final h pixmap;

	public i(h pixmap, h.b format, boolean useMipMaps, boolean disposePixmap) {
		this.pixmap = pixmap;
	}

	public void a() {}

	public h b() {
		return pixmap;
	}
}
