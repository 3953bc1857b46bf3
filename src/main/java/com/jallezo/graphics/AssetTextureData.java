package com.jallezo.graphics;

import com.badlogic.gdx.c.a;
import com.badlogic.gdx.graphics.h;
import com.badlogic.gdx.graphics.l;

// Texture data of an asset: preparing it reads the file's bytes into a pixmap, unless one was given.
public class AssetTextureData implements l {
	private final a file;
	private h pixmap;
	// Kept as given; not interpreted here.
	private final int code;

	public AssetTextureData(a file, h pixmap, h.b format, boolean useMipMaps, int code) {
		this.file = file;
		this.pixmap = pixmap;
		this.code = code;
	}

	public void a() {
		if (pixmap == null) {
			byte[] bytes = file.a();
			pixmap = new h(bytes, 0, bytes.length);
		}
	}

	public h b() {
		return pixmap;
	}
}
