/*
 * Receives push messages and routes each data payload into one of three flows: a registration
 * approval that posts a notification, a chat message that is saved locally and either shown in an
 * open chat screen or notified, and an operator approval that is rebroadcast inside the app.
 * onCreate prepares the database adapter that the chat path later writes to. Both notifying paths
 * post under notification id 1, so a newer one replaces whatever that id currently shows.
 */
package com.galralia.driverregistration;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.Model.ChatMsg;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    NotificationCompat.Builder builder;
    DBAdapter dbAdapter;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, before any message is delivered, because receiveChatMessage writes through
        // this adapter and has no null check of its own.
        dbAdapter = new DBAdapter(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "NOTIFYMSG: " + remoteMessage.getData().keySet());

        // Only data payloads drive app behaviour; a message carrying just a notification block
        // skips all three branches and is only logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().keySet());

            // Prefixing with "" turns a missing key into the text "null" instead of a null
            // reference. For example, with no "approvalByadmin" key, get returns null and
            // registration becomes "null", so the checks below can test every key the same way.
            String registration = "" + remoteMessage.getData().get("approvalByadmin");
            String chatMessage = "" + remoteMessage.getData().get("chatMessage");
            String operater_approvel = "" + remoteMessage.getData().get("approval");
            System.out.println("NOTIFYMSG: chatMessage:" + chatMessage + "\noperater_approvel:" + operater_approvel);
            // The branches are tried in a fixed order: registration first, then chat, then
            // operator approval. Only the first key present is handled, so a payload carrying both
            // "approvalByadmin" and "chatMessage" never reaches the chat path.
            if (!registration.equalsIgnoreCase("null")) {
                System.out.println("1");
                dataUpdate(registration, "registered");
            } else if (!chatMessage.equalsIgnoreCase("null")) {
                receiveChatMessage(chatMessage);
            } else if (!operater_approvel.equalsIgnoreCase("null")) {
                try {
                    Log.d("NOTIFYMSG getData", operater_approvel);
                    JSONObject object = new JSONObject(operater_approvel);
                    // getBoolean throws JSONException if "isApprove" is missing or not a boolean,
                    // and then nothing is broadcast.
                    boolean isApprove = object.getBoolean("isApprove");
                    Intent approvalIntent = new Intent("opraterApprovel");
                    approvalIntent.putExtra("isApprove", isApprove);
                    // The result goes out as an in-process broadcast with action
                    // "opraterApprovel", so only receivers registered under that exact spelling
                    // through LocalBroadcastManager see it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(approvalIntent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }


    /**
     * Parses the registration payload and posts a notification that opens the Notification
     * activity with the email and password as extras. The msg parameter is only logged. Any JSON
     * error is printed, and no notification is posted.
     */
    private void dataUpdate(String registration, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(registration);

            // The value is discarded, but getString still throws if "msg" is absent, so a payload
            // without it aborts before any notification.
            jsonObject.getString("msg");
            String email_id = jsonObject.getString("email_id");
            String password = jsonObject.getString("password");
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(this, Notification.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction("notification");
            notificationIntent.putExtra("email_id", email_id);
            notificationIntent.putExtra("password", password);

            // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent already held under
            // code 0 has its extras replaced by these. FLAG_ONE_SHOT lets it fire only once.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("RideHub Driver Registration")

                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Registeration successfully."))
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentText("Registeration successfully.");

            Log.d(TAG, msg);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(1, mBuilder.build());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores an incoming chat line, posts a notification that opens ChatMessagesActivity for the
     * sender, then either feeds the line to that screen if it is already showing this sender or
     * records it as new. Any exception is printed and ends the method.
     */
    private void receiveChatMessage(String chatMessage) {
        try {

            JSONObject jsonObject = new JSONObject(chatMessage);
            // "driver_id" is used both as the conversation key (regId) and as the sender id
            // (yourId).
            String regId = jsonObject.getString("driver_id");
            // The result is unused, but a missing "partner_id" still throws and aborts the whole
            // method before anything is stored.
            jsonObject.getString("partner_id");
            String msg = jsonObject.getString("message");

            ChatMsg chatMsg = new ChatMsg();
            chatMsg.setRegId(regId);
            chatMsg.setYourId(regId);

            chatMsg.setText(msg);
            // Only a time of day in the default locale is stored, with no date part.
            chatMsg.setDate(DateFormat.getTimeInstance().format(new Date()));

            // Saved before any notification is posted, so the message is persisted even if a later
            // step throws.
            dbAdapter.insertYouMessage(chatMsg);

            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(this, ChatMessagesActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("regId", regId);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("RideHub Partner")

                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(msg))
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentText(msg);

            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(1, mBuilder.build());
            // The open chat screen counts as a match only when the regId it was launched with
            // equals this sender. In that case the line is pushed straight into its adapter and
            // the notification posted just above is withdrawn. Otherwise the line is also recorded
            // through insertNewMessage.
            if (ChatMessagesActivity.instance != null && regId.equals(ChatMessagesActivity.instance.getIntent().getStringExtra("regId"))) {
                ChatMessagesActivity.chatMsgAdapter.updateData(chatMsg);
                mNotificationManager.cancel(1);
            } else {
                dbAdapter.insertNewMessage(chatMsg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
