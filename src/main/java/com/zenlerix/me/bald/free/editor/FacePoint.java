/*
 * A draggable face-landmark marker drawn over the photo in an EditPhotoView. The constructor
 * stores the point with the view's horizontal offset subtracted, and getPunto adds that captured
 * offset back. A touch runs in three steps: touchDown hit-tests the press and sets the touched
 * flag, mover follows the finger only while that flag is set, and touchUp clears it. dibujar draws
 * a shape chosen by the type string. While the marker is touched, it also draws a crop of the
 * photo taken near the point and placed above it.
 */
package com.zenlerix.me.bald.free.editor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

@SuppressLint("NewApi") public class FacePoint {
	
	private PointF punto = null;
	
	private Paint pincelCirculo = null;
	private Paint pincelContorno;
	
	public static final String TYPE_OJO = "point.ojo";
	public static final String TYPE_OREJA = "point.oreja";
	public static final String TYPE_CEJA = "point.ceja";
	public static final String TYPE_BOCA = "point.boca";
	public static final String TYPE_BARBILLA = "point.barbilla";
	public static final String TYPE_IDEFINIDO = "point.indefinido";
	
	private String type = TYPE_IDEFINIDO;
	private EditPhotoView edit = null;
	/**
	 * Set by touchDown and cleared by touchUp; mover and the crop drawing in dibujar both depend
	 * on it.
	 */
	private boolean isTocado = false;
	private float desfase = 0f;
	/**
	 * The view's horizontal offset at construction; getPunto reads it to convert the stored point
	 * back.
	 */
	private int xTranslate = 0;
	
	/**
	 * Marker radius in pixels: the screen width divided by the integer resource divisor.
	 * radioGrande is three times this and sizes the ring drawn over the crop while dragging.
	 */
	private int radio;
	private int radioGrande;
	
	/**
	 * Constructores de la clase que se inicializa
	 */

	public FacePoint(EditPhotoView edit, PointF puntoInicial, String type) {
		
		this.edit = edit;
		
		// Integer division: a 1080-pixel-wide screen and a divisor of 30 give radio 36,
		// radioGrande 108 and a stroke width of 18.
		radio = edit.getResources().getDisplayMetrics().widthPixels / edit.getResources().getInteger(R.integer.divisor);
		radioGrande= radio * 3;
		
		this.punto = new PointF(puntoInicial.x - edit.getxTranslate(), puntoInicial.y);
		this.type = type;
		this.xTranslate = edit.getxTranslate();
		
		pincelCirculo = new Paint(Paint.ANTI_ALIAS_FLAG);
		pincelCirculo.setStyle(Paint.Style.STROKE);
		pincelCirculo.setStrokeWidth(radio / 2);
		pincelCirculo.setColor(0x88FFFFFF);
		
		pincelContorno = new Paint(pincelCirculo);
		pincelContorno.setColor(0x00D69522);
	    pincelContorno.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	}

	
	

	/**
	 * Accesores y modificadores
	 */

	public PointF getPunto() {
		// Returns a new PointF, so changing it does not move the marker.
		return new PointF((punto.x + xTranslate), punto.y);
	}

