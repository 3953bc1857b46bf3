// Stand-in for libGDX's FileHandle, obfuscated as c.a (the engine; not rebuilt): an asset of the app.
package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a {
	private final AssetManager assets;
	public final String path;

	public a(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	// The file's bytes.
	public byte[] a() {
		try (InputStream in = assets.open(path)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read " + path, e);
		}
	}

	// The file's length in bytes.
	public long b() {
		return a().length;
	}
}
