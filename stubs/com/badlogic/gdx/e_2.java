// Stand-in for libGDX's Gdx, obfuscated as e_2 (the engine; not rebuilt, no GL here): the engine's
// graphics, audio and files, which the Android back end sets before the app's code runs.
package com.badlogic.gdx;

public class e_2 {
	public static g b;
	public static a c;
	public static f e;
}
