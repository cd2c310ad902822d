/*
 * Runs Loading with orden "cargarEnvejecer" and six face points over a drawn face, expects
 * Resultado to start, then checks TempBald.png: the dark band above the brows is covered with skin
 * colour, while pixels outside the dome or below the brow line stay unchanged.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DoBaldTest extends Prueba {

	private static final int PIEL = Color.rgb(224, 176, 144);

	@Test
	public void laCalvaTapaElPeloConColorDePiel() throws Exception {
		// Cara ovalada con una franja de pelo oscuro encima, sobre fondo blanco
		Bitmap foto = lisa(240, 320, Color.WHITE);
		Canvas canvas = new Canvas(foto);
		Paint pincel = new Paint();
		pincel.setColor(PIEL);
		canvas.drawOval(50, 60, 190, 300, pincel);
		pincel.setColor(Color.rgb(40, 25, 10));
		canvas.drawRect(40, 30, 200, 100, pincel);
		guardar(foto, temp("Temp.png"));

		// Points are given on screen, so the centring offset, half of screen width minus 240, is
		// added to each x; a 1080 screen gives 420.
		float x = (app.getResources().getDisplayMetrics().widthPixels - 240) / 2;
		Intent intent = new Intent(app, Loading.class).putExtra("orden", "cargarEnvejecer")
				.putExtra("ojoIzq", new float[] { x + 90, 160 }).putExtra("ojoDer", new float[] { x + 150, 160 })
				.putExtra("cejaIzq", new float[] { x + 90, 140 }).putExtra("cejaDer", new float[] { x + 150, 140 })
				.putExtra("orejaIzq", new float[] { x + 45, 180 }).putExtra("orejaDer", new float[] { x + 195, 180 });
		Robolectric.buildActivity(Loading.class, intent).setup();
		assertEquals(Resultado.class.getName(), arrancada().getComponent().getClassName());

		// At unit density DoBald sees eyes 60 apart and brows at 140, so it samples a 15-pixel
		// square at (113,103), inside the face and below the band ending at 100, and the dome
		// spans x 45 to 195 up to y 27.5.
		Bitmap calva = BitmapFactory.decodeFile(temp("TempBald.png").getPath());
		assertTrue(parecido(PIEL, calva.getPixel(120, 60)));
		assertTrue(parecido(PIEL, calva.getPixel(80, 60)));
		// Fuera de la cupula y bajo las cejas no cambia nada
		assertEquals(Color.WHITE, calva.getPixel(5, 5));
		// Points at y 200 and 150 lie below the brow line at 140, which the clip keeps untouched.
		assertEquals(foto.getPixel(120, 200), calva.getPixel(120, 200));
		assertEquals(foto.getPixel(45, 150), calva.getPixel(45, 150));
	}

	/**
	 * Sums the per-channel differences and accepts under 12, allowing for anti-aliasing and
	 * rounding in the averaged colour; off by 3, 4 and 4 gives 11 and passes.
	 */
	private static boolean parecido(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}
}
