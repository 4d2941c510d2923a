/*
 * Static HTTP and connectivity helpers plus a country value that is shared across the app.
 * serverRequest sends a form-encoded POST with 10 second timeouts, and justRequest sends a GET
 * with 30 second timeouts. Both read the reply through inputStreamToString and return "F" when the
 * request fails. Both block until the reply arrives, so callers run them off the main thread.
 * Countryid starts as "temp" until setCountry changes it, and serverCountry copies it into
 * HomeScreen.interstitialID only after that.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velsarel.colorquiz.HomeScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet {
	public static String Countryid="temp";
	/**
	 * Builds a new client for each call. A non-success HTTP status still returns whatever body the
	 * server sent.
	 */
	public static String serverRequest(String url,List<NameValuePair> lt) {

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(url);
		String response;
		try 
		{


			// An encoding failure while building the form entity is an IOException, so it is
			// caught below and also yields "F".
			httppost.setEntity(new UrlEncodedFormEntity(lt));
			HttpResponse httpResponse = client.execute(httppost);
			response=inputStreamToString(httpResponse.getEntity().getContent()).toString();
			Log.d("response:-->", response);

		}
		catch (ClientProtocolException e) 
		{
			response="F";
			e.printStackTrace();

		} 
		catch (IOException e) 
		{
			response="F";
			e.printStackTrace();
		}
		return response;

	}
	/**
	 * readLine drops line terminators, so a body of "a\nb" comes back as "ab". If a read fails
	 * partway, the text read up to that point is returned.
	 */
	public static StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return total;
    }
	public static String justRequest(String url) {

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket=30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet get = new  HttpGet(url);
		String response;
		try 
		{
			HttpResponse httpResponse = client.execute(get);
			response=inputStreamToString(httpResponse.getEntity().getContent()).toString();
		}
		catch (ClientProtocolException e) 
		{
			response="F";
			e.printStackTrace();

		} 
		catch (IOException e) 
		{
			response="F";
			e.printStackTrace();
		}
		return response;

	}

	/**
	 * getActiveNetworkInfo gives null when no network is active, so the null check is needed
	 * before isConnected.
	 */
	public static boolean isOn(Activity activity) {
		ConnectivityManager cm =(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
			return true;
		return false;
	}
	public static void setCountry(String CountryID) {
		
		Countryid=CountryID;
		
	}
	
	/**
	 * "temp" acts as the not-yet-set marker, so a country equal to "temp" is never copied.
	 */
	public static void serverCountry() {
		if(!Countryid.equals("temp")) {
			HomeScreen.interstitialID=Countryid;
		}
		
	}
	
	
}
