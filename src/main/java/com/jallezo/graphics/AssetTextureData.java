package com.jallezo.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

// Texture data of an asset: libGDX's file texture data, which reads the file into a pixmap when
// prepared, unless one was given.
public class AssetTextureData extends FileTextureData {
	// Kept as given; not interpreted here.
	private final int code;

	public AssetTextureData(FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, int code) {
		// All texture behaviour comes from FileTextureData; this class only adds the code field.
		super(file, pixmap, format, useMipMaps);
		this.code = code;
	}
}
