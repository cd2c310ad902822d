/*
 * Keeps one AdMob helper per process that serves banners and an interstitial. The constructor
 * starts loading the first interstitial. Its listener reloads after each close, sets isLoaded on
 * success and sets isLoadedTap on failure. showInterstitial shows the AdMob ad when it is ready.
 * Otherwise, once a failure has been seen, it hands off to Anuncios' secondary network and asks
 * AdMob again. isLoadedTap is only ever set to true.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AnunciosNew {
	private InterstitialAd interstitialAd;
	private static AnunciosNew instance;
	private Context m_Context;
	private boolean isLoaded;
	private boolean isLoadedTap;

	/**
	 * The first call's context builds the instance and its interstitial. Later calls only replace
	 * m_Context, so banners and the fallback use the newest context while the interstitial keeps
	 * the first one.
	 */
	public static AnunciosNew getInstance(Context context) {
		if (instance == null)
			instance = new AnunciosNew(context);
		else
			instance.m_Context = context;
		return instance;
	}

	private AnunciosNew(Context context) {
		m_Context = context;
		generateInterstitial();
	}

	public void banner(LinearLayout ban) {
		AdView adView = new AdView(m_Context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		ban.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void generateInterstitial() {

		isLoaded = false;
		interstitialAd = new InterstitialAd(m_Context);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}

			// Si AdMob falla se usará la red secundaria
			@Override
			public void onAdFailedToLoad(int errorCode) {
				isLoadedTap = true;
			}

			@Override
			public void onAdLoaded() {
				isLoaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public boolean isLoadedTap() {
		return isLoadedTap;
	}

	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (isLoadedTap()) {
            Anuncios anuncio = new Anuncios();
            // This cast requires that the context last passed to getInstance is an Activity.
            anuncio.llamadaPubliIntestSec((Activity) m_Context);
            // AdMob is asked again, so a later show can use it once it loads.
            interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
}
