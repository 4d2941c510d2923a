package com.velsarel.colorquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements OnCompletionListener {
	public static int Number_of_Questions = 10;
	int requestCode1 = 1;
	public int num1;
	public int num2;
	String num3;
	public int tform;
	public int tto;
	int correctAnswer;
	Button btn_next;
	TextView ques, colorLabel, level_num;
	Intent result_intent, NoNetIntent;
	ImageView optImg1, optImg2, optImg3, optImg4;
	TextView opt1txt, opt2txt, opt3txt, opt4txt;
	Activity activity;
	Dialog dialog;
	dbManager db;
	boolean sound, vibrate;
	SharedPreferences preferences;
	ProgressDialog waitScreen;
	private AdView mAdView;
	private int score = 0;
	boolean btn_click = false;
	boolean img_click = true;
	String level = ""; // player level
	// data store area for random answer array list
	ArrayList<Integer> ansarray = new ArrayList<Integer>();
	Resources res;
	int[] colormy = new int[30];

	String[] colortext = { "Black", "Coffee", "Wood", "Gold", "Gray", "Green",
			"Pink", " Maroon", "Red", "Orange", "Indigo", "Purple", "yellow",
			"Skyblue", "Saffron", "Mahogany", "Magenta", "Chocolate", "Lime",
			"Silver", "Deepskyblue", "Darkbrown", "Lightblue",
			"Darkforestgreen", "Lovered", "Cyan", "Olive", "Darkorchid",
			"Goldenblack", "Copper" };
	/** States whether a vibration is needed **/
	Vibrator mVibrator;
	/** States telephony manager object **/
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;

	// Random class is used to generate a random numbers
	Random rand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83", "*********");
		setContentView(R.layout.image_quiz);
		Log.d("at line no. 85", "*********");
		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		NoNetIntent = new Intent(this, NoNet.class);

		// Quiz Problems select according to level

		level = getIntent().getStringExtra("level");// get level from previous
													// activity ie level.class
													// activity*****
		int level_id = Integer.parseInt(level);
		level_num = (TextView) findViewById(R.id.level_num);
		level_num.setText("Level:" + level_id);
		rand = new Random();
		// get level value from Levels activity
		if (level_id == 1) { // ie:: Num array form range 0 to 9
			tform = 0;
			tto = 9;

		}
		if (level_id == 2) { // ie:: Num array form range 10 to 19
			tform = 10;
			tto = 19;

		}
		if (level_id == 3) { // ie:: Num array form range 20 to 29
			tform = 20;
			tto = 29;

		}
		Log.d("at line no. 123", "*********");
		// Initialization variables
		colorLabel = (TextView) findViewById(R.id.label_fruit_name);
		Log.d("at line no. 128", "*********");
		optImg1 = (ImageView) findViewById(R.id.option_A);
		optImg2 = (ImageView) findViewById(R.id.option_B);
		optImg3 = (ImageView) findViewById(R.id.option_C);
		optImg4 = (ImageView) findViewById(R.id.option_D);
		res = getResources();
		fillColorToArray();
		// Shows the first four colors until getNextQuestion sets the real options a few lines
		// below.
		optImg1.setColorFilter(null);
		optImg1.setColorFilter(colormy[0], Mode.MULTIPLY);
		optImg2.setColorFilter(null);
		optImg2.setColorFilter(colormy[1], Mode.MULTIPLY);
		optImg3.setColorFilter(null);
		optImg3.setColorFilter(colormy[2], Mode.MULTIPLY);
		optImg4.setColorFilter(null);
		optImg4.setColorFilter(colormy[3], Mode.MULTIPLY);
		Log.d("at line no. 134", "*********");
		btn_next = (Button) findViewById(R.id.btn_next_main);
		Log.d("at line no. 133", "*********");
		ques = (TextView) findViewById(R.id.ques);
		Log.d("at line no. 135", "*********");

		// initialization
		btn_next.setVisibility(View.GONE);
		db = new dbManager(this);
		Log.d("at line no. 138", "*********");
		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Sound and vibration default to on when no preference has been stored.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		result_intent = new Intent(this, Result.class);

		Log.d("at line no. 144", "*********");
		if (vibrate) {
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		Log.d("at line no. 147", "*********");
		getNextQuestion();
		Log.d("at line no. 139", "*********");
		dialog = new Dialog(this);
		// Cancelling the dialog finishes this activity as well.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}

		});

		// activity volume controls stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Log.d("at line no. 159", "*********");
	}

	// This method fills all the available colors resource id to color array for
	// further use
	private void fillColorToArray() {
		colormy[0] = res.getColor(R.color.black);
		colormy[1] = res.getColor(R.color.coffee);
		colormy[2] = res.getColor(R.color.wood);
		colormy[3] = res.getColor(R.color.gold);
		colormy[4] = res.getColor(R.color.gray);
		colormy[5] = res.getColor(R.color.green);
		colormy[6] = res.getColor(R.color.pink);
		colormy[7] = res.getColor(R.color.maroon);
		colormy[8] = res.getColor(R.color.red);
		colormy[9] = res.getColor(R.color.orange);
		colormy[10] = res.getColor(R.color.indigo);
		colormy[11] = res.getColor(R.color.purple);
		colormy[12] = res.getColor(R.color.yellow);
		colormy[13] = res.getColor(R.color.skyblue);
		colormy[14] = res.getColor(R.color.saffron);
		colormy[15] = res.getColor(R.color.mahogany);
		colormy[16] = res.getColor(R.color.magenta);
		colormy[17] = res.getColor(R.color.chocolate);
		colormy[18] = res.getColor(R.color.Lime);
		colormy[19] = res.getColor(R.color.silver);
		colormy[20] = res.getColor(R.color.deepskyblue);
		colormy[21] = res.getColor(R.color.darkbrown);
		colormy[22] = res.getColor(R.color.lightblue);
		colormy[23] = res.getColor(R.color.darkforestgreen);
		colormy[24] = res.getColor(R.color.lovered);
		colormy[25] = res.getColor(R.color.Cyan);
		colormy[26] = res.getColor(R.color.olive);
		colormy[27] = res.getColor(R.color.darkorchid);
		colormy[28] = res.getColor(R.color.Goldenblack);
		colormy[29] = res.getColor(R.color.Copper);

	}

	// After quiz complete or wrong answer get here
	public void ShowResult(String status) {
		Log.d("In showResult status=" + status + "**score=" + score
				+ "**level=" + level + " ", "**");
		int level_id = Integer.parseInt(level);
		Log.d("problem at 178", "***");
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		result_intent.putExtra("level", level_id);
		Log.d("problem at 165", "***");
		// The score is copied into the intent first and then reset to 0 before this activity
		// finishes.
		score = 0;
		startActivity(result_intent);
		Log.d("problem at 167", "***");
		finish();
		Log.d("problem at 178", "***");
	}

	// check answer option on click
	public void onclick_option(View v) {
		Log.d("onclick-option click", "**");
		// img_click is false after a correct answer until Next is pressed, so further taps on the
		// images cannot add to the score again.
		if (img_click) {
			int buttonSelected = Integer.parseInt(v.getTag().toString());
			if (buttonSelected == correctAnswer) {
				score++;
				img_click = false;
				btn_click = true;
				PlaySound("Next");
				btn_next.setVisibility(View.VISIBLE);
				ques.setText("Correct Ans,Select Next");
				ques.setTextColor(Color.RED);
				ques.setTextSize(20);
			} else {
				// One wrong answer ends the game at once with the current score.
				if (vibrate)
					mVibrator.vibrate(300);
				ShowResult("Fail");
			}
		}

	}// End-onclick_option

	/**
	 * This method picks the next color question and its four shuffled answer
	 * options, or shows the result once all questions are done.
	 * 
	 * @return void.
	 */
	// generate question Module
	private void getNextQuestion() {
		Log.d("problem at 182", "***");
		ArrayList<Integer> ops = new ArrayList<Integer>();

		// Once Number_of_Questions answers are recorded, the game ends with status "Comp" and no
		// new question is built.
		if (ansarray.size() < Number_of_Questions) {
			// random number generation code magic.
			Log.d("problem at 226", "***");
			// Only correct answers lead to another question, so score + 1 is the number of the
			// question being shown.
			ques.setText("Q." + (score + 1) + " Guess the following color?");
			Log.d("problem at 229", "***");
			ques.setTextColor(Color.BLACK);
			ques.setTextSize(18);
			btn_next.setVisibility(View.GONE);
			Log.d("problem at 234", "***");
			num1 = rand.nextInt((tto - tform) + 1) + tform;
			correctAnswer = colormy[num1];
			// ansarray ensure does not contain any duplicate element.
			while (ansarray.contains(correctAnswer)) {
				num1 = rand.nextInt((tto - tform) + 1) + tform;
				correctAnswer = colormy[num1];
			}

			// The size of ansarray counts the questions asked so far, which is what ends the game
			// after Number_of_Questions rounds.
			ansarray.add(colormy[num1]);
			// display question
			colorLabel.setText(" ***" + colortext[num1] + "***");
			int a = correctAnswer;

			// generate second option>-----------------------

			num1 = rand.nextInt((tto - tform) + 1) + tform;
			int b = colormy[num1];
			while (b == a) {
				num1 = rand.nextInt((tto - tform) + 1) + tform;
				b = colormy[num1];
			}
			// finished second option.---------------

			Log.d("problem at 354b=" + b, "***");
			// generate Third option>-----------------------

			num1 = rand.nextInt((tto - tform) + 1) + tform;
			int c = colormy[num1];
			while (c == a || c == b) {
				num1 = rand.nextInt((tto - tform) + 1) + tform;
				c = colormy[num1];
			}
			// finished third option.---------------

			Log.d("problem at 364c=" + c, "***");
			// generate forth option>-----------------------

			num1 = rand.nextInt((tto - tform) + 1) + tform;
			int d = colormy[num1];
			while (d == c || d == b || d == a) {
				num1 = rand.nextInt((tto - tform) + 1) + tform;
				d = colormy[num1];
			}
			// Picking from arr with redraws on repeats shuffles the four colors, so the correct
			// answer can land on any of the four images.
			int arr[] = { a, b, c, d };
			int optColorA = arr[rand.nextInt(arr.length)];
			int optColorB = arr[rand.nextInt(arr.length)];
			while (optColorB == optColorA) {
				optColorB = arr[rand.nextInt(arr.length)];
			}

			int optColorC = arr[rand.nextInt(arr.length)];
			while (optColorC == optColorB || optColorC == optColorA) {
				optColorC = arr[rand.nextInt(arr.length)];
			}

			int optColorD = arr[rand.nextInt(arr.length)];
			while (optColorD == optColorC || optColorD == optColorB
					|| optColorD == optColorA) {
				optColorD = arr[rand.nextInt(arr.length)];
			}
			optImg1.setColorFilter(optColorA, Mode.MULTIPLY);
			optImg2.setColorFilter(optColorB, Mode.MULTIPLY);
			optImg3.setColorFilter(optColorC, Mode.MULTIPLY);
			optImg4.setColorFilter(optColorD, Mode.MULTIPLY);
			// The tag holds the color value as a string, and onclick_option compares it with
			// correctAnswer to decide right or wrong.
			optImg1.setTag(String.valueOf(optColorA));
			optImg2.setTag(String.valueOf(optColorB));
			optImg3.setTag(String.valueOf(optColorC));
			optImg4.setTag(String.valueOf(optColorD));

		} else {
			ShowResult("Comp");

		}
	}

	// Release MediaPlayer when sound complete
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}
	}

	// Play different sounds according to action
	public void PlaySound(String result) {
		if (sound) {
			if ("Comp".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);

				mp.setOnCompletionListener(this); // here the object is the
													// context, ie your
													// Activity
				mp.start();
			}
			if ("Fail".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);

				mp.setOnCompletionListener(this); // here the object is the
													// context, ie your
													// Activity
				mp.start();

			}
			if ("Next".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_next);

				mp.setOnCompletionListener(this); // here the object is the
													// context, ie your
													// Activity
				mp.start();
			}
		}

	}

	/**
	 * This method show a none client dismissible loading dialog on screen.
	 * 
	 * @param msg
	 *            msg to display on dialog.
	 */
	private void loadingDialog(String msg) {
		waitScreen = ProgressDialog.show(this, getResources().getString(
				R.string.app_name), msg, true);
	}

	/**
	 * btn_click is true only after a correct answer, so a tap on Next counts once and then
	 * re-enables the image options.
	 */
	public void btn_click(View v) {

		if (btn_click) {
			btn_click = false;
			img_click = true;
			getNextQuestion();
		}
	}
}
