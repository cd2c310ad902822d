package com.zenlerix.me.bald.free.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Actividad que muestra los botones de galería y cámara y accede a cámara o
 * galería recogiendo su respuesta y editándola.
 * 
 */

public class Condiciones extends Anuncios {

	private Animation		t_in, t_out, title_in, title_out;
	private ImageView		btn_gallery, btn_camera, title;
	private ImageView		im, im2;
	private LinearLayout	banner;

	private final static int	FROM_CAMERA	= 1;
	private final static int	FROM_GALLERY	= 2;
	private final static int	CROP_IMAGE	= 3;
	private String				mNombreTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estilo_photoconditions);

		// Cargar vistas
		im = (ImageView) findViewById(R.id.prueba_anim);
		im2 = (ImageView) findViewById(R.id.prueba_anim2);
		btn_gallery = (ImageView) findViewById(R.id.btn_get_gallery);
		btn_camera = (ImageView) findViewById(R.id.btn_get_camera);
		title = (ImageView) findViewById(R.id.title_condition);

		// Cargar animaciones
		t_in = AnimationUtils.loadAnimation(this, R.anim.t_in);
		t_out = AnimationUtils.loadAnimation(this, R.anim.t_out);
		title_in = AnimationUtils.loadAnimation(this, R.anim.title_in);
		title_out = AnimationUtils.loadAnimation(this, R.anim.title_out);

		// Lanza actividad galería al presionar botón GALERIA
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animatedStartActivity(true);
			}
		});

		// Lanza actividad cámara al presionar botón CAMERA
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animatedStartActivity(false);
			}
		});

		// Ruta del fichero temporal de imagen
		mNombreTemp = getNombreTemp();

        // Llamada a anuncios
        banner = (LinearLayout) findViewById(R.id.banner);
        llamadaPubliBanner(banner);
        llamadaPubliIntest();
	}

	// Se anima la entrada.
	@Override
	protected void onResume() {
		// Restores the buttons hidden in animatedStartActivity when returning from another
		// activity.
		btn_camera.setVisibility(View.VISIBLE);
		btn_gallery.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		ActivitySwitcher.animationIn(findViewById(R.id.prueba_anim), getWindowManager(), "left");
		ActivitySwitcher.animationIn(findViewById(R.id.prueba_anim2), getWindowManager(), "right");

		btn_gallery.startAnimation(t_in);
		btn_camera.startAnimation(t_in);
		title.startAnimation(title_in);
		super.onResume();
	}

	// Metodo para arrancar activity con animaciones.
	private void animatedStartActivity(final boolean op) {
		ActivitySwitcher.animationOut(findViewById(R.id.prueba_anim), getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {
						// op true opens the gallery, false opens Camara; either one starts only
						// when the left panel animation has finished.
						if (op) {
							btn_camera.setVisibility(View.INVISIBLE);
							btn_gallery.setVisibility(View.INVISIBLE);
							title.setVisibility(View.INVISIBLE);
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivityForResult(intent, FROM_GALLERY);

						}
						else {
							btn_camera.setVisibility(View.INVISIBLE);
							btn_gallery.setVisibility(View.INVISIBLE);
							title.setVisibility(View.INVISIBLE);
							Intent i = new Intent(Condiciones.this, Camara.class);
							startActivityForResult(i, FROM_CAMERA);
						}

					}
				}, "left");

		// The right panel only animates; its listener does nothing.
		ActivitySwitcher.animationOut(findViewById(R.id.prueba_anim2), getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {

					}
				}, "right");

		btn_gallery.startAnimation(t_out);
		btn_camera.startAnimation(t_out);
		title.startAnimation(title_out);
	}

	/**
	 * Método que analiza la información recogida de la cámara o la galería y la
	 * envía a CropImage.
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing; onResume makes the hidden buttons visible again.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == CROP_IMAGE) {
				String path = data.getStringExtra(CropImage.IMAGE_PATH);
				if (path == null) {
					return;
				}
				// The crop is read back from mNombreTemp, the path passed as IMAGE_PATH, and saved
				// again as PNG; a null path or an unreadable file means no crop result, so nothing
				// happens.
				bitmap = BitmapFactory.decodeFile(mNombreTemp);
				if (bitmap == null) {
					return;
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(mNombreTemp);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent i = new Intent(getBaseContext(), Loading.class);
				i.putExtra("orden", "cargarPuntos");
				startActivity(i);
				finish();
			}

			else if (requestCode == FROM_GALLERY) {
				Uri mImageCaptureUri = data.getData();
				File fichTemp = new File(mNombreTemp);
				try {
					InputStream in = getContentResolver().openInputStream(mImageCaptureUri);
					OutputStream out = new FileOutputStream(fichTemp);

					byte[] buf = new byte[1024];
					int len;
					// Copies the picked content to the temp file in 1024-byte chunks until read
					// returns no more bytes.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				} catch (FileNotFoundException e) {
					Log.e(getPackageName(), "Fail to charge File");
					return;

				} catch (IOException e) {
					Log.e(getPackageName(), "Fail to copy File");
					return;
				}
			}

			// OBJETO OPTIONS PARA CONFIGURACION DE IMPORTACION DE IMAGEN
			BitmapFactory.Options opt = new BitmapFactory.Options();
			if (getResources().getDisplayMetrics().widthPixels > 480 || getResources().getDisplayMetrics().heightPixels > 480) {
				opt.inSampleSize = 1;
			}
			else {
				opt.inSampleSize = 2;
			}
			
			// This runs for all three request codes; the camera file was already written by
			// Camara, the gallery file just copied.
			bitmap = BitmapFactory.decodeFile(mNombreTemp); // Abre el fichero
															// en memoria
			// A missing or undecodable file leaves the screen as it was, like a cancelled result.
			if (bitmap == null) {
				return;
			}
			File fich = new File(mNombreTemp); // Obtiene el fichero

			try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Either side above 1200 is stored as JPEG; otherwise an image with a side under
				// 200 is doubled, for example 150x300 to 300x600, and stored as PNG.
				if (bitmap.getWidth() > 1200 || bitmap.getHeight()>1200){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
                else{
                    if (bitmap.getWidth()<200 || bitmap.getHeight()<200){
                        bitmap= Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight()*2, false);
                    }
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                bitmap.recycle();
				FileOutputStream fos = new FileOutputStream(fich); // Guarda el
																	// fichero
				fos.write(baos.toByteArray());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Only camera and gallery images go on to cropping, with a 3:4 aspect ratio and no
			// scaling.
			if (requestCode != CROP_IMAGE) {

				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra(CropImage.IMAGE_PATH, mNombreTemp);
				intent.putExtra(CropImage.SCALE, false);

				intent.putExtra(CropImage.ASPECT_X, 3);
				intent.putExtra(CropImage.ASPECT_Y, 4);

				startActivityForResult(intent, CROP_IMAGE);
			}
		}
	}

	/**
	 * Método que obtiene la ruta del fichero temporal.
	 */
	private String getNombreTemp() {
		// Obtenemos el directorio donde vamos a guardar los documentos
		File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ getResources().getString(R.string.folder) + "/Temp");
		String path = "Temp.png";

		if (!sdCard.exists()) {
			sdCard.mkdirs();
		}
		// Creamos el Fichero:
		File file = new File(sdCard, path);
		return file.getAbsolutePath();
	}

	/**
	 * Método que vuelve a la actividad principal al volver.
	 */
	@Override
	public void onBackPressed() {
		// Back goes to Principal and finishes instead of returning to the previous activity.
		Intent i = new Intent(this, Principal.class);
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onStart() {
		 super.onStart();
		 // Paired with activityStop in onStop so each visible period is reported once.
		 EasyTracker.getInstance(this).activityStart(this);
		}

	@Override
	protected void onStop() {
		 super.onStop();
		 EasyTracker.getInstance(this).activityStop(this);
		}
}
