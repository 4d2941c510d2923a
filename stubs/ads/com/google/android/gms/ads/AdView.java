/*
 * Stand-in for the mobile ads banner, which is not rebuilt here: a plain grey bar that serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Loads nothing, unlike the real banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
