/*
 * Routes ad requests to one of several ad networks, chosen by the string codes held in Aviso. Code
 * "a" goes to the AnunciosNew singleton, which uses AdMob. Code "s" goes to StartApp, "t" goes to
 * Tappx, and any other code shows nothing. The no-argument methods pass this activity to the
 * overloads that take an Activity. mActivity records whichever activity the latest call used.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

public class Anuncios extends Activity {

	private Activity mActivity;
	private static final String LOG_TAG = "Anuncios";

	/**
	 * Carga anuncio StartApp a Interstitial
	 */

	public void StartApp() {

		mActivity = this;
		StartApp(mActivity);

	}

	/**
	 * Carga anuncio Tapx a Interstitial
	 */

	public void Tapx() {

		mActivity = this;
		Tapx(mActivity);

	}
	
	public void banStartApp(LinearLayout banner) {

		mActivity = this;
		StartAppSDK.init(mActivity, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		Banner startAppBanner = new Banner(mActivity);
		banner.addView(startAppBanner);
	}

	/**
	 * Banners handle only "a" and "s"; for "t" or any other TIPOBANNER value, nothing is added to
	 * the layout.
	 */
	public void llamadaPubliBanner(LinearLayout ban) {
		
		if (Aviso.TIPOBANNER.equals("a")) {

			AnunciosNew.getInstance(this).banner(ban);

		} else if (Aviso.TIPOBANNER.equals("s")) {

			banStartApp(ban);

		}
		
	}

	public void llamadaPubliIntest() {

		if (Aviso.TIPOANUNCIO.equals("a")) {

			AnunciosNew.getInstance(this).showInterstitial();

		} else if (Aviso.TIPOANUNCIO.equals("s")) {

			StartApp();

		} else if (Aviso.TIPOANUNCIO.equals("t")) {

			Tapx();

		}

	}

	/**
	 * AnunciosNew calls this fallback after an AdMob interstitial fails to load. It has no "a"
	 * branch, so it never hands control back to AdMob.
	 */
	public void llamadaPubliIntestSec(Activity cont) {

		if (Aviso.TIPOANUNCIOSEC.equals("s")) {

			StartApp(cont);

		} else if (Aviso.TIPOANUNCIOSEC.equals("t")) {

			Tapx(cont);

		}

	}

	/**
	 * Carga un interstitial de StartApp en la actividad dada y lo muestra
	 * cuando se recibe.
	 */

	public void StartApp(Activity con) {

		final StartAppAd startAppAdSec = new StartAppAd(con);
		mActivity = con;
		StartAppSDK.init(mActivity, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);		
		
		// The ad object is final so this listener can show the same instance once it arrives. A
		// failed load shows nothing.
		startAppAdSec.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {

				startAppAdSec.showAd();

			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}

		});

	}

	/**
	 * Configura y muestra un interstitial de Tappx en la actividad dada.
	 */

	public void Tapx(Activity con) {

		mActivity = con;
		
		TAPPXAdInterstitial.ConfigureAndShow(mActivity, 
			    "YOUR_TAPPX_KEY");
		

	}
	
}
