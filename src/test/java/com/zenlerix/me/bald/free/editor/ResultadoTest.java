/*
 * Builds Resultado over a white original and a red bald picture. It first checks what happens on
 * create: the result is shown, copied into the BaldFace folder and announced by toast, the media
 * scanner is asked, and one banner is added. It then checks the old, share and home actions in
 * turn.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ResultadoTest extends Prueba {

	@Test
	public void muestraGuardaYComparteLaCalva() throws Exception {
		guardar(lisa(30, 40, Color.WHITE), temp("Temp.png"));
		guardar(lisa(30, 40, Color.RED), temp("TempBald.png"));
		Aviso.TIPOBANNER = "a";
		Aviso.TIPOANUNCIO = "t";
		Resultado resultado = Robolectric.buildActivity(Resultado.class).setup().get();

		ImageView imagen = resultado.findViewById(R.id.imgResult);
		assertNotNull(imagen.getDrawable());
		File[] copias = carpeta().listFiles((dir, nombre) -> nombre.matches("IMG_\\d{8}_\\d{6}\\.png"));
		assertEquals(1, copias.length);
		// Exactly one file may match the IMG_ digits pattern, and its bytes must equal those of
		// TempBald.png, so the copy is the bald picture unchanged.
		assertArrayEquals(Files.readAllBytes(temp("TempBald.png").toPath()), Files.readAllBytes(copias[0].toPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("BaldFace/" + copias[0].getName()));
		Intent escaneo = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, escaneo.getAction());
		assertEquals(Uri.fromFile(copias[0]), escaneo.getData());
		assertEquals(1, ((LinearLayout) resultado.findViewById(R.id.hueco_banner)).getChildCount());
		assertTrue(ShadowLog.getLogsForTag("Tappx").size() > 0);

		// The image is cleared first so that the check proves doOld puts a drawable back.
		imagen.setImageDrawable(null);
		resultado.doOld(null);
		assertNotNull(imagen.getDrawable());

		resultado.doShare(null);
		// The started intent wraps the ACTION_SEND in EXTRA_INTENT, as a chooser does, and the
		// send shares the file uri of TempBald.png.
		Intent envio = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals(Uri.fromFile(temp("TempBald.png")), envio.getParcelableExtra(Intent.EXTRA_STREAM));

		resultado.doHome(null);
		assertEquals(Principal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(resultado.isFinishing());
	}
}
