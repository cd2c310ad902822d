package com.zenlerix.me.bald.free.editor;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Desliza los paneles de Condiciones hacia su sitio o fuera de la pantalla, por el lado
 * indicado ("left" o "right"). La distancia es el ancho de la ventana.
 */
public class ActivitySwitcher {

	private static final int DURACION = 500;

	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	// Entra desde el lado indicado hasta su posicion
	public static void animationIn(View vista, WindowManager windowManager, String lado) {
		vista.startAnimation(crearAnimacion(windowManager, lado, true));
	}

	// Sale hacia el lado indicado y avisa al listener al terminar
	public static void animationOut(View vista, WindowManager windowManager,
			final AnimationFinishedListener listener, String lado) {
		Animation animacion = crearAnimacion(windowManager, lado, false);
		animacion.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.onAnimationFinished();
			}
		});
		vista.startAnimation(animacion);
	}

	private static Animation crearAnimacion(WindowManager windowManager, String lado, boolean entrada) {
		float fuera = windowManager.getDefaultDisplay().getWidth();
		if ("left".equals(lado)) {
			fuera = -fuera;
		}
		Animation animacion = entrada ? new TranslateAnimation(fuera, 0, 0, 0) : new TranslateAnimation(0, fuera, 0, 0);
		animacion.setDuration(DURACION);
		animacion.setFillAfter(true);
		return animacion;
	}
}
