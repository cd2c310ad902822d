/*
 * A dialog-styled activity that asks the user to rate the app. It fills the question text and both
 * button labels from string resources, and sends both buttons through one click handler. Rate
 * opens the store listing and closes the dialog, while No only closes it. Touches outside the
 * dialog and the back key do not dismiss it.
 */
package com.zenlerix.me.bald.free.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StarsDialogo  extends Activity implements View.OnClickListener  {
	
	private TextView tituloView;
	private TextView contenidoView;
	private Button rate;
	private Button no;
	
	private String contenido = "";
	private String botonRate = "";
	private String botonNo;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setFinishOnTouchOutside exists only from API level 11, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 11) {			
			 this.setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.starsdialogo);  
		
		contenido = getResources().getString(R.string.pregunta);
		botonRate = getResources().getString(R.string.rate);
		botonNo = getResources().getString(R.string.no);
		

		tituloView = (TextView)findViewById(R.id.titulo); 	    
		contenidoView = (TextView)findViewById(R.id.contenido); 
		// The Roboto font from assets is applied only to the question text, not to the title or
		// buttons.
		contenidoView.setTypeface(Typeface.createFromAsset(getAssets(),
		        "roboto.ttf"));
		rate = (Button) findViewById(R.id.btn_rate);
		no = (Button) findViewById(R.id.btn_no);
		contenidoView.setText(contenido);
		rate.setText(botonRate);
		no.setText(botonNo);
		
		rate.setOnClickListener(this);
		no.setOnClickListener(this);

	}

	// Keys, including back, are not handled so the dialog stays open
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		} 
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.btn_rate:
			lanza_rate();
			break;
		case R.id.btn_no:
			finish();
			break;
		}
	}

	public void lanza_rate() {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.zenlerix.me.bald.free.editor"));
		startActivity(i);
		// Finishes after launching the store so the dialog is gone when the user comes back.
		finish();
	}

	

}
