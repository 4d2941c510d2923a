/*
 * Shows the message text passed in the msg extra with an okay button. On creation it marks msg_id
 * as seen in the local database, so LaunchActivity.msgForMe no longer returns that message. Both
 * the button and the back key set RESULT_CANCELED and finish.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class MsgDialog extends Activity  {

Button btn_exit;
TextView msg;
Bundle extras;
Activity activity;
dbManager db;
int msg_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		 Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  ");
		
		msg = (TextView) findViewById(R.id.label_netmsg);
		
		extras = getIntent().getExtras();
		msg.setText(extras.getString("msg"));
		msg_id = extras.getInt("msg_id");
		
		activity=this;
		
		
		db = new dbManager(this);
		db.open();
		
		// Marks the id only when not already seen, so reopening the same message adds no duplicate
		// mark.
		if(db.isSeenMsg(msg_id)==false) {
			
			db.markAsSeenMsg(msg_id);
			
			
			
		}


		db.close();


	}
	
	
	public void exit(View v) {
		
		setResult(RESULT_CANCELED);
		finish();
		
		
	
	}
	
	   


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   {
	 if(keyCode == KeyEvent.KEYCODE_BACK) {
		
		 setResult(RESULT_CANCELED);
			
			finish();
	 
		
		 
	 }
// Back has already finished the activity above; the event is still passed on to the default
// handling.
return super.onKeyDown(keyCode, event);
	}
	
	
}
