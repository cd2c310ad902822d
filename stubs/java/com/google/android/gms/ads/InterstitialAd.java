package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdMob interstitial, which no registry here serves. loadAd answers later on the
 * main thread, as the service does: loaded when a network is connected, failed when none is.
 * show() logs the ad and closes it at once.
 */
public class InterstitialAd {

	// The service's code for a network failure
	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo red = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				loaded = red != null && red.isConnected();
				Log.i("AdMob", "interstitial " + adUnitId + (loaded ? " loaded" : " failed"));
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("AdMob", "show interstitial " + adUnitId);
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
