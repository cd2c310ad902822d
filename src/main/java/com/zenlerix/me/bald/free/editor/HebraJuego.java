package com.zenlerix.me.bald.free.editor;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * Draws the view into its SurfaceHolder in a loop. setFuncionando(true) must come before start,
 * otherwise run returns at once.
 */
public class HebraJuego extends Thread {
	
	private EditPhotoView vista;
	private volatile boolean funcionando = false;
	
	//los fps maximos que queremos
	private static final long FPS= 60L;
	
	public HebraJuego(EditPhotoView vista){
		this.vista= vista;
	}
	
	
	public void setFuncionando(boolean    funcionando){
		this.funcionando = funcionando;
	}
	
	
	
	@SuppressLint("WrongCall") @Override
	public void run(){
        
		Canvas c;
		
		//esperar durante este tiempo milisegundos antes de generar el siguiente fotograma
		long ticksPS= 1;
		
		long tiempoEspera;
		long inicio;
		
		
		while (funcionando) {
	    	  c = null;
	    	  
	    	  //obtenemos el tiempo del sistema en milisegundos
	    	  inicio = System.currentTimeMillis();
	    	  
	     	  // Unlocking in finally keeps the surface from staying locked if Draw throws.
	     	  try {
		          // Bloqueamos el canvas para editar los pixeles
		          c = vista.getHolder().lockCanvas();
		          if (c != null) {
		              // Draw runs under the holder's lock, so other code synchronising on the
		              // holder cannot change state mid-frame.
		              synchronized (vista.getHolder()) {
		                  // Actualizamos el panel
		                  vista.Draw(c); 
		              }
		          }
	    	  } finally{
	        	  // Se desbloquea el lienzo, y se mostrará trás cancelar el bloqueo
	        	  if (c != null)
	            	vista.getHolder().unlockCanvasAndPost(c);
	          }
	     	 
	     	  
	     	 //esperamos segun cuanto tiempo ha transcurrido desde
	     	 //que empezo la ejecucion
	    	 //si tiempo es negativo no se pone el sleep, en ese caso ponemos unos milisegundos
	     	 tiempoEspera = ticksPS-(System.currentTimeMillis()-inicio);
	     	 try {

	     		 // With a budget of 1 ms almost every frame takes the else branch. The pause is
	     		 // then a fixed 10 ms after each draw.
	     		 if(tiempoEspera > 0 ){
	     			 sleep(tiempoEspera);
	     		 }else{
	     			 sleep(10);
	     		 }
	     		
	     	} catch (InterruptedException e) {
	     		
	     	}
	    } 
		
	}
	

}
