/*
 * Handles the last marking step, in which the user adjusts the two ear marks. onCreate reads the
 * six coordinate arrays collected so far, builds ear marks from two of them and attaches them to
 * the photo view. doBald writes the adjusted ear positions back and hands all six arrays to
 * Loading, with a different order value than the earlier steps.
 */
package com.zenlerix.me.bald.free.editor;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class PonerMarcas3 extends Anuncios {

	FrameLayout mRoot;
	EditPhotoView editView;
	ImageView comenzar;
	private LinearLayout banner;
	float[] pointCejaDer, pointCejaIzq, pointOjoDer, pointOjoIzq, pointOrejaDer, pointOrejaIzq;
	private FacePoint orejaIz;
	private FacePoint orejaDe;
	
	public void doBald(View v) {
		// Only the ear arrays change here. The eye and eyebrow arrays come from the earlier steps
		// and are forwarded as received.
		pointOrejaDer[0] = editView.getOrejaDe().getPunto().x;
		pointOrejaDer[1] = editView.getOrejaDe().getPunto().y; 
		pointOrejaIzq[0] = editView.getOrejaIz().getPunto().x;
		pointOrejaIzq[1] = editView.getOrejaIz().getPunto().y;
		
        Intent intent = new Intent(this,Loading.class);
        // cargarEnvejecer, unlike the cargarEngordar passed between the marking steps, is what
        // Loading receives as its order.
        intent.putExtra("orden", "cargarEnvejecer");
        intent.putExtra("ojoIzq", pointOjoIzq);
        intent.putExtra("ojoDer", pointOjoDer);
        intent.putExtra("cejaDer", pointCejaDer);
        intent.putExtra("cejaIzq", pointCejaIzq);
        intent.putExtra("orejaDer", pointOrejaDer);
        intent.putExtra("orejaIzq", pointOrejaIzq);
        
        
		// No overridePendingTransition call follows, so the default transition animation plays
		// into Loading.
		startActivity(intent);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    			WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		setContentView(R.layout.ponermarcasla3);
		
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(banner);
		
		this.mRoot = (FrameLayout) findViewById(R.id.containerPhotoView); 
		// Each array needs at least two floats, since index 0 and index 1 are read below.
		pointOjoIzq = getIntent().getExtras().getFloatArray("ojoIzq");
		pointOjoDer = getIntent().getExtras().getFloatArray("ojoDer");
		pointCejaDer = getIntent().getExtras().getFloatArray("cejaDer");
		pointCejaIzq = getIntent().getExtras().getFloatArray("cejaIzq");
		pointOrejaDer = getIntent().getExtras().getFloatArray("orejaDer");
		pointOrejaIzq = getIntent().getExtras().getFloatArray("orejaIzq");
		
		editView = (EditPhotoView) findViewById(R.id.epvBald);
		comenzar = (ImageView) findViewById(R.id.btnComenzar);
		
		// The right mark is built first here, the reverse of the eyebrow step. Order matters only
		// if FacePoint construction has side effects on the view.
		orejaDe = new FacePoint(editView,new PointF(pointOrejaDer[0], pointOrejaDer[1]), "point.oreja");
		orejaIz = new FacePoint(editView,new PointF(pointOrejaIzq[0], pointOrejaIzq[1]), "point.oreja");
		
		editView.setOrejaDe(orejaDe);
		editView.setOrejaIz(orejaIz);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (editView!=null){
			// Paired with finalizar in onPause. The null check covers the back path, which clears
			// editView.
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
			// Releases the view's drawing cache before super.onDestroy tears the activity down.
			editView.destroyDrawingCache();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {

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
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