	public void setPunto(PointF punto) {
		this.punto = punto;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public EditPhotoView getEdit() {
		return edit;
	}

	public void setEdit(EditPhotoView edit) {
		this.edit = edit;
	}

	public Paint getPincelCirculo() {
		return pincelCirculo;
	}

	public void setPincelCirculo(Paint pincelCirculo) {
		this.pincelCirculo = pincelCirculo;
	}

	public boolean isTocado() {
		return isTocado;
	}
	
	public float getDesfase() {
		return desfase;
	}

	public void setDesfase(float desfase) {
		this.desfase = desfase;
	}
	public void setTocado(boolean isTocado){
		this.isTocado = isTocado;
	}
	
	
	 /**
	  * Metodos de la clase
	  */	

	public void mover(PointF punto) {

		// Copies the coordinates into the existing PointF rather than keeping the caller's object;
		// without a touchDown that hit the marker, nothing moves.
		if (this.isTocado) {
			this.punto.set(punto.x, punto.y);
		}
		
	}
	

	/**
	 * Called on every press, so a press outside the hit area deselects a marker that was left
	 * touched.
	 */
	public void touchDown(PointF p) {

		if (isTocado(p)) {
			isTocado = true;
		} else {
			isTocado = false;
		}

	}

	public void touchUp() {

		if (isTocado) {
			isTocado = false;
		}

	}

	public boolean isTocado(PointF p) {

		// The hit area is lopsided around the point: it reaches 3·radio left and up but 2·radio +
		// 10 right and down. With radio 36 at (500, 400) it covers x 392 to 581 and y 292 to 481,
		// since Rect.contains excludes the right and bottom edges.
		Rect r = new Rect((int)punto.x - (radio * 3), (int)punto.y - (radio * 3), (int)punto.x + ((radio*2) + 10), (int)punto.y + (radio * 2) + 10);
		return r.contains((int) p.x, (int) p.y);

	}

	/**
	 * The crop is w/3 by h/5 of the photo, drawn unscaled with its left edge half a crop-width
	 * left of the point and its top radio + h/3 above it. For a 900×1500 photo with radio 36, that
	 * is a 300×300 patch whose top sits 536 pixels above the point.
	 */
	public void dibujar(Canvas canvas, Bitmap b) { 
		
		if (isTocado) {
			int w = b.getWidth();
			int h= b.getHeight();
			Bitmap bm = Bitmap.createBitmap(b, desbordeX(b, w), desbordeY(b, h), w/3, h/5, null, true);
			canvas.drawBitmap(bm, punto.x- (w/3) / 2, (int)punto.y - radio - (h/3), null);
			canvas.drawCircle((punto.x- (w/3) / 2)/2, ((int)punto.y - radio - (h/3)) / 2, (bm.getWidth()/2), pincelContorno);
			// The radioGrande ring is centred horizontally on the point and vertically h/10 below
			// the drawn crop's top, which is the crop's middle.
			canvas.drawCircle(punto.x,  ((int)punto.y - radio - (h/3)) + h/5 - (h/5 / 2) , radioGrande, pincelCirculo);
			// The crop is a new bitmap made on every touched frame; recycling it after drawing
			// releases its pixels at once.
			bm.recycle();
		}
		
		Paint p = new Paint();
		p.setStrokeWidth(40);
		p.setColor(Color.RED);

		
		
		// Eyes and ears get a plain circle of radio centred on the point. Mouth and eyebrow
		// instead get a circle one radio above the point, a bar 7·radio to each side, and a
		// rounded rectangle from 2·radio above the point down to it; with radio 36 the bar is 504
		// pixels long.
		if (type == TYPE_OJO) {
			canvas.drawCircle(punto.x, punto.y, radio, pincelCirculo);
		}

		if (type == TYPE_BOCA) {

			canvas.drawCircle(punto.x, punto.y - radio, radio, pincelCirculo);
			
			// Dibuja una línea horizontal
			canvas.drawLine(punto.x - (radio * 2 * 7 / 2), punto.y - radio, punto.x + (radio * 2 * 7 / 2), punto.y - radio, pincelCirculo);

			
			canvas.drawRoundRect(new RectF(punto.x -  (radio * 2 * 7 / 2), punto.y - (radio * 2), punto.x + (radio * 2 * 7 / 2), punto.y), radio, radio, pincelCirculo);
		}

		if (type == TYPE_BARBILLA){
			
			canvas.drawCircle(punto.x, punto.y - radio, radio, pincelCirculo);
			
			// A sweep from 0 to 180 degrees runs clockwise from the right, so only the lower half
			// of an oval is drawn. That oval spans from 4·radio to radio above the point and
			// 7·radio to each side.
			canvas.drawArc(new RectF( punto.x -  (radio * 2 * 7 / 2), punto.y - (radio * 4), punto.x + (radio * 2 * 7 / 2), punto.y - radio), 0, 180, false, pincelCirculo);
		}
		
		if (type == TYPE_CEJA){
			
			canvas.drawCircle(punto.x, punto.y - radio, radio, pincelCirculo);
			
			// Dibuja una línea horizontal
			canvas.drawLine(punto.x - (radio * 2 * 7 / 2), punto.y - radio, punto.x + (radio * 2 * 7 / 2), punto.y - radio, pincelCirculo);
			
			canvas.drawRoundRect(new RectF(punto.x -  (radio * 2 * 7 / 2), punto.y - (radio * 2), punto.x + (radio * 2 * 7 / 2), punto.y), radio, radio, pincelCirculo);
		}
		
		if (type == TYPE_OREJA){
			canvas.drawCircle(punto.x, punto.y, radio, pincelCirculo);
		}
	}

	/**
	 * Top-left corner of a square of side ladoCuadrado centred on the given point.
	 */
	private PointF getPuntoDeDibujo(PointF punto,float ladoCuadrado ){
		PointF p = new PointF();
		p.x = punto.x - (ladoCuadrado / 2);
		p.y = punto.y - (ladoCuadrado / 2);
		return p;
	}
	

	/**
	 * Left edge of a w/3-wide crop centred on the point, clamped into the photo. With width 900, x
	 * 100 gives −50, which becomes 0; x 800 gives 650, which would end at 950, so it becomes 600.
	 */
	private int desbordeX(Bitmap b, int w){
		int diferencia= ((int) punto.x - b.getWidth()/3 / 2);
		if ((int) punto.x - b.getWidth()/3 / 2 <= 0){
			diferencia = 0;
		}else if(b.getWidth() <= ((int) punto.x - b.getWidth()/3 / 2) + w/3){
			diferencia= b.getWidth() - w/3;
		}
		return diferencia;
	}

	private int desbordeY(Bitmap b, int h){
		// Top edge of the crop, starting radio + h/11 above the point and clamped the same way.
		// With height 1500 and radio 36, y 100 gives −72, which becomes 0; y 1400 gives 1228,
		// which would end past 1500, so it becomes 1200.
		int diferencia = ((int) punto.y - radio - (h/11)) ;
		
		if ((int) punto.y - radio - (h/11) <= 0){
			diferencia = 0;
		}else if(b.getHeight() <= ((int) punto.y - radio - (h/11)) + h/5){
			diferencia = b.getHeight() - h/5;
		}	
		return diferencia;
	}



}
