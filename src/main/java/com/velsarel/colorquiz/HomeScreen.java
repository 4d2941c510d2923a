/*
 * Builds the home menu and fetches a small XML reply from a server to personalise it. onCreate
 * loads the banner ad and reads the URL and ids from resources. It then posts the device id, app
 * id and version code on a background thread. That thread stores the raw reply in res and signals
 * the handler uph, which parses it on the main thread. The handler sets the link button's label
 * and target and shows a panel with the kid of the day and today's birthdays. btn_start_click
 * dispatches clicks by view id to other screens or external view intents, after stopping
 * LaunchActivity's shared music player.
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity {
	/**
	 * Empty until onCreate fills it from the interstitial string resource.
	 */
	public static String interstitialID = "";
	private AdView mAdView;
	private InterstitialAd interstitial;
	String res;
	String imei_no;
	Activity activity;

	ArrayList<NameValuePair> nameValuePairs1;
	int SELF_APP_ID;
	int SELF_APP_VCODE;
	Button btn_app_link, btn_next, btn_start;
	Intent NoNetIntent, Level, Options, Learn;
	Resources r;
	String URL_USER_DAY;
	/**
	 * Both stay null until a reply carries a link element with non-empty values; a null btn_url
	 * makes the link button open the fixed store page instead.
	 */
	String btn_name = null;
	String btn_url = null;
	XMLParser parser;
	Document doc;
	LinearLayout winnerLayout;

	/** States telephony manager object **/
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;
		r = getResources();
		URL_USER_DAY = r.getString(R.string.url_user_day);
		interstitialID =  r.getString(R.string.interstitial);
		
		btn_start = (Button) findViewById(R.id.start);

		Level = new Intent(activity, level.class);
		Options = new Intent(this, OptionActivity.class);
		Learn = new Intent(this, Learn.class);

		NoNetIntent = new Intent(this, NoNet.class);
		btn_app_link = (Button) findViewById(R.id.btn_link);
		winnerLayout = (LinearLayout) findViewById(R.id.winnerLayout);

		tMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		imei_no = tMgr.getDeviceId();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		// These three pairs are the whole request body sent to URL_USER_DAY: device id, app id and
		// version code.
		nameValuePairs1 = new ArrayList<NameValuePair>(3);
		// activity volume controls stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs1
				.add(new BasicNameValuePair("app_id", "" + SELF_APP_ID));
		nameValuePairs1
				.add(new BasicNameValuePair("vcode", "" + SELF_APP_VCODE));
		Internet.serverCountry();
		// The network call runs off the main thread; its result is handed over through the res
		// field, and the empty message tells uph to process it on the main thread.
		new Thread() {
			@Override
			public void run() {
				res = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
				uph.sendEmptyMessage(0);
			}
		}.start();
	}

	// Updates the link button once the server reply has arrived.
	private Handler uph = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread, because the handler was created there with the activity,
			// and only after the request thread has assigned res.
			parser = new XMLParser();
			doc = parser.getDomElement(res);
			// If the reply does not parse, doc is null, so the link fields and the winner panel
			// stay unchanged.
			if (doc != null) {
				btn_link_status();
				String kid = userToday(), bdays = bdayToday();
				// The panel appears only if at least one value exists; for example, only a bdays
				// value of "A" gives "\nHappy Birthday A", which trim reduces to "Happy Birthday
				// A".
				if (kid != null || bdays != null) {
					((TextView) findViewById(R.id.label_winner)).setText(((kid != null ? "Kid of the day: " + kid : "")
							+ (bdays != null ? "\nHappy Birthday " + bdays : "")).trim());
					winnerLayout.setVisibility(View.VISIBLE);
				}
			}
			// A reply of "F" leaves the button text alone; otherwise the label is set only when
			// the reply has a link element that yielded both a name and a URL.
			if (!res.equals("F") && countElements(res, "link") > 0
					&& btn_name != null && btn_url != null) {
				btn_app_link.setText(btn_name);
			}
		};
	};
	
	public void more(View v) {
		startActivity(new Intent(
				"android.intent.action.VIEW",
				Uri.parse("market://search?q=Example%20Studio")));
	}

	/**
	 * The shared player is stopped, released and cleared before any branch runs, so music ends on
	 * every click routed here, including unknown ids.
	 */
	public void btn_start_click(View v) {
		if (LaunchActivity.mp != null){
		LaunchActivity.mp.stop();
		LaunchActivity.mp.release();
		LaunchActivity.mp = null;
		}
		switch (v.getId()) {
		case R.id.fbLike:
			startActivity(new Intent(
					"android.intent.action.VIEW",
					Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000")));
			break;
		case R.id.start:
			startActivity(Level);
			break;
		case R.id.btn_more:
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("market://search?q=pub:Example Studio")));
			break;

		case R.id.btn_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"I Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.colorquiz"
									+ "\n\n"
									+ " Check it out, I am sure you also download it");
			startActivity(Intent.createChooser(sharingIntent, "Share Through..."));
			break;

		case R.id.btn_options:
			startActivity(Options);
			break;

		case R.id.btn_link:
			// The server's link when it sent one, else the fixed store page.
			if (btn_url != null) {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse(btn_url)));
			} else {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse("market://details?id=com.velsarel.snakehunter")));
			}
			break;

		case R.id.btn_learn:
			startActivity(Learn);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads uname from the first uday element of doc, so it must run after the handler has parsed
	 * the reply; it returns null when there is no uday element or the value is empty.
	 */
	public String userToday() {
		String user = null;
		NodeList ele;

		ele = doc.getElementsByTagName("uday");
		int len = ele.getLength();
		if (len > 0) {

			Element name;
			name = (Element) ele.item(0);
			String s = parser.getValue(name, "uname");
			if (!s.equals(""))
				user = s;
		}
		return user;
	}

	/**
	 * Only non-empty values overwrite btn_name and btn_url, so a later reply with blank fields
	 * keeps the earlier ones.
	 */
	protected void btn_link_status() {

		NodeList ele;

		ele = doc.getElementsByTagName("link");
		int len = ele.getLength();
		if (len > 0) {

			Element name;
			name = (Element) ele.item(0);
			String s = parser.getValue(name, "btn_name");
			String s2 = parser.getValue(name, "btn_url");
			if (!s.equals(""))
				btn_name = s;
			if (!s2.equals(""))
				btn_url = s2;
		}
	}

	/**
	 * Same pattern as userToday: list from the first bdays element, or null when it is absent or
	 * empty.
	 */
	public String bdayToday() {
		String bday = null;
		NodeList ele;
		ele = doc.getElementsByTagName("bdays");
		int len = ele.getLength();
		if (len > 0) {

			Element name;
			name = (Element) ele.item(0);
			String s = parser.getValue(name, "list");
			if (!s.equals(""))
				bday = s;
		}
		return bday;
	}

	/**
	 * This method get the argument string as xml data and counts how many node
	 * is there with specified tag.
	 * 
	 * 
	 * @return number of nodes with the specified tag.
	 */
	public int countElements(String xml, String tag) {
		int count = 0;
		XMLParser parser = new XMLParser();
		// Parses the string again, independent of the doc field; a string that does not parse
		// counts as 0 elements.
		Document doc = parser.getDomElement(xml);
		if (doc != null) {
			NodeList ele;
			ele = doc.getElementsByTagName(tag);
			count = ele.getLength();
		}
		return count;
	}

	/**
	 * This method is called when user takes action on back button; it stops
	 * the background music and finishes the activity.
	 * 
	 * @return void
	 */
	@Override
	public void onBackPressed() {
		// Stops the shared music exactly as btn_start_click does before the activity goes away.
		if (LaunchActivity.mp != null){
		LaunchActivity.mp.stop();
		LaunchActivity.mp.release();
		LaunchActivity.mp = null;
		}
		super.onBackPressed();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one when this
		// instance is reused.
		setIntent(intent);
	}

	public void fbLike(View v) {
		startActivity(new Intent(
				"android.intent.action.VIEW",
				Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000")));
	}

}
