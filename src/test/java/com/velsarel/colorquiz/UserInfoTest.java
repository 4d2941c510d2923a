/*
 * Tests the user form. save fills in the name and birth date, presses save, waits until the screen
 * finishes and returns its result code. The cases cover registration through DisplayHelp reaching
 * both backend and database, and the name checks with their toasts. They also cover result codes
 * 404 for a refused reply and 111 for no reply, and the date picker refusing dates after today.
 */
package com.velsarel.colorquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.velsarel.common.dbManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends Host {

	static UserInfo form() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), UserInfo.class).putExtra("src", 2));
	}

	/** Fills the form, saves, and gives the result code once the screen is done. */
	static int save(UserInfo u, String name, String bdate) throws Exception {
		u.et_name.setText(name);
		u.et_bdate.setText(bdate);
		u.findViewById(R.id.btn_save).performClick();
		// The screen finishes only after the request returns, so settle runs the looper until
		// then.
		settle(() -> u.isFinishing());
		return shadowOf(u).getResultCode();
	}

	@Test
	public void registerFromHelpReachesBackendAndDatabase() throws Exception {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		// A stored user row is seeded first; the name and birthday are checked in the database
		// after help has received the OK result.
		db.insertUser("1", 0);
		db.close();
		DisplayHelp help = Robolectric.buildActivity(DisplayHelp.class).setup().get();
		help.findViewById(R.id.btn_register).performClick();
		Intent form = next();
		UserInfo u = start(form);
		assertEquals(Activity.RESULT_OK, save(u, "Asha Rao", "2015-3-5"));
		assertArrayEquals(new String[] { "Asha Rao", "2015-3-5" }, backend.users.values().iterator().next());
		// Results are not routed between activities here, so the form's result intent is delivered
		// to help by hand.
		shadowOf(help).receiveResult(form, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		db.open();
		assertEquals("Asha Rao", db.getUserName());
		assertEquals("2015-3-5", db.getBday());
		db.close();
	}

	@Test
	public void saveRefusesBadNamesWithTheirMessages() throws Exception {
		UserInfo u = form();
		// The cases are an empty name, a name over the length limit, a digit, and a letter
		// repeated too often. Each stops before any request, so the form stays open and the
		// backend gets no user.
		String[][] cases = { { "", "Please Enter Your Name and Birthdate" },
				{ "Abcdefghij Abcdefghij Abcdefghij Abcdefghij Abcdefghij", "Please enter name in short " },
				{ "Asha2", "Special Characters or Digits are not allowed in name" },
				{ "Ashaaaa", "Too many repeat characters in name" } };
		for (String[] c : cases) {
			u.et_name.setText(c[0]);
			u.et_bdate.setText("2015-3-5");
			u.findViewById(R.id.btn_save).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(u.isFinishing());
		assertTrue(backend.users.isEmpty());
	}

	@Test
	public void refusedReplyGives404AndNoReplyGives111() throws Exception {
		UserInfo u = form();
		// Another endpoint of the backend gives a reply the form rejects, expected as 404. Port 1
		// on localhost gives no reply, expected as 111 with the connectivity toast.
		u.URL = RuntimeEnvironment.getApplication().getString(R.string.url_user_day);
		assertEquals(404, save(u, "Asha", "2015-3-5"));
		u = form();
		u.URL = "http://localhost:1/save";
		assertEquals(111, save(u, "Asha", "2015-3-5"));
		assertEquals("Poor Internet Connectivity,Please try Again Later.", ShadowToast.getTextOfLatestToast());
	}

	static String pick(UserInfo u, Calendar c) {
		// Clearing first means a refused date shows as an empty field.
		u.et_bdate.setText("");
		u.findViewById(R.id.btn_bdate).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return u.et_bdate.getText().toString();
	}

	@Test
	public void birthDatePickerRefusesFutureDates() throws Exception {
		UserInfo u = form();
		Calendar c = Calendar.getInstance();
		// The field is written as year-month-day, with the zero-based month raised by one and no
		// padding.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), pick(u, c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow is tested only when it stays in this month, and the month-ahead case only when
		// it stays in this year, so each case fails on the day or the month alone; a year ahead
		// fails on the year.
		if (c.get(Calendar.DAY_OF_MONTH) > 1) {
			assertEquals("", pick(u, c));
			assertEquals("Invalid Birth Day  : " + c.get(Calendar.DAY_OF_MONTH), ShadowToast.getTextOfLatestToast());
		}
		c.add(Calendar.MONTH, 1);
		if (c.get(Calendar.MONTH) > 0) {
			assertEquals("", pick(u, c));
			assertEquals("Birth month you entered is invalid", ShadowToast.getTextOfLatestToast());
		}
		c.add(Calendar.YEAR, 1);
		assertEquals("", pick(u, c));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Birth Year : "));
	}
}
