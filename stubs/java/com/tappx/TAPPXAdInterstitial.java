package com.tappx;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Tappx interstitial, which no registry here serves: it only logs the request.
 */
public class TAPPXAdInterstitial {

	public static void ConfigureAndShow(Activity activity, String key) {
		Log.i("Tappx", "show interstitial " + key);
	}
}
