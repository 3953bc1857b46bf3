/*
 * Runs the wallpaper's preference screen: it binds the "settings" preference file, greys out
 * dependent options whenever a master switch (water, particle, custom) changes, and stores a
 * picked gallery image for the wallpaper. A picked image goes from the picker intent to
 * onActivityResult, which resolves its file path and orientation, may copy it into the cache
 * directory, and writes URI, backup URI and orientation to the same file. A stored launch counter
 * makes banner, interstitial and ad-list loading alternate between launches. Back presses go
 * through handleBackAction, which may show an ad before finishing. The flags adShowing and
 * interstitialFailed are shared between the ad callbacks and the back handler.
 */
package com.jallezo.livewallpaper.g4ink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.AdManager.AdItem;
import com.jallezo.ads.AdManager.OnAdListener;
import com.jallezo.ads.ImageLoader;
import com.jallezo.ads.ImageLoader.OnImageCacheListener;
import com.jallezo.ads.PreferenceMoreFreeApps;
import com.jallezo.ads.PreferenceNewApp;
import com.appbrain.a_2;
import com.appbrain.c_2;
import com.appbrain.g_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Stay leaves the activity open when the back logic ends; Exit makes finishIfExitAction call
	 * finish().
	 */
	enum BackAction {
		Stay, Exit;
	}

	/**
	 * Set by handleBackAction and read later by finishIfExitAction, including from ad callbacks
	 * that fire after the back press.
	 */
	BackAction backAction = BackAction.Stay;
	/**
	 * Created only on launches where the stored counter is even; null otherwise, which
	 * handleBackAction treats as having no interstitial.
	 */
	InterstitialAd interstitialAd;

	/**
	 * Once true, every later back press reaches finishIfExitAction without showing an ad.
	 */
	boolean adShowing = false;
	/**
	 * Set when the interstitial reports an internal, invalid-request or no-fill error, or when it
	 * is still not loaded at a back press; it routes handleBackAction to the fallback offer.
	 */
	boolean interstitialFailed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView installs the content, or
		// the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    // Naming the file before inflating makes every preference below persist to "settings", the
	    // same file the update methods and onActivityResult read with getSharedPreferences.
	    getPreferenceManager().setSharedPreferencesName("settings");
	    addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.preference);
	    
		// Paired with the unregister in onDestroy so the activity is not kept as a listener after
		// it is gone.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
	    PreferenceScreen prefShareApp = (PreferenceScreen) findPreference("share_app");
	    prefShareApp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

	    	// Shares link to the app on Google Play Store
		    public boolean onPreferenceClick(Preference preference) {
		    	Intent i = new Intent(Intent.ACTION_SEND);
		    	i.setType("text/plain");
		    	i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		    	i.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.livewallpaper");

		    	try {
		    		// With no activity able to take the share, the exception is swallowed and the
		    		// click still counts as handled.
		    		startActivity(Intent.createChooser(i, getString(R.string.share_app_title_label)));
		    	} catch(ActivityNotFoundException e) {}        
		        return true;
			}
		});

        PreferenceScreen prefFacebook = (PreferenceScreen) findPreference("facebook");
        prefFacebook.setOnPreferenceClickListener(new OnPreferenceClickListener() {

		    // Goes to our facebook page
        	public boolean onPreferenceClick(Preference preference) {
				try {
					// The app-scheme link opens the page in a native app when one can handle it;
					// any failure falls through to the web address below.
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
					startActivity(facebookIntent);
				} catch (Exception e) {
					try {
						Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
						startActivity(facebookIntent);
					} catch (Exception ex) { }
				}
		        return true;
			}
		});

        // Preferences setup
        updateWaterSettings();
        // These calls set enabled states from the stored values on first display, since
        // onSharedPreferenceChanged only fires on later edits.
        updateParticleSettings();
        setupCustomImagePicker();
        updateCustomSettings();
        
        // Runs on every creation and increments the stored launch counter at its end.
        setupAds();
	}
	
	@Override
	protected void onDestroy() {	    
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Back presses request Exit, so the activity closes either directly or from an ad callback.
	 */
	public void onBackPressed() {
		handleBackAction(BackAction.Exit);
	}
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the three master switches trigger work; other keys, including load_custom written
		// by onActivityResult, are ignored here.
		if (key.equals("water"))
			updateWaterSettings();
		else if (key.equals("particle"))
			updateParticleSettings();
		else if (key.equals("custom"))
			updateCustomSettings();
	}
	
	// Enable sub-settings when water is set to on
	private void updateWaterSettings() {
		CheckBoxPreference prefAuto = (CheckBoxPreference) findPreference("auto");
		CheckBoxPreference prefSound = (CheckBoxPreference) findPreference("sound");
		CheckBoxPreference prefDragging = (CheckBoxPreference) findPreference("dragging");
		
		SharedPreferences sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
    	// Defaults to false, so auto, sound and dragging stay disabled until water is switched on.
    	boolean useWater = sharedPrefs.getBoolean("water", false);
    	if (useWater) {
    		prefAuto.setEnabled(true);
			prefSound.setEnabled(true);
			prefDragging.setEnabled(true);
    	} else {
    		prefAuto.setEnabled(false);
			prefSound.setEnabled(false);
			prefDragging.setEnabled(false);
    	}
	}

	// Enable sub-settings when particle is set to on	
	private void updateParticleSettings() {	
		ListPreference prefQuantity = (ListPreference) findPreference("quantity");
		ListPreference prefSize = (ListPreference) findPreference("size");
		ListPreference prefSpeed = (ListPreference) findPreference("speed");
		CheckBoxPreference prefTouch = (CheckBoxPreference) findPreference("touch");
		CheckBoxPreference prefParallax = (CheckBoxPreference) findPreference("parallax");
		
		SharedPreferences sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
    	// Particle defaults to true, unlike water and custom, so its five sub-options start
    	// enabled.
    	boolean useParticle = sharedPrefs.getBoolean("particle", true);
    	if (useParticle) {
    		prefQuantity.setEnabled(true);
    		prefSize.setEnabled(true);
    		prefSpeed.setEnabled(true);
    		prefTouch.setEnabled(true);
    		prefParallax.setEnabled(true);
    	} else {
    		prefQuantity.setEnabled(false);
    		prefSize.setEnabled(false);
    		prefSpeed.setEnabled(false);
    		prefTouch.setEnabled(false);
    		prefParallax.setEnabled(false);
    	}
	}	
	
	private void setupCustomImagePicker() {
		PreferenceScreen prefLoadCustom = (PreferenceScreen) findPreference("load_custom");
	    prefLoadCustom.setOnPreferenceClickListener(new OnPreferenceClickListener() {

		    // Launches our image picker
		    public boolean onPreferenceClick(Preference preference) {
		    	Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    	// Request code 1 is what onActivityResult checks to recognise this reply.
		    	startActivityForResult(imagePickerIntent, 1);
		        return true;
			}
		});
	}
	
	// Enable sub-settings when custom is set to on
	private void updateCustomSettings() {
		PreferenceScreen prefLoadCustom = (PreferenceScreen) findPreference("load_custom");
        ListPreference prefBackground = (ListPreference) findPreference("background");
        
		SharedPreferences sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
    	boolean useCustom = sharedPrefs.getBoolean("custom", false);
    	// The two options are mutually exclusive: a custom image enables load_custom and disables
    	// the built-in background list, and the reverse when off.
    	if (useCustom) {
    		prefLoadCustom.setEnabled(true);
    		prefBackground.setEnabled(false);
    	} else {
    		prefLoadCustom.setEnabled(false);
    		prefBackground.setEnabled(true);
    	}		
	}
	
	// Normalizes a Media Uri if necessary
	private Uri normalizeMediaUri(Uri mediaUri)  {
		Pattern p = Pattern.compile("(content://media/.*\\d)");

		// Paths without "content" are returned unchanged; paths that contain it but don't match
		// throw, which getImagePath catches.
		if (mediaUri.getPath().contains("content")) {
			Matcher m = p.matcher(mediaUri.getPath());

			if (m.find()) {
				mediaUri = Uri.parse(m.group(1));
			} else {
				throw new IllegalArgumentException("Cannot handle this URI");
			}
		}

		return mediaUri;
	}

	// Gets an image path from a selected image in the image picker
	private String getImagePath(Uri mediaUri) {
		// Any failure (normalising, querying, an empty cursor) returns "", which onActivityResult
		// treats as no pick; a null column value returns null, which it also rejects.
		String imagePath = "";
		Cursor c = null;
		try {
			Uri newUri = normalizeMediaUri(mediaUri);
		    // _data is the media store column that holds the file system path.
		    String filePath = "_data";
		    String [] filePathColumn = {filePath};

		    c = getContentResolver().query(newUri, filePathColumn, null, null, null);
		    int columnIndex = c.getColumnIndexOrThrow(filePath);
		    c.moveToFirst();
		    imagePath = c.getString(columnIndex);
		} catch (Exception e) {
		} finally {
			 if (c != null)
			    	c.close();
		}
		
		return imagePath;
	}

	// Copy a file to another file
	private void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();

		try {
		    // Copies from offset 0 for the full source size into the destination stream.
		    inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
		    if (inChannel != null)
		        inChannel.close();
		    if (outChannel != null)
		        outChannel.close();
		}
	}

	// Gets orientation of the selected image in the image picker
	private int getImageOrientation(Context context, Uri photoUri) {
		int orientation = 0;

		try {
			Cursor cursor = context.getContentResolver().query(photoUri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

			// Only a single-row result is used; zero or several rows give 0, and any exception,
			// such as from a null cursor, also leaves 0.
			if (cursor.getCount() != 1) {
				cursor.close();
				return orientation;
			}
			cursor.moveToFirst();

			orientation = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			
		}

		return orientation;
	}
	
	// Is there a secondary storage/sdcard?
	private boolean hasSecondaryStorage() {
		// Only the presence of the SECONDARY_STORAGE environment variable is tested; its value is
		// not read.
		return System.getenv("SECONDARY_STORAGE") != null;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // Request code 1 matches the picker launched from setupCustomImagePicker.
	    if (resultCode == RESULT_OK && requestCode == 1) {
	    	Uri selectedImage = data.getData();
	    	// Orientation is read from the picker URI as given, not the normalised one used for
	    	// the path.
	    	int orientation = getImageOrientation(this, selectedImage);

	    	String imagePath = getImagePath(selectedImage);
	    	// A pick without a readable path keeps the image saved before.
	    	if (imagePath == null || imagePath.isEmpty()) return;
	    	File sourceFile = new File(imagePath);
	    	Uri sourceUri = Uri.fromFile(sourceFile);
	    	// Defaults to the source file; replaced by the cache copy only when the copy succeeds
	    	// and can be read back.
	    	Uri targetUri = sourceUri;
	    	boolean hasSecondaryStorage = hasSecondaryStorage();

	    	// With secondary storage present the image is copied to the app cache; without it the
	    	// original path is stored directly.
	    	if (hasSecondaryStorage) {
	    		// try to make a copy of the image in the cache directory
	    		try {
	    			// check source file
	    			if (!sourceFile.exists()) {
	    				throw new IOException();
	    			}
	    			if (!sourceFile.canRead()) {
	    				throw new IOException();
	    			}
	    			
	    			// A fixed name means each new pick overwrites the previous copy, so only one
	    			// custom image is kept in the cache.
	    			File targetFile = new File(getCacheDir(), "CustomImage.jpg");
	        		if (targetFile.exists()) {
	        			targetFile.delete();
	        		}
					targetFile.createNewFile();
					copyFile(sourceFile, targetFile);

					// check target file
	        		if (!targetFile.exists()) {
	    				throw new IOException();
	    			}
					if (!targetFile.canRead()) {
						throw new IOException();
					}
					
					targetUri = Uri.fromFile(targetFile);	
					Log.e("Settings", "Save custom image to: " + targetUri.toString());
	    		} catch (Exception e) {
					// Any failure in the checks or the copy falls back to the source file, so a
					// URI is still saved.
					targetUri = Uri.fromFile(sourceFile);
					Log.e("Settings", "Error, save custom image to: " + targetUri.toString());
	    		}    		
	    	} else {
				targetUri = Uri.fromFile(sourceFile);
				Log.e("Settings", "Save custom image to: " + targetUri.toString());
	    	}

	    	// Save the uri of the selected image
	    	SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	// clear the stored value first
	    	editor.putString("load_custom", "");
	    	editor.commit();
	    	// writing all needed info, uri, uri2 (backup), orientation
	    	editor.putString("load_custom", targetUri.toString());
	    	// load_custom2 always holds the original file URI, a fallback for when the cache copy
	    	// cannot be read.
	    	editor.putString("load_custom2", sourceUri.toString());
	    	editor.putInt("custom_orientation", orientation);
	    	editor.commit();
	    }	    
	}
	
	private void setupAds() {
			SharedPreferences sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
	    	// Launch counter whose parity picks the ad path below, e.g. 0 on first launch is even,
	    	// so the interstitial is set up and 1 is stored for the next launch.
	    	int counter = sharedPrefs.getInt("ad_show", 0);
	    	
	    	AdManager.init(this);
	    	c_2.a(this);
	    	
	    	try {
	    		final AdView adView = this.findViewById(R.id.adView);
	    		// When offline the banner is hidden up front; the load still runs and its
	    		// callbacks set visibility later.
	    		if (isOffline()) { 
	    			if (adView != null) adView.setVisibility(View.GONE);
	    		}
	        	// A failed banner load hides the view and a successful one shows it, so no empty
	        	// space is left when no ad arrives.
	        	adView.setAdListener(new AdListener() {
	        		@Override
	    			public void onAdFailedToLoad(int errorCode) {
	    				if (adView != null) adView.setVisibility(View.GONE);
	    			}
	        		@Override
	        		public void onAdLoaded() {
	        			if (adView != null) adView.setVisibility(View.VISIBLE);
	        		}
	        	});
		    	AdRequest request = new AdRequest.Builder()
		    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    		.addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
		    		.addTestDevice("FBB8F27237555C800685C44A46236E1A")
		    		.addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
		    		.addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2")
		    		.addTestDevice("63E948C30696BCC30780A98491702FB2")
		    		.addTestDevice("35CB4607E20E3365CB680AC098E4D370")
		    		.build();
		    	adView.loadAd(request);
		    	// Even launches load an interstitial for the back press plus the ad list for the
		    	// recommended category; odd launches use AdManager.loadAd and the callbacks below
		    	// instead.
		    	if (counter % 2 == 0) {
			    	interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							finishIfExitAction();
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							// Other codes, such as network errors, leave the flag false until
							// handleBackAction finds the ad unloaded.
							if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST || errorCode == AdRequest.ERROR_CODE_NO_FILL)  {
								interstitialFailed = true;
							}
						}
					});
					interstitialAd.loadAd(request);
					
					// populateRecommendedApps reads AdManager.getAdList, so it runs only once the
					// list has arrived.
					AdManager.setListener(new OnAdListener() {
						public void adListloaded(ArrayList<AdItem> adList) {
							populateRecommendedApps();
						}
					});
					AdManager.loadAdList();
		    	} else {
		    		AdManager.setListener(new OnAdListener(){
						public void adShowed() { adShowing = true; }
						public void adNotShowed() { 
							adShowing = false;
							Random r = new Random();
							// nextInt(3) yields 0, 1 or 2, so the c_2 call happens in two of three
							// cases when no ad was shown and a Play Store is present.
							int i = r.nextInt(3);
							if (i > 0) {
								if (AdManager.hasPlayStore()) {
									c_2.a().b(Settings.this);
								}
							}
						}
						public void failToLoad() {
							adShowing = true;
							if (AdManager.hasPlayStore()) {
								c_2.a().b(Settings.this);
							}
						}
						public void adWallShowed() {
							adShowing = true;
						}
	
					});
					AdManager.loadAd(30, 3);
		    	}
	    	} catch (Exception e) { }
	    	
	    	// A failure in the ad setup above is caught on its own, so this click handler and the
	    	// counter update below still run.
	    	try {
	    		PreferenceMoreFreeApps prefFreeApps = (PreferenceMoreFreeApps) findPreference("free_apps");
	    		prefFreeApps.setOnPreferenceClickListener(new OnPreferenceClickListener() {

		    	    // Goes to one of our apps in the Google Play store
		        	public boolean onPreferenceClick(Preference preference) {
		    			try {
		    				ArrayList<AdItem> adList = AdManager.getAdList();
		    				Random r = new Random();
		    				// With i == 0 and at least four listed ads the ad activity opens;
		    				// otherwise the c_2 call is used when a Play Store exists.
		    				int i = r.nextInt(2);
		    				if (i == 0 && adList != null && adList.size() >= 4) {
		    					AdManager.showAdActivity(Settings.this);
		    				} else {
		    					if (AdManager.hasPlayStore()) {
		    			    		c_2.a().b(Settings.this);
		    					}
		    				}
		    			} catch (Exception e) { }
		    			
		    	        return true;
		    		}
	    		});
	    	} catch (Exception e) { }
	    	
	    	// The counter is incremented and committed on every launch, even if ad setup threw, so
	    	// the parity alternates each time.
	    	Editor edit = sharedPrefs.edit();
	    	edit.putInt("ad_show", ++counter);
	    	edit.commit();
	}
	
	/**
	 * Counts as offline unless the active network reports CONNECTED; a missing network or any
	 * exception also gives true.
	 */
	private boolean isOffline () {
		try{
		    ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		    if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
		    	return false;
		    }
		} catch (Exception e) { }
		return true;
	}
	
	/**
	 * Stores the requested action, then decides whether an ad comes first. Offline or on error it
	 * goes straight to finishIfExitAction. A loaded interstitial is shown once and its onAdClosed
	 * finishes. An unloaded one marks failure, which leads to the fallback offer whose a(boolean)
	 * callback finishes. Trace: a first press with a failed interstitial but no Play Store shows
	 * nothing and only sets adShowing, so the second press reaches finishIfExitAction.
	 */
	private void handleBackAction(BackAction backAction) {
		this.backAction = backAction;

		try {
		    ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		    if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
				finishIfExitAction();
		    	return;
		    }
		} catch (Exception e) {
			finishIfExitAction();
	    	return;
		}
		
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				if (!adShowing) {
					interstitialAd.show();
				} else {
					finishIfExitAction();
				}
				// Set even when finishing, so any later press skips the ad path.
				adShowing = true;
				return;
			} else {
				interstitialFailed = true;
			}
		}
		
		if (interstitialFailed) {
			if (!adShowing) {
				if (AdManager.hasPlayStore()) {
					a_2 offer = new a_2();
					offer.a(new g_2() {
						public void a() { }	
						public void b() { }
						public void a(boolean clicked) {
							finishIfExitAction();
						}
					});
					c_2.a().b(this, offer);
				}
			} else {
				finishIfExitAction();
			}
			adShowing = true;
		} else {
			finishIfExitAction();
		}
	}
	
	/**
	 * Stay does nothing, so ad callbacks that fire after a non-exit action leave the activity
	 * open.
	 */
	private void finishIfExitAction() {
		switch (backAction) {
		case Exit:
			finish();
			break;
		}
	}
	
	// Fills the recommended category with up to two apps from the ad list
	private void populateRecommendedApps() {	
		try {
			final ArrayList<AdItem> adList = AdManager.getAdList();
			if (adList != null) {
				final PreferenceCategory recommendedApps = (PreferenceCategory) findPreference("recommended");
				// Cleared before refilling so a reloaded list does not duplicate entries.
				recommendedApps.removeAll();
				ImageLoader il = AdManager.getImageLoader();
				final int max = 2;
				// Caches images for the first one or two items; e.g. a list of five caches two.
				int size = adList.size() == 1 ? 1 : max;
				String[] cache = new String[size];
				for (int i = 0; i < size; i++) {
					cache[i] = adList.get(i).image;
				}
				il.saveImageCache(cache);
				// The preferences are built in this listener, after the images are cached, since
				// each takes its image from getAdImageFromCache.
				il.setCacheListener(new OnImageCacheListener() {
					public void onImageCacheLoaded() {
						// Capped at two, e.g. five items yield two preferences and one item yields
						// one.
						int size = adList.size() >= max ? max : adList.size();
						for (int i = 0; i < size; i++) {
							final AdItem item = adList.get(i);
							PreferenceNewApp p = new PreferenceNewApp(Settings.this, item.name, AdManager.getAdImageFromCache(item.image), item.url, item.directlink);
							p.setOnPreferenceClickListener(new OnPreferenceClickListener() {
								public boolean onPreferenceClick(Preference pref) {
									AdManager.adHandler(Settings.this, item.name, item.url, item.directlink);
									return true;
								}
							});
							recommendedApps.addPreference(p);
						}
					}
				});
			}
		} catch (Exception e) {	}
	}
}
