/*
 * Shows the terms as styled text and reports the user's choice to the calling screen. Agree
 * returns RESULT_OK, while disagree and the back key return RESULT_CANCELED, and each closes the
 * screen.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class Terms extends Activity {

	TextView msg;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		/*
		 * Uncaught Exception Handler
		 */
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		// Written as HTML so the section headings can be colored; Html.fromHtml turns the font and
		// br tags into styled text for the TextView.
		final String msgText = "<font color='#8AAE19'> 1. User Credentials :</font> <br /><br />App collects some " +
				"user information,device information for the purpose of identifying you for " +
				"serving some features & functionalities. We value your privacy & assure that" +
				" your data is safe and sound with us and will not be shared with any entity,organisation or individual " +
				"without your consent. <br />" +

				"<br /><font color='#8AAE19'> 2. Availability & Internet Delays :</font> <br /><br />The availability " +
				"and functionality of the Services depend on various factors and elements, including software, hardware " +
				"and communication networks, and partially provided by third parties, including your network provider." +
				"<br />" +

				"<br /><font color='#8AAE19'> 3. Advertisements :</font> <br /><br />The application is not responsible " +
				"for any of the claims made by the advertiser." +
				"<br />" +

				"<br /><br /><font color='#5DAED7'>By selecting agree, you accept terms and conditions.</font><br />";
		msg = (TextView) findViewById(R.id.label_terms_msg);
		msg.setText(Html.fromHtml(msgText));
		activity = this;

	}

	/**
	 * RESULT_OK is the only result this screen gives for acceptance.
	 */
	public void agree(View v) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void disagree(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finish() so the caller receives RESULT_CANCELED; the key event
		// is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
