/*
 * Tests Condiciones taking a picture from the gallery or from Camara, normalising Temp.png,
 * requesting a 3:4 crop from CropImage and then starting Loading. pulsar clicks a button and
 * checks that the request only appears after the panels' slide-out, advancing 600 ms past the 500
 * ms animation in ActivitySwitcher. The other tests cover the size and format rules applied to
 * Temp.png and the cases where no crop is requested.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileInputStream;

import eu.janmuller.android.simplecropimage.CropImage;

public class CondicionesTest extends Prueba {

	private IntentForResult pulsar(Condiciones condiciones, int boton) {
		condiciones.findViewById(boton).performClick();
		// Los paneles salen y despues se pide la imagen
		assertNull(shadowOf(condiciones).getNextStartedActivityForResult());
		pasar(600);
		return shadowOf(condiciones).getNextStartedActivityForResult();
	}

	@Test
	public void laFotoDeLaGaleriaSeRecortaYVaALoading() throws Exception {
		Condiciones condiciones = Robolectric.buildActivity(Condiciones.class).setup().get();
		IntentForResult galeria = pulsar(condiciones, R.id.btn_get_gallery);
		assertEquals(Intent.ACTION_GET_CONTENT, galeria.intent.getAction());
		assertEquals("image/*", galeria.intent.getType());

		File elegida = new File(app.getCacheDir(), "elegida.png");
		guardar(lisa(150, 100, Color.BLUE), elegida);
		// Answering the gallery request with a file Uri makes Condiciones copy that image into
		// Temp.png.
		shadowOf(condiciones).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));
		// Los lados de menos de 200 se doblan
		assertEquals(300, BitmapFactory.decodeFile(temp("Temp.png").getPath()).getWidth());

		IntentForResult recorte = shadowOf(condiciones).getNextStartedActivityForResult();
		assertEquals(3, recorte.intent.getIntExtra(CropImage.ASPECT_X, 0));
		assertEquals(4, recorte.intent.getIntExtra(CropImage.ASPECT_Y, 0));
		// Runs the real CropImage with the request intent, presses its button1 to save, then hands
		// its result back.
		CropImage crop = Robolectric.buildActivity(CropImage.class, recorte.intent).setup().get();
		crop.findViewById(android.R.id.button1).performClick();
		shadowOf(condiciones).receiveResult(recorte.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		Intent loading = shadowOf(app).getNextStartedActivity();
		assertEquals(Loading.class.getName(), loading.getComponent().getClassName());
		assertEquals("cargarPuntos", loading.getStringExtra("orden"));
		BitmapFactory.Options medidas = new BitmapFactory.Options();
		medidas.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(temp("Temp.png").getPath(), medidas);
		// Checks the 3:4 ratio exactly in integers: a 300x400 result gives 1200 on both sides.
		assertEquals(3 * medidas.outHeight, 4 * medidas.outWidth);
	}

	@Test
	public void laFotoDeLaCamaraGrandeSeGuardaEnJpeg() throws Exception {
		Condiciones condiciones = Robolectric.buildActivity(Condiciones.class).setup().get();
		IntentForResult camara = pulsar(condiciones, R.id.btn_get_camera);
		assertEquals(Camara.class.getName(), camara.intent.getComponent().getClassName());
		// Camara writes Temp.png itself, so the test writes a 1600x1000 image there before
		// delivering the result.
		guardar(lisa(1600, 1000, Color.GRAY), temp("Temp.png"));
		shadowOf(condiciones).receiveResult(camara.intent, Activity.RESULT_OK, camara.intent);
		try (FileInputStream in = new FileInputStream(temp("Temp.png"))) {
			// FF D8 open every JPEG file, so the large picture was rewritten as JPEG under the
			// same .png name.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}

		// Un recorte cancelado deja la pantalla como estaba
		IntentForResult recorte = shadowOf(condiciones).getNextStartedActivityForResult();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(condiciones).receiveResult(recorte.intent, Activity.RESULT_CANCELED, null);
		// No Loading is started and the screen stays open after the cancelled crop.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(condiciones.isFinishing());

		condiciones.onBackPressed();
		assertEquals(Principal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unaImagenQueNoSeLeeNoSeRecorta() throws Exception {
		Condiciones condiciones = Robolectric.buildActivity(Condiciones.class).setup().get();
		IntentForResult camara = pulsar(condiciones, R.id.btn_get_camera);
		// With Temp.png deleted the camera result cannot be read, so no crop may be requested.
		temp("Temp.png").delete();
		shadowOf(condiciones).receiveResult(camara.intent, Activity.RESULT_OK, camara.intent);
		assertNull(shadowOf(condiciones).getNextStartedActivityForResult());

		// Una copia fallida de la galeria no recorta la foto anterior
		guardar(lisa(300, 400, Color.GRAY), temp("Temp.png"));
		IntentForResult galeria = pulsar(condiciones, R.id.btn_get_gallery);
		// A Uri to a missing file makes the copy fail; the earlier 300x400 Temp.png must not be
		// sent to crop.
		Uri perdida = Uri.fromFile(new File(app.getCacheDir(), "no_existe.png"));
		shadowOf(condiciones).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(perdida));
		assertNull(shadowOf(condiciones).getNextStartedActivityForResult());
	}
}
