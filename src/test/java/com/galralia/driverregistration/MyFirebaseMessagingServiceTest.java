/*
 * Tests push handling by calling MyFirebaseMessagingService.onMessageReceived directly, each time
 * with one data key: approvalByadmin, chatMessage or approval. The checks cover posted
 * notifications, stored and new messages in DBAdapter, delivery into an open chat screen, and the
 * operator approval flag written while MainActivity is alive.
 */
package com.galralia.driverregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.util.AppPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    Application context = RuntimeEnvironment.getApplication();
    MyFirebaseMessagingService service;
    ShadowNotificationManager notifications;
    DBAdapter db = new DBAdapter(context);

    @Before
    public void setUp() {
        AppPreferences.setUserid(context, "7");
        // setupService creates the service and runs its onCreate, as the system would before a
        // message arrives.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(String key, String value) {
        // The message carries exactly one data pair; "x" is only the recipient the builder needs.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData(key, value).build());
    }

    private void pushChat(String message) {
        // The text is concatenated into the JSON unescaped, so the test messages avoid quotes and
        // backslashes.
        push("chatMessage", "{\"driver_id\":\"101\",\"partner_id\":\"7\",\"message\":\"" + message + "\"}");
    }

    @Test
    public void adminApprovalNotifiesAndOpensTheLogin() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured during the push and combined with Robolectric's log below to
        // check what was printed.
        System.setOut(new PrintStream(printed));
        try {
            push("approvalByadmin", "{\"msg\":\"approved\",\"email_id\":\"asha@mail.test\",\"password\":\"s3cret\"}");
        } finally {
            System.setOut(out);
        }
        String logged = printed + ShadowLog.getLogs().toString();
        // Neither the password nor the email may appear in printed output or in the log.
        assertFalse(logged.contains("s3cret") || logged.contains("asha@mail.test"));
        android.app.Notification notification = notifications.getNotification(1);
        assertEquals("RideHub Driver Registration", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Registeration successfully.", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent opens the Notification screen,
        // linking the push to the login it shows.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Notification screen = Robolectric.buildActivity(Notification.class, open).setup().get();
        assertEquals("asha@mail.test", ((TextView) screen.findViewById(R.id.email_id)).getText().toString());
        assertEquals("s3cret", ((TextView) screen.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void chatMessageIsStoredKeptAsNewAndNotified() {
        pushChat("are the papers ready?");
        assertEquals("are the papers ready?", notifications.getNotification(1).extras.getString(NotificationCompat.EXTRA_TEXT));
        pushChat("hello?");
        // Both pushes are stored, and each gets yourId "101" as a message from the driver.
        assertEquals(2, db.getAllMessages("101", "7").size());
        assertEquals("101", db.getAllMessages("101", "7").get(0).getYourId());
        // With no chat screen open, both messages are also kept as new.
        assertEquals(2, db.getNewMessages("101").size());
    }

    @Test
    public void chatMessageShowsAtOnceInTheOpenChat() {
        ActivityController<ChatMessagesActivity> chat =
                Robolectric.buildActivity(ChatMessagesActivity.class, new Intent().putExtra("regId", "101")).setup();
        pushChat("live");
        assertEquals(1, ChatMessagesActivity.chatMsgAdapter.getItemCount());
        // With the matching chat open, the message goes straight to the adapter, and nothing is
        // notified or kept as new.
        assertEquals(0, notifications.size());
        assertTrue(db.getNewMessages("101").isEmpty());
        chat.destroy();
    }

    @Test
    public void chatMessageForAnotherDriverStaysOutOfTheOpenChat() {
        ActivityController<ChatMessagesActivity> chat =
                Robolectric.buildActivity(ChatMessagesActivity.class, new Intent().putExtra("regId", "102")).setup();
        pushChat("for 101");
        // A chat open for "102" receives nothing, and the message for "101" is kept as new.
        assertEquals(0, ChatMessagesActivity.chatMsgAdapter.getItemCount());
        assertEquals(1, db.getNewMessages("101").size());
        chat.destroy();
    }

    @Test
    public void operatorApprovalReachesTheMainScreen() {
        // The paused executor keeps MainActivity's registration request from running; only its
        // receiver matters here.
        TestSupport.pauseAsyncTasks();
        Robolectric.buildActivity(MainActivity.class).setup();
        push("approval", "{\"isApprove\":true}");
        // Local broadcasts are delivered through the main looper, so it must be idled before the
        // flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getOperaterApprovel(context));
    }

    @Test
    public void chatMessageWithoutTextIsDropped() {
        push("chatMessage", "{\"driver_id\":\"101\",\"partner_id\":\"7\"}");
        // Without a message field the push is dropped: nothing is stored and no notification is
        // posted.
        assertTrue(db.getAllMessages("101", "7").isEmpty());
        assertEquals(0, notifications.size());
    }
}
