package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultUEH;
    
    /**
     * Captures whatever handler was installed when this object was built, so this must be
     * constructed before it is set as the default.
     */
    public CustomizedExceptionHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }
 
    public void uncaughtException(Thread t, Throwable e){
    	String  app_detail;
    	Writer stackWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackWriter);
        e.printStackTrace(printWriter);
        String stacktrace = stackWriter.toString();
        printWriter.close();
        
        // The report is sent over plain HTTP to this fixed address.
        final String record_url = "http://reports.example/apps_versions_info/color_verhandler.ashx";
		
		app_detail = "Color Quiz \n Manifest versionCode 1";
		app_detail += "\n OS Version: " + Build.VERSION.RELEASE;
		app_detail += "\n OS API Level: " + Build.VERSION.SDK;
		app_detail += "\n Manufacturer: " + Build.MANUFACTURER;
		app_detail += "\n Model (and Product): " + Build.MODEL + " ("
		+ Build.PRODUCT + ")";
		app_detail += "\n Device: " + Build.DEVICE;
		    	
		final List<NameValuePair> lt = new ArrayList<NameValuePair>(3);
		lt.add(new BasicNameValuePair("stack_trace", stacktrace));
		lt.add(new BasicNameValuePair("app_detail", app_detail));
		lt.add(new BasicNameValuePair("code", "crash"));
		
		// Sent from its own thread, as the main thread may not use the network, and waited for, so
		// shutdown can be held up by the 10 second connect and read timeouts; the result is ignored.
		Thread report = new Thread() {
			public void run() {
				Internet.serverRequest(record_url, lt);
			}
		};
		report.start();
		try {
			report.join();
		} catch (InterruptedException ie) {
		}
		
		// hand the crash on to the previous handler so the process terminates
		if (defaultUEH != null) {
			defaultUEH.uncaughtException(t, e);
		}
    }
}
