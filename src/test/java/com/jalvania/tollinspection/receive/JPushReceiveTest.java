/*
 * Robolectric tests of the push receiver. Pushes are delivered as broadcasts carrying an extras
 * JSON string. The tests then read back the posted notifications, the activity each notification's
 * content intent targets, the state of every media player created, and the last line logged under
 * the SpeechSynthesizer tag. A custom message with a voice text posts a notification whose target
 * depends on push_type, starts a player and speaks. A message without voice does none of these,
 * and a notification-received push speaks its voice without posting anything.
 */
package com.jalvania.tollinspection.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.activity.MainActivity;
import com.jalvania.tollinspection.function.fault.FaultListActivity;
import com.jalvania.tollinspection.function.pending.PendingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Job 16: push alerts become notifications, a ding and speech. */
public class JPushReceiveTest extends JobHarness {
    /**
     * Filled by the create listener registered before each test, in creation order, so index 0 is
     * the first player made.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Every data source is given a 300 ms duration with no preparation delay, so the players
        // can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Delivers a push the way the push service does: a broadcast to this package's category. */
    void push(String action, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static String spoken() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        // Null when nothing has been logged under the tag, otherwise the most recent line, which
        // carries the spoken text and its parameters.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String opens(Notification notification) {
        // Class name of the component in the intent that the notification's pending intent was
        // built from.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void messagesWithVoicePostNotificationsThatOpenTheirListsDingAndSpeak() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"voice\":\"3号车道有车辆闯关\",\"push_type\":\"1000\"}");
        assertEquals(1, notifications().size());
        Notification lane = notifications().get(0);
        assertEquals("3号车道有车辆闯关", lane.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PendingActivity.class.getName(), opens(lane));
        // The first player created for this push must have reached STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(spoken().startsWith("speak \"3号车道有车辆闯关\""));
        assertTrue(spoken().contains("voice_name=xiaoyan"));

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"voice\":\"2号车道栏杆机故障\",\"push_type\":\"1001\"}");
        // push_type 1001 leads to the fault list, and 2000, a type other than 1000 and 1001, leads
        // to the main menu. The notifications keep the order of the pushes.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"voice\":\"请查看\",\"push_type\":\"2000\"}");
        assertEquals(3, notifications().size());
        assertEquals(FaultListActivity.class.getName(), opens(notifications().get(1)));
        assertEquals(MainActivity.class.getName(), opens(notifications().get(2)));
    }

    @Test
    public void messageWithoutVoicePostsNothingAndNotificationReceivedSpeaks() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"push_type\":\"1000\"}");
        // Without a voice field there is no notification and no speech.
        assertEquals(0, notifications().size());
        assertEquals(null, spoken());
        // A notification-received push with a null extra speaks nothing.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertEquals(null, spoken());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"voice\":\"新的车道异常\"}");
        // The notification-received push speaks its voice but adds no notification, so the count
        // stays at 0.
        assertEquals(0, notifications().size());
        assertTrue(spoken().startsWith("speak \"新的车道异常\""));
    }
}
