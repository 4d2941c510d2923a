/*
 * Shows a help screen whose HTML-formatted text is rendered into a label, and lets the user finish
 * it or open UserInfo to edit their details. The update button starts UserInfo for a result under
 * request code 1. When that result comes back OK, onActivityResult opens the database, stores the
 * returned name and birth date through dbManager, and closes it again. Both the exit button and
 * the back key finish the activity.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class DisplayHelp extends Activity{
	Activity activity;
	Intent userInfo;
	dbManager db;
	Button btn_exit;
	TextView msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog_help);
			// The text is HTML so that Html.fromHtml turns the font tags into colored headings and
			// each br tag into a line break.
			String msgText = 
					"<font color='#8AAE19'> 1. Kid of the day contest :</font> <br /><br /> " +
					"Register with us by your Kid name & birth date. " +
					"A randomly selected Kid of the day is displayed within the app." +
					"<br /><br /><font color='#8AAE19'>2. Why Birth Date ?</font> <br /><br /> " +
					"App keeps your birth date so that we can celebrate it." ;
			
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		userInfo = new Intent(this, UserInfo.class);
		db = new dbManager(this);
		msg = (TextView)findViewById(R.id.label_idh_msg);
		msg.setText(Html.fromHtml(msgText));
		btn_exit = (Button)findViewById(R.id.btn_idh_done);
		activity = this;
	}

	public void exit(View v){
		finish();
	}
	
	/**
	 * Request code 1 must match the check in onActivityResult, or the returned user data is
	 * ignored.
	 */
	public void update(View v){
		userInfo.putExtra("src", 2);
		 startActivityForResult(userInfo, 1);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle b;
		// Only an OK result for request 1 is stored, so a cancelled edit leaves the database
		// untouched; the connection is opened just for this one update and closed right after it.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			b = data.getExtras();
			db.open();
			db.updateUser(b.getString("name"), b.getString("bdate"));
			db.close();
		}
	}
	
	
}
