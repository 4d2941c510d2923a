/*
 * Stand-in for the mobile ads listener: the callback the interstitial stand-in calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only callback here; the real listener has more.
	 */
	public void onAdLoaded() {
	}
}
