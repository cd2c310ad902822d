/*
 * Tests the Aviso start screen against a local Parse server. publicar writes a JSON file holding
 * one Aviso object and points the parse.objects system property at it; lanzar starts the activity
 * and waits until either the ok button exists or the activity is finishing. The tests check the
 * notice texts, the ad types copied into Aviso's static fields, where ok and close lead, and the
 * cases that go straight to Principal.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import host.ServidorParseLocal;

public class AvisoTest extends Prueba {

	private static final String URL = "http://localhost/nueva";
	/**
	 * The objectId the screen looks for; a notice under another id is treated as absent, as
	 * sinAvisoVaAPrincipal checks.
	 */
	private static final String ID = "\"objectId\":\"QO5lp9I6va\"";

	@Before
	public void servidor() throws Exception {
		ServidorParseLocal.registrar();
	}

	private void publicar(String campos) throws Exception {
		File fichero = new File(app.getCacheDir(), "parse.json");
		Files.write(fichero.toPath(), ("{\"Aviso\":[{" + campos + "}]}").getBytes("UTF-8"));
		System.setProperty("parse.objects", fichero.getPath());
	}

	private Aviso lanzar() throws Exception {
		Aviso aviso = Robolectric.buildActivity(Aviso.class).setup().get();
		// Waiting for either condition avoids hanging in the cases where the screen never shows
		// the notice and goes straight to Principal.
		esperar(() -> aviso.findViewById(R.id.ok) != null || aviso.isFinishing());
		return aviso;
	}

	@Test
	public void primerArranqueMuestraElAviso() throws Exception {
		publicar(ID + ",\"Activo\":true,\"Pais\":\"todos\",\"Tipoaviso\":\"1\",\"Url\":\"" + URL
				+ "\",\"Interstitial\":\"s\",\"Banner\":\"s\",\"Interstitialsec\":\"s\"");
		Aviso aviso = lanzar();
		assertEquals("Oops", ((TextView) aviso.findViewById(R.id.titulo)).getText().toString());
		assertTrue(((TextView) aviso.findViewById(R.id.contenido)).getText().toString().startsWith("There is a new"));
		// The Interstitial, Banner and Interstitialsec fields land in TIPOANUNCIO, TIPOBANNER and
		// TIPOANUNCIOSEC.
		assertEquals("s", Aviso.TIPOANUNCIO);
		assertEquals("s", Aviso.TIPOBANNER);
		assertEquals("s", Aviso.TIPOANUNCIOSEC);
		// La primera vez se lanza el broadcast que programa los recordatorios
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		assertEquals(ReceiverBootCompleted.class.getName(),
				shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());

		aviso.findViewById(R.id.ok).performClick();
		// Ok opens the published Url with ACTION_VIEW through a request for result.
		Intent web = shadowOf(aviso).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(URL, web.getDataString());

		View cerrar = aviso.findViewById(R.id.button_close);
		// Close starts hidden and only appears after 2000 ms of scheduler time.
		assertEquals(View.GONE, cerrar.getVisibility());
		pasar(2000);
		assertEquals(View.VISIBLE, cerrar.getVisibility());
		cerrar.performClick();
		assertEquals(Principal.class.getName(), arrancada().getComponent().getClassName());
	}

	@Test
	public void elTextoDependeDelTipoYElPais() throws Exception {
		// Tipoaviso 2 selects the "Stop" texts; the list fr,en still lets the notice show here,
		// while fr,de in sinAvisoVaAPrincipal does not.
		publicar(ID + ",\"Activo\":true,\"Pais\":\"fr,en\",\"Tipoaviso\":\"2\",\"Url\":\"" + URL + "\"");
		Aviso aviso = lanzar();
		assertEquals("Stop", ((TextView) aviso.findViewById(R.id.titulo)).getText().toString());
		assertTrue(((TextView) aviso.findViewById(R.id.contenido)).getText().toString().startsWith("You need"));
	}

	@Test
	public void sinUrlQueAbrirElOkVaAPrincipal() throws Exception {
		publicar(ID + ",\"Activo\":true,\"Pais\":\"todos\",\"Tipoaviso\":\"1\"");
		Aviso aviso = lanzar();
		// Como en un dispositivo: lo que ninguna actividad atiende no arranca
		shadowOf(app).checkActivities(true);
		aviso.findViewById(R.id.ok).performClick();
		assertEquals(Principal.class.getName(), arrancada().getComponent().getClassName());
	}

	private void vaAPrincipal() throws Exception {
		Aviso aviso = lanzar();
		assertTrue(aviso.isFinishing());
		assertEquals(Principal.class.getName(), arrancada().getComponent().getClassName());
		// Registers the server again so the next case in the same test starts as the @Before setup
		// did.
		ServidorParseLocal.registrar();
	}

	@Test
	public void sinAvisoVaAPrincipal() throws Exception {
		String activo = ",\"Activo\":true,\"Pais\":\"todos\",\"Tipoaviso\":\"1\"";
		// Each publicar below must lead to Principal: inactive notice, country not listed, missing
		// Activo, a different objectId, primeraVez false, and finally no network.
		publicar(ID + ",\"Activo\":false,\"Pais\":\"todos\"");
		vaAPrincipal();
		publicar(ID + ",\"Activo\":true,\"Pais\":\"fr,de\"");
		vaAPrincipal();
		publicar(ID + ",\"Pais\":\"todos\"");
		vaAPrincipal();
		publicar("\"objectId\":\"otro\"" + activo);
		vaAPrincipal();
		publicar(ID + activo);
		SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(app);
		// commit writes synchronously, so the flag is stored before the next activity reads it.
		prefe.edit().putBoolean("primeraVez", false).commit();
		vaAPrincipal();
		prefe.edit().putBoolean("primeraVez", true).commit();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		vaAPrincipal();
	}
}
