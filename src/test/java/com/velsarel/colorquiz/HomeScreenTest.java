/*
 * Robolectric tests of the home screen against the backend that Host starts. The first test seeds
 * a user whose birthday is today and sets the link settings. It waits until the backend's link
 * name appears, then clicks each button and checks the next started intent. The second test stops
 * the backend first and checks that the defaults remain.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends Host {

	@Test
	public void showsBackendLinkAndKidOfTheDayAndStartsEachScreen() throws Exception {
		LocalDate today = LocalDate.now();
		// Today's month and day are written without zero padding, so the screen should match the
		// birthday and add the greeting line.
		backend.users.put("1", new String[] { "Asha", "2015-" + today.getMonthValue() + "-" + today.getDayOfMonth() });
		backend.settings.put("link_name", "Our Games");
		backend.settings.put("link_url", "http://localhost/games");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Button link = (Button) home.findViewById(R.id.btn_link);
		// The link text changes only after the backend reply has been handled, so settle runs the
		// main looper until it shows.
		settle(() -> link.getText().toString().equals("Our Games"));
		assertEquals(View.VISIBLE, home.winnerLayout.getVisibility());
		assertEquals("Kid of the day: Asha\nHappy Birthday Asha",
				((TextView) home.findViewById(R.id.label_winner)).getText().toString());
		link.performClick();
		assertEquals("http://localhost/games", next().getDataString());

		home.findViewById(R.id.start).performClick();
		assertEquals(level.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.btn_learn).performClick();
		assertEquals(Learn.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.btn_options).performClick();
		assertEquals(OptionActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.btn_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		home.findViewById(R.id.btn_more).performClick();
		assertEquals("market://search?q=pub:Example Studio", next().getDataString());
		home.findViewById(R.id.fbLike).performClick();
		assertTrue(next().getDataString().startsWith("https://www.facebook.com/"));
	}

	@Test
	public void withoutBackendStaysAsItWas() throws Exception {
		backend.stop();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Waits for home.res to be set before checking that the button text and the winner row
		// stayed unchanged.
		settle(() -> home.res != null);
		assertEquals("Our Apps", ((Button) home.findViewById(R.id.btn_link)).getText().toString());
		assertEquals(View.GONE, home.winnerLayout.getVisibility());
		home.findViewById(R.id.btn_link).performClick();
		assertEquals("market://details?id=com.velsarel.snakehunter", next().getDataString());
	}
}
