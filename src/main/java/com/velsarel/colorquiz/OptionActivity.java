/*
 * Shows sound and vibration toggles under a banner ad and keeps their states in the default shared
 * preferences under "snd" and "vbr". onCreate loads the banner, builds the intents and sets each
 * toggle from its stored flag, treating a missing flag as on. Each toggle handler writes the
 * button's checked state back and commits it at once, so a later screen that reads the flag sees
 * the change; the game-over screen, for one, reads "snd" to decide whether to play its sound. The
 * help handler opens the help screen.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class OptionActivity extends Activity {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	MediaPlayer mp;
	ToggleButton toggleBtn_sound, toggleBtn_vibration;
	TelephonyManager tMgr;

	Activity activity;
	Intent NoNetIntent;
	Intent helpIntent;

	// Handle Phone Call events and Listeners
	PhoneStateListener callStateListener;
	// Add Admob
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_btn);
		// Add Banner
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		/*
		 * Uncaught Exception Handler
		 */
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;
		NoNetIntent = new Intent(this, NoNet.class);
		toggleBtn_sound = (ToggleButton) findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration = (ToggleButton) findViewById(R.id.toggle_btn_vibration);
		helpIntent = new Intent(this, DisplayHelp.class);
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(OptionActivity.this);

		editor = preferences.edit();
		editor.putBoolean("snd", true);

		editor.putBoolean("vbr", true);

		// A missing key defaults to true, so on a fresh install both toggles start checked.
		if (preferences.getBoolean("snd", true))
			toggleBtn_sound.setChecked(true);
		else
			toggleBtn_sound.setChecked(false);

		if (preferences.getBoolean("vbr", true))
			toggleBtn_vibration.setChecked(true);
		else
			toggleBtn_vibration.setChecked(false);
	}

	/**
	 * Runs after the toggle has already flipped, so isChecked() is the new state to store.
	 */
	public void toggle_sound(View v) {

		editor = preferences.edit();
		if (toggleBtn_sound.isChecked())
			editor.putBoolean("snd", true);
		else
			editor.putBoolean("snd", false);

		// commit() writes synchronously, so the value is stored before the handler returns.
		editor.commit();
	}

	public void toggle_vibration(View v) {
		editor = preferences.edit();
		if (toggleBtn_vibration.isChecked())
			editor.putBoolean("vbr", true);
		else
			editor.putBoolean("vbr", false);
		editor.commit();
	}

	public void help(View v) {
		startActivity(helpIntent);
	}
}
