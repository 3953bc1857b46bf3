// Stand-in for libGDX's TextureData, given the short name l (the engine; not rebuilt).
package com.badlogic.gdx.graphics;

public interface l {
	// Prepares the data.
	void a();

	// Hands on the prepared pixmap.
	h b();
}
