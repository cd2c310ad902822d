/*
 * Opens Principal with different ad type codes. It checks the setup on create and the targets of
 * the start and gallery actions. It also checks how back behaves: a confirm dialog with type s,
 * and two presses with no dialog with type m.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PrincipalTest extends Prueba {

	private Principal abrir(String tipoAnuncio) {
		// Both static fields are set before building, so onCreate already sees them; being static,
		// they carry over between tests, so every test sets both through this method.
		Aviso.TIPOANUNCIO = tipoAnuncio;
		Aviso.TIPOBANNER = "a";
		return Robolectric.buildActivity(Principal.class).setup().get();
	}

	@Test
	public void menuPreparaCarpetaAnunciosYBotones() throws Exception {
		Principal principal = abrir("a");
		assertTrue(temp("").isDirectory());
		assertTrue(((LinearLayout) principal.findViewById(R.id.publicidad)).getChildAt(0) instanceof AdView);
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").size() > 0);
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.equals("start Principal")));
		// The latest dialog is expected to be a ProgressDialog, and the test waits until it closes
		// on its own.
		ProgressDialog carga = (ProgressDialog) ShadowDialog.getLatestDialog();
		esperar(() -> !carga.isShowing());

		principal.start(null);
		assertEquals(Condiciones.class.getName(), arrancada().getComponent().getClassName());
		abrir("s").galeria(null);
		assertEquals(BaldGallery.class.getName(), arrancada().getComponent().getClassName());
	}

	@Test
	public void atrasPreguntaAntesDeSalir() {
		Principal principal = abrir("s");
		principal.onBackPressed();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the tasks already due on the main looper before the dialog and the screen are
		// checked.
		pasar(0);
		assertFalse(dialogo.isShowing());
		assertFalse(principal.isFinishing());
		principal.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pasar(0);
		assertTrue(principal.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("StartApp").size() > 0);
	}

	@Test
	public void enModoMSaleAlSegundoAtras() {
		Principal principal = abrir("m");
		principal.onBackPressed();
		assertFalse(principal.isFinishing());
		principal.onBackPressed();
		assertTrue(principal.isFinishing());
		// In this mode no alert dialog is shown at all.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
