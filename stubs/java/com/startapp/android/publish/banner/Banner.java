package com.startapp.android.publish.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the StartApp banner, which no registry here serves: a plain view that marks where
 * the banner sits.
 */
public class Banner extends TextView {

	public Banner(Activity activity) {
		super(activity);
		setText("StartApp");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		Log.i("StartApp", "banner");
	}
}
