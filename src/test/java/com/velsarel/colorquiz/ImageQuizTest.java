/*
 * Drives ImageQuiz at level 1. option picks an answer image by comparing each view's tag with
 * correctAnswer. The tests check the question text, the next button, the extras of the Result
 * intent, and vibration following the vbr preference.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageQuizTest extends Host {

	/**
	 * Goes through Host.start, so the level extra is the string "1" and not an int.
	 */
	static ImageQuiz quiz() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), ImageQuiz.class).putExtra("level", "1"));
	}

	/** The option showing the asked colour, or one that does not. */
	static ImageView option(ImageQuiz q, boolean right) {
		// Tags are strings, so correctAnswer is turned into one by prefixing "". With right true
		// this returns the matching view; with false it returns the first view that does not
		// match.
		for (ImageView v : new ImageView[] { q.optImg1, q.optImg2, q.optImg3, q.optImg4 })
			if (v.getTag().equals("" + q.correctAnswer) == right)
				return v;
		// Reached only when no option fits the request.
		throw new AssertionError();
	}

	@Test
	public void rightAnswerBringsNextQuestionAndWrongOneEndsInFail() throws Exception {
		ImageQuiz q = quiz();
		assertEquals("Q.1 Guess the following color?", q.ques.getText().toString());
		option(q, true).performClick();
		assertEquals(View.VISIBLE, q.btn_next.getVisibility());
		assertEquals("Correct Ans,Select Next", q.ques.getText().toString());
		q.btn_next.performClick();
		assertEquals("Q.2 Guess the following color?", q.ques.getText().toString());
		assertEquals(View.GONE, q.btn_next.getVisibility());
		// After one right answer, a wrong one opens Result with status Fail and with score 1 and
		// level 1 as int extras.
		option(q, false).performClick();
		Intent result = next();
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		assertEquals("Fail", result.getStringExtra("status"));
		assertEquals(1, result.getIntExtra("score", -1));
		assertEquals(1, result.getIntExtra("level", -1));
	}

	@Test
	public void tenRightAnswersEndInComp() throws Exception {
		ImageQuiz q = quiz();
		// Each pass answers right and presses next; the tenth press ends the quiz with Comp and
		// score 10.
		for (int i = 0; i < 10; i++) {
			option(q, true).performClick();
			q.btn_next.performClick();
		}
		Intent result = next();
		assertEquals("Comp", result.getStringExtra("status"));
		assertEquals(10, result.getIntExtra("score", -1));
	}

	@Test
	public void wrongAnswerVibratesOnlyWithVibrationOn() throws Exception {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("vbr", false).commit();
		option(quiz(), false).performClick();
		// With vbr false the wrong answer leaves the shadow vibrator at 0 ms; with vbr true it
		// records 300 ms.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("vbr", true).commit();
		option(quiz(), false).performClick();
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}
}
