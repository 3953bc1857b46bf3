/*
 * Robolectric tests of the Settings activity. They check its preference list and the enabled
 * states tied to the master checkboxes, the share and page intents, storing a picked image with
 * its orientation, and how ads behave for odd or even "ad_show" counts, with or without the store,
 * and offline. The ad services answer locally: AdRequest.fills decides whether an ad loads,
 * c_2.shown counts the offers shown, and AdManager's ad list holds only what addAds puts there.
 * Each test runs against the "settings" preferences the activity writes.
 */
package com.jallezo.livewallpaper.g4ink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.view.View;

import com.appbrain.c_2;
import com.google.android.gms.ads.AdRequest;
import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;
import com.jallezo.ads.AdManager.OnAdListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	/**
	 * These are static fields, so they keep their values from one test to the next unless reset
	 * here before each test.
	 */
	@Before
	public void noAdsYet() {
		AdRequest.fills = false;
		AdManager.getAdList().clear();
		c_2.shown = 0;
	}

	/**
	 * "ad_show" is written before the activity is built so it reads the chosen count. Setup runs
	 * create, start and resume. Idling the main looper then runs tasks posted there, such as the
	 * image cache callback.
	 */
	Settings open(int adShow) {
		prefs.edit().putInt("ad_show", adShow).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/**
	 * hasPlayStore looks up this package name, so installing it turns on the paths that need the
	 * store.
	 */
	void installPlayStore() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.android.vending";
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * A null active network makes the device read as offline.
	 */
	void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Ads are appended, not replaced, and each is named "App i" with a URL ending in i, so a test
	 * can tell which one a click opened.
	 */
	void addAds(int count) {
		for (int i = 0; i < count; i++) {
			AdItem item = new AdItem();
			item.name = "App " + i;
			item.url = "https://apps.example/" + i;
			AdManager.getAdList().add(item);
		}
	}

	/**
	 * The click listener is called directly. A preference without a listener would throw here.
	 */
	void click(Settings settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/**
	 * The key is the assertion message, so a failure names the preference at fault.
	 */
	void assertEnabled(Settings settings, boolean enabled, String... keys) {
		for (String key : keys)
			assertEquals(key, enabled, settings.findPreference(key).isEnabled());
	}

	@Test
	public void opensWithTheSettingsFileAndFirstRunStates() {
		Settings settings = open(1);
		// The adapter counts every row of the list, categories included.
		assertEquals(21, settings.getListView().getAdapter().getCount());
		assertEnabled(settings, false, "auto", "sound", "dragging", "load_custom");
		assertEnabled(settings, true, "quantity", "size", "speed", "touch", "parallax", "background");
		// Opening with "ad_show" at 1 leaves it at 2, so each opening advances the count. That is
		// why tests pass the count in to pick an odd or even opening.
		assertEquals(2, prefs.getInt("ad_show", 0));
	}

	@Test
	public void masterSwitchesEnableTheirSubSettings() {
		Settings settings = open(1);
		for (boolean on : new boolean[] {true, false}) {
			((CheckBoxPreference) settings.findPreference("water")).setChecked(on);
			// The default passed in is the opposite of the expected value, so the check passes
			// only if the checkbox stored its state.
			assertEquals(on, prefs.getBoolean("water", !on));
			assertEnabled(settings, on, "auto", "sound", "dragging");
			((CheckBoxPreference) settings.findPreference("particle")).setChecked(!on);
			assertEnabled(settings, !on, "quantity", "size", "speed", "touch", "parallax");
			((CheckBoxPreference) settings.findPreference("custom")).setChecked(on);
			assertEnabled(settings, on, "load_custom");
			// "custom" enables picking an image and disables the numbered background, and the
			// reverse when it is off.
			assertEnabled(settings, !on, "background");
		}
	}

	@Test
	public void shareAppSendsTheStoreLink() {
		Settings settings = open(1);
		click(settings, "share_app");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(settings.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
	}

	@Test
	public void facebookOpensTheAppPageElseTheWebPage() {
		Settings settings = open(1);
		// With activity checking on, starting an intent that no activity resolves throws. So the
		// first click, with only the web page resolvable, must fall back to it. Once the app URI
		// resolves too, the second click opens that.
		shadowOf(settings.getApplication()).checkActivities(true);
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "viewer";
		handler.activityInfo.name = "viewer.View";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, handler);
		click(settings, "facebook");
		assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

		Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(app, handler);
		click(settings, "facebook");
		assertEquals(app.getData(), shadowOf(settings).getNextStartedActivity().getData());
	}

	// Plays the device's media store for one picked image.
	public static class MediaProvider extends ContentProvider {
		/**
		 * The test sets this static path. When it is null, the query returns an empty cursor.
		 */
		static String path;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null)
				cursor.addRow(new Object[] {projection[0].equals("_data") ? path : 90});
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickedImageIsStoredWithItsOrientation() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		File picture = new File(context.getCacheDir(), "picked.jpg");
		// The bytes are arbitrary: only the file's path is stored.
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		MediaProvider.path = picture.getPath();
		Settings settings = open(1);
		((CheckBoxPreference) settings.findPreference("custom")).setChecked(true);
		click(settings, "load_custom");
		IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());

		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// A canceled result and a result with the wrong request code (2) must both leave the
		// preferences untouched, as the next line checks.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, picked);
		settings.onActivityResult(2, Activity.RESULT_OK, picked);
		assertFalse(prefs.contains("load_custom"));
		// An OK result stores the picked file's URI under both "load_custom" and "load_custom2",
		// along with its orientation.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, picked);
		assertEquals(Uri.fromFile(picture).toString(), prefs.getString("load_custom", null));
		assertEquals(Uri.fromFile(picture).toString(), prefs.getString("load_custom2", null));
		assertEquals(90, prefs.getInt("custom_orientation", 0));

		MediaProvider.path = null;
		// With the path cleared the cursor is empty, and the values stored earlier must stay as
		// they were.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, picked);
		assertEquals(Uri.fromFile(picture).toString(), prefs.getString("load_custom", null));
		assertEquals(90, prefs.getInt("custom_orientation", -1));
	}

	@Test
	public void bannerShowsOnlyALoadedAd() {
		// Without a loaded ad the banner is hidden. Once fills is set, the same opening shows it.
		assertEquals(View.GONE, open(1).findViewById(R.id.adView).getVisibility());
		AdRequest.fills = true;
		assertEquals(View.VISIBLE, open(1).findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void evenOpeningsListAtMostTwoRecommendedApps() {
		// Pairs of ads listed and apps shown: 0 gives 0, 1 gives 1, and 3 gives 2, so the category
		// holds at most two apps.
		int[][] listedAndShown = {{0, 0}, {1, 1}, {3, 2}};
		for (int[] counts : listedAndShown) {
			AdManager.getAdList().clear();
			addAds(counts[0]);
			PreferenceCategory recommended = (PreferenceCategory) open(0).findPreference("recommended");
			assertEquals(counts[1], recommended.getPreferenceCount());
		}
		Settings settings = open(0);
		Preference app = ((PreferenceCategory) settings.findPreference("recommended")).getPreference(1);
		assertEquals("App 1", app.getTitle());
		// A click on the second app opens its URL as a view intent.
		app.getOnPreferenceClickListener().onPreferenceClick(app);
		assertEquals("https://apps.example/1", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void oddOpeningsShowTheOfferWhenThePopupFailsAndThereIsAStore() {
		// On an odd opening the popup always fails to load. The offer is counted only once the
		// store is installed.
		open(1);
		assertEquals(0, c_2.shown);
		installPlayStore();
		open(1);
		assertEquals(1, c_2.shown);
	}

	@Test
	public void moreFreeAppsShowsTheWallOrTheOffer() {
		installPlayStore();
		Settings settings = open(1);
		final int[] walls = {0};
		AdManager.setListener(new OnAdListener() {
			public void adWallShowed() { walls[0]++; }
		});
		// Opening with the store installed has already counted one offer, so the count is reset
		// before the clicks.
		c_2.shown = 0;
		addAds(3);
		// With three ads listed, the click shows the offer.
		click(settings, "free_apps");
		assertEquals(1, c_2.shown);
		addAds(1);
		for (int i = 0; i < 40; i++)
			click(settings, "free_apps");
		assertTrue(walls[0] > 0 && c_2.shown > 1);
		// The first click plus the 40 after it make 41, and each click is expected to show either
		// the wall or an offer.
		assertEquals(41, walls[0] + c_2.shown);
	}

	@Test
	public void backFinishesAtOnceOffline() {
		// When offline, back finishes the activity at once.
		goOffline();
		Settings settings = open(0);
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backShowsALoadedInterstitialThenFinishes() {
		AdRequest.fills = true;
		Settings settings = open(0);
		assertTrue(settings.interstitialAd.isLoaded());
		// A loaded interstitial is shown on back. Showing it closes it at once, which clears its
		// loaded state and lets the activity finish.
		settings.onBackPressed();
		assertFalse(settings.interstitialAd.isLoaded());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backWithoutAnInterstitialShowsTheOfferFirst() {
		Settings settings = open(0);
		// With no interstitial and no store, the first back does not finish the activity and the
		// second does.
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		settings.onBackPressed();
		assertTrue(settings.isFinishing());

		installPlayStore();
		settings = open(0);
		// With the store installed, back counts one offer. The offer closes at once unclicked, and
		// the activity finishes.
		settings.onBackPressed();
		assertEquals(1, c_2.shown);
		assertTrue(settings.isFinishing());
	}
}
