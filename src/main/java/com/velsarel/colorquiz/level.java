/*
 * Shows three quiz levels with their best scores and lock state, and opens ImageQuiz for the level
 * tapped. onCreate copies column 2 of each high-score row, in cursor order, into highscore. It
 * then sets each level's bar and label, and a level after the first counts as open only when the
 * previous level's score is above 5. loyout_onclick reads the level number from the tapped view's
 * tag, applies the same rule, and starts ImageQuiz with that tag before finishing.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class level extends Activity {

	Activity activity;
	TextView level1, level2, level3, level4, level5;
	ProgressBar progressBar1, progressBar2, progressBar3, progressBar4,
			progressBar5;
	/**
	 * Slot 0 is level 1, slot 1 is level 2 and slot 2 is level 3. A slot with no cursor row stays
	 * 0, which shows as not yet played.
	 */
	int[] highscore = new int[3];
	dbManager db;
	/**
	 * Cleared once a level starts, so further taps before the screen closes don't launch a second
	 * quiz.
	 */
	boolean level_click = true;
	Intent image_quiz;
	private AdView mAdView;	
	LinearLayout layout1, layout2, layout3, layout4, layout5;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.level);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		Log.d("In oncreate method","**");
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
		

		level1 = (TextView) findViewById(R.id.level1);
		level2 = (TextView) findViewById(R.id.level2);
		level3 = (TextView) findViewById(R.id.level3);
		

		Log.d("In oncreate method at line50","**");
		image_quiz = new Intent(activity, ImageQuiz.class);

		db = new dbManager(this);
		db.open();

		Cursor c = db.getHighScores();

		int i = 0;
		while (c.moveToNext()) {
			highscore[i] = c.getInt(2);
			i++;
		}
		c.close();
		db.close();

		// unlocking levels

		progressBar1.setProgress(highscore[0] * 10);
		// The bar takes the score times 10 and the label shows the raw score, so a score of 7
		// gives progress 70 and "[7/10]".
		level1.setText("[" + highscore[0] + "/10]");

		// On screen, a score of 6 or more on the previous level shows the next level as unlocked,
		// the same rule that opens it. An unlocked level with no score yet shows the unlock image
		// instead of a bar.
		if (highscore[0] > 5) {
			if (highscore[1] == 0) {
				progressBar2.setVisibility(View.GONE);
				level2.setText("");
				level2.setBackgroundResource(R.drawable.unlock);

			} else {
				progressBar2.setProgress(highscore[1] * 10);
				level2.setText("[" + highscore[1] + "/10]");
			}
		} else {
			progressBar2.setVisibility(View.GONE);
			level2.setText("");
			level2.setBackgroundResource(R.drawable.lock);
		}

		// Level 3 depends only on level 2's score.
		if (highscore[1] > 5) {
			if (highscore[2] == 0) {
				progressBar3.setVisibility(View.GONE);
				level3.setText("");
				level3.setBackgroundResource(R.drawable.unlock);

			} else {
				progressBar3.setProgress(highscore[2] * 10);
				level3.setText("[" + highscore[2] + "/10]");
			}
		} else {
			progressBar3.setVisibility(View.GONE);
			level3.setText("");
			level3.setBackgroundResource(R.drawable.lock);
		}
		
	}

	public void loyout_onclick(View v) {

		if (level_click) {
			Log.d("In onclick method at line141","**");
			// The tag holds the level number. It is parsed for the checks but passed on as a
			// string in the "level" extra.
			String tag1 = v.getTag().toString();
			int tag = Integer.parseInt(tag1);

			if (tag > 1) {

				// tag - 2 indexes the previous level: tag 3 checks highscore[1]. Level 2 opens
				// when level 1's score is 6 or more; a 5 shows the toast naming level 1.
				if (highscore[tag - 2] > 5) {
					level_click=false;
					image_quiz.putExtra("level", tag1);
					startActivity(image_quiz);
					finish();
				} else {
					Toast.makeText(
							getBaseContext(),
							"LEVEL UNLOCK! Score 6 from previous level-"
									+ (tag - 1) + " to UNLOCK",
							Toast.LENGTH_SHORT).show();
				}
			} else {

				// Level 1 is always open. A tag below 1 does nothing.
				if (tag==1) {
					 level_click = false;
					image_quiz.putExtra("level", tag1);
					startActivity(image_quiz);
					finish();
				}
			}

		}// end of if
	}
	
	
	
}
