/*
 * Tests the shared helpers. The crash handler passes exceptions on to the handler that was set
 * before it. A recycled NewAppAdapter row keeps only the image of its latest url. dbManager keeps
 * a high score only when it is beaten, and Internet.serverRequest returns F when nothing listens.
 */
package com.velsarel.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.colorquiz.Host;
import com.velsarel.colorquiz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void crashIsHandedOnToThePreviousHandler() {
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler takes the default handler when it is built, so a recording one is installed
		// just for that moment and the previous one is restored right after.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
		CustomizedExceptionHandler handler = new CustomizedExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(before);
		RuntimeException crash = new RuntimeException("crash");
		handler.uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, seen[0]);
	}

	/**
	 * Writes a solid 4 by 4 PNG to a temp file and returns its file URI, which URL.openStream can
	 * read.
	 */
	static String png(int color) throws Exception {
		File f = File.createTempFile("app", ".png");
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.toURI().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newAppRowShowsNameAndItsLatestImage() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		NewAppAdapter adapter = new NewAppAdapter(a, new String[] { "Snake", "Quiz" },
				new String[] { png(Color.RED), png(Color.BLUE) }, R.drawable.lock);
		// Reusing the row for position 1 queues two loads on one view, red then blue; only blue,
		// for the latest url, may show.
		android.view.View row = adapter.getView(0, null, null);
		row = adapter.getView(1, row, null);
		assertEquals("Quiz", ((TextView) row.findViewById(R.id.label_title)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.app_item_image);
		Host.settle(() -> image.getDrawable() instanceof BitmapDrawable);
		// The extra sleep and settle let the earlier red load finish too, so the check sees
		// whether a late red image overwrote blue.
		Thread.sleep(200);
		Host.settle(() -> true);
		assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void highScoreIsKeptOnlyWhenBeaten() {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		db.insertScores();
		db.updateIfHiScore(2, 6);
		db.updateIfHiScore(2, 4);
		Cursor c = db.getHighScores();
		// The row at position 1 is read as level 2, and column 2 must hold 6 because the later 4
		// was lower.
		c.moveToPosition(1);
		assertEquals(6, c.getInt(2));
		c.close();
		db.close();
	}

	@Test
	public void requestGivesFWhenNoServerAnswers() {
		// Nothing listens on port 1 of localhost, so the request fails and F comes back.
		assertEquals("F", Internet.serverRequest("http://localhost:1/launch", new ArrayList<>()));
	}
}
