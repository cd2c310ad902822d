package com.zenlerix.me.bald.free.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lo comun de las pruebas: la carpeta de la app, fotos hechas en la prueba y esperas. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {

	protected final Application app = RuntimeEnvironment.getApplication();

	protected static File carpeta() {
		return new File(Environment.getExternalStorageDirectory(), "BaldFace");
	}

	protected static File temp(String nombre) {
		File dir = new File(carpeta(), "Temp");
		dir.mkdirs();
		return new File(dir, nombre);
	}

	protected static void guardar(Bitmap bitmap, File fichero) throws Exception {
		try (FileOutputStream out = new FileOutputStream(fichero)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	protected static Bitmap lisa(int ancho, int alto, int color) {
		Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	protected static void pasar(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Deja correr el hilo principal y los hilos de fondo hasta que se cumpla la condicion. */
	protected static void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; !condicion.getAsBoolean(); i++) {
			if (i == 1000) {
				throw new AssertionError("no llego a cumplirse");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** La siguiente actividad que la app arranca, esperando a que lo haga. */
	protected Intent arrancada() throws InterruptedException {
		Intent[] intent = new Intent[1];
		esperar(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		return intent[0];
	}
}
