package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner, which no registry here serves: a plain view that marks where the
 * banner sits and logs the request.
 */
public class AdView extends TextView {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setText("AdMob");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize adSize) {
		setMinHeight((int) (adSize.alto * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner " + adUnitId);
	}
}
