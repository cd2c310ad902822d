package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Vista previa de una camara sobre un SurfaceView. Arranca la vista previa cuando la superficie
 * existe y ocupa lo que cabe en el padre con la proporcion de la camara.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public static enum LayoutMode {
		FitToParent
	}

	private Camera mCamera;

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mCamera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int anchoPadre = MeasureSpec.getSize(widthMeasureSpec);
		int altoPadre = MeasureSpec.getSize(heightMeasureSpec);
		Camera.Size previa = mCamera.getParameters().getPreviewSize();
		float escala = Math.min((float) anchoPadre / previa.width, (float) altoPadre / previa.height);
		setMeasuredDimension((int) (previa.width * escala), (int) (previa.height * escala));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// Hace la foto y entrega el JPEG al callback
	public void setPictureCallback(Camera.PictureCallback callback) {
		mCamera.takePicture(null, null, callback);
	}

	public void stopPreview() {
		mCamera.stopPreview();
	}

	public void stop() {
		mCamera.stopPreview();
		mCamera.release();
	}
}
