/*
 * Lets the user confirm the two eye marks on the photo, as the first of three screens that each
 * place one pair of face marks. onCreate reads six two-float coordinate arrays from the launching
 * intent, builds eye marks from two of them and attaches them to the photo view. The first button
 * tap only opens a dialog. Later taps copy the view's current eye positions into the same arrays
 * and pass all six arrays on to PonerMarcas2. The editView field links the lifecycle methods and
 * back navigation.
 */
package com.zenlerix.me.bald.free.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class PonerMarcas extends Anuncios {
	
	FrameLayout mRoot;
	EditPhotoView editView;
	ImageView comenzar;
	private LinearLayout banner;
	SharedPreferences prefe;
	float[] pointCejaDer, pointCejaIzq, pointOjoDer, pointOjoIzq, pointOrejaDer, pointOrejaIzq;
	FacePoint ojoIz = null;
	FacePoint ojoDe = null;

	public void doBald(View v) {
		
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as true, so a fresh install counts as the first run. The flag is
		// committed before the dialog opens, so the next tap takes the else branch.
		if (prefe.getBoolean("primeraV", true)) {
			prefe.edit().putBoolean("primeraV", false).commit();
			lanza_dialogo_per();
		} else{
			// Writes into the arrays received in onCreate, so each array must hold at least two
			// floats. The other four arrays are forwarded untouched.
			pointOjoIzq[0] = editView.getOjoIz().getPunto().x;
			pointOjoIzq[1] = editView.getOjoIz().getPunto().y;	
			pointOjoDer[0] = editView.getOjoDe().getPunto().x;
			pointOjoDer[1] = editView.getOjoDe().getPunto().y; 
			
			Intent intent = new Intent(this, PonerMarcas2.class);
			intent.putExtra("orden", "cargarEngordar");
			intent.putExtra("ojoIzq", pointOjoIzq);
			intent.putExtra("ojoDer", pointOjoDer);
			intent.putExtra("cejaDer", pointCejaDer);
			intent.putExtra("cejaIzq", pointCejaIzq);
			intent.putExtra("orejaDer", pointOrejaDer);
			intent.putExtra("orejaIzq", pointOrejaIzq);
			startActivity(intent);
			// Passing 0 and 0 turns off the transition animation between the two marking screens.
			overridePendingTransition(0, 0);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ponermarcasla);
		
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(banner);
		
		this.mRoot = (FrameLayout) findViewById(R.id.containerPhotoView);
		// Needs all six extras: with no extras, or with an absent key, getExtras or the array
		// indexing below throws.
		pointOjoIzq = getIntent().getExtras().getFloatArray("ojoIzq");
		pointOjoDer = getIntent().getExtras().getFloatArray("ojoDer");
		pointCejaDer = getIntent().getExtras().getFloatArray("cejaDer");
		pointCejaIzq = getIntent().getExtras().getFloatArray("cejaIzq");
		pointOrejaDer = getIntent().getExtras().getFloatArray("orejaDer");
		pointOrejaIzq = getIntent().getExtras().getFloatArray("orejaIzq");

		editView = (EditPhotoView) findViewById(R.id.epvBald);
		comenzar = (ImageView) findViewById(R.id.btnComenzar);
		
		
		ojoIz = new FacePoint(editView, new PointF(pointOjoIzq[0], pointOjoIzq[1]), "point.ojo");
		ojoDe = new FacePoint(editView, new PointF(pointOjoDer[0], pointOjoDer[1]), "point.ojo");
		
		
		// Once attached, the marks are what getOjoIz and getOjoDe return in doBald.
		editView.setOjoDe(ojoDe);
		editView.setOjoIz(ojoIz);	
		
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// editView is null after onBackPressed, which stops the view itself, so the view calls are
		// skipped on that path.
		if (editView!=null){
			editView.comenzar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (editView!=null){
			editView.finalizar();
		}
	}

	@Override
	protected void onDestroy() {
		if (editView!=null){
			// Skipped after the back path, which has already released the view.
			editView.destroyDrawingCache();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {

		// Back leads to Condiciones rather than to whatever screen launched this one.
		Intent intent = new Intent(this, Condiciones.class);
		startActivity(intent);
		finish();

		// onPause skips the view once editView is null, so its drawing thread is stopped here.
		editView.finalizar();
		editView = null;
		System.gc();
		Runtime.getRuntime().gc();

		super.onBackPressed();
	}

	/**
	 * Opens StarsDialogo on top of this screen, which stays open, so the user taps again
	 * afterwards to move on.
	 */
	public void lanza_dialogo_per() {
		Intent i = new Intent(this, StarsDialogo.class);
		startActivity(i);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// activityStart and activityStop are paired across onStart and onStop, so analytics tracks
		// this screen only while it is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
