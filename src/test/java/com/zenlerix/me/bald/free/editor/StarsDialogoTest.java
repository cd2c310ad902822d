/*
 * Checks the rating screen: its question text, that rate opens the store page for this package and
 * closes, that back does nothing, and that No closes.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StarsDialogoTest extends Prueba {

	@Test
	public void valorarAbreLaTienda() {
		StarsDialogo dialogo = Robolectric.buildActivity(StarsDialogo.class).setup().get();
		assertEquals(app.getString(R.string.pregunta), ((TextView) dialogo.findViewById(R.id.contenido)).getText().toString());
		dialogo.findViewById(R.id.btn_rate).performClick();
		Intent tienda = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=com.zenlerix.me.bald.free.editor", tienda.getDataString());
		assertTrue(dialogo.isFinishing());
	}

	@Test
	public void atrasNoCierraYNoSi() {
		StarsDialogo dialogo = Robolectric.buildActivity(StarsDialogo.class).setup().get();
		// Both halves of the back key are sent because back is acted on when the key comes up, and
		// the screen must still stay open.
		dialogo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialogo.isFinishing());
		dialogo.findViewById(R.id.btn_no).performClick();
		assertTrue(dialogo.isFinishing());
	}
}
