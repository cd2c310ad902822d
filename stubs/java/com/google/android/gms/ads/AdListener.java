package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's listener: the answers that InterstitialAd gives.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
