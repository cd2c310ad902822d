/*
 * Runs a landscape-locked camera screen that shows a live preview under an outline overlay, takes
 * one photo, saves it as Temp.png under the app's folder on external storage, and returns
 * RESULT_OK or RESULT_CANCELED. onResume builds a back-camera CameraPreview and inserts it at
 * index 0 of the frame so the outline and button bar stay on top. doSwitch and doRetake rebuild
 * the preview the same way, and onPause tears it down. doCapture hands mPictureCallback to the
 * preview; the callback saves and rotates the image, then swaps the preview for the result view
 * and the accept and retake buttons. An orientation listener tracks device tilt in mOrientation
 * and redraws the button icons rotated to match.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zenlerix.me.bald.free.editor.CameraPreview.LayoutMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Camara extends Activity {

	/**
	 * Orientation codes kept in mOrientation; changeRotation rotates the icons 270 degrees for 1,
	 * 90 for 2, not at all for 3 and 180 for 4.
	 */
	private static final int	ORIENTATION_PORTRAIT_NORMAL		= 1;
	private static final int	ORIENTATION_PORTRAIT_INVERTED	= 2;
	private static final int	ORIENTATION_LANDSCAPE_NORMAL	= 3;
	private static final int	ORIENTATION_LANDSCAPE_INVERTED	= 4;

	CameraPreview				mCameraPreview;
	/**
	 * Stays -1 until the first orientation event; no case in changeRotation matches -1, so the
	 * icons keep their layout images until then.
	 */
	private int					mOrientation					= -1;
	private OrientationEventListener	mOrientationEventListener;

	ImageView					mSwitchCamera, mCapture, mContorno, mRetake, mAccept, mResult;
	FrameLayout					mLayout;
	LinearLayout				mLayoutBotones;
	/**
	 * Recomputed on every orientation event: true when the device's natural orientation is
	 * landscape.
	 */
	boolean						isRotatedByDefault;

	// APLICA LA ROTACIÓN CUANDO SE CAMBIA LA ORIENTACION DE LA CAMARA
	private void changeRotation(int mOrientation, int mLastOrientation) {

		// The activity is locked to landscape, so the icons are turned against the device tilt:
		// LANDSCAPE_NORMAL uses the resources as they are, and every other code decodes and
		// rotates each icon through getRotatedImage.
		switch (mOrientation) {
			case ORIENTATION_PORTRAIT_NORMAL:
				mCapture.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_camera, 270));
				mRetake.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_revert, 270));
				mAccept.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_save, 270));
				mSwitchCamera.setImageDrawable(getRotatedImage(R.drawable.camera_bt_switch, 270));
				break;

			case ORIENTATION_PORTRAIT_INVERTED:
				mCapture.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_camera, 90));
				mRetake.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_revert, 90));
				mAccept.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_save, 90));
				mSwitchCamera.setImageDrawable(getRotatedImage(R.drawable.camera_bt_switch, 90));
				break;

			case ORIENTATION_LANDSCAPE_NORMAL:
				mCapture.setImageResource(android.R.drawable.ic_menu_camera);
				mRetake.setImageResource(android.R.drawable.ic_menu_revert);
				mAccept.setImageResource(android.R.drawable.ic_menu_save);
				mSwitchCamera.setImageResource(R.drawable.camera_bt_switch);
				break;

			case ORIENTATION_LANDSCAPE_INVERTED:
				mCapture.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_camera, 180));
				mRetake.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_revert, 180));
				mAccept.setImageDrawable(getRotatedImage(android.R.drawable.ic_menu_save, 180));
				mSwitchCamera.setImageDrawable(getRotatedImage(R.drawable.camera_bt_switch, 180));
				break;
		}

	}

	// CAMARA OK
	public void doAccept(View view) {
		// The caller gets its own intent back unchanged; the photo reaches it only through the
		// file written in onPictureTaken.
		setResult(RESULT_OK, getIntent());
		finish();
		mResult.setImageBitmap(null);
		// original and rotated are assigned only in onPictureTaken, which is also where mAccept is
		// made visible.
		original.recycle();
		rotated.recycle();
		original = null;
		rotated = null;
		System.gc();
		Runtime.getRuntime().gc();
	}

	// CAMARA CAPTURA IMAGEN
	public void doCapture(View view) {
		// The switch button is toggled only when there is more than one camera; with a single
		// camera, onCreate has already set it to GONE.
		if (Camera.getNumberOfCameras() > 1) {
			mSwitchCamera.setVisibility(ImageView.INVISIBLE);
		}
		mContorno.setVisibility(ImageView.INVISIBLE);
		// Hands mPictureCallback to the preview; the taken picture is then processed in its
		// onPictureTaken.
		mCameraPreview.setPictureCallback(mPictureCallback);
	}

	// CAMARA CANCELAR FOTO TOMADA
	public void doRetake(View view) {
		if (Camera.getNumberOfCameras() > 1) {
			mSwitchCamera.setVisibility(ImageView.VISIBLE);
		}
		mAccept.setVisibility(ImageView.INVISIBLE);
		mRetake.setVisibility(ImageView.INVISIBLE);
		mCapture.setVisibility(ImageView.VISIBLE);
		mResult.setVisibility(ImageView.INVISIBLE);
		mContorno.setVisibility(ImageView.VISIBLE);
		// onPictureTaken removed and nulled the preview, so a retake builds a new one on the back
		// camera. mCameraId is reset to match, so the next capture is rotated 90 degrees.
		mCameraPreview = new CameraPreview(this, Camera.CameraInfo.CAMERA_FACING_BACK, LayoutMode.FitToParent);
		mCameraId = CameraInfo.CAMERA_FACING_BACK;
		LayoutParams previewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Index 0 places the preview beneath the frame's other children; the two bringToFront
		// calls then keep the outline and button bar above it.
		mLayout.addView(mCameraPreview, 0, previewLayoutParams);
		mCameraPreview.setVisibility(SurfaceView.VISIBLE);
		mContorno.bringToFront();
		mLayoutBotones.bringToFront();
	}

	// CAMARA CAMBIO CAMARA
	private int	mCameraId	= 0;

	/**
	 * Stops and removes the current preview before creating one for the other camera. mCameraId
	 * toggles between CAMERA_FACING_BACK and CAMERA_FACING_FRONT and decides the rotation applied
	 * in onPictureTaken.
	 */
	public void doSwitch(View view) {
		mCameraPreview.stop();
		mLayout.removeView(mCameraPreview);
		mCameraPreview = null;
		if (mCameraId == CameraInfo.CAMERA_FACING_BACK) {
			mCameraPreview = new CameraPreview(this, CameraInfo.CAMERA_FACING_FRONT, LayoutMode.FitToParent);
			mCameraId = CameraInfo.CAMERA_FACING_FRONT;
		}
		else if (mCameraId == CameraInfo.CAMERA_FACING_FRONT) {
			mCameraPreview = new CameraPreview(this, CameraInfo.CAMERA_FACING_BACK, LayoutMode.FitToParent);
			mCameraId = CameraInfo.CAMERA_FACING_BACK;
		}

		LayoutParams previewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(mCameraPreview, 0, previewLayoutParams);
		mContorno.bringToFront();
		mLayoutBotones.bringToFront();
	}

	// ROTAR IMAGENES
	private Drawable getRotatedImage(int drawable, int rotation) {
		// A new bitmap is decoded and rotated on each call; for example, rotation 90 on a 48 by 32
		// icon yields a 32 by 48 bitmap, because createBitmap applies the matrix to the whole
		// image.
		Bitmap originalImage = BitmapFactory.decodeResource(getResources(), drawable);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotatedImage = Bitmap
				.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
		return new BitmapDrawable(getResources(), rotatedImage);
	}

	/**
	 * The full-size decoded photo and its rotated copy from the last capture, released in
	 * doAccept.
	 */
	Bitmap	original;
	Bitmap	rotated;

	// CAMARA COMPROBAR IMAGEN TOMADA
	private PictureCallback	mPictureCallback	= new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mCameraPreview.stopPreview();
			try {
				// Obtenemos el directorio donde vamos a guardar los documentos
				File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ getResources().getString(R.string.folder) + "/Temp");

				String path = "Temp.png";

				// Creamos el Fichero:
				File file = new File(sdCard, path);

				FileOutputStream fos;

				fos = new FileOutputStream(file);

				// The raw camera bytes are written first so that BitmapFactory can decode them
				// from the same file just below.
				fos.write(data);
				fos.close();
				Log.e(getPackageName(), "onPreviewFrame - wrote bytes: " + data.length);

				original = BitmapFactory.decodeFile(file.getAbsolutePath());

				Matrix matrix = new Matrix();

				// Back-camera images are turned 90 degrees and front-camera images 270, then
				// written back over the same file as JPEG at quality 100.
				if (mCameraId == CameraInfo.CAMERA_FACING_BACK) {
					matrix.postRotate(90);
				}
				else if (mCameraId == CameraInfo.CAMERA_FACING_FRONT) {
					matrix.postRotate(270);
				}

				// A 90 or 270 degree matrix swaps width and height, so for example 1600 by 1200
				// becomes 1200 by 1600.
				rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

				fos = new FileOutputStream(file);

				rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				mCameraPreview.setVisibility(CameraPreview.INVISIBLE);
				mLayout.removeView(mCameraPreview);
				mCameraPreview = null;
				mResult.setVisibility(ImageView.VISIBLE);
				// What is shown differs from what is saved. The back camera shows the unrotated
				// original. The front camera adds 270 to the earlier 270, giving 540 degrees, a
				// half turn, and replaces rotated with that new bitmap for display.
				if (mCameraId == CameraInfo.CAMERA_FACING_BACK) {
					mResult.setImageBitmap(original);
				}
				else if (mCameraId == CameraInfo.CAMERA_FACING_FRONT) {
					matrix.postRotate(270);
					rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix,
							true);
					mResult.setImageBitmap(rotated);
				}
				// Swaps the capture button for accept and retake; by this point original and
				// rotated are set, which doAccept relies on.
				mAccept.setVisibility(ImageView.VISIBLE);
				mRetake.setVisibility(ImageView.VISIBLE);
				mCapture.setVisibility(ImageView.INVISIBLE);

				mLayoutBotones.bringToFront();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Método de paso HATA ATRAS
		super.onBackPressed();
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		// ACTIVIDAD INICIAL
		super.onCreate(paramBundle);
		// Fullscreen, no title bar and a fixed landscape orientation; requestWindowFeature has to
		// run before setContentView.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isRotatedByDefault = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camarala);

		mLayoutBotones = (LinearLayout) findViewById(R.id.llBotones);
		mLayout = (FrameLayout) findViewById(R.id.framePhoto);
		mCapture = (ImageView) findViewById(R.id.imgCapture);
		mRetake = (ImageView) findViewById(R.id.imgRetake);
		mAccept = (ImageView) findViewById(R.id.imgAcceptPhoto);
		mContorno = (ImageView) findViewById(R.id.imgContorno);
		mResult = (ImageView) findViewById(R.id.imgPhotoResult);
		mSwitchCamera = (ImageView) findViewById(R.id.imgSwitchCamera);

		// With a single camera the switch button is removed from the layout, and doCapture and
		// doRetake skip toggling it.
		if (Camera.getNumberOfCameras() == 1) {
			mSwitchCamera.setVisibility(ImageView.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is created in onResume, which always runs before onPause.
		mOrientationEventListener.disable();
		// Null when onPictureTaken has already removed the preview.
		if (mCameraPreview != null) {
			mCameraPreview.stop();
			mLayout.removeView(mCameraPreview);
			mCameraPreview = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume starts over on the back camera, even if the front camera was chosen before
		// pausing.
		mCameraPreview = new CameraPreview(this, Camera.CameraInfo.CAMERA_FACING_BACK, LayoutMode.FitToParent);
		mCameraId = CameraInfo.CAMERA_FACING_BACK;
		LayoutParams previewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(mCameraPreview, 0, previewLayoutParams);
		mContorno.bringToFront();
		mLayoutBotones.bringToFront();
		// The listener is created once and reused; pause and resume only disable and enable it.
		if (mOrientationEventListener == null) {
			mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {
				@Override
				public void onOrientationChanged(int orientation) {
					int mLastOrientation = mOrientation;
					// Decides whether the natural orientation is landscape: the screen is wider
					// than tall at rotation 0 or 180, or taller than wide at rotation 90 or 270.
					switch (getWindowManager().getDefaultDisplay().getRotation()) {
						case Surface.ROTATION_0:
						case Surface.ROTATION_180:
							if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
								isRotatedByDefault = true;
							}
							else {
								isRotatedByDefault = false;
							}
							break;
						case Surface.ROTATION_90:
						case Surface.ROTATION_270:
							if (getResources().getDisplayMetrics().widthPixels < getResources().getDisplayMetrics().heightPixels) {
								isRotatedByDefault = true;
							}
							else {
								isRotatedByDefault = false;
							}
							break;
					}
					// Tilt degrees are split into four 90-degree sectors centred on 0, 90, 180 and
					// 270. For example, 300 falls in 225 to 315 and gives LANDSCAPE_NORMAL, while
					// 100 reaches the else branch and gives LANDSCAPE_INVERTED.
					if (!isRotatedByDefault) {
						if (orientation >= 315 || orientation < 45) {
							if (mOrientation != ORIENTATION_PORTRAIT_NORMAL) {
								mOrientation = ORIENTATION_PORTRAIT_NORMAL;
							}
						}
						else if (orientation < 315 && orientation >= 225) {
							if (mOrientation != ORIENTATION_LANDSCAPE_NORMAL) {
								mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
							}
						}
						else if (orientation < 225 && orientation >= 135) {
							if (mOrientation != ORIENTATION_PORTRAIT_INVERTED) {
								mOrientation = ORIENTATION_PORTRAIT_INVERTED;
							}
						}
						else {
							if (mOrientation != ORIENTATION_LANDSCAPE_INVERTED) {
								mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
							}
						}
					}
					else {
						// On natural-landscape devices, each sector is assigned the code one
						// quarter turn over; for example, a tilt near 0 assigns LANDSCAPE_NORMAL.
						if (orientation >= 315 || orientation < 45) {
							if (mOrientation != ORIENTATION_PORTRAIT_NORMAL) {
								mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
							}

						}
						else if (orientation < 315 && orientation >= 225) {
							if (mOrientation != ORIENTATION_LANDSCAPE_NORMAL) {
								mOrientation = ORIENTATION_PORTRAIT_INVERTED;
							}

						}
						else if (orientation < 225 && orientation >= 135) {
							if (mOrientation != ORIENTATION_PORTRAIT_INVERTED) {
								mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
							}

						}
						else {
							if (mOrientation != ORIENTATION_LANDSCAPE_INVERTED) {
								mOrientation = ORIENTATION_PORTRAIT_NORMAL;
							}

						}

					}
					// Runs on every sensor event, so the icons are decoded and rotated again each
					// time, whether or not mOrientation changed.
					changeRotation(mOrientation, mLastOrientation);

				}
			};
		}
		// Without a usable sensor the listener stays disabled and the icons keep their layout
		// images.
		if (mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
	}

}
