/*
 * Drives BaldGallery over two saved images: the grid shows both, the older one is shared through
 * the chooser's wrapped ACTION_SEND intent, then deleted so both grid and folder drop to one file,
 * and back goes to Principal.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

public class BaldGalleryTest extends Prueba {

	@Test
	public void compartirYBorrarFotosGuardadas() throws Exception {
		temp("").mkdirs();
		File vieja = new File(carpeta(), "IMG_20240101_100000.png");
		File nueva = new File(carpeta(), "IMG_20240102_100000.png");
		guardar(lisa(20, 20, Color.RED), vieja);
		guardar(lisa(20, 20, Color.BLUE), nueva);
		// The older modification time puts vieja second in the newest-first order, which is why
		// child 1 is clicked.
		vieja.setLastModified(1000000000000L);
		BaldGallery galeria = Robolectric.buildActivity(BaldGallery.class).setup().get();
		GridView grid = (GridView) ((ViewGroup) galeria.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, grid.getChildCount());

		// Clicking this cell records its position, which the following menu items act on.
		grid.getChildAt(1).performClick();
		// Item ids 1 and 2 match COMPARTIR and BORRAR in BaldGallery.
		galeria.onContextItemSelected(new RoboMenuItem(1));
		// createChooser wraps the send intent, so it is read back from EXTRA_INTENT.
		Intent envio = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals(Uri.fromFile(vieja), envio.getParcelableExtra(Intent.EXTRA_STREAM));

		galeria.onContextItemSelected(new RoboMenuItem(2));
		assertFalse(vieja.exists());
		// populateItems lays out the new adapter's items before the children are counted.
		shadowOf(grid).populateItems();
		assertEquals(1, grid.getChildCount());
		assertEquals(1, carpeta().listFiles(File::isFile).length);

		galeria.onBackPressed();
		assertEquals(Principal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
