package com.velsarel.colorquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velsarel.common.dbManager;
import com.velsarel.host.Backend;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the backend stand-in, the clips' length, and running the main looper. */
public abstract class Host {
	protected Backend backend;

	@Before
	public void host() throws Exception {
		// Every media source reports 300 ms long and ready at once, so any clip plays without a
		// real file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		backend = new Backend().start(Backend.PORT);
	}

	@After
	public void stopHost() {
		backend.stop();
	}

	/** Runs the main looper until done holds, waiting for worker threads and what they post. */
	public static void settle(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of at least 10 ms: about five seconds before giving up.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				// After done holds, wait a little and idle again so posts that come just after the
				// awaited one also run.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("did not settle");
	}

	/** Stores the high scores of levels 1, 2, 3... */
	public static void scores(int... score) {
		// insertScores creates the level rows first; updateIfHiScore only replaces a lower stored
		// score.
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		db.insertScores();
		for (int i = 0; i < score.length; i++)
			db.updateIfHiScore(i + 1, score[i]);
		db.close();
	}

	/**
	 * Removes and returns the earliest started activity not yet taken; null when there is none.
	 */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen an intent names, as the host does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// Builds the named class with this intent, so its extras reach onCreate.
		return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
