/*
 * Tests Util's local push. setLocalPush takes a JSON string, saves it through SharedPrefab and
 * sets one repeating alarm. Firing that alarm's PendingIntent by hand and idling the main looper
 * makes the notification appear under id 0 with the saved title and text. Malformed input, key "0"
 * or a negative duration must leave no alarm.
 */
package com.elritix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.elritix.plugin.Service.SharedPrefab;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
	/**
	 * Has no duration field and still schedules an alarm.
	 */
	private static final String PUSH = "{\"key\":\"k1\",\"title\":\"Hi\",\"contents\":\"Come back\"}";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Util.getInstance().init(activity);
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	@Test
	public void setLocalPushKeepsDataAndFiredAlarmPostsNotification() throws Exception {
		Util.getInstance().setLocalPush(PUSH);
		// A second push with the same key changes neither the saved title nor the alarm count.
		Util.getInstance().setLocalPush("{\"key\":\"k1\",\"title\":\"Other\",\"contents\":\"Other\"}");

		assertEquals("Hi", new SharedPrefab(activity).getLocalPushTitle());
		assertEquals(1, alarms().size());
		// The repeat interval is RENEW_THREE_DAY, 259,200,000 ms.
		assertEquals((long)Constants.RENEW_THREE_DAY, alarms().get(0).getIntervalMs());

		alarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("Hi", shadowOf(notification).getContentTitle());
		assertEquals("Come back", shadowOf(notification).getContentText());
		// The notification's small icon has to be a drawable named push_icon in this package.
		int icon = activity.getResources().getIdentifier("push_icon", "drawable", activity.getPackageName());
		assertTrue(icon != 0);
		assertEquals(icon, notification.getSmallIcon().getResId());
	}

	@Test
	public void noAlarmForKeyZeroPassedEndTimeOrBadJson() {
		Util.getInstance().setLocalPush("{\"key\":\"0\",\"title\":\"Hi\",\"contents\":\"Come back\"}");
		assertEquals(0, alarms().size());
		// A negative duration gives no alarm, which the test counts as an end time already passed.
		Util.getInstance().setLocalPush("{\"key\":\"k2\",\"title\":\"Hi\",\"contents\":\"Come back\",\"duration\":-1.0E07}");
		assertEquals(0, alarms().size());
		Util.getInstance().setLocalPush("{not json");
		assertEquals(0, alarms().size());
	}

	@Test
	public void cancelScheduleRemovesAlarm() {
		Util.getInstance().setLocalPush(PUSH);
		assertEquals(1, alarms().size());
		// Id 0 matches the alarm that setLocalPush set.
		Util.getInstance().cancelSchedule(activity, 0);
		assertEquals(0, alarms().size());
	}
}
