/*
 * Tests small prompt screens. NoNet finishes with RESULT_OK once wifi or mobile data is reported
 * on. Updater stores a non-forced offer once in the blacklist table and closes a forced one with
 * code 169. table lists a multiplication table.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.velsarel.common.dbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest extends Host {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void noNetClosesWithOkOnWifiOrData() throws Exception {
		Intent wifiOn = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
		// Sent as sticky before NoNet starts; the screen is still open afterwards, so only the
		// later broadcast, run through the looper, closes it.
		app().sendStickyBroadcast(wifiOn);
		NoNet n = start(new Intent(app(), NoNet.class).putExtra("msg", "No connection"));
		assertEquals("No connection", n.msg.getText().toString());
		assertFalse(n.isFinishing());
		app().sendBroadcast(wifiOn);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(n.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());

		n = start(new Intent(app(), NoNet.class).putExtra("msg", "No connection"));
		n.callStateListener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
		assertTrue(n.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
	}

	@Test
	public void updaterRecordsNonForcedOnceAndForcedCloseGives169() throws Exception {
		Intent i = new Intent(app(), Updater.class).putExtra("forced", false).putExtra("vname", "2.0").putExtra("vcd", 2);
		Updater u = start(i);
		// Starting the same non-forced offer twice must still leave a single blacklist row.
		start(i);
		assertEquals(app().getString(R.string.text_app_update) + " 2.0", u.msg.getText().toString());
		android.database.Cursor c = new dbHelper(app()).getReadableDatabase().rawQuery("select count(*) from blacklist", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();

		u = start(i.putExtra("forced", true));
		u.findViewById(R.id.btn_close).performClick();
		assertEquals(169, shadowOf(u).getResultCode());
	}

	@Test
	public void tableOfSevenListsItsTenRows() throws Exception {
		table t = start(new Intent(app(), table.class).putExtra("num1", 7));
		// The adapter has eleven items; the test reads positions 1 to 10, each as "7 X i =
		// product".
		assertEquals(11, t.getListAdapter().getCount());
		for (int i = 1; i <= 10; i++) {
			TextView row = (TextView) t.getListAdapter().getView(i, null, t.getListView()).findViewById(R.id.table_num);
			assertEquals("7 X " + i + " = " + 7 * i, row.getText().toString());
		}
	}
}
