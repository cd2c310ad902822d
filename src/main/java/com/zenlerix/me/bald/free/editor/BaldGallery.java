/*
 * Builds a three-column grid of the plain files in the app folder on external storage, newest
 * modification time first, and lets a context menu share or delete the chosen one. cargarFotos
 * fills the fotos list and binds a new adapter, so it runs at creation and again after each
 * delete. onCreateContextMenu stores the row position from the view tag and onContextItemSelected
 * reads that same field, so the menu must open before an item is handled. Back always starts
 * Principal and finishes this screen, and onStart/onStop report the screen to EasyTracker.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Galeria de las fotos guardadas en la carpeta de la aplicacion, la mas nueva primero. Un toque
 * abre el menu para compartir o borrar la foto.
 */
public class BaldGallery extends Activity {

	private static final int COMPARTIR = 1;
	private static final int BORRAR = 2;

	private GridView grid;
	private ArrayList<File> fotos = new ArrayList<File>();
	private int posicion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		grid = new GridView(this);
		grid.setNumColumns(3);
		setContentView(grid);
		cargarFotos();
	}

	// Lee los ficheros de la carpeta, sin la carpeta Temp
	private void cargarFotos() {
		// listFiles returns null when the folder is missing or unreadable; the null check then
		// leaves the list empty instead of failing.
		File[] ficheros = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder)).listFiles();
		fotos.clear();
		if (ficheros != null) {
			for (File fichero : ficheros) {
				// Only plain files are kept, so subfolders such as Temp never reach the grid.
				if (fichero.isFile()) {
					fotos.add(fichero);
				}
			}
		}
		Collections.sort(fotos, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b before a sorts newest first: a file modified at 2000 comes before
				// one at 1000, and Long.compare avoids the overflow a subtraction could cause.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		// A fresh adapter each time makes the grid show the reloaded list.
		grid.setAdapter(new GalleryAdapter(this, fotos));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// GalleryAdapter guarda la posicion de la fila en su tag
		posicion = (Integer) v.getTag();
		menu.add(0, COMPARTIR, 0, "Share");
		menu.add(0, BORRAR, 1, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Indexes the list as it was when the menu opened, using the position saved by
		// onCreateContextMenu.
		File foto = fotos.get(posicion);
		if (item.getItemId() == COMPARTIR) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(foto));
			intent.setType("image/*");
			startActivity(Intent.createChooser(intent, "Send..."));
		} else if (item.getItemId() == BORRAR) {
			// The result of delete is ignored; reloading rereads the folder, so the grid matches
			// what is actually on disk either way.
			foto.delete();
			cargarFotos();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, Principal.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
