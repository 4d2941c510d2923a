/*
 * Tests the launch screen's routing. On a first run it opens Terms. Agreeing registers the device
 * with the backend, stores the user and then starts NewApp; disagreeing finishes without a next
 * screen. launched runs the looper until some activity has started, and registered seeds a stored
 * user so Terms is skipped. Other tests cover an unseen server message, a data-state callback that
 * must not repeat the launch request, and the splash frame player.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.velsarel.common.dbManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends Host {

	static Intent launched() throws Exception {
		// A one-slot array lets the lambda keep the intent it polled, because next takes each
		// started intent off the queue.
		Intent[] n = new Intent[1];
		settle(() -> (n[0] = next()) != null);
		return n[0];
	}

	static String screen(Intent i) {
		return i.getComponent().getShortClassName();
	}

	@Test
	public void firstRunAsksTermsOnceThenGoesHome() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent terms = launched();
		assertEquals(".Terms", screen(terms));
		Terms t = start(terms);
		t.findViewById(R.id.agree).performClick();
		// Robolectric does not route results between activities, so the Terms result code is
		// handed back by hand.
		shadowOf(launch).receiveResult(terms, shadowOf(t).getResultCode(), null);
		Intent newApp = launched();
		assertEquals(".NewApp", screen(newApp));
		assertTrue(launch.isFinishing());
		// The default user name "name" reaches both the backend's device record and the local
		// database, and sync is stored as 1.
		assertEquals("name", backend.devices.values().iterator().next().get("uname"));
		dbManager db = new dbManager(launch).open();
		assertEquals("name", db.getUserName());
		assertEquals(1, db.getSync());
		db.close();
		start(newApp);
		assertEquals(".HomeScreen", screen(next()));

		// A second launch with the stored user goes straight to NewApp.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(".NewApp", screen(launched()));
	}

	@Test
	public void disagreeingClosesTheApp() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent terms = launched();
		Terms t = start(terms);
		t.findViewById(R.id.disagree).performClick();
		shadowOf(launch).receiveResult(terms, shadowOf(t).getResultCode(), null);
		assertTrue(launch.isFinishing());
		// Null shows that disagreeing started no screen at all.
		assertNull(next());
	}

	static void registered() {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		db.insertUser("1", 0);
		db.updateUser("Asha", "2015-3-5");
		db.close();
	}

	@Test
	public void unseenMessageOpensMsgDialogOnce() throws Exception {
		registered();
		backend.settings.put("msg_id", "7");
		backend.settings.put("msg", "Hello there");
		backend.settings.put("alink", "5");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Intent msg = launched();
		assertEquals(".MsgDialog", screen(msg));
		// Both screens start, the message dialog first and then NewApp, and the alink setting ends
		// up in Internet.Countryid.
		assertEquals(".NewApp", screen(next()));
		assertEquals("5", com.velsarel.common.Internet.Countryid);
		MsgDialog dialog = start(msg);
		assertEquals("Hello there", dialog.msg.getText().toString());

		// Message id 7 has now been seen, so this launch opens only NewApp.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(".NewApp", screen(launched()));
		assertNull(next());
	}

	@Test
	public void networkStateReportedOnRegistrationDoesNotLaunchAgain() throws Exception {
		registered();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
		// The data-state callback fires before start, yet the backend's launch counter must read 1
		// after the 300 ms pause.
		launch.callStateListener.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
		assertEquals(".NewApp", screen(launched()));
		Thread.sleep(300);
		assertEquals(1, backend.launches.get());
	}

	@Test
	public void splashStepsThroughFramesUntilCleared() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ImageView popcorn = launch.popcorn;
		// With two frames, the test expects 500 ms of looper time to reach the second frame; after
		// clearAnim, another 500 ms must leave that frame in place.
		launch.playFrames(new int[] { R.drawable.home_la, R.drawable.level_la });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.home_la, shadowOf(popcorn.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.level_la, shadowOf(popcorn.getDrawable()).getCreatedFromResId());
		launch.clearAnim();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.level_la, shadowOf(popcorn.getDrawable()).getCreatedFromResId());
	}
}
