/*
 * Handles the second marking step, in which the user adjusts the two eyebrow marks, following the
 * same pattern as the eye step. onCreate reads the six coordinate arrays passed from the previous
 * step, builds eyebrow marks from two of them and attaches them to the photo view. doBald has no
 * first-run check: every tap writes the view's current eyebrow positions into their arrays and
 * forwards all six to PonerMarcas3. The eye coordinates pass through unchanged.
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

public class PonerMarcas2 extends Anuncios {

	FrameLayout mRoot;
	EditPhotoView editView;
	ImageView comenzar;
	private LinearLayout banner;
	float[] pointCejaDer, pointCejaIzq, pointOjoDer, pointOjoIzq, pointOrejaDer, pointOrejaIzq;
	private FacePoint cejaIz;
	private FacePoint cejaDe;
	
	public void doBald(View v) {
		// Reads the marks as the user has dragged them. The arrays must hold at least two floats
		// each, which the eye step guarantees by forwarding the arrays it received.
		pointCejaDer[0] = editView.getCejaDe().getPunto().x;
		pointCejaDer[1] = editView.getCejaDe().getPunto().y; 
		pointCejaIzq[0] = editView.getCejaIz().getPunto().x;
		pointCejaIzq[1] = editView.getCejaIz().getPunto().y; 
	    
        Intent intent = new Intent(this,PonerMarcas3.class);
        // The same order value as the previous step. The extra keys must match the ones
        // PonerMarcas3 reads.
        intent.putExtra("orden", "cargarEngordar");
        intent.putExtra("ojoIzq", pointOjoIzq);
        intent.putExtra("ojoDer", pointOjoDer);
        intent.putExtra("cejaDer", pointCejaDer);
        intent.putExtra("cejaIzq", pointCejaIzq);
        intent.putExtra("orejaDer", pointOrejaDer);
        intent.putExtra("orejaIzq", pointOrejaIzq);
        startActivity(intent);
        overridePendingTransition(0, 0);
		// finish removes this step from the back stack, so back from the next screen does not
		// return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// ponermarcasla2 must contain hueco_banner, containerPhotoView, epvBald and btnComenzar,
		// or the casts and calls below fail.
		setContentView(R.layout.ponermarcasla2);
		
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(banner);
		
		this.mRoot = (FrameLayout) findViewById(R.id.containerPhotoView);
		
		pointOjoIzq = getIntent().getExtras().getFloatArray("ojoIzq");
		pointOjoDer = getIntent().getExtras().getFloatArray("ojoDer");
		pointCejaDer = getIntent().getExtras().getFloatArray("cejaDer");
		pointCejaIzq = getIntent().getExtras().getFloatArray("cejaIzq");
		pointOrejaDer = getIntent().getExtras().getFloatArray("orejaDer");
		pointOrejaIzq = getIntent().getExtras().getFloatArray("orejaIzq");
		
		editView = (EditPhotoView) findViewById(R.id.epvBald);
		comenzar = (ImageView) findViewById(R.id.btnComenzar);
		
		// Uses the same label for both sides. Left and right are told apart only by the setter
		// each mark is passed to.
		cejaIz = new FacePoint(editView, new PointF(pointCejaIzq[0], pointCejaIzq[1]), "point.ceja");
		cejaDe = new FacePoint(editView,new PointF(pointCejaDer[0], pointCejaDer[1]), "point.ceja");
		
		editView.setCejaIz(cejaIz);
		editView.setCejaDe(cejaDe);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// comenzar and finalizar are paired across resume and pause. The null check covers the
		// back path, which clears editView.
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
			// Before super.onDestroy, while the view still belongs to the window. Skipped when the
			// back path has cleared editView.
			editView.destroyDrawingCache();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {

		// As in the other steps, back abandons the marking flow for Condiciones.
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
		// Analytics start and stop are paired per visible screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	

}
