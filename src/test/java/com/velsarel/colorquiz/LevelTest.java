/*
 * Tests the level list built from stored high scores. row finds a level's row by its string tag. A
 * level opens only when the level before it scored at least 6; a locked one shows a toast and
 * starts nothing.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelTest extends Host {

	static View row(level l, int tag) {
		return l.getWindow().getDecorView().findViewWithTag("" + tag);
	}

	@Test
	public void showsScoresStartsLevelOneAndRefusesLockedLevel() throws Exception {
		// With scores 7 and 3, level 1 shows [7/10] and 70 percent, and level 3 stays locked
		// because level 2 has only 3.
		scores(7, 3);
		level l = Robolectric.buildActivity(level.class).setup().get();
		assertEquals("[7/10]", l.level1.getText().toString());
		assertEquals(70, l.progressBar1.getProgress());
		assertEquals(R.drawable.lock, shadowOf(l.level3.getBackground()).getCreatedFromResId());
		row(l, 3).performClick();
		assertNull(next());
		assertEquals("LEVEL UNLOCK! Score 6 from previous level-2 to UNLOCK", ShadowToast.getTextOfLatestToast());
		row(l, 1).performClick();
		// The level goes as a string extra and the list finishes itself.
		assertEquals("1", next().getStringExtra("level"));
		assertTrue(l.isFinishing());
	}

	@Test
	public void previousScoreOfSixUnlocksAndFiveDoesNot() throws Exception {
		// Level 1's score of 5 keeps level 2 locked, while level 2's score of 6 opens level 3, so
		// 6 itself is enough.
		scores(5, 6);
		level l = Robolectric.buildActivity(level.class).setup().get();
		assertEquals(R.drawable.lock, shadowOf(l.level2.getBackground()).getCreatedFromResId());
		row(l, 2).performClick();
		assertNull(next());
		assertEquals(R.drawable.unlock, shadowOf(l.level3.getBackground()).getCreatedFromResId());
		row(l, 3).performClick();
		assertEquals("3", next().getStringExtra("level"));
	}
}
