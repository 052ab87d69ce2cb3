/*
 * Posts the ready-built Notification carried in the notification_data extra under the id in the
 * ELRITIX PUSH extra, or id 0 when that extra is missing. Posting again with the same id replaces
 * the earlier notification.
 */
package com.elritix.plugin.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalPushBroadCast extends BroadcastReceiver {
	private final String TAG = "LocalPushBroadCast";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra("notification_data");
		int id = intent.getIntExtra("ELRITIX PUSH", 0);
		Log.d(TAG, ">>> Local Push Receive, id : " + id);
		notificationManager.notify(id, notification);
	}
}
