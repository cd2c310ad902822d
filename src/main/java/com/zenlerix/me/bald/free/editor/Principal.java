/*
 * Runs the entry screen, which creates a temporary folder on external storage, shows a banner and
 * connects Tapjoy. When Aviso.TIPOANUNCIO is "a", an AsyncTask holds a non-cancelable progress
 * dialog until an interstitial source reports loaded, or for five seconds when offline. The start
 * and gallery buttons open Condiciones or BaldGallery and close this screen. Back-button behavior
 * depends on TIPOANUNCIO: in "m" mode the first press shows an interstitial and the second exits,
 * and any other mode shows an interstitial and then asks for confirmation.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

import java.io.File;

public class Principal extends Anuncios {

	private LinearLayout banner;
	ProgressDialog pDialog; 
	/**
	 * Back presses counted in "m" mode.
	 */
	int contador=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.estilo_principal);
	
		crearCarpetaTemp();
		
		banner = (LinearLayout)findViewById(R.id.publicidad);
		llamadaPubliBanner(banner);
		
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),"YOUR_TAPJOY_APP_ID",
		"YOUR_TAPJOY_SECRET_KEY");
	
		if (Aviso.TIPOANUNCIO.equals("a")){ //precarga el intersticial en segundo plano
			new LoadInterstitial().execute(); 
		} 
	}


	private void crearCarpetaTemp() {

		// For an external storage root R and a folder string F, this yields R/F/Temp.
		String photoPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getString(R.string.folder)
				+ "/"
				+ "Temp";

		File dest = new File(photoPath);
		if (!dest.exists()) {
			// mkdirs also creates a missing F parent folder. Its boolean result is not used.
			dest.mkdirs();
		}
	}


	//When start button is Pressed
	public void start(View v) {
		Intent i = new Intent(this, Condiciones.class);
		startActivity(i);
		finish();
	}
	//When gallery button is Pressed
	public void galeria(View v) {
		Intent i = new Intent(this, BaldGallery.class);
		startActivity(i);
		finish();
	}



	/**
	 * Shares pDialog with the activity. onPreExecute and onPostExecute run on the UI thread, and
	 * doInBackground runs on a worker thread.
	 */
	public class LoadInterstitial extends AsyncTask<Void, Void, Void> {  

		@Override  
		protected Void doInBackground(Void... params) {  
			// if connected loop until an ad is loaded  
			if (isInternetAllowed(Principal.this)) {  
				
				// Keeps looping while both checks are false, so it ends as soon as either isLoaded
				// or isLoadedTap returns true. It uses no sleep, so the worker stays busy until
				// then.
				while (!(AnunciosNew.getInstance(Principal.this).isLoaded()) && !(AnunciosNew.getInstance(Principal.this).isLoadedTap())) {} 
			} else {  

				try {  
					// no connection: just wait a while  
					Thread.sleep(5 * 1000); // 1000->1s  
				} catch (InterruptedException e) {  
					e.printStackTrace();  
				}  
			}
			return null;
		}

		/**
		 * Returns false when there is no active network, because getActiveNetworkInfo yields null.
		 * Otherwise it returns true only if the network is both available and connected.
		 */
		private boolean isInternetAllowed(Activity activity) {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			return activeNetInfo != null && activeNetInfo.isAvailable()
					&& activeNetInfo.isConnected();
		}
		
		@Override  
		protected void onPostExecute(Void result) { 
			// pDialog was created in onPreExecute, which always runs first, so it is set here.
			pDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override  
		protected void onPreExecute() {  
			
			pDialog = new ProgressDialog(Principal.this);
			pDialog.setIndeterminate(true);
			pDialog.setMessage("Loading...");
			// Non-cancelable, so back cannot close the dialog while the task runs.
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();

		}  
	} 

	@Override
	public void onBackPressed() {
		
		// In "m" mode, with contador at 0 the first press shows the interstitial and sets contador
		// to 1, and the second press finishes. The counter never resets while this activity lives.
		if (Aviso.TIPOANUNCIO.equals("m")){
			if(contador==1){
				finish();
			}else{
				llamadaPubliIntest();					
				contador++;
			}
		}else{
			// Outside "m" mode, every press shows the interstitial and then the exit dialog.
			llamadaPubliIntest();
			DialogoSalida();
		}
	}

	//dialogo de si quieres salir o no
	public void DialogoSalida(){

		String descripcion = "Do you want to Exit?";
		String botonSi = "Yes";
		String botonNo = "No";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Back and outside taps cannot close the dialog, so the user must pick Yes or No.
		builder.setCancelable(false);
		builder.setMessage( descripcion );
		builder.setPositiveButton( botonSi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Yes closes only this activity. No dismisses the dialog and leaves the screen as
				// it was.
				finish();
			}
		});
		builder.setNegativeButton( botonNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface  dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is paired with onStop for the visible lifetime of this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}





}
