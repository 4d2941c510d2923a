/*
 * Collects a player's name and birth date, checks them on the device, and posts them with device
 * and country details to a server. onCreate fills the fields from the local database and reads the
 * network or SIM country. The date picker feeds displayDate, which puts the picked date in the
 * field only if it is not after today. save runs its checks in order and calls tellServer, which
 * shows a progress dialog and sends the request on a background thread. That thread stores the
 * reply in res and signals userH, which sets the activity result from the reply and finishes.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The caller gets one of these results: RESULT_OK with "name" and "bdate" extras after the server
 * confirms a save, 111 when the reply is "F", 404 for any other reply, and 0 on exit or when the
 * progress dialog is cancelled.
 */
public class UserInfo extends Activity {
	dbManager db;
	/**
	 * save fills these with the trimmed input before tellServer runs, and userH reads them back to
	 * return them to the caller.
	 */
	String user_name = "", bdate = "";
	LinearLayout saveSkipLayout, saveLayout;
	/**
	 * src comes from the launching intent. A value of 1 shows the row with save and skip; any
	 * other value shows the save-only row.
	 */
	int src;
	Activity activity;
	/**
	 * The worker thread in tellServer writes res and userH reads it. URL comes from a string
	 * resource.
	 */
	String res, URL;
	Resources resources;
	ArrayList<NameValuePair> nameValuePairs1;
	ProgressDialog waitScreen;
	EditText et_name, et_bdate;
	TextView Labeldate;
	/**
	 * These hold the last picked date. The month is zero-based, as DatePicker delivers it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Copies the picked values and leaves to displayDate the choice of whether the text field
	 * changes.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			displayDate();
		}
	};

	/**
	 * The Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there, where Toast and finish may be called.
	 */
	private Handler userH = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A reply of exactly "F" counts as a connectivity failure. Any other reply is parsed
			// as XML.
			if (res.equals("F")) {
				setResult(111);
				Toast.makeText(getApplicationContext(),
						"Poor Internet Connectivity,Please try Again Later.",
						Toast.LENGTH_SHORT).show();
			} else {
				if (isValidRes(res, "response")) {
					Intent data = new Intent();
					data.putExtra("name", user_name);
					data.putExtra("bdate", bdate);
					Toast.makeText(getApplicationContext(),
							"Saved Successfully", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, data);
				} else {
					setResult(404);
					Toast.makeText(
							getApplicationContext(),
							"Could not save this time.\nInternal server error",
							Toast.LENGTH_LONG).show();
				}
			}
			// Every branch ends here, so the screen closes after any reply, good or bad.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info);
		// Sets the process-wide handler for uncaught exceptions, which also covers the worker
		// thread started in tellServer.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		db = new dbManager(this);
		activity = this;

		// The device identifier is read once here and later sent as the "IMEI" parameter.
		tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();

		saveSkipLayout = (LinearLayout) findViewById(R.id.layout_saveskip);
		saveLayout = (LinearLayout) findViewById(R.id.layout_save);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 when "src" is absent, which selects the save-only row.
		src = extras.getInt("src");

		resources = getResources();
		URL = resources.getString(R.string.url_save_user);

		if (src == 1)
			saveLayout.setVisibility(View.GONE);
		else
			saveSkipLayout.setVisibility(View.GONE);

		et_name = (EditText) findViewById(R.id.UserName);
		et_bdate = (EditText) findViewById(R.id.et_bdate);

		// "N.A." stays when both lookups are blank or throw.
		user_country = "N.A.";

		// The network country comes first and the SIM country is the fallback. Any exception is
		// swallowed and keeps the value already set.
		try {
			String c = tMgr.getNetworkCountryIso();

			if (c.trim().length() > 0)
				user_country = c;
			else {
				c = tMgr.getSimCountryIso();

				if (c.trim().length() > 0)
					user_country = c;
			}
		} catch (Exception e) {
		}
		// The database is opened only long enough to read the stored name and birthday. A null
		// leaves its field empty.
		db.open();

		String n = db.getUserName();
		String b = db.getBday();

		if (n != null)
			et_name.setText(n);
		if (b != null)
			et_bdate.setText(b);

