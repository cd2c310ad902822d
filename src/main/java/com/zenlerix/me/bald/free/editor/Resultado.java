/*
 * Shows the edited photo, which it reads from a fixed temp folder on external storage, and saves a
 * timestamped copy of it into the app's gallery folder each time the screen is created. It also
 * offers sharing and a way back to the main screen. onCreate decodes the two temp images and
 * points mPathFoto at the modified one, then calls guardarFoto. guardarFoto reads mPathFoto and
 * the compare flag, so both must be set before it runs. doShare sends whatever file mPathFoto
 * names, and onStart and onStop pair analytics tracking calls.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Resultado extends Anuncios {
	private static final String PERMISSION = "publish_actions";
	private Bundle mExtras;
	private Bitmap mBitmap;
	private Bitmap mBitmapBase;
	/**
	 * Temp folder that this screen reads from; the file names below are appended to it.
	 */
	private String mPath = Environment.getExternalStorageDirectory() + "/BaldFace/Temp";
	private String mNormal = "/Temp.png";
	private String mOld = "/TempBald.png";
	private String mXLOld = "/TempXLOld.png";
	ImageView imgResult;

	ImageView imgBase;

	public ImageView mImageView;

	private boolean old = true;
	
	private String mPathFoto;
	private boolean mGuardado;
	private Boolean mPendingAction;
	private String mPostText;
	private LinearLayout banner;
	private boolean compare = false;
	/**
	 * Rebuilt on every save from a timestamp, then reused for the media scanner broadcast.
	 */
	private String mPathDestino  = "";

	/**
	 * Reloads the modified image and points mPathFoto back at it, so later shares use this file.
	 */
	public void doOld(View v) {
		mBitmapBase = BitmapFactory.decodeFile(mPath + mOld);
		imgResult.setImageBitmap(mBitmapBase);
		old = true;
		mPathFoto = mPath + mOld;
		mGuardado = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.resultadola);
		imgResult = (ImageView) findViewById(R.id.imgResult);
		imgBase = (ImageView) findViewById(R.id.imgBase);
		old = true;
		compare = false;
		mBitmap = BitmapFactory.decodeFile(mPath + mNormal); 
		mBitmapBase = BitmapFactory.decodeFile(mPath + mOld);
		// Must be set before guardarFoto on the next lines, because the plain save branch copies
		// this exact file.
		mPathFoto = mPath + mOld;
		imgResult.setImageBitmap(mBitmapBase);
		imgBase.setImageBitmap(mBitmap);
		imgBase.setVisibility(View.GONE);
		// Runs on every creation, including recreation after rotation, so each one writes a new
		// timestamped file.
		guardarFoto();

		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(banner);

		llamadaPubliIntest();


	}
	

	public void doShare(View v) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPathFoto)));
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, "Send..."));
	}

	public void doHome(View v) {

		// On old API levels, restart the app through an alarm and kill the process
		if (Build.VERSION.SDK_INT <= 13) {
			Intent mStartActivity = new Intent(
					this,
					Principal.class);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent that has this id, so only
			// one relaunch is queued.
			int mPendingIntentId = 123456;
			PendingIntent mPendingIntent = PendingIntent.getActivity(this,
					mPendingIntentId, mStartActivity,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The alarm fires 100 ms later, after System.exit has ended the process, and starts
			// Principal in a fresh process.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
					mPendingIntent);
			System.exit(0);
		} else {
			Intent i = new Intent(this, Principal.class);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back always returns to Principal and closes this screen, instead of going to whatever
		// was below it.
		Intent i = new Intent(this, Principal.class);
		startActivity(i);
		finish();
	 }

	public void guardarFoto() {
		String nombreArchivo;
		Bitmap mBitmapMod  ;
		Bitmap mBitmapOrig;
		Bitmap mBitmap;

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();

		// Gives names like IMG_<8-digit date>_<6-digit time>.png, so two saves in the same second
		// get the same name and the later one overwrites the earlier.
		nombreArchivo = "IMG_" + dateFormat.format(date) + ".png";
		mPathDestino = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + getResources().getString(R.string.folder) + "/" + nombreArchivo;
		
		if (compare){
			// Save original and modified photos side by side
			mBitmapMod = BitmapFactory.decodeFile(mPathFoto);
			mBitmapOrig =  BitmapFactory.decodeFile(mPath + mNormal);
			// Scales the modified image to the base image's size so that both halves line up.
			mBitmapMod = Bitmap.createScaledBitmap(mBitmapMod, mBitmapOrig.getWidth(), mBitmapOrig.getHeight(), true);

			// A 400x600 base gives an 800x600 canvas, with the base drawn at x=0 and the modified
			// image at x=400.
			mBitmap = Bitmap.createBitmap(mBitmapMod.getWidth()+mBitmapOrig.getWidth(),
					mBitmapMod.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(mBitmap);
			canvas.drawBitmap(mBitmapOrig, 0, 0, null);
			canvas.drawBitmap(mBitmapMod, mBitmapOrig.getWidth(), 0, null);
			FileOutputStream fos;

			try {
				fos = new FileOutputStream(mPathDestino);

				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				Toast.makeText(
						this,
						"Image saved in sdcard/BaldFace/" +
						nombreArchivo, Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			InputStream in;
			try {
			try {
				File fileIn = new File(mPathFoto);
				File fileOut = new File(mPathDestino);
					in =  new FileInputStream(fileIn);  
					OutputStream out = new FileOutputStream(fileOut);
					
			// Copies the file in 1 KB chunks until read returns -1; the toast appears only after a
			// full copy, and errors skip it without notice.
			byte[] buf = new byte[1024];
			int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

				Toast.makeText(
						this,
						"Image saved in sdcard/BaldFace/" +
						nombreArchivo, Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
			}
			} catch (IOException e) {
			}
		}	
		// Runs whatever the outcome of the save, asking the media scanner to index the new file so
		// galleries list it.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.fromFile(new File(mPathDestino))));
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Starts the analytics session for this screen; onStop closes it.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
