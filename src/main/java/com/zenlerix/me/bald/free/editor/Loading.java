/*
 * Shows a cycling four-frame loading image while a background task decodes Temp/Temp.png from the
 * app folder on external storage. The task shrinks the photo to fit the screen and converts it to
 * RGB_565. Depending on the "orden" extra, it then either computes six face points or passes
 * points from the extras to DoBald.crearCalva. For "cargarPuntos", the points come from Android's
 * FaceDetector or, when no face is found, from fixed fractions of the image size, and go to
 * PonerMarcas as screen coordinates. For "cargarEnvejecer", the received points are shifted back
 * into image coordinates, and Resultado opens afterwards. The animation runs on a thread made in
 * onResume and stopped through the volatile loop flag.
 */
package com.zenlerix.me.bald.free.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

public class Loading extends Activity {

	ImageView imgAnimation;
	private ImageView img_load;
	private Runnable runnable=null;
	private Thread anim =null;
	String mOrden = null;
	/**
	 * Each array is an x, y pair in screen coordinates; x includes the margin that centres the
	 * scaled image horizontally.
	 */
	float[] mPuntoOjoIzq;
	float[] mPuntoOjoDer;
	float[] mPuntoOrejaIzq;
	float[] mPuntoOrejaDer;
	float[] mPuntoCejaIzq;
	float[] mPuntoCejaDer;
	
