/*
 * Calls the two receivers directly. Boot completion must schedule two alarms, and both must fire
 * ReceiverNotification. ReceiverNotification must post a notification whose texts come from
 * resources and whose tap opens Aviso.
 */
package com.zenlerix.me.bald.free.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordatoriosTest extends Prueba {

	@Test
	public void elArranqueProgramaDosAlarmas() {
		// This is taken before onReceive, so each trigger time minus it is checked to within 1000
		// ms.
		long antes = System.currentTimeMillis();
		new ReceiverBootCompleted().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		List<ScheduledAlarm> alarmas = new ArrayList<>(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms());
		assertEquals(2, alarmas.size());
		long dia = 24 * 60 * 60 * 1000L;
		// ScheduledAlarm sorts by trigger time, so index 0 is the one-shot alarm due in one day
		// (86,400,000 ms) and index 1 is the alarm repeating every five days (432,000,000 ms).
		Collections.sort(alarmas);
		assertEquals(dia, alarmas.get(0).getTriggerAtMs() - antes, 1000);
		assertEquals(0, alarmas.get(0).getIntervalMs());
		assertEquals(5 * dia, alarmas.get(1).getTriggerAtMs() - antes, 1000);
		assertEquals(5 * dia, alarmas.get(1).getIntervalMs());
		for (ScheduledAlarm alarma : alarmas) {
			assertEquals(ReceiverNotification.class.getName(),
					shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void laNotificacionAbreAviso() {
		// An empty intent is enough; the notification is then looked up by
		// ReceiverNotification.NOTIF_ALERTA_ID.
		new ReceiverNotification().onReceive(app, new Intent());
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ReceiverNotification.NOTIF_ALERTA_ID);
		assertEquals(app.getString(R.string.service_notification_ticker), aviso.tickerText);
		assertEquals(app.getString(R.string.service_notification_title), shadowOf(aviso).getContentTitle());
		assertEquals(app.getString(R.string.service_notification_text), shadowOf(aviso).getContentText());
		assertEquals(R.drawable.ic_launcher, aviso.icon);
		assertEquals(Aviso.class.getName(),
				shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
