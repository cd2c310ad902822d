/*
 * Builds Loading with the extra orden set to cargarPuntos over a plain white picture, checks two
 * frames of its loading image through the view's tag, then checks the six points in the
 * PonerMarcas intent it starts, each shifted right by the margin x.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingTest extends Prueba {

	@Test
	public void sinCaraColocaLosPuntosPorElTamano() throws Exception {
		guardar(lisa(240, 320, Color.WHITE), temp("Temp.png"));
		Loading loading = Robolectric
				.buildActivity(Loading.class, new Intent(app, Loading.class).putExtra("orden", "cargarPuntos"))
				.setup().get();
		ImageView imagen = loading.findViewById(R.id.img_load);
		// Right after setup the tag must already be load_4; esperar then runs the main looper
		// until it turns to load_1, and fails after 1000 tries.
		assertEquals(R.drawable.load_4, imagen.getTag());
		esperar(() -> imagen.getTag().equals(R.drawable.load_1));

		Intent marcas = arrancada();
		assertEquals(PonerMarcas.class.getName(), marcas.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// Centro de los ojos en (120, 106) y distancia 60, mas el margen que centra la imagen
		float x = (app.getResources().getDisplayMetrics().widthPixels - 240) / 2;
		// From the centre (120, 106) and distance 60: eyes sit 30 to each side, ears 60 to each
		// side and 30 lower at 136, and brows sit over the eyes 15 higher at 91.
		assertArrayEquals(new float[] { x + 90, 106 }, marcas.getFloatArrayExtra("ojoIzq"), 0);
		assertArrayEquals(new float[] { x + 150, 106 }, marcas.getFloatArrayExtra("ojoDer"), 0);
		assertArrayEquals(new float[] { x + 60, 136 }, marcas.getFloatArrayExtra("orejaIzq"), 0);
		assertArrayEquals(new float[] { x + 180, 136 }, marcas.getFloatArrayExtra("orejaDer"), 0);
		assertArrayEquals(new float[] { x + 90, 91 }, marcas.getFloatArrayExtra("cejaIzq"), 0);
		assertArrayEquals(new float[] { x + 150, 91 }, marcas.getFloatArrayExtra("cejaDer"), 0);
	}
}