	/**
	 * Written on the UI thread and read by the animation thread; volatile makes a cleared flag
	 * visible to the loop.
	 */
	private volatile boolean loop = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estilo_carga);
		
		
		img_load = (ImageView) findViewById(R.id.img_load);	
		// The switch reads this tag as an Integer, so it must be set before the first tick.
		// Starting at load_4 makes the first change show load_1, after which the frames cycle 1,
		// 2, 3, 4 every 600 ms.
		img_load.setTag(R.drawable.load_4);
		
        //creamos un handler dentro de la clase principal, este handler lo vamos a utilizar
        //para actualizar los elementos de la parte grafica, intentad no usar el thread principal, dara errores
        //con la imagen u otros componentes.
		final Handler handler = new Handler();
		
        runnable = new Runnable() {
        	
           
			private long startTime = System.currentTimeMillis();

			public void run() {
             	// loop is cleared in onPostExecute and onPause. The thread then stops after its
             	// current sleep and one more posted frame.
             	while(loop){
         	     //ponemos una pausa de 600 ms antes de cambiar la imagen
          	    try {
  	                Thread.sleep(600);
          	    } catch (InterruptedException e) {
          	        e.printStackTrace();
          	    }
        	    // View changes are posted because this loop runs on its own thread; the handler
        	    // belongs to the main thread, since it was created in onCreate.
        	    handler.post(new Runnable() {
        			public void run() {
            			
        				switch ((Integer)img_load.getTag()) {
					        case R.drawable.load_1:
					        	img_load.setImageResource(R.drawable.load_2);
					        	img_load.setTag(R.drawable.load_2);
					            break;
					            
					        case R.drawable.load_2:
					        	img_load.setImageResource(R.drawable.load_3);
					        	img_load.setTag(R.drawable.load_3);
					            break;
					            
					        case R.drawable.load_3:
					        	img_load.setImageResource(R.drawable.load_4);
					        	img_load.setTag(R.drawable.load_4);
					            break;
					            
					        case R.drawable.load_4:
					        	img_load.setImageResource(R.drawable.load_1);
					        	img_load.setTag(R.drawable.load_1);
					            break;	            
        				}
        			}
        		});
        	  }
            }           
        };
        
        // The same value goes to the task and is checked again in onPostExecute. Any other value
        // only decodes and scales the photo and opens no screen.
        mOrden = getIntent().getExtras().getString("orden");      
        // The arrays must exist before the task runs, because cargarPuntosBase writes into them;
        // cargarCalva replaces them with the arrays from the extras.
        mPuntoOjoIzq = new float[2];
        mPuntoOjoDer = new float[2];
        mPuntoOrejaIzq = new float[2];
        mPuntoOrejaDer = new float[2];
        mPuntoCejaIzq = new float[2];
        mPuntoCejaDer = new float[2];
        
        MyAsyncTask task = new MyAsyncTask();
        task.execute(mOrden);
	}
	
	@Override
    protected void onResume(){
    	super.onResume();  	    	
 		// A Thread can be started only once, so each resume builds a new one from the same
 		// Runnable; loop is set true before start so the while loop runs.
 		if(runnable!=null)
 			anim=new Thread(runnable);
 		loop = true;
 		anim.start();    	
    } 
	
	@Override
    protected void onPause(){
    	super.onPause();
    	// Stops this resume's animation thread; the next onResume starts a new one.
    	loop = false;
    	// Interrupting wakes the thread from its 600 ms sleep so it exits sooner.
    	anim.interrupt();
    }
	
	@Override
	protected void onStart(){
		super.onStart();
		// Paired with activityStop in onStop, so Google Analytics tracks the period this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	private class MyAsyncTask extends AsyncTask<String, Void, Void>{
		
		private Bitmap mBitmap = null;
		@Override
		protected Void doInBackground(String... params) {
			//abrir la imagen seleccionada
			mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+ "/" + 
					getString(R.string.folder) + "/Temp/Temp.png");
			// The size is first multiplied by scaledDensity. At a density of 2, a 1000×800 photo
			// is treated as 2000×1600 before escalarImg fits it to the screen.
			float[] medidas = escalarImg(mBitmap.getWidth() * getResources().getDisplayMetrics().scaledDensity, 
					mBitmap.getHeight() * getResources().getDisplayMetrics().scaledDensity);
			//escalar imagen
			mBitmap = Bitmap.createScaledBitmap(mBitmap, (int)medidas[0], (int)medidas[1], true);
			//cambiar de formato
			mBitmap =  mBitmap.copy(Bitmap.Config.RGB_565, true);
			
			if(params[0].equals("cargarPuntos")){
				cargarPuntosBase();
			}else if(params[0].equals("cargarEnvejecer")){
				cargarCalva();
			}
			
			return null;
		}
		
		private void cargarCalva() {
			
			// The margin left of the image when its scaled width is centred on the screen; a
			// 900-pixel image on a 1080-pixel screen gives 90. Subtracting it turns the received
			// screen x values back into image x values.
			int xTranslate = (getResources().getDisplayMetrics().widthPixels - mBitmap.getWidth()) / 2;
		
			mPuntoOjoIzq = getIntent().getExtras().getFloatArray("ojoIzq");
			mPuntoOjoDer = getIntent().getExtras().getFloatArray("ojoDer");
			mPuntoOrejaIzq = getIntent().getExtras().getFloatArray("orejaIzq");
			mPuntoOrejaDer = getIntent().getExtras().getFloatArray("orejaDer");
			mPuntoCejaIzq = getIntent().getExtras().getFloatArray("cejaIzq");
			mPuntoCejaDer = getIntent().getExtras().getFloatArray("cejaDer");
			
			// DoBald receives this activity and points in image coordinates; all six arrays must
			// be present in the extras.
			DoBald epv = new DoBald(Loading.this);
			
			PointF puntoOjoIzq = new PointF(mPuntoOjoIzq[0] - xTranslate, mPuntoOjoIzq[1]);
			PointF puntoOjoDer = new PointF(mPuntoOjoDer[0] - xTranslate, mPuntoOjoDer[1]);
			PointF puntoOrejaIzq = new PointF(mPuntoOrejaIzq[0] - xTranslate, mPuntoOrejaIzq[1]);
			PointF puntoOrejaDer = new PointF(mPuntoOrejaDer[0] - xTranslate, mPuntoOrejaDer[1]);
			PointF puntoCejaIzq = new PointF(mPuntoCejaIzq[0] - xTranslate, mPuntoCejaIzq[1]);
			PointF puntoCejaDer = new PointF(mPuntoCejaDer[0] - xTranslate, mPuntoCejaDer[1]);
			
			epv.crearCalva(puntoOjoIzq, puntoOjoDer, puntoOrejaIzq, puntoOrejaDer, puntoCejaIzq, puntoCejaDer);
			
			
		}
		
		private void cargarPuntosBase() {
			new FaceDetector(mBitmap.getWidth(), mBitmap.getHeight(), 1);
			// The detector is built for at most one face, so numOfFaces is 0 or 1 and one slot
			// suffices.
			FaceDetector.Face[] faces= new FaceDetector.Face[1];
			
			int numOfFaces;
			PointF eyescenter= new PointF(); 
			float eyesdist = 0;
			int[] fpx = null;
			int[] fpy = null;

		
			//buscamos caras
			try {

				FaceDetector fd = new FaceDetector(mBitmap.getWidth(), mBitmap.getHeight(), 1); // use one face per detector instance
				numOfFaces = fd.findFaces(mBitmap, faces);
			
			} catch (Exception e) {
				Log.e("adv", "setFace(): " + e.toString());
				// On failure the points are placed from the image size, as when no face is found.
				numOfFaces = 0;
			}

			// With no face found, the eye centre is placed mid-width and a third of the way down
			// the image, with eye distance a quarter of the width. For a 900×1200 image with
			// margin 90, that gives distance 225 and centre (450, 400). The eyes land at x 427.5
			// and 652.5, the ears at x 315 and 765 with y 512.5, and the brows at y 343.75.
			if(numOfFaces == 0) {
				
				int xTranslate = (getResources().getDisplayMetrics().widthPixels - mBitmap.getWidth()) / 2;
				eyescenter.x = mBitmap.getWidth() / 2;
				eyescenter.y = mBitmap.getHeight() / 3;
				eyesdist = mBitmap.getWidth() / 4;
				
				mPuntoOjoIzq[0] = xTranslate + (eyescenter.x - (eyesdist / 2));
				mPuntoOjoIzq[1] = eyescenter.y;
				mPuntoOjoIzq[0] = xTranslate + (eyescenter.x - (eyesdist / 2));
				mPuntoOjoIzq[1] = eyescenter.y;
				mPuntoOjoDer[0] = xTranslate + (eyescenter.x + (eyesdist / 2));
				mPuntoOjoDer[1] = eyescenter.y;
				mPuntoOrejaIzq[0] = xTranslate + (eyescenter.x - eyesdist);
				mPuntoOrejaIzq[1] = eyescenter.y + (eyesdist / 2);
				mPuntoOrejaDer[0] = xTranslate + (eyescenter.x + eyesdist);
				mPuntoOrejaDer[1] = eyescenter.y + (eyesdist / 2);
				mPuntoCejaIzq[0] = xTranslate + (eyescenter.x - (eyesdist / 2));
				mPuntoCejaIzq[1] = eyescenter.y - (eyesdist / 4);
				mPuntoCejaDer[0] = xTranslate + (eyescenter.x + (eyesdist / 2));
				mPuntoCejaDer[1] = eyescenter.y - (eyesdist /4); 
				
			}

			if(numOfFaces > 0) {
				
				for(int i=0; i< numOfFaces; i++){
					
					try {
						faces[i].getMidPoint(eyescenter);
						
						fpx[i] = (int)eyescenter.x;
						fpy[i] = (int)eyescenter.y;
					} catch (Exception e) { /*caught NullPointerException*/ }
				}

			}

			// A detected face uses the same offsets from its eye midpoint and eye distance. Adding
			// xTranslate turns them into screen coordinates, which cargarCalva subtracts again.
			for(int i=0; i< numOfFaces; i++) {  

				try {

					faces[i].getMidPoint(eyescenter);
					// The eye distance in bitmap pixels; it scales every offset below.
					eyesdist = faces[i].eyesDistance();
												
					int xTranslate = (getResources().getDisplayMetrics().widthPixels - mBitmap.getWidth()) / 2;
					
					mPuntoOjoIzq[0] = xTranslate + (eyescenter.x - (eyesdist / 2));
					mPuntoOjoIzq[1] = eyescenter.y;
					mPuntoOjoDer[0] = xTranslate + (eyescenter.x + (eyesdist / 2));
					mPuntoOjoDer[1] = eyescenter.y;
					mPuntoOrejaIzq[0] = xTranslate + (eyescenter.x - eyesdist);
					mPuntoOrejaIzq[1] = eyescenter.y + (eyesdist / 2);
					mPuntoOrejaDer[0] = xTranslate + (eyescenter.x + eyesdist);
					mPuntoOrejaDer[1] = eyescenter.y + (eyesdist / 2);
					mPuntoCejaIzq[0] = xTranslate + (eyescenter.x - (eyesdist / 2));
					mPuntoCejaIzq[1] = eyescenter.y - (eyesdist / 4);
					mPuntoCejaDer[0] = xTranslate + (eyescenter.x + (eyesdist / 2));
					mPuntoCejaDer[1] = eyescenter.y - (eyesdist /4); 

					// Logs confidence, eye distance, pose angles and eye midpoint at error level
					// under the "adv" tag.
					Log.e("adv", "setFace(): face " + i + ": confidence = " + faces[i].confidence() 
							+ ", eyes distance = " + faces[i].eyesDistance()
							+ ", pose = (" + faces[i].pose(FaceDetector.Face.EULER_X) + "," + faces[i].pose(FaceDetector.Face.EULER_Y) + "," + faces[i].pose(FaceDetector.Face.EULER_Z) + ")"
							+ ", eyes midpoint = (" + eyescenter.x + "," + eyescenter.y + ")");
			    
				} catch (Exception e) { }

			}

		
		}
		
		/**
		 * Fits the size inside the screen while keeping the aspect ratio, shrinking by the larger
		 * of the two ratios and never enlarging. On a 1080×1920 screen, 2000×1600 gives ratios
		 * 1.85 and 0.83, so width becomes 1080 and height becomes 1600 / 1.85 ≈ 864. A size
		 * already inside the screen is returned unchanged.
		 */
		public float[] escalarImg(float anchoRecibido, float altoRecibido){

			float ratioHorizontal = 1;
			float ratioVertical = 1;
			float nuevaAnchura = anchoRecibido;
			float nuevaAltura = altoRecibido;

			ratioHorizontal = (nuevaAnchura / getResources().getDisplayMetrics().widthPixels);
			ratioVertical   = (nuevaAltura / getResources().getDisplayMetrics().heightPixels);

			if( (anchoRecibido <= getResources().getDisplayMetrics().widthPixels) && 
					(altoRecibido <= getResources().getDisplayMetrics().heightPixels) ){

			}else {
				if (ratioHorizontal > ratioVertical){

					nuevaAnchura = getResources().getDisplayMetrics().widthPixels;
					nuevaAltura = altoRecibido / ratioHorizontal;				

				}else{

					nuevaAltura = getResources().getDisplayMetrics().heightPixels;
					nuevaAnchura = anchoRecibido / ratioVertical;				
				}

			}

			return new float[]{nuevaAnchura, nuevaAltura};

		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Clears the flag so the animation thread leaves its loop after its current sleep.
			loop = false;
			
			if(mOrden.equals("cargarPuntos")){
				// The six arrays go to PonerMarcas as screen coordinates. Finishing afterwards
				// removes this screen from the back stack, so Back does not return to it.
				Intent intent = new Intent(Loading.this, PonerMarcas.class);
				intent.putExtra("ojoIzq", mPuntoOjoIzq);
				intent.putExtra("ojoDer", mPuntoOjoDer);
				intent.putExtra("orejaIzq", mPuntoOrejaIzq);
				intent.putExtra("orejaDer", mPuntoOrejaDer);
				intent.putExtra("cejaIzq", mPuntoCejaIzq);
				intent.putExtra("cejaDer", mPuntoCejaDer);
				startActivity(intent);
				Loading.this.finish();
			}else if(mOrden.equals("cargarEnvejecer")){
				// Resultado is started without extras, unlike the points screen.
				Intent intent = new Intent(Loading.this, Resultado.class);
				startActivity(intent);
				Loading.this.finish();
			}
		}
	}
	
	
}
