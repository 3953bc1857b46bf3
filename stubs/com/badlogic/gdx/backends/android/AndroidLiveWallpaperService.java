// Stand-in for libGDX's Android live wallpaper back end (the engine's back end; not rebuilt, no GL
// and no renderer here): when created, it loads libGDX's natives and sets the engine's graphics,
// GL, audio and files from this service. The screen, GL and audio are idle devices, whose calls
// answer zero, false or null, except that the screen has this service's size, the GL hands out
// texture names and a sound tells its file's path; files read the app's assets.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	private int textureNames;

	@Override
	public void onCreate() {
		super.onCreate();
		GdxNativesLoader.load();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Gdx.graphics = idle(Graphics.class, (call, args) -> call.equals("getWidth") ? (Object) metrics.widthPixels
				: call.equals("getHeight") ? metrics.heightPixels : null);
		// Unlike a real GL context, no call draws or uploads anything; glGenTexture only counts up
		// from 1.
		Gdx.gl = Gdx.gl20 = idle(GL20.class, (call, args) -> call.equals("glGenTexture") ? ++textureNames : null);
		Gdx.audio = idle(Audio.class, (call, args) -> call.equals("newSound")
				? idle(Sound.class, (soundCall, none) -> soundCall.equals("toString") ? args[0].toString() : null) : null);
		Gdx.files = idle(Files.class, (call, args) -> call.equals("internal") ? asset((String) args[0]) : null);
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}

	// A handle on an asset of the app.
	private FileHandle asset(String path) {
		return new FileHandle(path, FileType.Internal) {
			@Override
			public InputStream read() {
				try {
					return getAssets().open(path);
				} catch (IOException e) {
					throw new GdxRuntimeException("Error reading file: " + path, e);
				}
			}
		};
	}

	// A device of the given type: a call answers as answers says, or else zero, false or null.
	private static <T> T idle(Class<T> type, BiFunction<String, Object[], Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object answer = answers.apply(method.getName(), args);
			Class<?> returned = method.getReturnType();
			return answer != null || !returned.isPrimitive() || returned == void.class ? answer
					: Array.get(Array.newInstance(returned, 1), 0);
		}));
	}
}
