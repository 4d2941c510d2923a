/*
 * Shows the end-of-game screen. It records the score for the level, picks the title, message and
 * sound from the "status" extra, turns the score into a star rating and remark, and cycles promo
 * images on a timer. Two preference-driven prompts ride along: a rate-the-app dialog that appears
 * when a play counter reaches 6, and a one-time interstitial ad gated by the "interadd" flag. The
 * timer and media player start in onCreate and are released in onDestroy. onclick dispatches the
 * screen's own targets by view id, while the rate dialog's views report to onClick.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomAdListener;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Result extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	MediaPlayer mp;
	ImageView imgbtn;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Intent NoNetIntent;

	Activity activity;
	// defines which level user played
	int level = 0;
	// Gets the score which user played
	int score = 0;
	// defines the Remarks of the user performance
	TextView ratingText;
	RatingBar ratingBar;
	// defines the sound of the user
	boolean sound;
	Button btnLater;
	Button btnRate;
	Dialog dialog;
	dbManager db;
	private InterstitialAd interstitial;
	public static String interstitialID = "";
	SharedPreferences preferencesnew;
	SharedPreferences.Editor editornew;

	ImageView slidingimage;
	public int currentimageindex = 0;

	/**
	 * AnimateandSlideShow picks one of these by currentimageindex modulo the array length.
	 */
	private int[] IMAGE_IDS = { R.drawable.home_la, R.drawable.level_la,
			R.drawable.game_la, };

	Resources r;
	Intent image_quiz;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("In result activity", "***");
		image_quiz = new Intent(this, ImageQuiz.class);
		setContentView(R.layout.gameover);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		db = new dbManager(this);
		/*
		 * Uncaught Exception Handler
		 */
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		Log.d("In result adview set", "***");
		activity = this;
		r = getResources();
		interstitialID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		NoNetIntent = new Intent(this, NoNet.class);
		// Both extras default to 0 when absent, so a missing score is recorded and rated as 0.
		score = getIntent().getIntExtra("score", 0);

		preferences = PreferenceManager.getDefaultSharedPreferences(Result.this);
		sound = preferences.getBoolean("snd", true);

		level = getIntent().getIntExtra("level", 0);

		Log.d("Before updatehiscore", "***");
		db.open();
		db.updateIfHiScore(level, score);
		db.close();
		TextView title = (TextView) findViewById(R.id.dialogTitle);
		TextView msg = (TextView) findViewById(R.id.dialogMessage);
		Button button = (Button) findViewById(R.id.exitButton);
		Button button1 = (Button) findViewById(R.id.restartButton);
		ratingText = (TextView) findViewById(R.id.label_rate);
		ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);
		// "comp" marks a finished game and "fail" a lost one, compared without case; each picks
		// its own title, message and sound.
		if ("comp".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {
			title.setText("Wow, Congrats !");
			msg.setText("Well Played.\n SCORE: " + score);
			mp = MediaPlayer.create(this, R.raw.music_guitar);
		}

		if ("fail".equalsIgnoreCase(getIntent().getStringExtra("status")
				.toString())) {
			title.setText("Oops, Game Over !");
			msg.setText("Missed this time.\n SCORE: " + score);
			mp = MediaPlayer.create(this, R.raw.music_crash);
		}
		// Plays only when the "snd" preference, written by the options screen, is on or absent.
		if (sound)
			mp.start();

		/*
		 * set the rating
		 */

		ratePlayer();

		/* Rating our App */
		editor = preferences.edit();

		// Once the user taps a rate option, "rate" is stored false and this block is skipped from
		// then on.
		if (preferences.getBoolean("rate", true)) {
			int rateus_counter = preferences.getInt("rate_counter", 0);

			// Example: plays past level 1 raise the counter from 0 to 6 over six such plays; the
			// next visit at any level sees 6, shows the dialog and resets it to 1, so five more
			// qualifying plays bring it back to 6.
			if (rateus_counter == 6) {
				editor.putInt("rate_counter", 1);
				editor.commit();
				Log.e("editor.commit();", "*********");
				showCustomDialog();
			} else {
				if (level>1)
					rateus_counter++;
				editor.putInt("rate_counter", rateus_counter);
				editor.commit();

			}

		}

		// Created on the main thread, so posting through it moves each slideshow step from the
		// timer thread onto the UI thread.
		final Handler mHandler = new Handler();
		// Create runnable for posting
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				AnimateandSlideShow();
			}
		};
		int delay = 100; // delay 100 ms.
		int period = 4000; // repeat every 4 sec.
		// First run after 100 ms, then every 4000 ms, until onDestroy cancels it.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				mHandler.post(mUpdateResults);
			}
		}, delay, period);

		/**
		 * for interstitial ads
		 */

		preferencesnew = PreferenceManager
				.getDefaultSharedPreferences(Result.this);
		editornew = preferencesnew.edit();

		if (preferencesnew.getBoolean("interadd", true)) {
			showadd();
		}

	}

	/**
	 * Loads one interstitial and shows it as soon as it loads, then stores "interadd" false so
	 * later result screens skip the ad.
	 */
	private void showadd() {
		Log.e("interstitialID=" + interstitialID, "************");
		interstitial = new InterstitialAd(Result.this);
		interstitial.setAdUnitId(interstitialID);
		interstitial
				.loadAd(new AdRequest.Builder()
				.build());
		interstitial.setAdListener(new CustomAdListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();
			}
		});
		editornew.putBoolean("interadd", false);
		editornew.commit();
	}

	private void AnimateandSlideShow() {

		slidingimage = (ImageView) findViewById(R.id.ImageView3_Left);
		// Example: with three images, index 4 gives 4 % 3 = 1, the second image.
		slidingimage.setImageResource(IMAGE_IDS[currentimageindex
				% IMAGE_IDS.length]);

		currentimageindex++;

		Animation rotateimage = AnimationUtils.loadAnimation(activity,
				R.anim.custom_anim);
		slidingimage.startAnimation(rotateimage);

	}

	/**
	 * For restart and level, finish() only marks this screen to close, so the startActivity after
	 * it still runs and the new screen replaces this one.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.restartButton:
			finish();
			// The level travels as a String extra, not an int.
			image_quiz.putExtra("level", "" + level);
			startActivity(image_quiz);
			break;
		case R.id.menutButton:
			finish();
			break;
		case R.id.levelButton:
			finish();
			startActivity(new Intent(this, level.class));
			break;
		case R.id.ImageView3_Left:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.example.otherapp")));
			break;
		case R.id.gotolnik:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.example.otherapp")));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the slideshow so no more posts reach a destroyed screen; the player is stopped,
		// released and nulled.
		timer.cancel();
		if (mp != null) {
			mp.stop(); // stop it
			mp.release();
			mp = null;
		}
	}

	/**
	 * The rating is score / 2 as a float. Examples: 3 gives 1.5 and "Poor", 5 gives 2.5 and
	 * "Good", 8 gives 4 and "Excellent", 10 gives exactly 5.
	 */
	public void ratePlayer() {
		// 0 <= score <= 3
		if (score >= 0 && score <= 3) {

			if (score == 0)
				ratingBar.setRating(0);
			else
				ratingBar.setRating((float) score / 2);

			ratingText.setText("Poor");
		}
		// 4 <= score <= 7

		else if (score >= 4 && score <= 7) {
			ratingBar.setRating((float) score / 2);
			ratingText.setText("Good");
		}
		// any other score

		else {

			// Every score outside 0 to 7 lands in this branch.
			if (score == 10)
				ratingBar.setRating(5);
			else
				ratingBar.setRating((float) score / 2);
			ratingText.setText("Excellent");
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back dismisses the dialog without touching "rate"; the counter was already reset to 1.
		dialog.setCancelable(true);
		// Include ratedialog.xml file
		dialog.setContentView(R.layout.ratedialog);
		Log.e("In showCustomDialog dialog created", "*********");

		btnLater = (Button) dialog.findViewById(R.id.btnlater);
		btnRate = (Button) dialog.findViewById(R.id.btnrate);
		imgbtn = (ImageView) dialog.findViewById(R.id.rateustext);
		Log.e("In showCustomDialog button created", "*********");
		// Attach click listeners to the dialog buttons
		try {
			btnLater.setOnClickListener(this);
			btnRate.setOnClickListener(this);
			imgbtn.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(getResources().getString(R.string.url_self_market));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		switch (v.getId()) {
		case R.id.rateustext:
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;

		case R.id.btnlater:
			dialog.dismiss();
			break;
		case R.id.btnrate:
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;
		}
	}

}