		db.close();
	}

	// save name and send to server

	public void save(View v) {

		user_name = et_name.getText().toString().trim();
		bdate = et_bdate.getText().toString().trim();

		// The checks run in order, and the first one that fails shows a toast and stops. For
		// example, "Ann3" fails the character check, "Baaaa" fails the repeat check, and "BAAAA"
		// passes, because the repeat check looks only at lowercase letters.
		if (user_name.length() == 0 || bdate.length() == 0) {

			Toast.makeText(getApplicationContext(),
					"Please Enter Your Name and Birthdate", Toast.LENGTH_SHORT)
					.show();
		} else {

			// The length limit applies after trimming, so a 51-character name is rejected.
			if (user_name.length() > 50) {

				Toast.makeText(getApplicationContext(),
						"Please enter name in short ", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (isNotPlain(user_name)) {

					Toast.makeText(getApplicationContext(),
							"Special Characters or Digits are not allowed in name",
							Toast.LENGTH_SHORT).show();

				} else {
					if (hasRepeats(user_name)) {
						Toast.makeText(getApplicationContext(),
								"Too many repeat characters in name",
								Toast.LENGTH_SHORT).show();
					} else {
						tellServer();
					}
				}
			}
		}
	}

	public void exit(View v) {

		setResult(0);
		finish();
	}

	/**
	 * showDialog builds the dialog through onCreateDialog the first time and reuses it on later
	 * calls.
	 */
	public void setBday(View v) {
		showDialog(DATE_DIALOG_ID);
	}

	public void onBackPressed() {
		super.onBackPressed();
		setResult(0);
		finish();
	}

	// show the selected birth date, rejecting dates in the future

	private void displayDate() {

		// Today's date is formatted as yyyy-MM-dd and then sliced at fixed offsets: 0 to 4 for the
		// year, 5 to 7 for the one-based month, 8 to 10 for the day.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = df.format(calendar.getTime());

		int currentYear = Integer.parseInt(currentDate.substring(0, 4));
		int currentMonth = Integer.parseInt(currentDate.substring(5, 7));
		int currentDay = Integer.parseInt(currentDate.substring(8, 10));

		// Converts the zero-based picker month to one-based, so it matches currentMonth and reads
		// naturally when shown.
		int m = mMonth + 1;

		// Year, month and day are joined with hyphens and no zero padding, so a single-digit month
		// or day stays one digit.
		String d = mYear + "-" + m + "-" + mDay;

		// Year is compared first, then month, then day. Only a date after today is rejected with a
		// toast, and the field then keeps its old text.
		if (mYear > currentYear) {

			Toast.makeText(getApplicationContext(), "Invalid Birth Year : "
					+ mYear, Toast.LENGTH_SHORT).show();

		} else if (mYear == currentYear) {

			if (m > currentMonth) {

				Toast.makeText(getApplicationContext(),
						"Birth month you entered is invalid", Toast.LENGTH_SHORT)
						.show();
			} else {

				if (m == currentMonth) {

					if (mDay > currentDay) {
						Toast.makeText(getApplicationContext(),
								"Invalid Birth Day  : " + mDay,
								Toast.LENGTH_SHORT).show();
					} else {
						et_bdate.setText(d);
					}
				} else {
					et_bdate.setText(d);
				}
			}

		} else {
			et_bdate.setText(d);
		}

	}

	// creates the birth date picker dialog

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_DIALOG_ID:
			// The picker always opens on this fixed initial date, not on the date already in the
			// field.
			return new DatePickerDialog(this, mDateSetListener, 2012, 1, 29);
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Returns true only when the XML parses, contains at least one element named tag, and the
	 * first such element's "status" value equals "save". An unparseable reply or a missing element
	 * gives false.
	 */
	public boolean isValidRes(String xml, String tag) {

		boolean v = false;

		int len;

		NodeList nl;
		XMLParser parser = new XMLParser();

		Document doc = parser.getDomElement(xml);
		if (doc != null) {

			nl = doc.getElementsByTagName(tag);

			len = nl.getLength();
			if (len > 0) {

				Element e = (Element) nl.item(0);

				if (parser.getValue(e, "status").equals("save")) {
					v = true;
				}
			}
		}
		return v;
	}

	public void tellServer() {

		// When offline, the only effect is a toast. The screen stays open and no result is set.
		if (Internet.isOn(activity)) {
			loadingDialog("Processing...Please Wait");
			// Each Build field goes on its own line, each led by a newline.
			String deviceInfo = "";

			deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
			deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
			deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
			deviceInfo += "\n Model (and Product): " + Build.MODEL
					+ " (" + Build.PRODUCT + ")";
			deviceInfo += "\n Device: " + Build.DEVICE;

			// The capacity of 6 matches the six parameters added below.
			nameValuePairs1 = new ArrayList<NameValuePair>(6);
			nameValuePairs1.add(new BasicNameValuePair("code", "uupdate"));
			nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
			nameValuePairs1.add(new BasicNameValuePair("dinfo", deviceInfo));
			nameValuePairs1.add(new BasicNameValuePair("uname", user_name));
			nameValuePairs1.add(new BasicNameValuePair("bdate", bdate));
			nameValuePairs1.add(new BasicNameValuePair("ccode", user_country));

			// The request runs off the main thread. res is assigned before the message is sent,
			// because handleMessage reads res.
			new Thread() {
				public void run() {
					res = Internet.serverRequest(URL, nameValuePairs1);
					userH.sendEmptyMessage(0);
					waitScreen.dismiss();
				}
			}.start();
		} else {
			Toast.makeText(getApplicationContext(),
					"Internet access not available", Toast.LENGTH_SHORT).show();
		}
	}

	public void loadingDialog(String msg) {

		// The dialog is indeterminate and cancelable. Cancelling it sets result 0 and closes the
		// screen.
		waitScreen = ProgressDialog.show(this,
				resources.getString(R.string.app_name), msg, true, true);
		waitScreen.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				setResult(0);
				finish();
			}
		});
	}

	// check for any special character or digit

	public boolean isNotPlain(String text) {

		// Returns true at the first character that is neither a letter nor whitespace, and false
		// for an empty string. Character.isLetter accepts non-Latin and accented letters, while
		// digits, hyphens and apostrophes are rejected.
		boolean b = false;
		for (int i = 0, len = text.length(); i < len; i++) {

			char c = text.charAt(i);

			if (!(Character.isLetter(c) || Character.isWhitespace(c))) {
				b = true;
				break;
			}
		}

		return b;
	}

	// check for a lowercase letter repeated four times in a row

	public boolean hasRepeats(String text) {

		// Matches a lowercase ASCII letter followed by three more of the same letter: "baaaa"
		// matches, while "aaa", "AAAA" and "Aaaa" do not.
		Pattern pattern = Pattern.compile("([a-z])\\1{3}");
		Matcher matcher = pattern.matcher(text);
		return matcher.find();
	}

	// variables for telephony devices/hardware

	String user_country, imei_no;
	TelephonyManager tMgr;
}
