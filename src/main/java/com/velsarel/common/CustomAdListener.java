/*
 * An ad listener that keeps the context it was built with and overrides no callbacks.
 */
package com.velsarel.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class CustomAdListener extends AdListener {
	Context context;

	public CustomAdListener(Context context) {
		this.context = context;
	}
}
