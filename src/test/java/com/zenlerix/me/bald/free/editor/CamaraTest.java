/*
 * Tests the Camara activity under Robolectric's camera shadow: capture saves Temp.png and swaps
 * the controls, accept returns RESULT_OK, retake and switching move between camera ids 0 and 1,
 * back returns RESULT_CANCELED, and the icons rotate with the device. abrir creates the Temp
 * folder before starting the activity so a capture has somewhere to be written.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

public class CamaraTest extends Prueba {

	private Camara camara;

	@Before
	public void abrir() {
		temp("").mkdirs();
		camara = Robolectric.buildActivity(Camara.class).setup().get();
	}

	private void pulsar(int boton) {
		camara.findViewById(boton).performClick();
	}

	private int visible(int vista) {
		return camara.findViewById(vista).getVisibility();
	}

	@Test
	public void laFotoAceptadaSeGuardaGirada() {
		pulsar(R.id.imgCapture);
		Bitmap foto = BitmapFactory.decodeFile(temp("Temp.png").getPath());
		// Width 480 and height 640 are the expected size of the rotated saved photo.
		assertEquals(480, foto.getWidth());
		assertEquals(640, foto.getHeight());
		assertEquals(View.VISIBLE, visible(R.id.imgPhotoResult));
		assertEquals(View.INVISIBLE, visible(R.id.imgCapture));

		pulsar(R.id.imgAcceptPhoto);
		assertEquals(Activity.RESULT_OK, shadowOf(camara).getResultCode());
		assertTrue(camara.isFinishing());
	}

	@Test
	public void cambiarRepetirYCancelar() {
		pulsar(R.id.imgSwitchCamera);
		// Each switch alternates the opened camera id, 1 then 0.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		pulsar(R.id.imgSwitchCamera);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		pulsar(R.id.imgCapture);
		pulsar(R.id.imgRetake);
		assertEquals(View.VISIBLE, visible(R.id.imgCapture));
		assertEquals(View.INVISIBLE, visible(R.id.imgRetake));
		assertEquals(View.INVISIBLE, visible(R.id.imgPhotoResult));
		// After retake a new CameraPreview is the first child of framePhoto again.
		assertTrue(((FrameLayout) camara.findViewById(R.id.framePhoto)).getChildAt(0) instanceof CameraPreview);

		camara.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camara).getResultCode());
	}

	@Test
	public void repetirConLaFrontalVuelveALaTrasera() {
		pulsar(R.id.imgSwitchCamera);
		pulsar(R.id.imgCapture);
		pulsar(R.id.imgRetake);
		// Retaking after using camera 1 reopens camera 0, so the next switch goes to 1 again.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		pulsar(R.id.imgSwitchCamera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void losIconosGiranConElDispositivo() throws Exception {
		// The private listener is read by reflection so an orientation can be fed to it directly.
		Field sensor = Camara.class.getDeclaredField("mOrientationEventListener");
		sensor.setAccessible(true);
		Drawable antes = ((ImageView) camara.findViewById(R.id.imgSwitchCamera)).getDrawable();
		// El dispositivo en vertical: la actividad va en horizontal y los iconos giran un cuarto
		((OrientationEventListener) sensor.get(camara)).onOrientationChanged(0);
		Drawable despues = ((ImageView) camara.findViewById(R.id.imgSwitchCamera)).getDrawable();
		// Width and height swap, meaning the icon's drawable was turned a quarter turn.
		assertEquals(antes.getIntrinsicWidth(), despues.getIntrinsicHeight());
		assertEquals(antes.getIntrinsicHeight(), despues.getIntrinsicWidth());
	}
}
