/*
 * Loads Temp.png from the app's Temp folder, scales it to the screen and draws it centred
 * horizontally with six draggable face markers. The constructor fixes mBitmap and xTranslate once;
 * Draw is called by the HebraJuego thread that comenzar starts and finalizar stops, while
 * onTouchEvent forwards each touch to the markers. Markers are supplied from outside through the
 * setters, and any still null is skipped in both drawing and touch handling. DoBald extends this
 * view to paint on the same scaled bitmap.
 */
package com.zenlerix.me.bald.free.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Muestra Temp.png con los marcadores de la cara y deja arrastrarlos. La foto se escala igual que
 * en Loading, asi que los puntos calculados alli caen sobre los mismos pixeles.
 */
public class EditPhotoView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Protected so DoBald can paint on exactly the scaled pixels the markers were placed on.
	 */
	protected Bitmap mBitmap;
	private int xTranslate;
	private HebraJuego hebra;
	private FacePoint ojoIz, ojoDe, cejaIz, cejaDe, orejaIz, orejaDe;

	public EditPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);

		DisplayMetrics medidas = getResources().getDisplayMetrics();
		mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"
				+ context.getString(R.string.folder) + "/Temp/Temp.png");
		// The size is first multiplied by scaledDensity: a 300-pixel-wide image on a 2.0 density
		// screen starts at 600.
		float ancho = mBitmap.getWidth() * medidas.scaledDensity;
		float alto = mBitmap.getHeight() * medidas.scaledDensity;
		// Solo se reduce, manteniendo la proporcion, como Loading.escalarImg
		if (ancho > medidas.widthPixels || alto > medidas.heightPixels) {
			float ratioHorizontal = ancho / medidas.widthPixels;
			float ratioVertical = alto / medidas.heightPixels;
			// The larger overshoot decides: 1200x800 on a 1080x1920 screen gives ratios 1.11 and
			// 0.42, so width becomes 1080 and height 800/1.11, about 720.
			if (ratioHorizontal > ratioVertical) {
				ancho = medidas.widthPixels;
				alto = alto / ratioHorizontal;
			} else {
				alto = medidas.heightPixels;
				ancho = ancho / ratioVertical;
			}
		}
		mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) ancho, (int) alto, true);
		// Half the unused width centres the image; Draw adds this offset and onTouchEvent
		// subtracts it, e.g. a 720-wide image on a 1080 screen gives 180.
		xTranslate = (medidas.widthPixels - mBitmap.getWidth()) / 2;
	}

	public int getxTranslate() {
		return xTranslate;
	}

	private FacePoint[] getPuntos() {
		return new FacePoint[] { ojoIz, ojoDe, cejaIz, cejaDe, orejaIz, orejaDe };
	}

	// Lo llama HebraJuego con el lienzo bloqueado
	public void Draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		// The save/restore pair keeps the translate limited to the image and markers drawn in
		// between.
		canvas.save();
		canvas.translate(xTranslate, 0);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		// Markers are painted in getPuntos order, so later ones cover earlier ones where they
		// overlap.
		for (FacePoint punto : getPuntos()) {
			if (punto != null) {
				punto.dibujar(canvas, mBitmap);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Los FacePoint guardan su punto sin el desplazamiento
		PointF toque = new PointF(event.getX() - xTranslate, event.getY());
		synchronized (getHolder()) {
			for (FacePoint punto : getPuntos()) {
				if (punto == null) {
					continue;
				}
				// Every non-null marker gets the same converted point; other actions, such as
				// cancel, make no call at all.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					punto.touchDown(toque);
					break;
				case MotionEvent.ACTION_MOVE:
					punto.mover(toque);
					break;
				case MotionEvent.ACTION_UP:
					punto.touchUp();
					break;
				}
			}
		}
		// Returning true keeps this view receiving the MOVE and UP events of the gesture.
		return true;
	}

	public void comenzar() {
		hebra = new HebraJuego(this);
		hebra.setFuncionando(true);
		hebra.start();
	}

	/**
	 * Requires comenzar first, since hebra is only created there.
	 */
	public void finalizar() {
		hebra.setFuncionando(false);
		try {
			// Blocks until the thread has ended; an interrupt only prints the trace and returns
			// before that.
			hebra.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public FacePoint getOjoIz() {
		return ojoIz;
	}

	public void setOjoIz(FacePoint ojoIz) {
		this.ojoIz = ojoIz;
	}

	public FacePoint getOjoDe() {
		return ojoDe;
	}

	public void setOjoDe(FacePoint ojoDe) {
		this.ojoDe = ojoDe;
	}

	public FacePoint getCejaIz() {
		return cejaIz;
	}

	public void setCejaIz(FacePoint cejaIz) {
		this.cejaIz = cejaIz;
	}

	public FacePoint getCejaDe() {
		return cejaDe;
	}

	public void setCejaDe(FacePoint cejaDe) {
		this.cejaDe = cejaDe;
	}

	public FacePoint getOrejaIz() {
		return orejaIz;
	}

	public void setOrejaIz(FacePoint orejaIz) {
		this.orejaIz = orejaIz;
	}

	public FacePoint getOrejaDe() {
		return orejaDe;
	}

	public void setOrejaDe(FacePoint orejaDe) {
		this.orejaDe = orejaDe;
	}
}
