package com.zenlerix.me.bald.free.editor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class ReceiverNotification extends BroadcastReceiver {

		// Identificador de la notificación
	    public static final int NOTIF_ALERTA_ID = 1; 

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	
	    	//Creamos el icono que se mostrara en la notificación a partir del icono de la app.
	    	int dimension = Math.round(64 * context.getResources().getDisplayMetrics().scaledDensity);
	    	Bitmap icon = Bitmap.createScaledBitmap(
		            BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon), 
		            dimension, 
		            dimension, 
		            true
		    );
	    	
	    	//Definir el sonido predeterminado
	    	Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    	//Crear una instancia del objeto NotificationCompat.Builder y establecer variable con la que 
	    	//se configurara la notificación.
	    	//Que tambien podemos personallizara como icono, mensaje vibración
	    	NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
	    			.setSmallIcon(context.getApplicationInfo().icon)
	    			.setLargeIcon(icon)
	    			.setTicker(context.getResources().getString(R.string.service_notification_ticker))
	    			.setContentTitle(context.getResources().getString(R.string.service_notification_title))
	    			.setContentText(context.getResources().getString(R.string.service_notification_text))
	    			.setWhen(System.currentTimeMillis())
	    			.setVibrate(new long[] { 500, 500, 500 })
	    			.setAutoCancel(true)
	        		.setSound(sonido);
	    	
	    	//Crear un intent para mostrar cuando el usuario pulsa la notificación.
	    	Intent resultIntent = new Intent(context, Aviso.class);
	    	// Request code 0 and no flags; tapping opens Aviso.
	    	PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
	    	
	    	notif.setContentIntent(resultPendingIntent);
	    	
	    	// Obtener referencia al servicio NotificationManager 
	        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 	        

	        // Mostrar la notificación
	        mNotificationManager.notify(NOTIF_ALERTA_ID, notif.build());
	    }
	
}
