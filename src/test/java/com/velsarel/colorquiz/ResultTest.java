/*
 * Tests the Result screen, fed by status, score and level extras. It covers the title and message
 * for each status and high-score storage as seen through the level list. It also checks where each
 * button leads, the rating bands, and that the slide-show timer thread ends with the screen. The
 * last test covers the rate prompt counted in preferences.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultTest extends Host {

	static Result result(String status, int score, int level) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), Result.class).putExtra("status", status)
				.putExtra("score", score).putExtra("level", level));
	}

	static String text(Result r, int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}

	@Test
	public void storesHighScoreAndGoesWhereButtonsSay() throws Exception {
		// A stored 3 for level 1 is beaten by 7, so the level list then shows [7/10].
		scores(3);
		Result r = result("Fail", 7, 1);
		assertEquals("Oops, Game Over !", text(r, R.id.dialogTitle));
		assertEquals("Missed this time.\n SCORE: 7", text(r, R.id.dialogMessage));
		r.findViewById(R.id.levelButton).performClick();
		assertTrue(r.isFinishing());
		level l = start(next());
		assertEquals("[7/10]", l.level1.getText().toString());

		r = result("Comp", 10, 2);
		assertEquals("Wow, Congrats !", text(r, R.id.dialogTitle));
		assertEquals("Well Played.\n SCORE: 10", text(r, R.id.dialogMessage));
		r.findViewById(R.id.restartButton).performClick();
		assertEquals("2", next().getStringExtra("level"));
		r = result("Comp", 10, 2);
		// The menu button finishes the screen without starting anything.
		r.findViewById(R.id.menutButton).performClick();
		assertTrue(r.isFinishing());
		assertNull(next());
	}

	@Test
	public void leavingStopsTheSlideShowTimer() throws Exception {
		// Threads that existed before setup are excluded, so the new thread named Timer is the one
		// Result started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Status is lower-case fail and no score or level is given; the test needs only the timer.
		org.robolectric.android.controller.ActivityController<Result> c = Robolectric.buildActivity(Result.class,
				new Intent().putExtra("status", "fail")).setup();
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).findFirst().get();
		c.pause().stop().destroy();
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void ratingFollowsScoreBands() throws Exception {
		// Score to stars: 0 gives 0, 3 gives 1.5, 4 gives 2, 8 gives 4 and 10 gives 5. The label
		// switches to Good at 4 and to Excellent by 8.
		int[] scores = { 0, 3, 4, 8, 10 };
		float[] stars = { 0, 1.5f, 2, 4, 5 };
		String[] labels = { "Poor", "Poor", "Good", "Excellent", "Excellent" };
		for (int i = 0; i < scores.length; i++) {
			Result r = result("Fail", scores[i], 1);
			assertEquals(stars[i], ((RatingBar) r.findViewById(R.id.rtbProductRating)).getRating(), 0);
			assertEquals(labels[i], text(r, R.id.label_rate));
		}
	}

	@Test
	public void ratePromptComesOnSixthResultAboveLevelOne() throws Exception {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		p.edit().putInt("rate_counter", 5).commit();
		// A level 1 result leaves the counter at 5, and a level 2 result raises it to 6 with no
		// dialog. The next level 2 result shows the prompt and resets the counter to 1.
		result("Fail", 2, 1);
		assertEquals(5, p.getInt("rate_counter", 0));
		result("Fail", 2, 2);
		assertEquals(6, p.getInt("rate_counter", 0));
		assertNull(ShadowDialog.getLatestDialog());
		Result r = result("Fail", 2, 2);
		assertEquals(1, p.getInt("rate_counter", 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnrate).performClick();
		assertEquals("market://details?id=com.velsarel.colorquiz", next().getDataString());
		// Pressing rate opens the store page and stores rate as false.
		assertFalse(p.getBoolean("rate", true));
	}
}
