package com.zenlerix.me.bald.free.editor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	/**
	 * Schedules reminder notifications through ReceiverNotification: one a day after onReceive,
	 * then one every five days.
	 */
	public class ReceiverBootCompleted extends BroadcastReceiver
	{
	      
	   // El intervalo se establece a un día en milisegundos
	   static final long INTERVAL1 = 1000 * 60 * 60 * 24;
	   // El intervalo se establece a 5 días en milisegundos
	   static final long INTERVAL2 = 1000 * 60 * 60 * 24 * 5; 
	   
	    @Override
	   public void onReceive(Context context, Intent intent)
	   {
		   //Crear intent para el BroadcastReceiver
	       Intent secondIntent = new Intent(context, ReceiverNotification.class);
	       // Distinct request codes 1 and 2 keep these as two PendingIntents. With equal codes and
	       // the same intent both alarms would share one, and setting the second would replace the
	       // first.
	       PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 1, secondIntent,
	               PendingIntent.FLAG_UPDATE_CURRENT);
	       PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, secondIntent,
	               PendingIntent.FLAG_UPDATE_CURRENT);
	       
	       //setRepeating(int type, long triggerAtTime, long interval, PendingIntent operation)
	       //El primer parametro indica que la alarma despertará el dispositivo si está dormido.
	       //El segundo parametro proporciona el tiempo de disparo a partir de System.currentTimeMillis ()
	       //El tercer parametro proporciona el intervalo de repetición, en este caso cada 5 dias.
		   //El ultimo parametro es el intento de ejecutar, en nuestro caso es el intento que BroadcastReceiver iniciara  
		   AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		   // One-shot alarm; it does not repeat.
		   am1.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL1, pendingIntent1);	    
		   AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		   am2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL2, INTERVAL2, pendingIntent2);	    	   	    
	    
	   } 	 	   
	}
