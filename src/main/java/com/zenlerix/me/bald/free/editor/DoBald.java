package com.zenlerix.me.bald.free.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pinta una calva sobre Temp.png, escalada como en EditPhotoView, y la guarda en TempBald.png. Los
 * puntos llegan en coordenadas de esa imagen.
 */
public class DoBald extends EditPhotoView {

	public DoBald(Context context) {
		super(context, null);
	}

	public void crearCalva(PointF ojoIzq, PointF ojoDer, PointF orejaIzq, PointF orejaDer, PointF cejaIzq,
			PointF cejaDer) {
		Bitmap calva = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		float distanciaOjos = Math.abs(ojoDer.x - ojoIzq.x);
		float lineaCejas = (cejaIzq.y + cejaDer.y) / 2;

		// Color de piel: media de un trozo de frente, centrado entre las cejas y media distancia
		// de ojos por encima, sin salir de la imagen
		int lado = Math.max(1, (int) (distanciaOjos / 4));
		int x0 = limitar((int) ((cejaIzq.x + cejaDer.x) / 2) - lado / 2, calva.getWidth() - lado);
		int y0 = limitar((int) (lineaCejas - distanciaOjos / 2) - lado / 2, calva.getHeight() - lado);
		int[] pixeles = new int[lado * lado];
		calva.getPixels(pixeles, 0, lado, x0, y0, lado, lado);
		long rojo = 0, verde = 0, azul = 0;
		for (int pixel : pixeles) {
			rojo += Color.red(pixel);
			verde += Color.green(pixel);
			azul += Color.blue(pixel);
		}
		Paint piel = new Paint(Paint.ANTI_ALIAS_FLAG);
		piel.setColor(Color.rgb((int) (rojo / pixeles.length), (int) (verde / pixeles.length),
				(int) (azul / pixeles.length)));

		// Cupula de oreja a oreja, que sube desde las cejas tres cuartos de su ancho
		float alto = (orejaDer.x - orejaIzq.x) * 3 / 4;
		Canvas canvas = new Canvas(calva);
		canvas.clipRect(0, 0, calva.getWidth(), lineaCejas);
		canvas.drawOval(new RectF(orejaIzq.x, lineaCejas - alto, orejaDer.x, lineaCejas + alto), piel);

		try {
			FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"
					+ getContext().getString(R.string.folder) + "/Temp/TempBald.png");
			calva.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private int limitar(int valor, int maximo) {
		return Math.max(0, Math.min(valor, maximo));
	}
}
