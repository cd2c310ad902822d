/*
 * Robolectric tests of ad selection: which banner view is added and which interstitial network is
 * used follow the static Aviso.TIPOBANNER, TIPOANUNCIO and TIPOANUNCIOSEC strings, and results are
 * read from the added view or from log lines under each network's tag. AnunciosNew keeps a static
 * instance, so procesoNuevo clears it by reflection before each test to stop one test's loaded
 * interstitial from affecting the next.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class AnunciosTest extends Prueba {

	@Before
	public void procesoNuevo() throws Exception {
		Field instancia = AnunciosNew.class.getDeclaredField("instance");
		instancia.setAccessible(true);
		instancia.set(null, null);
	}

	private View banner(Anuncios pantalla, String tipo) {
		// Sets the type, asks for a banner in an empty LinearLayout and returns its first child,
		// or null when nothing was added.
		Aviso.TIPOBANNER = tipo;
		LinearLayout hueco = new LinearLayout(pantalla);
		pantalla.llamadaPubliBanner(hueco);
		return hueco.getChildAt(0);
	}

	private int avisos(String red) {
		return ShadowLog.getLogsForTag(red).size();
	}

	@Test
	public void elBannerSigueATipoBanner() {
		Principal principal = Robolectric.buildActivity(Principal.class).get();
		assertTrue(banner(principal, "a") instanceof AdView);
		assertTrue(banner(principal, "s") instanceof Banner);
		// An unknown type such as "x" adds no view at all.
		assertEquals(null, banner(principal, "x"));
	}

	@Test
	public void elIntersticialSigueATipoAnuncio() {
		Aviso.TIPOANUNCIO = "s";
		Resultado resultado = Robolectric.buildActivity(Resultado.class).get();
		resultado.llamadaPubliIntest();
		pasar(0);
		assertTrue(ShadowLog.getLogsForTag("StartApp").stream().anyMatch(l -> l.msg.equals("show interstitial")));
		Aviso.TIPOANUNCIO = "t";
		resultado.llamadaPubliIntest();
		assertEquals(1, avisos("Tappx"));
		Aviso.TIPOANUNCIO = "a";
		// For "a" the singleton is created and given a scheduler pass so its interstitial can load
		// before it is shown.
		AnunciosNew.getInstance(resultado);
		pasar(0);
		resultado.llamadaPubliIntest();
		assertTrue(ShadowLog.getLogsForTag("AdMob").stream().anyMatch(l -> l.msg.startsWith("show")));
	}

	@Test
	public void siAdMobFallaUsaLaRedSecundaria() {
		// AnunciosNew carga su intersticial sin conexion
		ConnectivityManager conexion = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the original network can be restored later in the test.
		NetworkInfo red = conexion.getActiveNetworkInfo();
		// With no active network the AdMob load fails, so the call must fall back to the
		// TIPOANUNCIOSEC network.
		shadowOf(conexion).setActiveNetworkInfo(null);
		Aviso.TIPOANUNCIO = "a";
		Aviso.TIPOANUNCIOSEC = "t";
		Principal principal = Robolectric.buildActivity(Principal.class).get();
		AnunciosNew.getInstance(principal);
		pasar(0);
		principal.llamadaPubliIntest();
		// One log line under the secondary tag shows the fallback was taken instead of AdMob.
		assertEquals(1, avisos("Tappx"));

		// Con la conexion de vuelta AdMob carga otra vez
		shadowOf(conexion).setActiveNetworkInfo(red);
		pasar(0);
		principal.llamadaPubliIntest();
		assertTrue(ShadowLog.getLogsForTag("AdMob").stream().anyMatch(l -> l.msg.startsWith("show")));
	}
}
