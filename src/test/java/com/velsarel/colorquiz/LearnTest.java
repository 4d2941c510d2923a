/*
 * Tests Learn: the gallery and the next and previous buttons choose a colour, and both its tint on
 * imageview1 and its name must match. The adapter must also rebind a recycled view.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

	/**
	 * Compares by value, relying on PorterDuffColorFilter equality, against colormy at that
	 * position with SRC_ATOP.
	 */
	static void assertShows(Learn l, ImageView v, int position) {
		assertEquals(new PorterDuffColorFilter(l.colormy[position], PorterDuff.Mode.SRC_ATOP), v.getColorFilter());
	}

	@Test
	public void swatchNextAndPreviousShowColourAndNameStoppingAtBothEnds() {
		Learn l = Robolectric.buildActivity(Learn.class).setup().get();
		l.gallery.performItemClick(null, 28, 28);
		assertShows(l, l.imageview1, 28);
		assertEquals("Goldenblack", l.color_name.getText().toString());
		// From 28, two presses stop at 29, the last position; later, two presses back from 1 stop
		// at 0.
		l.findViewById(R.id.btn_next).performClick();
		l.findViewById(R.id.btn_next).performClick();
		assertShows(l, l.imageview1, 29);
		assertEquals("Copper", l.color_name.getText().toString());
		l.gallery.performItemClick(null, 1, 1);
		l.findViewById(R.id.btn_previous).performClick();
		l.findViewById(R.id.btn_previous).performClick();
		assertShows(l, l.imageview1, 0);
		assertEquals("Black", l.color_name.getText().toString());
	}

	@Test
	public void recycledGalleryViewShowsItsOwnPosition() {
		Learn l = Robolectric.buildActivity(Learn.class).setup().get();
		Learn.ImageAdapter adapter = (Learn.ImageAdapter) l.gallery.getAdapter();
		// The view built for position 0 is passed back as convertView for position 5 and must then
		// show colour 5.
		ImageView v = (ImageView) adapter.getView(5, adapter.getView(0, null, l.gallery), l.gallery);
		assertShows(l, v, 5);
	}
}
