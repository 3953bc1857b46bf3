// Stand-in for libGDX's Audio (the engine; not rebuilt): a sound holds its file; nothing plays.
package com.badlogic.gdx;

public class a {
	public com.badlogic.gdx.b.b a(com.badlogic.gdx.c.a file) {
		return new com.badlogic.gdx.b.b(file);
	}
}
