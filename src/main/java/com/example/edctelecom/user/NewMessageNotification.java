/*
 * Posts app notifications through NotificationCompat, choosing a large icon and a tap target from
 * an integer type. All state is static, so the id set by setNotifaction_id on any instance applies
 * to the next post from any instance. showNotification creates a channel named after the channel
 * string, builds the notification and posts it. updateNotification reuses the manager and builder
 * from the last full post. Static helpers also clear all notifications and open a share chooser.
 */
package com.example.edctelecom.user;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NewMessageNotification{

    private static final String NOTIFICATION_CHANNEL_ID = "notification_channel_name";
    private static final int PENDING_INTENT_ID = 9000 + 1;
    /**
     * Shared by every instance. Callers set it just before each showNotification, and a post with
     * an id already on screen replaces that notification.
     */
    private static int notifaction_id = 9000;
    private static boolean isNotificationNew = true;
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mNotificationBuilder;

    public NewMessageNotification() {
    }

    public void setNotifaction_id(int notifaction_id) {

        NewMessageNotification.notifaction_id = notifaction_id;
    }

    public void showNotification(Context context, String title, String body, String channelst, int icon_id,String url) {
        // updateNotification runs only when isNotificationNew is false. It relies on the builder
        // and manager kept from an earlier full post.
        if (!isNotificationNew) {
            updateNotification(title, body);
            return;
        }
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later, the channel's id and name are both the given string, so each
            // distinct string becomes its own high-importance channel. Creating a channel that
            // already exists leaves its importance as the user set it.
            NotificationChannel channel = new NotificationChannel(channelst, channelst,
                    NotificationManager.IMPORTANCE_HIGH);

            mNotificationManager.createNotificationChannel(channel);
        }

        // Every notification joins the "reminder" group and is marked as its summary. Auto-cancel
        // removes it when tapped.
        mNotificationBuilder =
                new NotificationCompat.Builder(context,channelst)
                        .setGroup("reminder")
                        .setGroupSummary(true)
                        .setSmallIcon(R.mipmap.ic_launcher_edc_round)
                        .setLargeIcon(largeIcon(context, icon_id))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setContentIntent(contentIntent(context,icon_id,url))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true);

        // Before O there are no channels, so maximum priority stands in for the channel's high
        // importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            mNotificationBuilder.setPriority(
                    NotificationCompat.PRIORITY_MAX);
        }

        mNotificationManager.notify(notifaction_id, mNotificationBuilder.build());
        isNotificationNew = true;
    }

    public static void updateNotification(String title, String body) {

        mNotificationBuilder.setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setOnlyAlertOnce(true);

        mNotificationManager.notify(notifaction_id, mNotificationBuilder.build());
    }



    /**
     * Maps the type to a tap target. Types 2 to 5 open InfoUserActivity, 6 views the given url, 7
     * opens the logs screen, 8 the dashboard and 9 the tickets screen. Any other type opens
     * AnunimRecycilActivity.
     */
    private static PendingIntent contentIntent(Context context, int idnot,String url) {
        Intent startActivityIntent = new Intent(context, AnunimRecycilActivity.class);

        if (idnot == 2){
            startActivityIntent = new Intent(context, InfoUserActivity.class);
        } else if (idnot == 3){
            startActivityIntent = new Intent(context, InfoUserActivity.class);
        } else if (idnot == 4){
            startActivityIntent = new Intent(context, InfoUserActivity.class);
        } else if (idnot == 5){
            startActivityIntent = new Intent(context, InfoUserActivity.class);
        }else if (idnot == 6){
            startActivityIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
        }else if (idnot == 7){
            startActivityIntent = new Intent(context, LogsNoteficationsActivity.class);
        }else if (idnot == 8){
            startActivityIntent = new Intent(context, DashBoardActivity.class);
        }else if (idnot == 9){
            startActivityIntent = new Intent(context, TicketsUserActivity.class);
        }
        // Every call uses the same request code with FLAG_UPDATE_CURRENT. Two notifications whose
        // intents match, such as two of type 2, therefore share one PendingIntent.
        return PendingIntent.getActivity(context,
                PENDING_INTENT_ID,
                startActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Types 2 to 9 pick a matching drawable, with 6 and 7 sharing one. Any other type keeps the
     * default news icon.
     */
    private Bitmap largeIcon(Context context, int idic) {
        Resources res = context.getResources();

        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.iconsnews);

        if (idic == 2){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.ws_icon_howitworks5png);
        }
        if (idic == 3){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.ws_icon_howitworks3png);
        }
        if (idic == 4){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.ws_icon_howitworks1png);
        }
        if (idic == 5){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.deposit_pngrepo);
        }
        if (idic == 6){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.anun_link_notifications);
        }
        if (idic == 7){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.anun_link_notifications);
        }
        if (idic == 8){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.iconswifi);
        }
        if (idic == 9){
            largeIcon = BitmapFactory.decodeResource(res, R.drawable.iconsmailerror);
        }
       
        return largeIcon;
    }

    /**
     * Deletes all notifications.
     **/
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, whatever its id or channel.
        notificationManager.cancelAll();
    }

    public static void shareNotification(Context context, String title, String body) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Title and body are shared as one plain-text message, separated by a newline.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + body);

        Intent i = Intent.createChooser(shareIntent,
                "Choose the app you want to share on it");

        // The chooser is started from the given context.
        context.startActivity(i);
    }

    private static NotificationCompat.Action actionShareNotification(Context context, String title, String body) {
        Intent shareIntent = new Intent(context, AnunimRecycilActivity.class);
        // Title and body travel as the TITLE_KEY and BODY_KEY extras.
        shareIntent.putExtra("TITLE_KEY", title);
        shareIntent.putExtra("BODY_KEY", body);

        PendingIntent sharePendingIntent = PendingIntent.getService(
                context,
                PENDING_INTENT_ID,
                shareIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return new NotificationCompat.Action(
                        R.drawable.shapeemail,
                        context.getString(R.string.share),
                        sharePendingIntent);
    }

    private static NotificationCompat.Action actionClearNotifications(Context context) {
        Intent shareIntent = new Intent(context, DashBoardActivity.class);
        PendingIntent cancelPendingIntent = PendingIntent.getService(
                context,
                PENDING_INTENT_ID,
                shareIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return new NotificationCompat.Action(
                        R.drawable.met_ic_clear,
                        context.getString(R.string.cancel),
                        cancelPendingIntent);
    }


}
