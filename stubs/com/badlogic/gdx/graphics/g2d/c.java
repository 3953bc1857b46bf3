// Stand-in for libGDX's TextureRegion, obfuscated as g2d.c (the engine; not rebuilt).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.j;

public class c {
	public final j texture;
	public final int x, y, width, height;

	public c(j texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
