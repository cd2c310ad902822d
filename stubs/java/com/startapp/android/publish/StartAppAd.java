package com.startapp.android.publish;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the StartApp interstitial, which no registry here serves. loadAd answers later on
 * the main thread: received when a network is connected, failed when none is. showAd only logs.
 */
public class StartAppAd {

	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd(final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo red = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				if (red != null && red.isConnected()) {
					listener.onReceiveAd(new Ad());
				} else {
					listener.onFailedToReceiveAd(new Ad());
				}
			}
		});
	}

	public void showAd() {
		Log.i("StartApp", "show interstitial");
	}
}
