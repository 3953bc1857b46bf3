// Stand-in for libGDX's Sound, obfuscated as b.b (the engine; not rebuilt): it holds its file.
package com.badlogic.gdx.b;

import com.badlogic.gdx.c.a;

public class b {
	public final a file;

	public b(a file) {
		this.file = file;
	}
}
