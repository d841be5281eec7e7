/*
 * Stand-in for the ad network's banner, an outside service that is not rebuilt here. It loads no
 * ad: it is a plain strip that shows which ad slot it fills.
 */
package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, String adUnitId) {
		super(activity);
		setText("Ad: " + adUnitId);
		setGravity(Gravity.CENTER);
		setMinHeight((int) (32 * activity.getResources().getDisplayMetrics().density));
		setBackgroundColor(0xFFE0E0E0);
		setTextColor(0xFF424242);
	}
}
