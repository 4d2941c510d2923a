/*
 * Checks the option toggles. Sound and vibration start on, and each click writes snd or vbr as
 * false to the default preferences. A new OptionActivity and ImageQuiz both read them back, and
 * help opens DisplayHelp.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest extends Host {

	@Test
	public void togglesPersistAndQuizReadsThemAndHelpOpens() throws Exception {
		OptionActivity o = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertTrue(o.toggleBtn_sound.isChecked());
		o.toggleBtn_sound.performClick();
		o.toggleBtn_vibration.performClick();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(o);
		assertFalse(p.getBoolean("snd", true));
		assertFalse(p.getBoolean("vbr", true));
		assertFalse(Robolectric.buildActivity(OptionActivity.class).setup().get().toggleBtn_sound.isChecked());
		ImageQuiz q = ImageQuizTest.quiz();
		assertFalse(q.sound);
		// With vibration off, the quiz leaves mVibrator null.
		assertNull(q.mVibrator);
		o.findViewById(R.id.btn_help).performClick();
		assertEquals(DisplayHelp.class.getName(), next().getComponent().getClassName());
	}
}
