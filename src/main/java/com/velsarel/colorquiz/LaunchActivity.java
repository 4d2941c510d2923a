/*
 * Runs the splash screen: onCreate reads preferences, resource URLs and ids, the device id and a
 * country code, then calls proceed(). proceed() creates the local tables on a worker thread if
 * they are absent, and checkUser() either opens Terms for a result or calls launchRequest().
 * launchRequest() posts form pairs on a worker thread, and launchH parses the reply on the main
 * thread, opens NewApp (adding MsgDialog for an unseen message) and finishes. The label's tag, "Y"
 * while loading and "N" when disabled, lets the wifi receiver and data-connection listener re-run
 * proceed() only from the disabled state.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LaunchActivity extends Activity implements MediaPlayer.OnCompletionListener {
	/**
	 * Static, so onBackPressed can stop and null the player that startMusic created, and launchH
	 * can detach its listener; it stays null when sound is off.
	 */
	static MediaPlayer mp;
	/**
	 * Set true only after launchH handles a reply that parses as XML; public and static, so it
	 * outlives this instance.
	 */
	public static boolean this_finish = false;
	Activity activity;
	String msg_for_me,URL_LAUNCH,URL_SAVE_USER;
	List<String[]> list;
	int msg_id, SELF_APP_ID, SELF_APP_VCODE, syncValue,city_id;
	String launchResp, imei_no,user_country,city_name,deviceInfo,user_name,bdate;
	boolean sound,is_forced_update;
	TelephonyManager tMgr;
	TextView msgLabel;
	ConnectivityManager conMan;
	PhoneStateListener callStateListener;
	BroadcastReceiver receiver;
	Intent userInfo, appStarter ,updater,newAppIntent,msgIntent,termsIntent;
	ImageView popcorn;
	Button btn_retry;
	ProgressDialog waitScreen;
	dbManager db;
	Resources r;
	XMLParser parserLauncher,parserUser;
	Document docLauncher,docUser;
	SharedPreferences preferences;
	AnimationsContainer.FramesSequenceAnimation anim;
	ArrayList<NameValuePair> nameValuePairs1, nameValuePairs2;
	String[] app_names,image_urls;
	String[] market_links;
	int[] app_ids,vcodes;
	String newAppVname;
	int REQ_CODE_USERINFO=1,REQ_CODE_UPDATER=2, REQ_CODE_NEWAPP=3, REQ_CODE_MSG=4,RES_CODE_FORCE=169;
	String image_url;
	int newAppVcode,skipValue;
	int REQ_CODE_TERMS=5;
    ArrayList<String> al_app_names;
    ArrayList<String> al_market_links;
    ArrayList<String> al_image_urls;
    ArrayList<Integer> al_app_ids;
    ArrayList<Integer> al_vcodes;
    String userResp;
    boolean onPause_active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processing);
		 // Replaces the default handler for every thread in the process, not just this activity.
		 Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
        Log.d("In vegetable", "********");
		activity = this;

		

		msgLabel = (TextView) findViewById(R.id.statustag);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// Any exception here, such as from a missing mobile network entry, is
					// swallowed by the empty catch below.
					boolean isSimNetOn = conMan.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).isConnected();

					// The default WIFI_STATE_UNKNOWN matches neither case, so an intent without
					// the extra does nothing.
					int extraWifiState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE,
							WifiManager.WIFI_STATE_UNKNOWN);

					switch (extraWifiState) {
					case WifiManager.WIFI_STATE_DISABLED:
						// Wifi going off with no mobile data calls proceed() only when the label is
						// disabled, so a flow already loading does not start a second request.
						if (isSimNetOn == false && msgLabel.getTag().equals("N")) {
							msgLabel.setText("Loading...");
							msgLabel.setTag("Y");
							proceed();
							
						}
						break;

					case WifiManager.WIFI_STATE_ENABLED:
						if (msgLabel.getTag().equals("N")) { // already disabled
							if (isSimNetOn == false) {
								msgLabel.setText("Loading...");
								msgLabel.setTag("Y");
								proceed();
								
							}
						}
						break;
					}
				} catch (Exception e) {
				}
			}
		};

		popcorn = (ImageView) findViewById(R.id.popcorn);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_retry.setVisibility(View.GONE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);
		SharedPreferences preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editornew = preferencesnew.edit();
		// Each launch resets interadd to true; commit writes it synchronously before onCreate
		// continues.
		preferencesnew.getBoolean("interadd", true);
		editornew.putBoolean("interadd", true);
		editornew.commit();

		

		// Built once and reused; msgIntent gets its extras later, just before launchH starts it.
		userInfo = new Intent(this, UserInfo.class);
		appStarter = new Intent(this, HomeScreen.class);
		updater = new Intent(this, Updater.class);
		newAppIntent = new Intent(this, NewApp.class);
		msgIntent = new Intent(this, MsgDialog.class);
		termsIntent = new Intent(this, Terms.class);

		// get resources
		r = getResources();
		Log.d("after getResources", "********");
		// Both URLs and the app's own id and version code come from resources; the id and version
		// code are sent with every launch request.
		URL_LAUNCH = r.getString(R.string.url_launch);
		URL_SAVE_USER = r.getString(R.string.url_user_day);
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);

		Log.d("before TelephonyManager", "********");
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		conMan = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// get IMEI No
		imei_no = tMgr.getDeviceId();

		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The country defaults to "N.A.", then takes the network ISO code, else the SIM code; e.g.
		// network "" and SIM "in" gives "in". If either call throws, the catch keeps the value set
		// so far.
		user_country = "N.A.";
		try {

		String c = tMgr.getNetworkCountryIso();
		if (c.trim().length() > 0) {
			user_country = c;
		} else {
			String cnt = tMgr.getSimCountryIso();
			if (cnt.trim().length() > 0) {
				user_country = cnt ;
			}
		}
		}
		catch(Exception e) {

		}

		db = new dbManager(this);

		Log.d("before Internet.isOn(activity)", "********");
		// Both branches mark the label as loading and call proceed(), so startup continues whether
		// or not Internet.isOn reports a connection.
		if (Internet.isOn(activity)) {

			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			Log.d("goto proceed()", "********");
			proceed();
		} else {

			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			Log.d("goto proceed()", "********");
			proceed();
		}
		// to detect when data connection is getting changed
		NetListener();

		// to detect when wifi connection is getting changed
		registerReceiver(receiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));

		if (sound) {
			startMusic();
		}

	}

	/**
	 * Runs on proceed()'s worker thread; the user row is inserted only when none exists, so a
	 * repeated run adds no second row.
	 */
	public void loadDB() {

		// load database
		db.open();

		if (db.getIMEI() == null) {
			db.insertUser(imei_no, 0);
		}

		db.insertScores();
		
		db.close();
		
		

	}

	public void proceed() {

		// check database exists
		
		Log.d("before db open()","*************");

		db.open();
		Log.d("db open()","*************");
		if (db.isExistsTables() == false) {
			// Closed before the worker starts because loadDB opens the database itself.
			db.close();
			// The dialog is shown before the thread starts, so waitScreen is already set when
			// run() dismisses it.
			loadingDialog("Initiating...Please Wait");
			new Thread() {
				public void run() {
					Log.d("before loadDB()","*************");
					loadDB();
					Log.d("after loadDB()","*************");
					waitScreen.dismiss();
					// checkUser runs on the worker thread in this branch, but on the calling
					// thread in the else branch.
					checkUser();
				}
			}.start();
		}

		else {
			Log.d("before checkUser()","*************");
			db.close();
			checkUser();
			Log.d("after checkUser()","*************");
		}

	}

	public void checkUser() {

		// retrieve user's info
		db.open();
		user_name = db.getUserName();
		bdate = db.getBday();
		skipValue = db.getSkipped();
		syncValue = db.getSync();

		db.close();

		// With skip 0 and no stored name, Terms opens; a skip of 1 or any stored name goes
		// straight to the launch request.
		if (skipValue == 0 && user_name == null) {
			// start intent for registration
			startActivityForResult(termsIntent, REQ_CODE_TERMS);

		} else {

			// call launch request
			launchRequest();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Terms returning RESULT_OK while still unregistered stores the placeholders "name" and
		// "bdate", sets sync to 1 and launches; if a name or skip is already stored, nothing
		// further runs.
		if (requestCode == REQ_CODE_TERMS && resultCode == RESULT_OK) {
			// if user skips registration for 1st time
			if (skipValue == 0 && user_name == null) {
				userInfo.putExtra("src", 1);
				user_name = "name";
				bdate = "bdate";
				db.open();

				db.updateUser(user_name, bdate);
				// syncValue keeps the value checkUser read, so this launch still uses the branch
				// chosen by the earlier sync value.
				db.setSync(1);
				db.close();

				launchRequest();

			}
		} else {
			// Any other request code, or Terms returning anything but RESULT_OK (such as after
			// back), ends the splash.
			finish();
		}

	}

	/**
	 * With syncValue 0 the request carries 7 pairs (dinfo, uname, bdate plus IMEI, app_id, vcode,
	 * ccode); otherwise only the last 4. The worker stores the reply in launchResp, then signals
	 * launchH so the result is handled on the main thread.
	 */
	public void launchRequest() {

		// launch
		if (syncValue == 0) {
			deviceInfo = "";
			deviceInfo += "\n OS Version: "
						+ android.os.Build.VERSION.RELEASE;
				deviceInfo += "\n OS API Level: "
						+ android.os.Build.VERSION.SDK;
				deviceInfo += "\n Manufacturer: "
						+ android.os.Build.MANUFACTURER;
				deviceInfo += "\n Model (and Product): "
						+ android.os.Build.MODEL + " ("
						+ android.os.Build.PRODUCT + ")";
				deviceInfo += "\n Device: "
						+ android.os.Build.DEVICE;

			nameValuePairs2 = new ArrayList<NameValuePair>(7);
			nameValuePairs2.add(new BasicNameValuePair("dinfo",deviceInfo));
			nameValuePairs2.add(new BasicNameValuePair("uname", user_name));

			nameValuePairs2.add(new BasicNameValuePair("bdate", bdate));
		} else {

			nameValuePairs2 = new ArrayList<NameValuePair>(4);

		}
		nameValuePairs2.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs2.add(new BasicNameValuePair("app_id", "" + SELF_APP_ID));
		nameValuePairs2.add(new BasicNameValuePair("vcode", ""
				+ SELF_APP_VCODE));
		nameValuePairs2.add(new BasicNameValuePair("ccode", user_country));

		new Thread() {
			public void run() {
				launchResp = Internet
						.serverRequest(URL_LAUNCH, nameValuePairs2);

				// Sent only after launchResp is assigned, so the handler reads the finished reply.
				launchH.sendEmptyMessage(0);
			}
		}.start();

	}

	// /////launch handler////////

	private Handler launchH = new Handler() {
		// Runs on the main thread, since the Handler is created while the activity is constructed.
		// Every branch opens NewApp and finishes; only a parsed document can add MsgDialog or set
		// this_finish.
		public void handleMessage(Message msg) {
			// Once the splash is left, for example with back, no next screen opens.
			if (isFinishing())
				return;

			// A reply of exactly "F" skips parsing and goes straight to NewApp.
			if (launchResp.equals("F")) {
				clearAnim();
				startActivity(newAppIntent);
				finish();

			}

			else {
				parserLauncher = new XMLParser();
				docLauncher = parserLauncher.getDomElement(launchResp);

				if (docLauncher != null) {
					
					// Runs only for a parsed document; it records the server link country. An
					// unseen message is shown by MsgDialog on top of the next screen.
					msg_for_me = msgForMe();

					clearAnim();
					// Detaching the listener keeps the shared player from calling back into this
					// finishing activity.
					if(mp!=null)
					mp.setOnCompletionListener(null);
					startActivity(newAppIntent);
					if (msg_for_me != null) {
						msgIntent.putExtra("msg", msg_for_me);
						msgIntent.putExtra("msg_id", msg_id);
						startActivity(msgIntent);
					}
					Log.d("**********finish LaunchActivitry******", "****Start HomeScreen Activity");
					this_finish = true;
					finish();

				}

				else { // invalid xml

					clearAnim();
					if(mp!=null)
					mp.setOnCompletionListener(null);
					startActivity(newAppIntent);
					finish();

				}

			}

		}

	};

	/**
	 * Parses xml and checks the first element named tag: true only when XMLParser.getValue gives
	 * "save" for its status child; a document that does not parse, or has no such element, gives
	 * false.
	 */
	public boolean isUserSaved(String xml, String tag) {
		XMLParser p = new XMLParser();
		Document d = p.getDomElement(xml);
		boolean v = false;

		if (d != null) {
			NodeList nl = d.getElementsByTagName(tag);
			int len = nl.getLength();

			if (len > 0) {
				Element e = (Element) nl.item(0);

				String check = p.getValue(e, "status");
				if (check.equals("save")) {
					v = true;
				}
			}

		}
		return v;
	}

	/**
	 * Needs docLauncher and parserLauncher, both set by launchH. It returns the first msg's text
	 * only when both text and msg_id are non-empty and that id is not yet marked seen; MsgDialog
	 * marks it later.
	 */
	public String msgForMe() {

		String msg = null;
		NodeList nl = docLauncher.getElementsByTagName("msg");

		int len = nl.getLength();
		if (len > 0) {

			Element e = (Element) nl.item(0);
			String s = parserLauncher.getValue(e, "text");
			String idmsg = parserLauncher.getValue(e, "msg_id");
			
			if(!s.equals("") && !idmsg.equals("")) {

			// A non-numeric msg_id throws NumberFormatException here, which reaches launchH
			// uncaught.
			msg_id = Integer.parseInt(idmsg);

			db.open();

			if(db.isSeenMsg(msg_id)==false) {
			
			msg = s;

			}
			db.close();
		}

		}
		

	

		// From the first alink, a country of "1" with id "7" calls Internet.setCountry("7"); "0"
		// does nothing, an empty country is skipped, and a non-numeric one throws.
		NodeList alinks = docLauncher.getElementsByTagName("alink");
		if(alinks.getLength()>0) {
			Element e = (Element) alinks.item(0);
			String s = parserLauncher.getValue(e, "country");
		


			
			String linkId = parserLauncher.getValue(e, "id");
			if(!s.equals("")) {
			if(Integer.parseInt(s) == 1 ) {

				Internet.setCountry(linkId);
			}
			}
		}
		
		
		return msg;

	}

	public void NetListener() {

		// Mirrors the wifi receiver: losing mobile data while wifi is off re-runs proceed() only
		// when the label is disabled.
		callStateListener = new PhoneStateListener() {
			@Override
			public void onDataConnectionStateChanged(int state) {
				// Reads wifi state at callback time, so the decision uses the current connection,
				// not the one seen at registration.
				boolean isWifiOn = conMan.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).isConnected();

				switch (state) {
				case TelephonyManager.DATA_DISCONNECTED:
					if (isWifiOn == false && msgLabel.getTag().equals("N")) {
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
						
					}
					break;

				case TelephonyManager.DATA_CONNECTED:
					if (msgLabel.getTag().equals("N")) { // already disabled
						if (isWifiOn == false) {
							msgLabel.setText("Loading...");
							msgLabel.setTag("Y");
							proceed();
							
						}
					}
					break;
				}
			}
		};

		// Each call builds a new listener and registers it; finish() deregisters only the one held
		// in callStateListener.
		tMgr.listen(callStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

	}

	// Removes the listeners when the activity finishes

	public void finish() {
		super.finish();

		// unregisterReceiver throws for a receiver that is not registered; the catch absorbs that,
		// and nulling receiver below makes onDestroy skip a second unregister.
		try {
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;

			
			   

			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
	}

	// A destroy without finish(), such as on rotation, removes them too.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A non-null receiver means finish() has not cleaned up, so both the receiver and the
		// listener are removed here.
		if (receiver != null) {
			unregisterReceiver(receiver);
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	public void startMusic() {
		// Each call replaces the static player; onCompletion is empty, so the track plays once and
		// stops.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.music_starter);
		mp.setOnCompletionListener(this);
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {

	}

	/**
	 * Replays the existing player, reruns the whole startup through Start(), then hides the
	 * button.
	 */
	public void btn_retry(View v) {
		if (R.id.btn_retry == v.getId()) {

			if (mp != null) {
				mp.start();
			}
			Start();
			btn_retry.setVisibility(View.GONE);
		}

	}

	public void clearAnim() {
		if (anim != null) {
			anim.stop();
		}

	}

	public void playFrames(int[] frames) {
		if (anim != null) {
			anim.stop();
		}
		// Any running animation is stopped first so two never drive the same popcorn view.
		anim = AnimationsContainer.getInstance(frames, 2)
				.createSplashAnim(popcorn);
		anim.start();
	}

	private void loadingDialog(String msg) {
		// Indeterminate and assigned to waitScreen, which proceed()'s worker dismisses after
		// loadDB.
		waitScreen = ProgressDialog.show(activity, r.getString(R.string.app_name),
				msg, true);

	}

	// retry to start

	public void Start() {

		// Repeats the end of onCreate: mark loading, run proceed(), then register the data
		// listener and wifi receiver again.
		if (Internet.isOn(activity)) {

			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}

		else {

			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}
		// to detect when data connection is getting changed
		NetListener();

		// to detect when wifi connection is getting changed
		registerReceiver(receiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));

	}

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, which runs the listener cleanup in
        // finish(); the player is then released and nulled so btn_retry and launchH skip it.
        super.onBackPressed();
        if(mp!=null)
        {
   		   mp.setOnCompletionListener(null);
   		   mp.stop();
   		   mp.release();
   		   mp=null;
   		   }
       
    }
}
