/*
 * Stand-in for the ad banner, which no registry here serves: a plain grey bar that shows
 * "AD" once an ad is loaded and nothing after destroy().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	/**
	 * Shows the bar at once, unlike the library, whose loadAd fetches an ad asynchronously.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
		setText("AD");
	}

	public void destroy() {
		setBackgroundColor(Color.TRANSPARENT);
		setText("");
	}
}
