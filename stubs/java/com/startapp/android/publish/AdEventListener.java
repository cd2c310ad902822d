package com.startapp.android.publish;

/**
 * Stand-in for StartApp's listener: the answers that StartAppAd.loadAd gives.
 */
public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
