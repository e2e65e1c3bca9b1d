/*
 * Turns incoming push data messages into system notifications that open the Splash activity.
 * onMessageReceived reads title, type and message from the message's data map rather than its
 * notification payload. It picks a random notification id and hands everything, with a fixed
 * single_id, to createNotification. createNotification fills a custom expanded layout, attaches a
 * PendingIntent that carries single_id and type as extras, and posts the result through
 * NotificationManager. sendNotification posts a plain notification with sound, vibration and
 * lights, and getBitmapFromURL downloads and decodes an image.
 */
package com.zallevio.penguAdmin.Helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.zallevio.penguAdmin.Splash;
import com.zallevio.penguAdmin.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Map.get returns null for an absent key, so a missing value is logged as "null" rather
        // than failing.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("message"));
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("Notifications"));


        // Each of these is null if the sender left that key out; createNotification passes them on
        // unchanged into the text views and the intent extras.
        String title = remoteMessage.getData().get("title");
        String type = remoteMessage.getData().get("type");
        String message = remoteMessage.getData().get("message");
        Context context = getApplicationContext();
        // A random id per message, so a new notification does not replace the previous one.
        int id = (int) (Math.random() * Integer.MAX_VALUE);
        // Every message forwards this same value as the "single_id" extra, so Splash receives it
        // regardless of the message content.
        String single_id = "545";
        createNotification(title,type,message,context,id,single_id);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title,String messageBody) {

        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // refreshes its extras; this intent carries none.
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setLights(Color.BLUE, 1, 1)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Each call draws a new random id, so notifications from this method normally stack
        // instead of replacing one another.
        notificationManager.notify((int) (Math.random() * Integer.MAX_VALUE), notificationBuilder.build());
    }
    /**
     * Posting with an id that is already showing updates that notification in place;
     * onMessageReceived passes a random id, so each message normally gets its own entry.
     */
    public void createNotification(String title ,String type,String message, Context context, int id, String single_id)
    {
        // The low 32 bits of the current time in milliseconds, used only as the PendingIntent
        // request code so that each notification normally gets a separate PendingIntent with its
        // own extras.
        int ntid = (int) System.currentTimeMillis();
        NotificationCompat.Builder mBuilder;
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        // Provide it with a layout and set values
        remoteViews.setTextViewText(R.id.title,title);
        remoteViews.setTextViewText(R.id.text,message);
        // The custom RemoteViews is used only for the expanded form; the collapsed form shows the
        // standard title and text set below.
        mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.logo)
                    .setCustomBigContentView(remoteViews)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentTitle(title)
                    .setContentText(message);
        NotificationManager mNotificationManager  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent  = new Intent(context, Splash.class);
        intent.putExtra("single_id",single_id);
        intent.putExtra("type",type);

        // NEW_TASK is needed because the activity is started from a non-activity context;
        // CLEAR_TOP reuses an existing Splash instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Flags 0 return an existing PendingIntent when the request code and the intent (extras
        // ignored) match one already registered, which the changing ntid normally avoids.
        PendingIntent pendingIntent =                 PendingIntent.getActivity(context, ntid, intent, 0);
        Notification notification = mBuilder.build();
        // Setting contentIntent on the built Notification has the same effect as calling
        // setContentIntent on the builder.
        notification.contentIntent = pendingIntent;
        // Auto-cancel removes the notification when it is tapped, and DEFAULT_VIBRATE adds the
        // system vibration pattern.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Issue the notification
        mNotificationManager.notify(id, notification);
    }
    /**
     * Any IOException, such as a bad URL or a failed connection, is printed and gives null;
     * decodeStream also returns null if the body is not an image. The network call blocks, so
     * Android forbids calling this on the main thread.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
