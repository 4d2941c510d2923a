/*
 * Shows an update prompt whose text and behavior depend on the "forced", "vname" and "vcd" extras.
 * For an optional update it records the version code through blackList the first time isSeenUpdate
 * reports it unseen; a forced update skips the database. Update opens this app's market page,
 * while exit and back return 169 for a forced prompt and RESULT_CANCELED otherwise, so the caller
 * can tell the two apart.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class Updater extends Activity {

	TextView msg;
	Activity activity;
	boolean is_forced;
	Bundle b;

	dbManager db;
	Resources r;

	int SELF_APP_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);

		/*
		 * Uncaught Exception Handler
		 */
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;

		db = new dbManager(this);

		r = this.getResources();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);

		/*
		 * Get the forced option from Intent
		 */

		b = getIntent().getExtras();
		// A missing "forced" extra reads as false and a missing "vcd" as 0.
		is_forced = b.getBoolean("forced");
		String newApp = b.getString("vname");
		final int vcd = b.getInt("vcd");

		/*
		 * Skip if it is forced!!!
		 */

		if (!is_forced) {
			db.open();
			// Check if it has been set Already
			if (!db.isSeenUpdate(SELF_APP_ID, vcd, is_forced)) {
				// BlackList it
				db.blackList(SELF_APP_ID, vcd, 1);
			}
			db.close();
		}

		msg = (TextView) findViewById(R.id.label_updatemsg);

		if (is_forced)
			msg.setText(r.getString(R.string.text_force_update) + " " + newApp);
		else
			msg.setText(r.getString(R.string.text_app_update) + " " + newApp);

	}

	public void update(View v) {

		/*
		 * Open the app's market page
		 */

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(r.getString(R.string.url_self_market)));
		startActivity(intent);

		// No result is set here, so the caller receives the default RESULT_CANCELED.
		finish();

	}

	public void exit(View v) {
		if (is_forced)
			setResult(169);
		else
			setResult(Activity.RESULT_CANCELED);

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_forced)
				setResult(169);
			else
				setResult(Activity.RESULT_CANCELED);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
