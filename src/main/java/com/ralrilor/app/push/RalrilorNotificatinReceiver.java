/*
 * Turns an incoming private chat message from the push library into a system notification that
 * opens ChatActivity with the sender's details, by overriding the library receiver's hook. The
 * sender id is parsed as an integer and used as both the PendingIntent request code and the
 * notification id. Each sender therefore has one notification slot, and later messages from that
 * sender replace it. getRemoteViews separately fills a custom layout with a name, content, a fixed
 * icon and a formatted time.
 */
package com.ralrilor.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.app.leanpushlibs.handler.LeanNotificationMessageReceiver;
import com.app.leanpushlibs.model.PushMessageConversationType;
import com.app.leanpushlibs.utils.LeanSpUtil;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.ChatActivity;
import com.ralrilor.app.util.LDate;

public class RalrilorNotificatinReceiver extends LeanNotificationMessageReceiver{
    @Override
    protected void showChatMessageNotificationView(Context context, String from_user_id, String title, String icon, String message, int unreadCount) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent i = new Intent();
        // SINGLE_TOP reuses ChatActivity if it is already on top rather than stacking a second
        // copy. NEW_TASK: it may be started from outside any activity.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(context, ChatActivity.class);
        // The client id is read from the push library's LeanSpUtil singleton, not from the
        // message.
        i.putExtra("clientId", LeanSpUtil.getInstance(context).getClientId());
        i.putExtra("memberId", from_user_id);
        // "0": user name, "1": avatar
        i.putExtra("0", title);
        i.putExtra("1", icon);
        i.putExtra("avimConversationType" ,PushMessageConversationType.PRIVATE_TYPE);
        // from_user_id must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException before anything is posted. FLAG_UPDATE_CURRENT lets a newer
        // message's extras overwrite those of a pending intent already made for the same sender.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                Integer.valueOf(from_user_id), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setTicker(title + ":" + message);
        // A non-zero count is prefixed, e.g. unreadCount 3 and "hi" give "[3条]hi". The ticker above
        // already used the bare message.
        message = unreadCount != 0 ? "[" + unreadCount + "条]" + message : message;
        mBuilder.setContentText(message);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);// 调用系统自带的声音
        mBuilder.setSmallIcon(R.drawable.not_icon);
        Notification myNotification = mBuilder.build();
        // FLAG_AUTO_CANCEL makes a tap on the notification remove it as the chat opens.
        myNotification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(Integer.valueOf(from_user_id), myNotification);
    }

    /**
     * Builds a RemoteViews from the notifcation_view layout but does not post it, always using the
     * not_icon_max drawable for the image.
     */
    public RemoteViews getRemoteViews(Context mContext, String iconUrl,
                                      String nickName, String content, long times) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.notifcation_view);
        remoteViews.setTextViewText(R.id.notifcation_name, nickName);
        remoteViews.setTextViewText(R.id.notifcation_content, content);
        // times is turned into its decimal string and handed to LDate.timeStamp2Date with an
        // hours-minutes-seconds pattern, so no date part is shown.
        remoteViews.setTextViewText(R.id.notifcation_time, LDate.timeStamp2Date((times + ""), "HH:mm:ss"));
        remoteViews.setImageViewResource(R.id.notifcation_icon, R.drawable.not_icon_max);

        return remoteViews;
    }
}
