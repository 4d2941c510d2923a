package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

/**
 * Prompt shown while the device has no network. It closes with RESULT_OK as soon as Wi-Fi turns on
 * or mobile data connects, and with RESULT_CANCELED if the user backs out.
 */
public class NoNet extends Activity {

	Button btn_exit;
	TextView msg;
	Activity activity;

	TelephonyManager tMgr;

	// Handle Phone Call events and Listeners
	PhoneStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText("Cancel");
		msg = (TextView) findViewById(R.id.label_netmsg);
		// The launching intent must carry extras with a "msg" string, or getExtras() returns null
		// here.
		msg.setText(getIntent().getExtras().getString("msg"));

		activity = this;

		// Handle Phone Call events and Listeners
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		NetListener();

        /*
         * Check for WIFI state
         */

		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

	}

	public void exit(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Every exit path (cancel, back key, success) goes through finish(), so the phone listener and
	 * Wi-Fi receiver are released here; a destroy without finish() releases them in onDestroy. The
	 * try block ignores a second unregister, because success can fire from both sources.
	 */
	@Override
	public void finish() {
		super.finish();

		try {
			// Handle Phone Call events and Listeners
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;

			// Release Wifi change Broadcast Receiver
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as a cancel, just like the Cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// Handle Phone Call events and Listeners
	public void NetListener() {

		callStateListener = new PhoneStateListener() {
			public void onDataConnectionStateChanged(int state) {
				switch (state) {

				case TelephonyManager.DATA_CONNECTED:
					setSuccess();
					break;

				}
			}
		};

		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

	}

	/**
	 * Called from either the data-connection listener or the Wi-Fi receiver; the first one to fire
	 * ends the activity.
	 */
	public void setSuccess() {
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Detect Wifi being enabled to report success
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// Only WIFI_STATE_ENABLED counts. Enabling, disabling and unknown states are ignored, and so
		// is the sticky state delivered on registration, which is no change.
		public void onReceive(Context context, Intent intent) {
			if (isInitialStickyBroadcast())
				return;
			try {
				int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

				switch (extraWifiState) {
				case WifiManager.WIFI_STATE_ENABLED:

					setSuccess();

					break;
				}
			} catch (Exception E) {
			}
		}
	};

}
