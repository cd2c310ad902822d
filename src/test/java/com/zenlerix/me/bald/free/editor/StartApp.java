package com.zenlerix.me.bald.free.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.ServidorParseLocal;

/**
 * Arranca la app como lo hace Android: abre la actividad lanzadora del manifiesto, construye cada
 * actividad que la app pide y deja correr el hilo principal hasta que se calma. Guarda cada
 * pantalla en target/screens/ y escribe su nombre. mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void arrancar() throws Exception {
		ServidorParseLocal.registrar();
		Application app = RuntimeEnvironment.getApplication();
		File pantallas = new File("target/screens");
		pantallas.mkdirs();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int n = 1; intent != null; n++) {
			Activity pantalla = Robolectric
					.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			intent = null;
			for (int espera = 0; espera < 300 && intent == null; espera++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
				intent = shadowOf(app).getNextStartedActivity();
			}
			if (intent != null && !app.getPackageName().equals(intent.getComponent().getPackageName())) {
				intent = null;
			}
			View raiz = pantalla.getWindow().getDecorView();
			Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
			raiz.draw(new Canvas(imagen));
			String nombre = pantalla.getClass().getSimpleName();
			try (FileOutputStream out = new FileOutputStream(new File(pantallas, n + "-" + nombre + ".png"))) {
				imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(nombre);
		}
	}
}
