/*
 * Drives the three landmark screens over a plain 240x320 picture. One test drags the left eye
 * marker on PonerMarcas, checks the frame drawn while it is held, and follows the points through
 * PonerMarcas2 and PonerMarcas3 into Loading. Another checks the rating dialog on the first run
 * and where back goes from the third screen. The last checks that no HebraJuego thread outlives
 * any of the three screens.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class PonerMarcasTest extends Prueba {

	/**
	 * Left margin of the centred picture, computed as LoadingTest does; the integer division drops
	 * a half pixel on an odd leftover, so a 481-pixel-wide screen gives 120.
	 */
	private float x;

	@Before
	public void foto() throws Exception {
		guardar(lisa(240, 320, Color.WHITE), temp("Temp.png"));
		x = (app.getResources().getDisplayMetrics().widthPixels - 240) / 2;
		// With primeraV false the first click on btnComenzar goes straight on; the first-run test
		// sets it back to true to get the rating dialog.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("primeraV", false).commit();
	}

	/**
	 * The same six points that LoadingTest expects Loading to send, under the same extra keys.
	 */
	private Intent puntos(Class<?> pantalla) {
		return new Intent(app, pantalla).putExtra("ojoIzq", new float[] { x + 90, 106 })
				.putExtra("ojoDer", new float[] { x + 150, 106 }).putExtra("orejaIzq", new float[] { x + 60, 136 })
				.putExtra("orejaDer", new float[] { x + 180, 136 }).putExtra("cejaIzq", new float[] { x + 90, 91 })
				.putExtra("cejaDer", new float[] { x + 150, 91 });
	}

	private static void tocar(View vista, int accion, float x, float y) {
		// The event goes through dispatchTouchEvent, so the view's own touch handling runs; down
		// time and meta state are 0.
		vista.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), accion, x, y, 0));
	}

	/** Pulsa el boton de la pantalla y devuelve lo que arranca. */
	private Intent siguiente(Class<? extends Activity> pantalla, Intent intent) throws Exception {
		ActivityController<? extends Activity> controlador = Robolectric.buildActivity(pantalla, intent).setup();
		controlador.get().findViewById(R.id.btnComenzar).performClick();
		controlador.pause();
		return arrancada();
	}

	@Test
	public void lasTresPantallasPasanLosSeisPuntos() throws Exception {
		ActivityController<PonerMarcas> controlador = Robolectric.buildActivity(PonerMarcas.class,
				puntos(PonerMarcas.class)).setup();
		View foto = controlador.get().findViewById(R.id.epvBald);
		tocar(foto, MotionEvent.ACTION_DOWN, x + 90, 106);
		// Con el marcador tocado se dibuja ademas la lupa; la foto queda centrada
		Bitmap pantalla = Bitmap.createBitmap(foto.getWidth(), foto.getHeight(), Bitmap.Config.ARGB_8888);
		((EditPhotoView) foto).Draw(new Canvas(pantalla));
		// Pixel (0, 0) lies in the black margin left of the picture, while (x + 5, 300) lies
		// inside the white picture, far below the touched marker at 106.
		assertEquals(Color.BLACK, pantalla.getPixel(0, 0));
		assertEquals(Color.WHITE, pantalla.getPixel((int) x + 5, 300));
		// Dragging to (x + 110, 126) and lifting there must leave the left eye at that point,
		// while ojoDer shows that the other points pass on untouched.
		tocar(foto, MotionEvent.ACTION_MOVE, x + 110, 126);
		tocar(foto, MotionEvent.ACTION_UP, x + 110, 126);
		controlador.get().findViewById(R.id.btnComenzar).performClick();
		controlador.pause();
		Intent segunda = arrancada();
		assertEquals(PonerMarcas2.class.getName(), segunda.getComponent().getClassName());
		assertArrayEquals(new float[] { x + 110, 126 }, segunda.getFloatArrayExtra("ojoIzq"), 0);
		assertArrayEquals(new float[] { x + 150, 106 }, segunda.getFloatArrayExtra("ojoDer"), 0);

		Intent tercera = siguiente(PonerMarcas2.class, segunda);
		assertEquals(PonerMarcas3.class.getName(), tercera.getComponent().getClassName());
		// The third screen must start Loading with orden cargarEnvejecer rather than cargarPuntos.
		Intent loading = siguiente(PonerMarcas3.class, tercera);
		assertEquals(Loading.class.getName(), loading.getComponent().getClassName());
		assertEquals("cargarEnvejecer", loading.getStringExtra("orden"));
		// The expected set is the original six with only ojoIzq moved, so the dragged point has to
		// survive both later screens; the key is the assert message, so a failure names the point.
		Intent esperado = puntos(Loading.class);
		esperado.putExtra("ojoIzq", new float[] { x + 110, 126 });
		for (String punto : new String[] { "ojoIzq", "ojoDer", "orejaIzq", "orejaDer", "cejaIzq", "cejaDer" }) {
			assertArrayEquals(punto, esperado.getFloatArrayExtra(punto), loading.getFloatArrayExtra(punto), 0);
		}
	}

	@Test
	public void laPrimeraVezPideValoracionYAtrasVuelveACondiciones() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("primeraV", true).commit();
		ActivityController<PonerMarcas> controlador = Robolectric.buildActivity(PonerMarcas.class,
				puntos(PonerMarcas.class)).setup();
		PonerMarcas marcas = controlador.get();
		// The first click opens StarsDialogo and leaves the screen open; the second click goes on
		// to PonerMarcas2.
		marcas.findViewById(R.id.btnComenzar).performClick();
		assertEquals(StarsDialogo.class.getName(), arrancada().getComponent().getClassName());
		assertFalse(marcas.isFinishing());
		marcas.findViewById(R.id.btnComenzar).performClick();
		assertEquals(PonerMarcas2.class.getName(), arrancada().getComponent().getClassName());

		controlador.pause();
		Activity tercera = Robolectric.buildActivity(PonerMarcas3.class, puntos(PonerMarcas3.class)).setup().pause().get();
		tercera.onBackPressed();
		// getNextStartedActivity is read at once rather than through arrancada, so the start of
		// Condiciones has to happen within onBackPressed.
		assertEquals(Condiciones.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static Set<Thread> hebras() {
		// Thread.getAllStackTraces lists only live threads, so this gives the HebraJuego threads
		// still running.
		return Thread.getAllStackTraces().keySet().stream().filter(h -> h instanceof HebraJuego).collect(Collectors.toSet());
	}

	@Test
	public void atrasParaElDibujoDeLasTresPantallas() {
		for (Class<? extends Activity> pantalla : Arrays.asList(PonerMarcas.class, PonerMarcas2.class, PonerMarcas3.class)) {
			Set<Thread> antes = hebras();
			ActivityController<? extends Activity> controlador = Robolectric.buildActivity(pantalla, puntos(pantalla)).setup();
			controlador.get().onBackPressed();
			controlador.pause().stop().destroy();
			Set<Thread> nuevas = hebras();
			nuevas.removeAll(antes);
			// The check runs right after destroy with no wait, so each screen's drawing thread
			// must have ended by then; the screen's name tells which one left a thread behind.
			assertTrue(pantalla.getSimpleName(), nuevas.isEmpty());
		}
	}
}
