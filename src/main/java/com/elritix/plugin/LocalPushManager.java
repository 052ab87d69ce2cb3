/*
 * Arms one repeating local notification per alarm index, using the data that Util.setLocalPush
 * stores in SharedPrefab. scheduleNotification always cancels the alarm for that index first. It
 * then re-arms the alarm only while the current time is before the stored expiry and the stored
 * key is not "0". setPushData builds the notification now, places it in a broadcast intent for
 * LocalPushBroadCast, and hands that intent to AlarmManager to repeat.
 */
package com.elritix.plugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elritix.plugin.Service.LocalPushBroadCast;
import com.elritix.plugin.Service.SharedPrefab;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LocalPushManager {
	private final String TAG = "LocalPushManager";
	private static LocalPushManager sharedInstance;

	public static LocalPushManager getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new LocalPushManager();
		}

		return sharedInstance;
	}

	public void scheduleNotification(Context context, int alarmIndex) {
		if(context == null) {
			throw new IllegalArgumentException("Context can't be null");
		}

		SharedPrefab prefab = new SharedPrefab(context);
		float pushDuration = prefab.getLocalPushDuration();
		// The stored duration is an absolute expiry in epoch milliseconds, because setLocalPush
		// saves duration plus the current time.
		if(System.currentTimeMillis() > pushDuration || prefab.getPushKey().equals("0")) {
			Util.getInstance().cancelSchedule(context, alarmIndex);
		}
		else {
			// Cancelling first makes a reschedule replace the alarm for this index instead of
			// adding a second one.
			Util.getInstance().cancelSchedule(context, alarmIndex);
			setPushData(context, alarmIndex);
		}
	}

	/**
	 * A yyyyMMdd date parses to an eight-digit int that grows with each calendar day, so this
	 * returns true once per new day and records that day.
	 */
	private boolean isLaunchingFirstTime(Context context) {
		Date currentDate = Calendar.getInstance().getTime();
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentDate);
		int intToday = Integer.parseInt(today);
		SharedPrefab prefab = new SharedPrefab(context);
		if(intToday > prefab.getAppLaunchDate()) {
			prefab.setAppLaunchDate();
			return true;
		}
		else {
			return false;
		}
	}

	private void setPushData(Context context, int alarmIndex) {
		// The renew time serves as both the first delay and the repeat period.
		float intervalTime = new SharedPrefab(context).getLocalPushRenewTime();
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens the app's launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		String channelName = "ACMEPLAY APP ALARM";
		String description = "ACMEPLAY Service Local Push";
		int importance = NotificationManager.IMPORTANCE_HIGH;

		// Notification channels exist only from API 26; the id here must equal the builder's
		// channel id below.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("ELRITIX PUSH", channelName, importance);
			channel.setDescription(description);
			channel.enableLights(true);
			channel.enableVibration(false);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			notificationManager.createNotificationChannel(channel);
		}

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// The icon is looked up by name at runtime and is 0 if no drawable named push_icon exists.
		int icon_id = context.getResources().getIdentifier("push_icon", "drawable", context.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ELRITIX PUSH");

		builder.setContentTitle(new SharedPrefab(context).getLocalPushTitle());
		builder.setContentText(new SharedPrefab(context).getLocalPushContents());
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(icon_id);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		Notification notification = builder.build();

		// The notification is built once and carried as an extra, so its title and text stay fixed
		// until the next reschedule.
		Intent notificationIntent = new Intent(context, LocalPushBroadCast.class);
		notificationIntent.putExtra("ELRITIX PUSH", alarmIndex);
		notificationIntent.putExtra("notification_data", notification);
		// Request code alarmIndex and the same receiver class let cancelSchedule rebuild a
		// matching PendingIntent, since intent matching ignores extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmIndex, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// RTC does not wake the device; in test mode, INTERVAL_TEST_TIME replaces the stored
		// interval for both delay and period.
		alarmManager.setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + (Constants.IS_TEST ? (long)Constants.INTERVAL_TEST_TIME : (long)intervalTime),
				Constants.IS_TEST ? (long)Constants.INTERVAL_TEST_TIME : (long)intervalTime,
				pendingIntent);
	}
}
